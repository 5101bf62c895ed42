/*
 * Fetches the projects a task can be added to, keeps an unfiltered copy, and filters a visible
 * list by keyword without a new request. requestProjectNumber fills both lists and posts
 * InitAddTaskToProjectEvent. searchProject rebuilds the visible list from the copy and posts the
 * same event, so it has results only after a successful fetch.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.SelectProjectContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.event.InitAddTaskToProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择项目的model
 */
public class SelectProjectModel implements SelectProjectContract.Model {

    private static final String TAG = "SelectProjectModel";

    /**
     * Visible list handed out by getProjectNumberList and rebuilt by every search.
     */
    private List<AddTaskProject> projectNumberList = new ArrayList<>();

    /**
     * Unfiltered copy of the last fetch that every search reads from.
     */
    private List<AddTaskProject> copyProjectNumberList = new ArrayList<>();

    public List<AddTaskProject> getProjectNumberList() {
        return projectNumberList;
    }

    @Override
    public void requestProjectNumber() {

        // Both lists are cleared at call time. They stay empty until a non-empty reply arrives,
        // and stay empty after an error.
        projectNumberList.clear();
        copyProjectNumberList.clear();
        CommonApiWrapper.getInstance().requestProjectNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AddTaskProject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError=" +e.getMessage());
                        EventBus.getDefault().post(new InitAddTaskToProjectEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<AddTaskProject> addTaskProjects) {
                        LogUtils.d(TAG, "onNext=" +addTaskProjects);
                        // A null or empty reply is reported as a failure with a fixed message.
                        if (addTaskProjects == null ||addTaskProjects.size() <= 0){
                            EventBus.getDefault().post(new InitAddTaskToProjectEvent(false , "未找可选择的项目"));
                        }else {
                            copyProjectNumberList.addAll(addTaskProjects);
                            projectNumberList.addAll(addTaskProjects);
                            EventBus.getDefault().post(new InitAddTaskToProjectEvent(true ));
                        }
                    }
                });
    }

    @Override
    public void searchProject(String keyword) {

        // An empty keyword restores the full copy instead of filtering.
        if (StringUtil.isEmpty(keyword)){
            projectNumberList.clear();
            projectNumberList.addAll(copyProjectNumberList);
            EventBus.getDefault().post(new InitAddTaskToProjectEvent(true));
        }else {
            projectNumberList.clear();
            for (AddTaskProject addTaskProject : copyProjectNumberList) {
                // Matching is a case-sensitive substring test on name, then on Number. The else-if
                // adds a project once even when both match. For example, keyword "A1" keeps a
                // project named "Line A1" and one numbered "A12".
                if (addTaskProject.name.contains(keyword)){
                    projectNumberList.add(addTaskProject);
                }else if (addTaskProject.Number.contains(keyword)){
                    projectNumberList.add(addTaskProject);
                }
            }

            // Success is posted even when nothing matches, so an empty projectNumberList is a
            // valid result here.
            EventBus.getDefault().post(new InitAddTaskToProjectEvent(true));
        }
    }
}
