/*
 * Presenter for the screen that adds, edits or reads a task. It passes most list reads and writes
 * straight to the AddTaskModel it creates. It keeps a trailing default entry in the photo list,
 * which it adds only while the list is below the model's maxPhotoNum. addTask takes the task from
 * the view and uploads it through the model. On success it opens the procedure page with a mode
 * number chosen from the view's module string, and on failure it shows the error. isRead, isEdit
 * and isAdd decide the mode from that same module string.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.AddTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskSubstation;
import com.elrelix.ywmiss.os.mvp.entities.CompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskType;
import com.elrelix.ywmiss.os.mvp.model.AddTaskModel;

import java.util.List;

public class AddTaskPresenter extends BasePresenter<AddTaskContract.View> implements AddTaskContract.Presenter {
    AddTaskModel model;
    Context mContext;

    public AddTaskPresenter(AddTaskContract.View mView) {
        super(mView);
        // The view must itself be a Context, such as an Activity, or this cast throws
        // ClassCastException; the context is used for the error toast in addTask.
        mContext = (Context) mView;
        model = new AddTaskModel();
    }

    @Override
    public void init() {
        model.initData();
    }

    @Override
    public List<AddTaskProject> getProjectNumberList() {
        return model.getProjectNumberList();
    }

    @Override
    public List<TaskType> getTaskTypeOptionList() {
        return model.getTaskTypeOptionList();
    }

    @Override
    public List<StatffPersonBean> getPartnerList() {
        return model.getPartnerList();
    }

    @Override
    public void setPartnerList(List<StatffPersonBean> partnerList) {
        model.setPartnerList(partnerList);
    }

    /**
     * @MethodName getServerSubstations
     * @Description 根据项目号获取变电站列表
     */
    @Override
    public void getServerSubstations(String projectno) {
        model.getServerSubstations(projectno);
    }

    @Override
    public List<AddTaskSubstation> getSubstationList() {
        return model.getSubstationList();
    }

    @Override
    public List<AddTaskBayTerminal> getBayTerminalList() {
        return model.getBayTerminalList();
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return model.getPhotoList();
    }

    /**
     * The default entry is dropped before removing, so position counts real photos only; it is
     * re-added afterwards if there is room.
     */
    public void deleterPhoto(int position) {
        model.deleteDefaultPhoto();
        model.getPhotoList().remove(position);
        addDefaultPhoto();
    }

    /**
     * Same order as deleting: remove the default entry, append the new path, then restore the
     * default entry if the list is still below the limit.
     */
    public void addPhoto(String path) {
        model.deleteDefaultPhoto();
        model.addPhoto(path);
        addDefaultPhoto();
    }

    private void addDefaultPhoto() {
        // Size is checked after a real photo was added or removed, so at the limit no default
        // entry is appended; with a maxPhotoNum of 3 and three photos, the list stays at three.
        if (model.getPhotoList().size() < model.maxPhotoNum) {
            model.addDefaultPhoto();
        }
    }

    @Override
    public void setBayTerminalList(List<AddTaskBayTerminal> list) {
        model.setBayTerminalList(list);
    }

    @Override
    public List<AddTaskBayTerminal> getSelectedTerminalList() {
        return model.getSelectedTerminalList();
    }

    /**
     * @MethodName addTask
     * @Description 新增任务
     */
    @Override
    public void addTask() {
        // Loading is shown before the upload starts, and both listener callbacks hide it again.
        mView.showLoading(true);
        // Final so that the success callback can pass this same task object on to the next page.
        final AddTask addTask = mView.getTaskObject();
        AddTaskContract.UploadListener listener = new AddTaskContract.UploadListener() {
            @Override
            public void success() {
                mView.hideLoading();
                //多个页面用同一个参数模块
                int model=0; //默认为0
                if(isAdd()){
                    model=2;
                }
                if(isEdit()){
                    model=3;
                }
                ARouter.getInstance().build("/main/TaskProcedure").withParcelable("addTask", addTask)
                        .withInt("model", model).navigation();
            }

            @Override
            public void onError(String error) {
                mView.hideLoading();
                ToastHelper.ShowTextShort(mContext, error);
            }
        };
        model.addTask(addTask, listener);
    }

    @Override
    public List<CompanyBean> getDeptList() {
        return model.getDeptList();
    }

    /**
     * An empty module counts as read-only, while isEdit and isAdd return false for it, so a screen
     * opened with no module behaves as read-only.
     */
    public  boolean isRead(){
        if(StringUtil.isEmpty(mView.getModule())){
            return true;
        }
        return mView.getModule().equals("onlyRead");
    }

    public  boolean isEdit(){
        if(StringUtil.isEmpty(mView.getModule())){
            return false;
        }
        return mView.getModule().equals("edit");
    }
    public  boolean isAdd(){
        if(StringUtil.isEmpty(mView.getModule())){
            return false;
        }
        return mView.getModule().equals("add");
    }
    public  void setPhotoBeanList(List<ContractPhotoBean> photoList){
        model.setPhotoBeanList(photoList);
    }

    //初始化明细数据
    @Override
    public void initDeTail(boolean loading, int id) {
        // When loading is false nothing happens, so the model's initDeTail is only ever called
        // with true.
        if(loading){
            mView.showLoading();
            model.initDeTail(loading,id);
        }
    }
}
