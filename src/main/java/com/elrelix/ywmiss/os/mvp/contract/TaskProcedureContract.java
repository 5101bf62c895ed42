/*
 * Declares roles for editing a task's procedure. The model and presenter share init by id and
 * getters for action types and workflow info. The presenter also fetches a plan's task detail and
 * converts it to an AddTask. The view initializes its module, data and views, shows hints, and
 * supplies the AddTaskProcedure object to submit.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProcedure;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;

import java.util.List;

public interface TaskProcedureContract {

    interface View extends BaseView {
        void initModule();

        void hintMsg(String msg);

        void initView();

        void initData();

        AddTaskProcedure getSubmitObject();
    }

    interface Model {
        void init(int id);
        List<String> getActionType();

        List<WorkFlowInfoBean> getWorkFlowInfoBeans();
    }

    interface Presenter {
        void init(int id);

        List<String> getActionType();

        List<WorkFlowInfoBean> getWorkFlowInfoBeans();

        void requestTaskDetail(int planId);

        AddTask setTaskDetail2AddTask(TaskDetail data);
    }
}
