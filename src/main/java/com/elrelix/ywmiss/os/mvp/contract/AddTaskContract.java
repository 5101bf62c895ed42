/*
 * MVP contract for creating a task. Model holds the option lists (projects, task types, partners,
 * substations, bay terminals, photos, departments), loads them and submits the task. Presenter
 * exposes matching getters and setters plus init, detail loading and addTask. View supplies the
 * filled task object, the module name and the task id, and closes the screen when done.
 * UploadListener carries the outcome of Model.addTask back to its caller.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskSubstation;
import com.elrelix.ywmiss.os.mvp.entities.CompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskType;

import java.util.List;

public interface AddTaskContract {

    interface Model {
        void initData();

        /**
         * Loads an existing task's details for the given id. The flag is passed through as given.
         */
        void initDeTail(boolean flag, int taskId);

        List<AddTaskProject> getProjectNumberList();

        List<TaskType> getTaskTypeOptionList();

        List<StatffPersonBean> getPartnerList();

        void setPartnerList(List<StatffPersonBean> list);

        List<AddTaskSubstation> getSubstationList();

        /**
         * Fetches substations from the server by name, to be read back through getSubstationList.
         */
        void getServerSubstations(String substationName);

        List<AddTaskBayTerminal> getBayTerminalList();

        void setBayTerminalList(List<AddTaskBayTerminal> list);

        List<AddTaskBayTerminal> getSelectedTerminalList();

        List<ContractPhotoBean> getPhotoList();

        /**
         * Submits the task and reports through the listener, calling success or onError with a
         * message.
         */
        void addTask(AddTask addTask, UploadListener listener);

        List<CompanyBean> getDeptList();
    }

    interface View extends BaseView {

        AddTask getTaskObject();

        void closeActivity();

        String getModule();

        int getTaskId();
    }

    interface Presenter {
        void init();

        /**
         * Presenter counterpart of Model.initDeTail: loads details for the given task id.
         */
        void initDeTail(boolean loading, int id);

        List<AddTaskProject> getProjectNumberList();

        List<TaskType> getTaskTypeOptionList();

        List<StatffPersonBean> getPartnerList();

        void setPartnerList(List<StatffPersonBean> partnerList);

        void getServerSubstations(String projectno);

        List<AddTaskSubstation> getSubstationList();

        List<AddTaskBayTerminal> getBayTerminalList();

        List<ContractPhotoBean> getPhotoList();

        void setBayTerminalList(List<AddTaskBayTerminal> list);

        List<AddTaskBayTerminal> getSelectedTerminalList();

        /**
         * Takes no arguments. The task comes from the view's getTaskObject.
         */
        void addTask();

        List<CompanyBean> getDeptList();
    }

    /**
     * Completion callback for addTask: success with no data, or failure with a message to show.
     */
    interface UploadListener {
        void success();

        void onError(String msg);
    }

}
