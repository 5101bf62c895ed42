/*
 * Fills the ProjectApprovalContract model role; getMessage receives a page number and page size.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.ProjectApprovalContract;

public class ProjectApprovalModel implements ProjectApprovalContract.Model{
    @Override
    public void getMessage(int pageNum, int pageSize) {
    }
}
