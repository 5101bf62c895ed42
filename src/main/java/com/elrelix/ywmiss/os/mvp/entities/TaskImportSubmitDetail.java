/*
 * Assigns a list of ids to one operator user on a planned date; the list is stored as passed, not
 * copied.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.List;

public class TaskImportSubmitDetail {
    public List<Integer> ids;
    public int opsUserId;
    public String planDate;

    public TaskImportSubmitDetail(List<Integer> ids, int opsUserId, String planDate) {
        this.ids = ids;
        this.opsUserId = opsUserId;
        this.planDate = planDate;
    }
}
