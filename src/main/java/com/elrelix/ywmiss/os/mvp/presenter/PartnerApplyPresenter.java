/*
 * Runs a partner certification form. checkAuthorized reads the current status and tells the view
 * which section, text and resubmit state to show. sendPartnerApply validates the fields, builds a
 * BusinesPartner, and chains three calls: upload the license image, upload the invoice image, then
 * send the partner record. Each call starts from the previous call's success callback. The shared
 * fields hold the pending partner, the local image paths and the id of a rejected earlier
 * application, which is reused so a resubmission carries it.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.NetUtils;
import com.elrelix.yw.utillib.RegexUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.PartnerApplyContract;
import com.elrelix.ywmiss.os.mvp.entities.BusinesPartner;
import com.elrelix.ywmiss.os.mvp.model.PartnerApplyModel;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartnerApplyPresenter extends BasePresenter<PartnerApplyContract.View> implements PartnerApplyContract.Presenter {
    private Context mContext;
    private BusinesPartner businesPartner;
    public static final String TAG = "PartnerApplyPresenter";
    /**
     * Stays 0 unless checkAuthorized sees a rejected record, in which case a later application is
     * built with that record's id.
     */
    private long id = 0;
    public PartnerApplyPresenter(PartnerApplyContract.View view) {
        super(view);

        // The view is cast to Context, so the view implementation must be a Context.
        mContext = (Context) mView;
    }

    @Override
    public void checkAuthorized() {
        mView.showLoading();
        CommonApiWrapper.getInstance().getPartnerAuthed().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BusinesPartner>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // On a query error the section is still shown, with the error message as
                        // its text and resubmission not enabled.
                        mView.setViewByAuthorized(true, e.getMessage(), "", false);
                    }

                    @Override
                    public void onNext(BusinesPartner authed) {
                        mView.hideLoading();
                        if (authed ==null){
                            mView.setViewByAuthorized(true,"认证记录查询失败，请稍后再试！","", false);
                        }else {
                            String info = "";
                            boolean isRejected = false;
                            boolean showSection = true;
                            // Auditing, rejected and passed each get a status line; any other
                            // value hides the section and leaves info empty.
                            if (authed.authed == PartnerApplyModel.AUTHED_AUDITING){
                                info = "认证状态："+"审核中";
                            }else if (authed.authed == PartnerApplyModel.AUTHED_REJECT){
                                //审核拒绝可再次提交申请
                                id = authed.id;
                                info = "认证状态："+"审核拒绝";
                                isRejected = true;
                            }else if (authed.authed == PartnerApplyModel.AUTHED_PASS)
                                info = "认证状态："+"审核通过";
                            else
                                showSection = false;
                            mView.setViewByAuthorized(showSection,info,authed.remark, isRejected);
                        }
                    }
                });
    }

    @Override
    public void sendPartnerApply(String supplierName, String contactMan, String contactMobile, String provinceAddress,
                                 String busLicenseUrl, String invoiceAttachentUrl) {
        // The first validation failure has already shown its toast, so this just stops.
        if (!checkRegex(supplierName, contactMan, contactMobile, provinceAddress, busLicenseUrl, invoiceAttachentUrl))
            return;
        // The image fields start as values from CommonUtil.getFileNameSufFix on the local paths;
        // the upload listeners overwrite them with the returned URLs.
        businesPartner = new BusinesPartner(id, supplierName, contactMan, contactMobile, provinceAddress,
                CommonUtil.getFileNameSufFix(busLicenseUrl),
                CommonUtil.getFileNameSufFix(invoiceAttachentUrl));
        // The local paths are kept because the license listener reads invoicePics to start the
        // second upload.
        licensePics = busLicenseUrl;
        invoicePics = invoiceAttachentUrl;
        // Returns before setView(false), so without a network the form is not put into its busy
        // state.
        if (!NetUtils.isNetAvailable(mContext))
            return;
        // Shows loading and disables the commit button so the chain cannot be started twice while
        // it runs.
        setView(false);
        uploadImages(busLicenseUrl, uploadLicenseListener);


    }

    /**
     * true restores the idle form (loading hidden, commit enabled); false puts it in the busy
     * state.
     */
    private void setView(boolean b){
        if (b){
            mView.hideLoading();
            mView.setCommitEnable(true);
        }else{
            mView.showLoading(true);
            mView.setCommitEnable(false);
        }
    }

    /**
     * Empty checks run in field order before the phone format check, and only the first failure is
     * reported. With an empty name and a bad phone, only the name toast appears.
     */
    public boolean checkRegex(String supplierName, String contactMan, String contactMobile, String provinceAddress, String busLicenseUrl, String invoiceAttachentUrl) {
        if(StringUtil.isEmpty(supplierName)){
            ToastHelper.ShowTextShort(mContext, "请输入合作伙伴名称");
            return false;
        }else if (StringUtil.isEmpty(contactMan)){
            ToastHelper.ShowTextShort(mContext, "请输入联系人");
            return false;
        }else if (StringUtil.isEmpty(contactMobile)){
            ToastHelper.ShowTextShort(mContext, "请输入联系人电话");
            return false;
        }else if (StringUtil.isEmpty(provinceAddress)){
            ToastHelper.ShowTextShort(mContext, "请输入联系人地址");
            return false;
        }else if (StringUtil.isEmpty(busLicenseUrl)){
            ToastHelper.ShowTextShort(mContext, "请添加营业执照照片");
            return false;
        }else if (StringUtil.isEmpty(invoiceAttachentUrl)){
            ToastHelper.ShowTextShort(mContext, "请添加票据资料照片");
            return false;
        }else if (!RegexUtil.isMobilePhoneNumber(contactMobile)){
            ToastHelper.ShowTextShort(mContext, "请填写正确的电话格式");
            return false;
        }
        return true;
    }

    private void sendPartnerInfo(){
        // Returns if no partner has been built, since sendPartnerApply is what creates it.
        if (businesPartner==null)
            return;
        if (!NetUtils.isNetAvailable(mContext))
            return;
        CommonApiWrapper.getInstance().sendBusinessPartnerInfo(businesPartner).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only API exceptions get a toast with their message; other errors just
                        // restore the form.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            HttpRetrofitClient.APIException apiException = (HttpRetrofitClient.APIException)e;

                            ToastHelper.ShowTextShort(mContext, String.format("认证提交失败！,%s", apiException.getMsg()));
                        }
                        setView(true);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {

                        ToastHelper.ShowTextShort(mContext, "已上传认证，请等待审核！");

                        setView(true);

                        // The view is told of success only after the form has been restored.
                        mView.uploadSuccess();
                    }
                });
    }

    private void uploadImages(String picPath, UploadListener uploadListener) {
        // Images are uploaded under the "partner" category; the emitted string is the stored
        // file's URL.
        CommonApiWrapper.getInstance().uploadFile("partner",
                picPath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // API errors pass their own message and other errors a fixed one; both
                        // listeners below show a fixed toast either way.
                        if (e instanceof HttpRetrofitClient.APIException){
                            if (uploadListener!=null)
                                uploadListener.onError(e.getMessage());
                        }else {
                            if (uploadListener!=null)
                                uploadListener.onError("软件错误了！");
                        }
                    }

                    @Override
                    public void onNext(String url) {
                        if (uploadListener!=null)
                            uploadListener.success(url);
                    }
                });
    }

    private String licensePics;
    private String invoicePics;

    /**
     * Step one of the chain: stores the license URL, then uploads the invoice image from the path
     * saved in sendPartnerApply.
     */
    UploadListener uploadLicenseListener = new UploadListener() {

        @Override
        public void success(String url) {
            businesPartner.licensePics = url;

            uploadImages(invoicePics, uploadInvoiceListener);
        }

        @Override
        public void onError(String error) {
            ToastHelper.ShowTextShort(mContext, "图片上传失败！");

            setView(true);
        }
    };

    /**
     * Step two: stores the invoice URL, then sends the complete partner record.
     */
    UploadListener uploadInvoiceListener = new UploadListener() {

        @Override
        public void success(String url) {
            businesPartner.invoicePics = url;

            sendPartnerInfo();
        }

        @Override
        public void onError(String error) {
            ToastHelper.ShowTextShort(mContext, "图片上传失败！");

            setView(true);
        }
    };

    /**
     * Callback pair for a single image upload, so each step of the chain can start the next on
     * success and restore the form on error.
     */
    interface UploadListener{
        public void success(String url);

        public void onError(String error);
    }

}
