/*
 * Runs the add/edit-terminal screen. It keeps the photo grid in the model, with a placeholder
 * entry that is removed before the list is read or changed and added back while below the maximum.
 * On submit it chains asynchronous steps on the main thread: photos are compressed and uploaded
 * one by one, with their URLs comma-joined into picsUrl. The base terminal record is submitted
 * next, then type-specific fields read from the view are sent as JSON, and a new terminal under a
 * positive task id also gets a patrol record. Each step starts the next from its success callback.
 * A failure in the chain hides loading and shows a toast, and the final success posts an
 * EditTerminalEvent.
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
import com.elrelix.ywmiss.os.mvp.contract.NewTerminalInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTerminalInfo;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;
import com.elrelix.ywmiss.os.mvp.event.EditTerminalEvent;
import com.elrelix.ywmiss.os.mvp.model.NewTerminalInfoModel;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.mvp.utils.TerminalTypeUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class NewTerminalInfoPresenter extends BasePresenter<NewTerminalInfoContract.View> implements NewTerminalInfoContract.Presenter {
    private Context mContext;
    private NewTerminalInfoModel model;
    public NewTerminalInfoPresenter(NewTerminalInfoContract.View view) {
        super(view);
        // The view is cast to Context, so the view implementation must itself be a Context or
        // construction throws ClassCastException.
        mContext = (Context) view;
        model = new NewTerminalInfoModel();
    }

    @Override
    public void init(String taskCode, String terminalType, boolean isAdd) {
        model.initData(taskCode, terminalType, isAdd);
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return model.getPhotoList();
    }

    @Override
    public List<String> getTypeOptionList() {
        return model.getTypeOptionList();
    }

    @Override
    public List<String> getReulstOptionList() {
        return model.getReulstOptionList();
    }

    /**
     * The placeholder is removed first so remove(position) acts on the real photos only; a
     * position outside that list throws IndexOutOfBoundsException. The placeholder is then put
     * back if there is room.
     */
    public void deleterPhoto(int position) {
        model.deleteDefaultPhoto();
        model.getPhotoList().remove(position);
        addDefaultPhoto();
    }

    /**
     * Same remove-change-restore order as deleterPhoto; with maxPhotoNum 3, adding the third photo
     * leaves no placeholder.
     */
    public void addPhoto(String picPath) {
        model.deleteDefaultPhoto();
        model.addPhoto(picPath);
        addDefaultPhoto();
    }

    /**
     * Callers strip the placeholder before this check, so the size compared with maxPhotoNum
     * counts real photos only.
     */
    private void addDefaultPhoto(){
        if (model.getPhotoList().size()<model.maxPhotoNum){
            model.addDefaultPhoto();
        }
    }

    @Override
    public void submitTerminalInfo(boolean isEdit,int taskId, AddTerminalInfo addTerminalInfo) {
        // Loading is shown once here; each end of the chain below, success or failure, calls
        // hideLoading.
        mView.showLoading(true);

        // getPhoto strips the placeholder as a side effect, so an empty grid skips straight to the
        // base submission and the placeholder is not restored here.
        if (getPhoto().size()>0){
            // Uploading starts at index 0; the listener gets the same AddTerminalInfo back with
            // picsUrl filled in.
            uploadFile(taskId, addTerminalInfo, 0, new NewTerminalInfoContract.UploadFifleListener() {
                @Override
                public void success(AddTerminalInfo addTerminalInfo) {
                    addTerminalInfo(isEdit, taskId, addTerminalInfo);
                }

                @Override
                public void fail(String msg) {
                    mView.hideLoading();
                    ToastHelper.ShowTextShort(mContext, msg);
                }
            });
        }else {
            addTerminalInfo(isEdit, taskId, addTerminalInfo);
        }
    }

    /**
     * Returns the model's own list after removing the placeholder, so uploadFile, which calls this
     * repeatedly, indexes only real photos.
     */
    private List<ContractPhotoBean> getPhoto(){
        model.deleteDefaultPhoto();
        return model.getPhotoList();
    }

    private void addTerminalInfo(boolean isEdit,int taskId, AddTerminalInfo addTerminalInfo) {
        CommonApiWrapper.getInstance().submitAddTerminal(taskId, addTerminalInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, "添加失败:"+e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // In add mode the string the server returns becomes the terminal code,
                        // which the extended-info JSON and the patrol record both use as the
                        // terminal's key.
                        if (!isEdit)   //编辑模式不需要添加code
                            addTerminalInfo.code = s;
                        // The extended info is sent only after the base record succeeds, because
                        // in add mode it needs the code assigned above.
                        addTerminalInfoMore(isEdit, taskId, addTerminalInfo);
                    }
                });
    }

    // 按终端类型提交扩展信息
    private void addTerminalInfoMore(boolean isEdit, int taskId, AddTerminalInfo addTerminalInfo){
        try {
            JSONObject jsonObject = new JSONObject();
            // terminalType must be non-null, since equals is called on it. Every branch writes
            // terminalCode and factory, and types that match none of the listed constants fall to
            // the last branch with model and size only.
            if(addTerminalInfo.terminalType.equals(BusinessConstant.TerminalType.HEAT.toString())){
                jsonObject.put("terminalCode", addTerminalInfo.code);
                jsonObject.put("factory", mView.getFactoryData());
                jsonObject.put("model", mView.getModelData());
                jsonObject.put("material", mView.getMaterialData());
                jsonObject.put("power", mView.getPowerData());
            }else if(addTerminalInfo.terminalType.equals(BusinessConstant.TerminalType.HPRESS.toString())){
                jsonObject.put("terminalCode", addTerminalInfo.code);
                jsonObject.put("factory", mView.getFactoryData());
                jsonObject.put("model", mView.getModelData());
                jsonObject.put("size", mView.getSizeData());
                // HPRESS and INTELLI both write the key workingPower but read it from different
                // view getters.
                jsonObject.put("workingPower", mView.getWorkingPowerDataHpress());
                jsonObject.put("capa", mView.getCapaData());
            }else if(addTerminalInfo.terminalType.equals(BusinessConstant.TerminalType.INTELLI.toString())){
                jsonObject.put("terminalCode", addTerminalInfo.code);
                jsonObject.put("factory", mView.getFactoryData());
                jsonObject.put("model", mView.getModelData());
                jsonObject.put("size", mView.getSizeData());
                jsonObject.put("workingPower", mView.getWorkingPowerDataInterlli());
            }else if(addTerminalInfo.terminalType.equals(BusinessConstant.TerminalType.SF6.toString())){
                jsonObject.put("terminalCode", addTerminalInfo.code);
                jsonObject.put("factory", mView.getFactoryData());
                jsonObject.put("mainModel", mView.getMainModelData());
                jsonObject.put("sensorModel", mView.getSensorModelData());
                jsonObject.put("fanModel", mView.getFanModelData());
                jsonObject.put("warningLightModel", mView.getWarningLightModelData());
            }else if(addTerminalInfo.terminalType.equals(BusinessConstant.TerminalType.TEPHUM.toString())){
                jsonObject.put("terminalCode", addTerminalInfo.code);
                jsonObject.put("factory", mView.getFactoryData());
                jsonObject.put("model", mView.getModelData());
                jsonObject.put("size", mView.getSizeData());
                jsonObject.put("installType", mView.getInstallTypeData());
            }else{
                jsonObject.put("terminalCode", addTerminalInfo.code);
                jsonObject.put("factory", mView.getFactoryData());
                jsonObject.put("model", mView.getModelData());
                jsonObject.put("size", mView.getSizeData());
            }

            // The terminal type is sent alongside the JSON string, so the server receives which
            // field set the body holds.
            CommonApiWrapper.getInstance().submitTerminalMoreInfo(addTerminalInfo.terminalType, jsonObject.toString()).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onError(Throwable e) {
                            mView.hideLoading();
                            ToastHelper.ShowTextShort(mContext,e.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(String str) {
                            // Editing ends here; only a new terminal can go on to a patrol record.
                            if (isEdit){
                                mView.hideLoading();
                                ToastHelper.ShowTextShort(mContext, "提交成功！");
                                EventBus.getDefault().post(new EditTerminalEvent(true));
                            }else {
                                // A taskId of zero or less means the terminal is not tied to a
                                // task, so no patrol record is submitted and the flow finishes
                                // now.
                                if (taskId>0){
                                    submitPatrolRecord(taskId, addTerminalInfo);
                                } else{
                                    mView.hideLoading();
                                    ToastHelper.ShowTextShort(mContext, "提交成功！");
                                    EventBus.getDefault().post(new EditTerminalEvent(true));
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            // JSONObject.put throws JSONException, for example on a non-finite double; the whole
            // submission is then abandoned with a toast.
            e.printStackTrace();
            mView.hideLoading();
            ToastHelper.ShowTextShort(mContext, "数据异常提交失败！请联系管理员");
        }

    }

    private void submitPatrolRecord(int taskId, AddTerminalInfo addTerminalInfo) {
        // The record carries the terminal code, the comma-joined photo URLs, an empty third
        // argument, the remark, and the inspect status mapped from the patrol result text by
        // TerminalTypeUtil.
        PatrolTerminalRecordUpload patrolTerminalRecordUpload = new PatrolTerminalRecordUpload(addTerminalInfo.code,
                addTerminalInfo.picsUrl, "", mView.getRemark(), TerminalTypeUtil.getInspectStatus(mView.getPatrolResult()));
        CommonApiWrapper.getInstance().commitInspectRecord(taskId, patrolTerminalRecordUpload).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(String str) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, "提交成功！");
                        EventBus.getDefault().post(new EditTerminalEvent(true));
                    }
                });
    }

    /**
     * Recursive walk over the photos by index i, ending when i reaches the list size. With two
     * photos, i=0 uploads and its success calls i=1, which uploads and then calls i=2, which
     * reports success. Uploads never overlap because each step starts only from the previous
     * step's callback.
     */
    private void uploadFile(int taskId, AddTerminalInfo addTerminalInfo, int i, NewTerminalInfoContract.UploadFifleListener uploadFifleListener) {
        if (i>=getPhoto().size()){
            uploadFifleListener.success(addTerminalInfo);
        }else {
            // A path containing "http" is taken as an already uploaded URL and reused as is; this
            // path recurses straight to the next index without any network call.
            if (getPhoto().get(i).picPath.contains("http")){//表示已经上传不需要再传
                // URLs are joined with commas: the first sets picsUrl, later ones append, so "a"
                // then "b" gives "a,b". The resulting order matches the photo list order.
                if (StringUtil.isEmpty(addTerminalInfo.picsUrl))
                    addTerminalInfo.picsUrl = getPhoto().get(i).picPath;
                else
                    addTerminalInfo.picsUrl += ","+getPhoto().get(i).picPath;
                uploadFile(taskId,addTerminalInfo,i+1,uploadFifleListener);
            }else {
                onCompressFile(taskId, addTerminalInfo, i, uploadFifleListener,getPhoto().get(i).picPath);
            }
        }
    }

    private void uploadPhoto(int taskId, AddTerminalInfo addTerminalInfo, int i, NewTerminalInfoContract.UploadFifleListener uploadFifleListener,
                             String newFilePath, boolean needDelete){
        // The compressed copy at newFilePath is what gets uploaded, not the original photo.
        CommonApiWrapper.getInstance().uploadTaskRecordFile(taskId, newFilePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    //如果压缩之后变更了文件路径，上传结束后需要删除新的压缩文件
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The temporary compressed file is deleted on failure as well as on
                        // success, so no copies are left behind.
                        if (needDelete){
                            FileUtil.deleteFile(newFilePath);
                        }
                        if (uploadFifleListener!=null)
                            uploadFifleListener.fail(e.getMessage());
                    }


                    @Override
                    public void onNext(String picUrl) {
                        if (needDelete){
                            FileUtil.deleteFile(newFilePath);
                        }
                        // Same comma-join rule as for reused URLs above, using the URL the server
                        // returned.
                        if (StringUtil.isEmpty(addTerminalInfo.picsUrl))
                            addTerminalInfo.picsUrl = picUrl;
                        else
                            addTerminalInfo.picsUrl += ","+picUrl;
                        // Advances only after this upload succeeds; a failure stops the chain via
                        // the listener.
                        uploadFile(taskId,addTerminalInfo,i+1,uploadFifleListener);
                    }
                });
    }

    private void onCompressFile(int taskId, AddTerminalInfo addTerminalInfo, int i, NewTerminalInfoContract.UploadFifleListener uploadFifleListener,
                                String oldFilePath){
        OnCompressListener onCompressListener = new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // If the compressor hands back the original path, the file is the user's own
                // photo, so needDelete is false and it must not be removed after upload.
                boolean needDelete = !oldFilePath.equals(file.getAbsolutePath());
                uploadPhoto(taskId, addTerminalInfo, i, uploadFifleListener, file.getAbsolutePath(), needDelete);
            }

            @Override
            public void onError(Throwable e) {
                if (uploadFifleListener!=null)
                    uploadFifleListener.fail(e.getMessage());
            }
        };
        // Compressed output goes to AppConfig.Picture_path, using the application context rather
        // than the view.
        CompressUtil.compress(AppApplication.getContext(), oldFilePath, AppConfig.Picture_path,onCompressListener);
    }

    @Override
    public void deleteTerminal(String bayId) {
        // No loading indicator is used here. On success the same EditTerminalEvent is posted as
        // after a submit, so subscribers react to a deletion the same way.
        CommonApiWrapper.getInstance().deleteBayDetail(bayId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(mContext, "删除失败:"+e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        ToastHelper.ShowTextShort(mContext, "删除成功！");
                        EventBus.getDefault().post(new EditTerminalEvent(true));
                    }
                });
    }

}
