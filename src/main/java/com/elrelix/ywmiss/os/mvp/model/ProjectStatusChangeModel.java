/*
 * Loads the project-status entries from the local dictionary helper and hands them to the
 * presenter as a list.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.ProjectStatusChangeContract;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：   项目状态变更的Model
 */

public class ProjectStatusChangeModel implements ProjectStatusChangeContract.Model {

    private String TAG = "ProjectStatusChangeModel";// LogUtils-tag;
    private List<Dict> statusDicts = new ArrayList<>();

    @Override
    public void initData() {
        // Appends the entries of type PROJECTSTATUS without clearing, so a second initData call
        // repeats every entry.
        statusDicts.addAll(DictUtils.getInstance().selectDictByType("PROJECTSTATUS"));
    }

    @Override
    public List<Dict> getStatusDicts() {
        // Returns the live list, which stays empty until initData runs.
        return statusDicts;
    }
}
