/*
 * Drives the screen for creating, editing and deleting a bay record. It keeps the photo grid in
 * the model with a trailing placeholder slot, then submits in a fixed chain. submitBay first
 * uploads local photos one at a time, compressing each and reusing any path containing "http", and
 * collects the URLs comma-separated into addBay.picsUrl. It then posts the bay, posts the extra
 * terminal data for FAN or BYQ types, and posts a patrol record for a new bay under a task. Each
 * link starts the next only from its success callback; any failure hides the loading indicator and
 * shows the error text.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.yw.utillib.FileUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.NewBayInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.AddBay;
import com.elrelix.ywmiss.os.mvp.entities.BayTypeItem;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDatailFANData;
import com.elrelix.ywmiss.os.mvp.event.EditBayEvent;
import com.elrelix.ywmiss.os.mvp.model.NewBayInfoModel;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.mvp.utils.TerminalTypeUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class NewBayInfoPresenter extends BasePresenter<NewBayInfoContract.View>  implements NewBayInfoContract.Presenter{

    /**
     * Same object as the view, cast in the constructor; used as the context for toasts.
     */
    private Context mContext;
    private NewBayInfoModel model;

    public NewBayInfoPresenter(NewBayInfoContract.View view) {
        super(view);

        // The view must itself be a Context, in practice an Activity; any other implementation
        // fails here with a ClassCastException.
        this.mContext = (Context) view;

        model = new NewBayInfoModel();
    }

    @Override
    public void init(String bayId, String custCode) {
        model.initData(bayId, custCode);
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return model.getPhotoList();
    }

    @Override
    public List<BayTypeItem> getTypeOptionList() {
        return model.getTypeOptionList();
    }

    @Override
    public List<String> getReulstOptionList() {
        return model.getReulstOptionList();
    }

    /**
     * The placeholder is removed before indexing so position counts real photos only, and it is
     * re-added afterwards if room remains. A position pointing at the placeholder slot would be
     * out of range once the placeholder is gone, and the remove call would throw.
     */
    public void deleterPhoto(int position) {
        model.deleteDefaultPhoto();

        model.getPhotoList().remove(position);

        addDefaultPhoto();
    }

    public void addPhoto(String path) {

        model.deleteDefaultPhoto();

        model.addPhoto(path);

        addDefaultPhoto();
    }

    /**
     * Keeps the placeholder only while below the limit: with a limit of 3 and two real photos the
     * list becomes three entries, and with three real photos no placeholder is added. Callers must
     * remove any existing placeholder first, or it would be counted and duplicated.
     */
    private void addDefaultPhoto() {
        if(model.getPhotoList().size() < model.maxPhotoNum) {
            model.addDefaultPhoto();
        }
    }

    /**
     * Success only shows a toast and posts EditBayEvent(true) so listeners can refresh; the screen
     * stays open and no loading indicator is touched.
     */
    public void deleteBay(String bayId) {
        CommonApiWrapper.getInstance().deleteBayDetail(bayId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(mContext,"删除失败:"+ e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        ToastHelper.ShowTextShort(mContext,"删除成功！");
                        EventBus.getDefault().post(new EditBayEvent(true));
                    }
                });
    }

    /**
     * The loading indicator shown here is hidden by whichever step ends the chain, on success or
     * on error. Calling getPhoto strips the placeholder from the shared list, so the grid lacks it
     * while the submit runs.
     */
    public void submitBay(AddBay addBay, boolean isModify) {
        mView.showLoading(true);


        if (getPhoto().size() > 0) {
            uploadFile(addBay, 0, new NewBayInfoContract.UploadFifleListener() {

                @Override
                public void success(AddBay addBay) {
                    submitAddBay(addBay, isModify);
                }

                @Override
                public void fail(String Message) {

                    mView.hideLoading();

                    ToastHelper.ShowTextShort(mContext, Message);
                }
            });

        } else {
            submitAddBay(addBay, isModify);
        }
    }

    /**
     * For a new bay, the string the server returns is stored as addBay.code, which the later
     * terminal and patrol steps send as the terminal code. When modifying, the existing code is
     * kept.
     */
    private void submitAddBay(AddBay addBay, boolean isModify) {
        CommonApiWrapper.getInstance().submitAddBay(addBay).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, t.getMessage());
                    }

                    @Override
                    public void onNext(String code) {
                        if (!isModify) addBay.code = code;

                        // Only FAN and BYQ types go on to the extra-info step; every other type
                        // ends the chain here with the success toast, closing the view and the
                        // refresh event.
                        if (addBay.type.equals(BusinessConstant.BayType.FAN.toString()) || addBay.type.equals(BusinessConstant.BayType.BYQ.toString())) {
                                    submitFanMore(addBay, isModify);
                        }else {
                            mView.hideLoading();
                            ToastHelper.ShowTextShort(mContext, "提交成功！");
                            mView.finishView();
                            EventBus.getDefault().post(new EditBayEvent(true));
                        }
                    }
                });
    }

    /**
     * 提交风冷扇的更多信息数据
    * */
    private void submitFanMore(final AddBay addBay,final boolean isModify){
        // FAN sends the fields the view collected; BYQ sends a fresh empty TerminalDatailFANData
        // that carries only the terminal code.
        TerminalDatailFANData fanDatailData;
        if (addBay.type.equals(BusinessConstant.BayType.FAN.toString())){
            fanDatailData = mView.getFANMoreData();
        }else {
            fanDatailData = new TerminalDatailFANData();
        }
        fanDatailData.terminalCode = addBay.code;

        CommonApiWrapper.getInstance().submitTerminalMoreInfo(addBay.type,fanDatailData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, t.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // A patrol record is filed only for a newly created bay when the view
                        // reports a positive task id; edits and bays outside a task finish here.
                        if (!isModify && mView.getTaskId() > 0) {
                            submitFANPatrolRecord(addBay);
                        }else {
                            mView.hideLoading();
                            ToastHelper.ShowTextShort(mContext, "提交成功！");
                            mView.finishView();
                            EventBus.getDefault().post(new EditBayEvent(true));
                        }
                    }
                });
    }

    /**
     * 提交风冷扇巡检数据
     */
    private void submitFANPatrolRecord(AddBay addBay){
        // The status in the record comes from mapping the view's patrol result through
        // TerminalTypeUtil, and the photos are the picsUrl string built during upload.
        PatrolTerminalRecordUpload data = new PatrolTerminalRecordUpload(addBay.code,addBay.picsUrl,
                "",mView.getRemark(), TerminalTypeUtil.getInspectStatus(mView.getPatrolResult()));
        CommonApiWrapper.getInstance().commitInspectRecord(mView.getTaskId(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, t.getMessage());

                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, "提交成功！");
                        mView.finishView();
                        EventBus.getDefault().post(new EditBayEvent(true));
                    }
                });
    }

    /**
     * Not a plain getter: it strips the placeholder from the model's list as a side effect and
     * returns that same list, so the caller sees only real photos.
     */
    private List<ContractPhotoBean> getPhoto() {

        model.deleteDefaultPhoto();

        return model.getPhotoList();
    }

    private void uploadFile(AddBay addBay, int pos, NewBayInfoContract.UploadFifleListener uploadFifleListener) {
        if (pos >= getPhoto().size()) {
            uploadFifleListener.success(addBay);
            return;
        }

        // A path containing "http" is taken as already uploaded, so its text is reused without
        // compressing or uploading.
        if (getPhoto().get(pos).picPath.contains("http")) {
            if (StringUtil.isEmpty(addBay.picsUrl))
                addBay.picsUrl = getPhoto().get(pos).picPath;
            else
                addBay.picsUrl += "," + getPhoto().get(pos).picPath;

            uploadFile(addBay, pos + 1, uploadFifleListener);

            return;
        }

        onCompressFile(addBay, pos, uploadFifleListener, getPhoto().get(pos).picPath);
    }

    /**
     * isDelete marks a temporary compressed copy, which is deleted after the upload whether it
     * succeeds or fails; the user's original file is left alone. The upload is filed under
     * addBay.taskId.
     */
    private void uploadPhoto(AddBay addBay, int pos, NewBayInfoContract.UploadFifleListener uploadFifleListener, String newFilePath, boolean isDelete) {
        CommonApiWrapper.getInstance().uploadTaskRecordFile(addBay.taskId, newFilePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isDelete) FileUtil.deleteFile(newFilePath);

                        if (uploadFifleListener != null) uploadFifleListener.fail(e.getMessage());
                    }

                    @Override
                    public void onNext(String url) {
                        if (isDelete) FileUtil.deleteFile(newFilePath);

                        if (StringUtil.isEmpty(addBay.picsUrl))
                            addBay.picsUrl = url;
                        else
                            addBay.picsUrl += "," + url;

                        uploadFile(addBay, pos + 1, uploadFifleListener);
                    }
                });
    }

    /**
     * The compressed file is written under AppConfig.Picture_path. If the compressor hands back
     * the original path, isDelete is false so the source is not deleted. A compression error ends
     * the whole chain through fail.
     */
    private void onCompressFile(AddBay addBay, int pos, NewBayInfoContract.UploadFifleListener uploadFifleListener, String filePath) {
        OnCompressListener listener = new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadPhoto(addBay, pos, uploadFifleListener, file.getAbsolutePath(), !filePath.equals(file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                if (uploadFifleListener != null) uploadFifleListener.fail(e.getMessage());
            }
        };
        CompressUtil.compress(AppApplication.getContext(), filePath, AppConfig.Picture_path, listener);
    }
}
