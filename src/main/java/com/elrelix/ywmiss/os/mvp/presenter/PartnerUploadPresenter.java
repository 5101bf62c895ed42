/*
 * Presenter for a screen that collects photos in six categories (statement, invitationLetter,
 * gatheringAuth, invoice, outbound, purchaseContract), held as lists in PartnerUploadModel with
 * one PhotoAdapter per key. Add and delete keep an optional trailing placeholder entry (resId > 0,
 * no path) in each list while it is below that key's maximum. Committing validates the lists and
 * asks for confirmation. It then builds an upload bean on an io thread, copies the pictures under
 * random names into a staging directory and zips them. The zip is uploaded first and the bean
 * second; only after both succeed is the zip deleted, the view told and a PartnerUploadEvent
 * posted.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.FileUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.PartnerUploadContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.PartnerAttachmentUploadBean;
import com.elrelix.ywmiss.os.mvp.event.PartnerUploadEvent;
import com.elrelix.ywmiss.os.mvp.model.PartnerUploadModel;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Holds no photo state itself; every list and adapter lives in the model, so initData must run
 * before getData, initAdapter or any add/delete call.
 */
public class PartnerUploadPresenter extends BasePresenter<PartnerUploadContract.View> implements PartnerUploadContract.Presenter {
    private PartnerUploadModel partnerUploadModel;
    /**
     * Subscription for the copy-and-zip step, kept so a new commit can cancel one still running.
     */
    private Subscription mSubscribe;
    /**
     * Name of the archive written under AppConfig.ywiot; built, uploaded and deleted by different
     * methods, which all rebuild the same path from this constant.
     */
    private static final String zipFileName = "photo.zip";

    public PartnerUploadPresenter(PartnerUploadContract.View view) {
        super(view);
        partnerUploadModel = new PartnerUploadModel();
    }

    @Override
    public void initData() {
        partnerUploadModel.initData();
    }

    @Override
    public Map<String, List<ContractPhotoBean>> getData() {
        return partnerUploadModel.getData();
    }

    @Override
    public void addPhoto(String picPath, String key) {
        // Drops any placeholder entry before appending, so the new photo lands before the
        // placeholder, which addDefaultPhoto re-adds at the end. Example with a maximum of 3: [a,
        // +] becomes [a], then [a, b], then [a, b, +]. From [a, b, +] the result is [a, b, c] with
        // no placeholder, because the size 3 is not below 3.
        for (int i = 0; i < partnerUploadModel.getData().get(key).size(); i++) {
            if (partnerUploadModel.getData().get(key).get(i).resId > 0) {
                partnerUploadModel.getData().get(key).remove(i);
            }
        }
        // A resId of 0 marks a real photo; placeholders are the only entries created with resId >
        // 0.
        partnerUploadModel.getData().get(key).add(new ContractPhotoBean(picPath, 0));
        // Unlike delPhoto, this does not call notifyDataSetChanged, so the caller must refresh the
        // adapter.
        addDefaultPhoto(key);
    }

    @Override
    public PhotoAdapter getAdapter(String key) {
        return partnerUploadModel.getPhotoAdapterMap().get(key);
    }

    @Override
    public void initAdapter(Context context, PartnerContractPhotoClickListener listener) {
        // The lists handed to each adapter come from getData, so initData must have filled the
        // model first. The key string given to each adapter is the same key used for the data and
        // adapter maps.
        partnerUploadModel.getPhotoAdapterMap().put("statement", new PhotoAdapter(context, "statement", getData().get("statement"), listener));
        partnerUploadModel.getPhotoAdapterMap().put("invitationLetter", new PhotoAdapter(context, "invitationLetter", getData().get("invitationLetter"), listener));
        partnerUploadModel.getPhotoAdapterMap().put("gatheringAuth", new PhotoAdapter(context, "gatheringAuth", getData().get("gatheringAuth"), listener));
        partnerUploadModel.getPhotoAdapterMap().put("invoice", new PhotoAdapter(context, "invoice", getData().get("invoice"), listener));
        partnerUploadModel.getPhotoAdapterMap().put("outbound", new PhotoAdapter(context, "outbound", getData().get("outbound"), listener));
        partnerUploadModel.getPhotoAdapterMap().put("purchaseContract", new PhotoAdapter(context, "purchaseContract", getData().get("purchaseContract"), listener));
    }

    @Override
    public void delPhoto(int position, String key) {
        // position indexes the key's list, including the placeholder if it is present.
        getData().get(key).remove(position);
        // Restores the placeholder once the list drops below its maximum. Example with a maximum
        // of 3: deleting index 1 from [a, b, c] leaves [a, c], and the placeholder then makes it
        // [a, c, +].
        addDefaultPhoto(key);
        getAdapter(key).notifyDataSetChanged();
    }

    private void addDefaultPhoto(String key) {
        // Returns early if a placeholder already exists, so a list never gains a second one
        // through this method.
        for (int i = 0; i < partnerUploadModel.getData().get(key).size(); i++) {
            if (partnerUploadModel.getData().get(key).get(i).resId > 0) {
                return;
            }
        }
        // The key must have an entry in getMaxPhotoNumMap, because its value is unboxed for the
        // comparison.
        if (partnerUploadModel.getData().get(key).size() < partnerUploadModel.getMaxPhotoNumMap().get(key)) {
            partnerUploadModel.getData().get(key).add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        }
    }

    @Override
    public void commitToServer(final int productId) {
        // Validation runs before the dialog, so an empty category shows a toast and no
        // confirmation is ever asked.
        if (!checkDataAvailable()) return;
        // Casts the view to Context, so the view implementation must itself be a Context such as
        // an Activity. The positive button starts the real commit and the negative one only
        // dismisses.
        ToastHelper.showdialog((Context) mView, "上传的图片较多建议在wifi环境下操作",
                "",
                0,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueCommitToServer(productId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "继续", "取消");

    }

    private boolean checkDataAvailable() {
        // A category counts as empty when it holds at most one entry and the first has no path,
        // which is the state where only the placeholder remains.
        if (!partnerUploadModel.getData().isEmpty()) {
            for (Map.Entry<String, List<ContractPhotoBean>> entry : partnerUploadModel.getData().entrySet()) {
                String key = entry.getKey();
                List<ContractPhotoBean> value = entry.getValue();
                if (value.size() <= 1 && StringUtil.isEmpty(value.get(0).picPath)) {
                    // Each key has its own toast, and the method returns at the first empty
                    // category in the map's iteration order, so only one message shows per
                    // attempt. Keys other than these six pass unchecked.
                    if (key.equals("statement")) {
                        mView.showToast("结算表附件请添加一张图片");
                        return false;
                    }
                    if (key.equals("invitationLetter")) {
                        mView.showToast("代理商邀请款函附件请添加一张图片");
                        return false;
                    }
                    if (key.equals("gatheringAuth")) {
                        mView.showToast("委托收款授权书附件请添加一张图片");
                        return false;
                    }
                    if (key.equals("invoice")) {
                        mView.showToast("发票附件请添加一张图片");
                        return false;
                    }
                    if (key.equals("outbound")) {
                        mView.showToast("出库单附件请添加一张图片");
                        return false;
                    }
                    if (key.equals("purchaseContract")) {
                        mView.showToast("采购合同附件请添加不多于十张图片");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * true restores the idle state and false shows loading and disables commit, so the button
     * cannot start a second upload while one is in flight.
     */
    private void setView(boolean bool) {
        if (bool) {
            mView.hideLoading();
            mView.setCommitEnable(true);
        } else {
            mView.showLoading(true);
            mView.setCommitEnable(false);

        }
    }

    private void continueCommitToServer(final int productId) {
        // Loading starts before the background work, and every error path later calls
        // setView(true) to restore the button.
        setView(false);
        // Cancels any earlier copy-and-zip run so that two runs do not write into the same staging
        // directory and zip at the same time.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        // fromCallable runs on the io scheduler, where it collects paths, renames and copies them,
        // zips them and stamps the product id. The finished bean is delivered on the main thread
        // to start the upload.
        mSubscribe = Observable.fromCallable(new Func0<PartnerAttachmentUploadBean>() {
            @Override
            public PartnerAttachmentUploadBean call() {
                PartnerAttachmentUploadBean uploadBean = getUploadBean();
                /**copy文件到CECC文件夹并更改文件名称*/
                copyFile2CECC(uploadBean);
                uploadBean.id = productId;
                return uploadBean;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PartnerAttachmentUploadBean>() {
                    @Override
                    public void onCompleted() {
                        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
                            mSubscribe.unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when copyFile2CECC rethrows an IOException as a
                        // RuntimeException; only a log entry is written and no toast is shown.
                        setView(true);
                        LogUtils.d("PartnerUploadPresenter", e.getMessage());
                    }

                    @Override
                    public void onNext(PartnerAttachmentUploadBean uploadBean) {
                        LogUtils.d("PartnerUploadPresenter", uploadBean.toString());
                        // Chains the three network stages: the zip upload, then the file-name
                        // request through the two listener fields, then the success handling.
                        uploadFile2Server(uploadBean, uploadFileListener);
                    }
                });
    }

    /**
     * Stage two of the chain: a successful zip upload passes the same bean on to the file-name
     * request.
     */
    private PartnerUploadContract.request2ServerListener uploadFileListener = new PartnerUploadContract.request2ServerListener() {
        @Override
        public void onSucccess(PartnerAttachmentUploadBean uploadBean) {
            sendBusinessFileName2Server(uploadBean, sendFileNameListener);
        }

        @Override
        public void onError() {
            setView(true);
            mView.showToast("附件上传失败请稍后再试！");
        }
    };
    /**
     * Final stage; its success callback receives null from sendBusinessFileName2Server and ignores
     * the argument. The zip is deleted only here, so a failed stage leaves it on disk until the
     * next commit.
     */
    private PartnerUploadContract.request2ServerListener sendFileNameListener = new PartnerUploadContract.request2ServerListener() {
        @Override
        public void onSucccess(PartnerAttachmentUploadBean uploadBean) {
            setView(true);
            FileUtil.deleteFile(AppConfig.ywiot + zipFileName);
            mView.showToast("您的资料已提交审批，请耐心等待！");
            mView.uploadSuccess();
            EventBus.getDefault().post(new PartnerUploadEvent(true));
        }

        @Override
        public void onError() {
            setView(true);
            mView.showToast("发起合同审批失败了，请稍后再试！");
        }
    };

    private void uploadFile2Server(final PartnerAttachmentUploadBean uploadBean, final PartnerUploadContract.request2ServerListener uploadFileListener) {
        LogUtils.d("PartnerUploadPresenter", "uploadFile2Server");
        String file_path = AppConfig.ywiot + zipFileName;
        File file = new File(file_path);
        // The zip is only created when the staging directory ended up non-empty, so a missing file
        // is reported through the listener's error path without a network call.
        if (!file.exists()) {
            if (uploadFileListener != null) {
                uploadFileListener.onError();
            }
            return;
        }
        LogUtils.d("PartnerUploadPresenter", "uploadFile2Server------------");
        // Uploads the zip by product id. Success is signalled from onNext, so the next stage
        // starts once the wrapper emits a result.
        CommonApiWrapper.getInstance().uploadBusinessFile(uploadBean.id, file_path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("PartnerUploadPresenter", "uploadBusinessFile.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("PartnerUploadPresenter", "uploadBusinessFile=========" + e.getMessage());
                        if (uploadFileListener != null) {
                            uploadFileListener.onError();
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        LogUtils.d("PartnerUploadPresenter", "uploadBusinessFile.onNext");
                        if (uploadFileListener != null) {
                            uploadFileListener.onSucccess(uploadBean);
                        }
                    }
                });
    }

    private void sendBusinessFileName2Server(final PartnerAttachmentUploadBean uploadBean, final PartnerUploadContract.request2ServerListener sendFileNameListener) {
        // With a null bean this returns without calling the listener.
        if (uploadBean == null) return;
        CommonApiWrapper.getInstance()
                .sendBusinessFileName(uploadBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("PartnerUploadPresenter", "sendBusinessFileName2Server.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("PartnerUploadPresenter", "sendBusinessFileName2Server" + e.getMessage());
                        if (sendFileNameListener != null) {
                            sendFileNameListener.onError();
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        LogUtils.d("PartnerUploadPresenter", "sendBusinessFileName2Server.onNext");
                        if (sendFileNameListener != null) {
                            sendFileNameListener.onSucccess(null);
                        }
                    }
                });
    }

    private PartnerAttachmentUploadBean getUploadBean() {
        PartnerAttachmentUploadBean partnerAttachmentUploadBean = new PartnerAttachmentUploadBean();
        // Maps each UI key to a differently named bean list: invitationLetter to
        // moneyPleaseLetter, gatheringAuth to warrant, invoice to bill and outbound to
        // deliveryLetter. statement and purchaseContract map to statements and purchaseContract.
        for (Map.Entry<String, List<ContractPhotoBean>> entry : partnerUploadModel.getData().entrySet()) {
            String key = entry.getKey();
            List<ContractPhotoBean> value = entry.getValue();

            if (key.equals("statement") && value != null && value.size() > 0) {
                for (ContractPhotoBean contractPhotoBean : value) {
                    // Skipping empty paths drops the placeholder entries, which are created with a
                    // null path.
                    if (!StringUtil.isEmpty(contractPhotoBean.picPath)) {
                        partnerAttachmentUploadBean.statements.add(contractPhotoBean.picPath);
                    }
                }
            }

            if (key.equals("invitationLetter") && value != null && value.size() > 0) {
                for (ContractPhotoBean contractPhotoBean : value) {
                    if (!StringUtil.isEmpty(contractPhotoBean.picPath)) {
                        partnerAttachmentUploadBean.moneyPleaseLetter.add(contractPhotoBean.picPath);
                    }
                }
            }

            if (key.equals("gatheringAuth") && value != null && value.size() > 0) {
                for (ContractPhotoBean contractPhotoBean : value) {
                    if (!StringUtil.isEmpty(contractPhotoBean.picPath)) {
                        partnerAttachmentUploadBean.warrant.add(contractPhotoBean.picPath);
                    }
                }
            }

            if (key.equals("purchaseContract") && value != null && value.size() > 0) {
                for (ContractPhotoBean contractPhotoBean : value) {
                    if (!StringUtil.isEmpty(contractPhotoBean.picPath)) {
                        partnerAttachmentUploadBean.purchaseContract.add(contractPhotoBean.picPath);
                    }
                }
            }

            if (key.equals("invoice") && value != null && value.size() > 0) {
                for (ContractPhotoBean contractPhotoBean : value) {
                    if (!StringUtil.isEmpty(contractPhotoBean.picPath)) {
                        partnerAttachmentUploadBean.bill.add(contractPhotoBean.picPath);
                    }
                }
            }

            if (key.equals("outbound") && value != null && value.size() > 0) {
                for (ContractPhotoBean contractPhotoBean : value) {
                    if (!StringUtil.isEmpty(contractPhotoBean.picPath)) {
                        partnerAttachmentUploadBean.deliveryLetter.add(contractPhotoBean.picPath);
                    }
                }
            }
        }
        return partnerAttachmentUploadBean;
    }

    private void copyFile2CECC(PartnerAttachmentUploadBean bean) {
        try {
            // zip_path is joined to file names by plain concatenation, so it must end with a path
            // separator.
            String zip_path = AppConfig.zip_path;
            File file = new File(zip_path);
            // The staging directory is wiped first so that leftovers from an earlier run are not
            // zipped again.
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }
            file.mkdirs();
            String path;
            String fileName;
            for (int i = 0; i < bean.statements.size(); i++) {
                path = bean.statements.get(i);
                // Each copy gets a fresh random name, so the same source picture chosen in two
                // categories still yields two distinct files. The list entry is then replaced in
                // place with that name.
                fileName = getFileRename(path);
                FileUtil.copyFile(path, zip_path + fileName);
                bean.statements.set(i, fileName);
            }
            for (int i = 0; i < bean.moneyPleaseLetter.size(); i++) {
                path = bean.moneyPleaseLetter.get(i);
                fileName = getFileRename(path);
                FileUtil.copyFile(path, zip_path + fileName);
                bean.moneyPleaseLetter.set(i, fileName);
            }
            for (int i = 0; i < bean.warrant.size(); i++) {
                path = bean.warrant.get(i);
                fileName = getFileRename(path);
                FileUtil.copyFile(path, zip_path + fileName);
                bean.warrant.set(i, fileName);
            }
            for (int i = 0; i < bean.purchaseContract.size(); i++) {
                path = bean.purchaseContract.get(i);
                fileName = getFileRename(path);
                FileUtil.copyFile(path, zip_path + fileName);
                bean.purchaseContract.set(i, fileName);
            }
            for (int i = 0; i < bean.bill.size(); i++) {
                path = bean.bill.get(i);
                fileName = getFileRename(path);
                FileUtil.copyFile(path, zip_path + fileName);
                bean.bill.set(i, fileName);
            }
            for (int i = 0; i < bean.deliveryLetter.size(); i++) {
                path = bean.deliveryLetter.get(i);
                fileName = getFileRename(path);
                FileUtil.copyFile(path, zip_path + fileName);
                bean.deliveryLetter.set(i, fileName);
            }
            if (file.exists() && file.isDirectory()) {
                // Zipping only happens when something was copied. With no files, no zip is written
                // and uploadFile2Server reports an error.
                if (file.list().length > 0) {
                    File zipFile = new File(AppConfig.ywiot + zipFileName);
                    if (zipFile.exists()) {
                        // deleteOnExit only schedules removal for when the VM exits; the file
                        // stays in place while the new zip is written to the same path.
                        zipFile.deleteOnExit();
                    }
                    FileUtil.zip(zip_path, AppConfig.ywiot + zipFileName);
                    // The staging copies are removed once zipped; only the zip remains until
                    // sendFileNameListener deletes it.
                    FileUtil.deleteFile(file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Func0.call cannot throw checked exceptions, so the IOException is wrapped and
            // reaches the subscriber's onError.
            throw new RuntimeException(e);
        }
    }


    private String getFileRename(String path) {
        // The result is a random UUID, a dot and whatever suffix CommonUtil.getSufFix extracts.
        // For "IMG_1.jpg", if the suffix returned is "jpg", the name is "<uuid>.jpg".
        String suFix = CommonUtil.getSufFix(path);
        return UUID.randomUUID() + "." + suFix;
    }


}
