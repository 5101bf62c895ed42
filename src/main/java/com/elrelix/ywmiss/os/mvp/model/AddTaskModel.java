/*
 * Holds the data behind the add-task screen and fetches what it needs from the server. Each
 * request is subscribed on an IO thread and observed on the main thread. Its callback fills the
 * matching list and then posts an EventBus event, and the presenter reads the list through its
 * getter once the event arrives. Each list is cleared before its request starts, so a getter
 * returns an empty list until the response lands. Submitting a task removes the add-image
 * placeholder from the photo list, then compresses and uploads the photos one at a time. Each
 * resulting address is appended to the task's picture field, and the listener is called after the
 * last one.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.FileUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.AddTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskSubstation;
import com.elrelix.ywmiss.os.mvp.entities.CompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskType;
import com.elrelix.ywmiss.os.mvp.event.AddTaskSubstationEvent;
import com.elrelix.ywmiss.os.mvp.event.InitAddTaskToDeptEvent;
import com.elrelix.ywmiss.os.mvp.event.InitAddTaskToProjectEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTaskDetailEvent;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.OnCompressListener;

public class AddTaskModel implements AddTaskContract.Model {
    public static final String TAG = "AddTaskModel";
    public int maxPhotoNum = 5;
    private List<AddTaskProject> projectNumberList = new ArrayList<>();
    private List<TaskType> taskTypeOptionList = new ArrayList<>();
    private List<StatffPersonBean> partnerList = new ArrayList<>();
    private List<AddTaskSubstation> substationList = new ArrayList<>();
    private List<AddTaskBayTerminal> bayTerminalList = new ArrayList<>();
    /**
     * Holds two kinds of entry: real photos, which have a path and resId 0, and the add-image
     * placeholder, which has a null path and a positive resource id.
     */
    private List<ContractPhotoBean> photoBeanList = new ArrayList<>();
    private List<CompanyBean> deptList = new ArrayList<>();
    private TaskDetail mTaskDetail;


    @Override
    public void initData() {
        // The project request is asynchronous and reports through an event, while task types and
        // the placeholder photo are filled in at once, before that request answers.
        requestProjectNumber();
        initTaskTypeOption();
        addDefaultPhoto();
    }

    @Override
    public void initDeTail(boolean flag, int taskId) {
        // When flag is false the screen is for a new task, so no detail is fetched and no detail
        // event is posted.
        if(flag){
            requestTaskDetail(taskId);
        }
    }

    private void initTaskTypeOption() {
        taskTypeOptionList.clear();
        for (BusinessConstant.TaskType taskType : BusinessConstant.TaskType.values()) {
            // Each enum constant becomes an option whose code is the constant's toString and whose
            // label is its getName, in declaration order.
            taskTypeOptionList.add(new TaskType(taskType.toString(), taskType.getName()));
        }
    }

    private void requestProjectNumber() {
        projectNumberList.clear();

        CommonApiWrapper.getInstance().requestProjectNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AddTaskProject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError=" + e.getMessage());
                        EventBus.getDefault().post(new InitAddTaskToProjectEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<AddTaskProject> s) {
                        LogUtils.d(TAG, "onNext=" + s.toString());

                        // A null or empty response counts as failure: the list stays empty and a
                        // failure event with a fixed message is posted instead of the success
                        // event.
                        if (s != null && s.size() > 0) {
                            projectNumberList.addAll(s);
                            EventBus.getDefault().post(new InitAddTaskToProjectEvent(true));
                        } else {
                            EventBus.getDefault().post(new InitAddTaskToProjectEvent(false, "未找可选择的项目"));
                        }


                    }
                });
    }


    @Override
    public List<AddTaskProject> getProjectNumberList() {
        return projectNumberList;
    }

    @Override
    public List<TaskType> getTaskTypeOptionList() {
        return taskTypeOptionList;
    }

    @Override
    public List<StatffPersonBean> getPartnerList() {
        return partnerList;
    }

    @Override
    public void setPartnerList(List<StatffPersonBean> list) {
        // Copies into the held list instead of replacing it, so a list returned earlier by
        // getPartnerList sees the new contents; null or empty input leaves it empty.
        partnerList.clear();
        if (list != null && list.size() > 0) {
            partnerList.addAll(list);
        }
    }

    @Override
    public List<AddTaskSubstation> getSubstationList() {
        return substationList;
    }

    @Override
    public void getServerSubstations(String substationName) {
        // Cleared at once, so results of an earlier search are gone even if this request fails;
        // the name typed by the user is sent as the search term.
        substationList.clear();
        //请求服务器，获取站所列表
        CommonApiWrapper.getInstance().requestAddTaskSubstation(substationName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AddTaskSubstation>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new AddTaskSubstationEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<AddTaskSubstation> s) {
                        // As with projects, an empty result is reported as failure with a fixed
                        // message, not as an empty success.
                        if (s != null && s.size() > 0) {
                            substationList.addAll(s);
                            EventBus.getDefault().post(new AddTaskSubstationEvent(true));
                        } else {
                            EventBus.getDefault().post(new AddTaskSubstationEvent(false, "没找到对应的站所信息"));
                        }
                    }
                });
    }

    @Override
    public List<AddTaskBayTerminal> getBayTerminalList() {
        return bayTerminalList;
    }

    @Override
    public void setBayTerminalList(List<AddTaskBayTerminal> list) {
        bayTerminalList.clear();
        // Replaces the contents in place, keeping the same list object that getBayTerminalList
        // hands out.
        bayTerminalList.addAll(list);
    }

    /**
     * Walks the top level and looks at children only under a selected parent, adding the selected
     * children and then the parent itself unless its type is a bay. Example: bay B selected with
     * children T1 selected and T2 not gives [T1], and a selected non-bay terminal X gives [X]. A
     * selected child under an unselected parent is never returned.
     */
    @Override
    public List<AddTaskBayTerminal> getSelectedTerminalList() {
        List<AddTaskBayTerminal> selectedTerminals = new ArrayList<>();

        for (AddTaskBayTerminal terminal : bayTerminalList) {
            if (terminal.isSelected) {
                if (terminal.children != null && terminal.children.size() > 0) {
                    for (AddTaskBayTerminal addBayTerminal : terminal.children) {
                        if (addBayTerminal.isSelected) {
                            selectedTerminals.add(addBayTerminal);
                        }
                    }
                }

                // type is compared by calling equals on it, so every top-level terminal needs a
                // non-null type.
                if (!terminal.type.equals(BusinessConstant.BayType.BAY.toString())) {
                    selectedTerminals.add(terminal);
                }
            }
        }

        return selectedTerminals;
    }

    public void setPhotoBeanList(List<ContractPhotoBean> photoBeanList) {
        this.photoBeanList.clear();
        if (photoBeanList != null && photoBeanList.size() > 0) {
            this.photoBeanList.addAll(photoBeanList);
        }

    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return photoBeanList;
    }

    public void addDefaultPhoto() {
        //最后加一个默认图片
        photoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
    }

    public void deleteDefaultPhoto() {
        for (int i = 0; i < photoBeanList.size(); i++) {
            // A positive resId is what marks the placeholder; real photos are added with 0.
            if (photoBeanList.get(i).resId > 0) {
                photoBeanList.remove(i);
            }
        }
    }

    public void addPhoto(String picPath) {
        photoBeanList.add(new ContractPhotoBean(picPath, 0));
    }

    @Override
    public void addTask(AddTask addTask, final AddTaskContract.UploadListener listener) {
        // The placeholder has no path, so it must be gone before the upload loop walks the list by
        // index.
        deleteDefaultPhoto();

        if (photoBeanList.size() > 0) {
            AddTaskContract.UploadListener uploadimagelistener = new AddTaskContract.UploadListener() {


                @Override
                public void success() {
                    listener.success();

                }

                @Override
                public void onError(String msg) {
                    if (listener != null) {
                        listener.onError(msg);
                    }

                }
            };

            // Starts the chain at index 0; each step moves to the next index only after the
            // current photo has been uploaded or skipped, so uploads run one after another, never
            // in parallel.
            uploadImages(0, photoBeanList, addTask, uploadimagelistener);
        } else {
            // With no real photos there is nothing to upload and success is reported at once,
            // leaving troublePicsUrl as it was.
            listener.success();
        }
    }

    private void submitTask(AddTask addTask, final AddTaskContract.UploadListener listener) {
        // Sends the task to the server and reports through the listener, calling success on any
        // result string and passing the error message on failure.
        CommonApiWrapper.getInstance().submitAddTask(addTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (listener != null) {
                            listener.success();
                        }
                    }
                });
    }

    private void uploadImages(int index, List<ContractPhotoBean> SelectedPhotos, AddTask task, AddTaskContract.UploadListener uploadimagelistener) {
        // Ends the chain. With three photos, indices 0, 1 and 2 each go to compression, and index
        // 3 reaches this branch and reports success.
        if (index >= SelectedPhotos.size()) {
            if (uploadimagelistener != null) {
                uploadimagelistener.success();
            }
        } else {
            onCompressFile(index, SelectedPhotos, task, uploadimagelistener);
        }
    }

    private void onUploadImages(int index, final String filepath, final AddTask task, final AddTaskContract.UploadListener uploadimagelistener, boolean needDelete) {
        // The string returned by the server is taken as the address of the uploaded file and
        // appended to the task in onNext.
        CommonApiWrapper.getInstance().uploadFile("task", filepath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "====>uploadtImages.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "====>uploadtImages.onError.e=" + e.getMessage() + e.getCause());
                        // Server API errors pass on their own message, while any other failure is
                        // reported with a fixed message. In both cases the chain stops, so later
                        // photos are not uploaded.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            if (uploadimagelistener != null) {
                                uploadimagelistener.onError(e.getMessage());
                            }
                        } else {
                            if (uploadimagelistener != null) {
                                uploadimagelistener.onError(String.format("图片上传失败，请稍候再试！"));
                            }
                        }

                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.d(TAG, "====>uploadtImages.onNext.s=" + s);
                        // Builds a comma-separated list in upload order: after two uploads
                        // returning a and b the field reads "a,b".
                        if (StringUtil.isEmpty(task.troublePicsUrl)) {
                            task.troublePicsUrl = s;
                        } else {
                            task.troublePicsUrl += "," + s;
                        }

                        if (needDelete) {
                            // Removes the temporary compressed copy once it is uploaded, leaving
                            // the user's original photo untouched.
                            FileUtil.deleteFile(filepath);
                        }

                        // Continues over the model's own photo list, which is the same list
                        // addTask handed to uploadImages.
                        uploadImages(index + 1, photoBeanList, task, uploadimagelistener);
                    }
                });
    }

    private void onCompressFile(final int index, final List<ContractPhotoBean> SelectedPhotos, final AddTask task, final AddTaskContract.UploadListener uploadimagelistener) {

        OnCompressListener compressListener = new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // needDelete is true only when compression produced a new file; if the compressor
                // returned the original path, that file is kept.
                onUploadImages(index, file.getAbsolutePath(), task, uploadimagelistener, !SelectedPhotos.get(index).picPath.equals(file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                if (uploadimagelistener != null) {
                    uploadimagelistener.onError(e.getMessage());
                }
            }
        };

        // Photos already on the server are skipped
        if (!StringUtil.isEmpty(SelectedPhotos.get(index).picPath) && SelectedPhotos.get(index).picPath.contains("http")) {
            // Uses the same comma joining as uploaded photos, so addresses stay in the same order
            // as the photos in the list.
            task.troublePicsUrl = StringUtil.isEmpty(task.troublePicsUrl) ? SelectedPhotos.get(index).picPath : task.troublePicsUrl + "," + SelectedPhotos.get(index).picPath;
            uploadImages(index + 1, SelectedPhotos, task, uploadimagelistener);
        } else {
            // Compressed output goes to the app's picture folder, and the chain continues from
            // compressListener: upload on success, error to the listener on failure.
            CompressUtil.compress(AppApplication.getContext(), SelectedPhotos.get(index).picPath, AppConfig.Picture_path, compressListener);
        }
    }

    /**
     * Follows the same pattern as the project request: clear, fetch, fill, then post a success or
     * failure event for the presenter.
     */
    public void requestDeptList() {
        deptList.clear();

        CommonApiWrapper.getInstance().requestDeptList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CompanyBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new InitAddTaskToDeptEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<CompanyBean> s) {

                        // An empty result is reported as failure with a fixed message rather than
                        // as an empty department list.
                        if (s.size() > 0) {
                            deptList.addAll(s);
                            EventBus.getDefault().post(new InitAddTaskToDeptEvent(true));
                        } else {
                            EventBus.getDefault().post(new InitAddTaskToDeptEvent(false, "未找到对应的组织信息"));
                        }

                    }
                });
    }


    @Override
    public List<CompanyBean> getDeptList() {
        return deptList;
    }

    /**
     * description：查询任务详情
     *
     * @param id
     */
    private void requestTaskDetail(int id) {
        // A non-positive id returns without a request or an event, so nothing reports back for it.
        if (id <= 0) {
            return;
        }
        CommonApiWrapper.getInstance().requestTaskDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpRetrofitClient.APIException) {
                            // Server API errors carry their own message, read through getMsg;
                            // every other error is posted with a fixed message.
                            EventBus.getDefault().post(new InitTaskDetailEvent(false, ((HttpRetrofitClient.APIException) e).getMsg()));
                        } else {
                            EventBus.getDefault().post(new InitTaskDetailEvent(false, "数据异常！"));
                        }
                    }

                    @Override
                    public void onNext(TaskDetail taskDetail) {
                        LogUtils.d(TAG, new Gson().toJson(taskDetail));
                        // Stored before the event is posted so that subscribers see the detail; a
                        // null body is treated as failure.
                        mTaskDetail = taskDetail;
                        if (mTaskDetail != null) {
                            EventBus.getDefault().post(new InitTaskDetailEvent(true, mTaskDetail));
                        } else {
                            EventBus.getDefault().post(new InitTaskDetailEvent(false, "数据异常！"));
                        }
                    }
                });
    }
}
