/*
 * Declares roles for choosing a project. The model requests project numbers and searches by one,
 * and the presenter exposes the matches as AddTaskProject items.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;

import java.util.List;

public interface SelectProjectContract {
    interface Model{
        void requestProjectNumber();
        void searchProject(String projectNumber);
    }

    interface View extends BaseView{
    }

    interface Presenter{
        void requestProjectNumber();
        void searchProject(String condition);
        List<AddTaskProject> getProjectNumberList();
    }


}
