/*
 * Provides the shared "more" popup menu for task screens. A subclass calls one of the
 * initMenuWindowItem variants once its data is known. That call turns the task type, status,
 * timeout and role into a visibility map, keyed by the menu rows' id names, and passes it to a
 * TaskMenuPopupWindow that is created on first use and then reused. menuClick opens the popup only
 * after it exists. Taps on rows come back to onClick, which calls the matching action method and
 * then closes the popup. The base action methods only close the popup, so subclasses override them
 * to do the work.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.view.Gravity;
import android.view.View;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBaseContract;
import com.elrelix.ywmiss.os.widget.TaskMenuPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务页面基类：标题栏“更多”弹出任务菜单（接单、提交、撤回、超时原因、添加记录、扩容机框、添加终端、地图），
 * 菜单项的可见性由任务类型/状态决定，点击后回调各子类的实现
 */
public class StaffTaskBaseActivity extends BaseMvpActivity implements StaffTaskBaseContract.OnClickListener,
        View.OnClickListener {

    private TaskMenuPopupWindow menuWindow;

    /**
     * 任务菜单：
     * 超时的任务只能先提交超时原因；
     * 未接单 -> 接单，施工中 -> 提交审核，待审核 -> 撤回，施工中/未执行 -> 添加记录（巡检任务没有记录），由负责人操作；
     * 巡检任务施工中可扩容机框
     *
     * @param taskType   任务类型 BusinessConstant.TaskType
     * @param taskStatus 任务状态 BusinessConstant.TaskStatus
     * @param timeOut    是否超时
     * @param showMap    是否显示地图
     * @param isOps      当前用户是否是负责人
     */
    public void initMenuWindowItem(String taskType, String taskStatus, boolean timeOut, boolean showMap, boolean isOps) {
        boolean inspect = BusinessConstant.TaskType.INSPECT.toString().equals(taskType);
        boolean origin = BusinessConstant.TaskStatus.ORIGIN.toString().equals(taskStatus);
        boolean processing = BusinessConstant.TaskStatus.PROCESSING.toString().equals(taskStatus);
        boolean waitAudit = BusinessConstant.TaskStatus.WAIT_AUDIT.toString().equals(taskStatus);
        boolean nonExecution = BusinessConstant.TaskStatus.NONEXECUTION.toString().equals(taskStatus);
        // Every action that changes the task requires the current user to be the responsible
        // person and the task not to be timed out.
        boolean operable = !timeOut && isOps;

        // Example: an inspection task in PROCESSING, not timed out, with isOps true, gives commit
        // and addBay. Accept, countermand and addRecords stay off, the last because inspections
        // have no records. With timeOut true, only the timeout-reason row and, when showMap is
        // set, the map remain. addBay does not check isOps.
        initMenuWindow(operable && origin, operable && processing, operable && waitAudit, timeOut,
                operable && !inspect && (processing || nonExecution), !timeOut && inspect && processing, false, showMap);
    }

    /**
     * 无任务的间隔列表菜单：扩容机框、地图
     */
    public void initMenuWindowItem() {
        // Used for the bay list with no task: only the add-bay and map rows.
        initMenuWindow(false, false, false, false, false, true, false, true);
    }

    /**
     * 间隔下的终端列表菜单：添加终端
     */
    public void initTerminalListMenuWindowItem() {
        // Used for a bay's terminal list: only the add-terminal row.
        initMenuWindow(false, false, false, false, false, false, true, false);
    }

    private void initMenuWindow(boolean accept, boolean commit, boolean countermand, boolean timeoutReason,
                                boolean addRecords, boolean addBay, boolean addTerminal, boolean map) {
        // The keys match the view id names that onClick switches on.
        Map<String, Boolean> visibility = new HashMap<>();
        visibility.put("ll_btn_accept_task", accept);
        visibility.put("ll_btn_commit", commit);
        visibility.put("ll_btn_countermand", countermand);
        visibility.put("ll_commit_timeout_reason", timeoutReason);
        visibility.put("ll_btn_add_records", addRecords);
        visibility.put("ll_btn_addBay", addBay);
        visibility.put("ll_btn_add_terminal", addTerminal);
        visibility.put("ll_btn_map", map);
        // Built once and reused, so later calls only change which rows are visible.
        if (menuWindow == null) {
            menuWindow = new TaskMenuPopupWindow(this, this);
        }
        menuWindow.initVisibility(visibility);
    }

    private void dismissMenuWindow() {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
    }

    /**
     * 更多：菜单项在数据加载后才确定，之前不弹出
     */
    @Override
    public void menuClick() {
        super.menuClick();
        // Until an initMenuWindowItem variant has run, menuWindow is null and tapping the menu
        // does nothing.
        if (menuWindow != null) {
            menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_map:
                goMap();
                break;
            case R.id.ll_btn_addBay:
                addBay();
                break;
            case R.id.ll_btn_accept_task:
                acceptTask();
                break;
            case R.id.ll_btn_countermand:
                countermand();
                break;
            case R.id.ll_btn_commit:
                commit();
                break;
            case R.id.ll_btn_add_records:
                addRecords();
                break;
            case R.id.ll_commit_timeout_reason:
                commitTimeoutReason();
                break;
            case R.id.ll_btn_add_terminal:
                addTerminal();
                break;
            default:
                // Unknown ids return early and leave the popup open.
                return;
        }
        // Closes the popup even when a subclass override does not call super. Calling it twice is
        // harmless because of the isShowing check.
        dismissMenuWindow();
    }

    @Override
    public void goMap() {
        dismissMenuWindow();
    }

    @Override
    public void addBay() {
        dismissMenuWindow();
    }

    @Override
    public void acceptTask() {
        dismissMenuWindow();
    }

    @Override
    public void countermand() {
        dismissMenuWindow();
    }

    @Override
    public void commit() {
        dismissMenuWindow();
    }

    @Override
    public void addRecords() {
        dismissMenuWindow();
    }

    @Override
    public void commitTimeoutReason() {
        dismissMenuWindow();
    }

    @Override
    public void addTerminal() {
        dismissMenuWindow();
    }
}
