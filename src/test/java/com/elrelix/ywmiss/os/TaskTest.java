/*
 * Exercises task handling end to end under Robolectric: listing, creating, editing, pausing and
 * cancelling tasks, importing a weekly plan from an Excel workbook, the accept, submit, withdraw,
 * overdue and work-record actions on a task's details, and the rules the server enforces. Tests
 * reach screens by tapping through from the home screen, then check both the views and the
 * server's tables. The helpers at the end keep one order: log in, open a list through loaded so
 * that its first load has finished, tap a tab, wait for the item, then follow the started activity
 * with next. The home field keeps one login per test, so openDetail can be called more than once.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;

import com.elrelix.yw.utillib.BadgeManager;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.avtivity.AddTaskActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MultiSelectedBayTerminalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MultiSelectedStaffActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.SelectProjectActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskAddRecordActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskDetailActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskListActivity;
import com.elrelix.ywmiss.os.mvp.utils.LoadingDialog;
import com.elrelix.ywmiss.os.mvp.avtivity.TaskImportActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.TaskImportShowActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.TaskListApprovalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.TaskListSelectActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.TaskProcedureActivity;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProcedure;
import com.elrelix.ywmiss.os.mvp.entities.ProcedureStepUser;
import com.elrelix.ywmiss.os.mvp.entities.TaskRecordInfo;
import com.elrelix.ywmiss.os.mvp.entities.TaskSign;
import com.elrelix.ywmiss.os.mvp.entities.TaskTimeOutBean;
import com.google.gson.JsonObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Tasks (work orders), from the home grid 任务 (staff) or the Mine menu 班组任务 (managers).
 */
public class TaskTest extends AppTestBase {

    /**
     * Today's date as yyyy-MM-dd, taken once when the class loads, compared with picked dates and
     * with the overdue dialog's default.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

    @Test
    public void myTaskListFiltersSearchesRefreshesAndBadgesTheNewTasks() throws Exception {
        // BadgeManager's static _ins is reset before login, so the badge counted here starts from
        // this test's tasks.
        resetStatic(BadgeManager.class, "_ins");
        HomePageActivity home = login("13800000002", "123456");
        StaffTaskListActivity list = openTaskList(home);
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        waitFor(() -> tasks.getAdapter().getItemCount() == 4);   // 未接单 of 张运维: his own, his crew's
        assertEquals("3", badge());                               // 3 of them unread, on the 主页 tab
        assertEquals(View.GONE, list.findViewById(R.id.radio1).getVisibility());          // 未下发 and the menu:
        assertEquals(View.GONE, list.findViewById(R.id.float_menu_btn).getVisibility());  // managers only

        list.findViewById(R.id.radio3).performClick();            // 施工中
        waitFor(() -> tasks.getAdapter().getItemCount() == 3);
        ((EditText) list.findViewById(R.id.et_search)).setText("加热器");
        list.findViewById(R.id.btn_search).performClick();
        // Searching within 施工中 leaves a single task.
        waitFor(() -> tasks.getAdapter().getItemCount() == 1);
        assertNotNull(item(tasks, "东湖变电站加热器检修"));

        // find returns the stored row itself, so changing task 7's status here is what the next
        // load sees.
        server.find("tasks", "id", "7").addProperty("taskStatus", "PROCESSING");
        list.refreshing();                                        // pull to refresh: the tab again, as stored now
        // The count of 4 is the three 施工中 tasks plus task 7, so the refresh lists the whole tab
        // without the 加热器 search.
        waitFor(() -> tasks.getAdapter().getItemCount() == 4);

        list.findViewById(R.id.radio2).performClick();
        waitFor(() -> item(tasks, "东湖变电站故障指示器更换") != null);
        item(tasks, "东湖变电站故障指示器更换").performClick();   // an unread task: read now, then its details
        next(StaffTaskDetailActivity.class);
        // Reading one of the three unread tasks drops the badge from 3 to 2, and the server marks
        // task 1 as notified.
        waitFor(() -> "2".equals(badge()));
        assertTrue(server.find("tasks", "id", "1").get("notified").getAsBoolean());
    }

    @Test
    public void aManagerCreatesATaskWithThePickersAndSendsItForApproval() throws Exception {
        // The manager account 13800000027 reaches the list through the Mine menu, where the float
        // menu offers 添加任务.
        StaffTaskListActivity list = openTeamTasks(login("13800000027", "123456"));
        tap(decor(list), "添加任务");
        AddTaskActivity form = next(AddTaskActivity.class);
        ((EditText) form.findViewById(R.id.et_taskName)).setText("南山配电房SF6报警装置安装");

        form.findViewById(R.id.lay_project_number).performClick();          // H-1
        SelectProjectActivity projects = next(SelectProjectActivity.class);
        RecyclerView projectList = projects.findViewById(R.id.rcv_project_content);
        // There are three projects in all; 南山 narrows them to one, and an empty search brings all
        // back before one is chosen.
        waitFor(() -> projectList.getAdapter().getItemCount() == 3);
        ((EditText) projects.findViewById(R.id.et_search)).setText("南山");
        projects.findViewById(R.id.btn_search).performClick();
        waitFor(() -> projectList.getAdapter().getItemCount() == 1);
        ((EditText) projects.findViewById(R.id.et_search)).setText("");
        projects.findViewById(R.id.btn_search).performClick();              // an empty search shows all again
        waitFor(() -> item(projectList, "东湖片区配网运维") != null);
        item(projectList, "南山配电房智能化改造").performClick();
        // Choosing the project returns to the form and fills in its contact.
        assertEquals("钱主任", text(form, R.id.et_contactName));

        form.findViewById(R.id.lay_taskType).performClick();
        finishPicker();                                                      // 运维
        form.findViewById(R.id.lay_planBeginTime).performClick();
        finishPicker();                                                      // today
        form.findViewById(R.id.lay_planEndTime).performClick();
        // For the current year Y the index is Y − 1999 + 1; with the year column counting from
        // 1999, Y − 1999 is this year, so the extra 1 lands on next year.
        pick(0, Calendar.getInstance().get(Calendar.YEAR) - 1999 + 1);     // next year
        finishPicker();
        // Plain string comparison works because yyyy-MM-dd sorts in the same order as the dates it
        // writes.
        assertTrue(text(form, R.id.tv_planEndTime).compareTo(TODAY) > 0);

        // The station's options come from the server, so openPicker taps until the picker shows.
        openPicker(form.findViewById(R.id.lay_substationName));
        finishPicker();                                                      // 东湖变电站 of 城东供电公司
        // The station's custodian is filled in from the choice.
        assertEquals("周站长", text(form, R.id.tv_substation_custodian_name));

        tap(decor(form), "间隔/设备");                                         // H-2
        MultiSelectedBayTerminalActivity bays = next(MultiSelectedBayTerminalActivity.class);
        ExpandableListView tree = bays.findViewById(R.id.expend_list_substations_bay);
        // The bay tree fills asynchronously, so the test waits for its three groups before
        // clicking the first.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 3);
        tree.performItemClick(null, 0, 0);                                    // 10kV东湖线间隔 with its 3 terminals
        bays.findViewById(R.id.edit_title).performClick();

        form.findViewById(R.id.lay_planOpsUser).performClick();             // H-3, the responsible person
        chooseStaff(next(MultiSelectedStaffActivity.class), "张运维");
        assertEquals("张运维", text(form, R.id.tv_planOps_name));
        tap(decor(form), "施工人员");                                          // H-3, the crew
        MultiSelectedStaffActivity crew = next(MultiSelectedStaffActivity.class);
        // btn_more_staff widens the list beyond the default people, so 吴安全 can be found.
        crew.findViewById(R.id.btn_more_staff).performClick();
        chooseStaff(crew, "吴安全");

        ((EditText) form.findViewById(R.id.troubleDesc)).setText("SF6报警装置需更换");
        GridView photos = form.findViewById(R.id.troublePics_gridView);
        // The first cell is built straight from the grid's adapter and its photoImg clicked;
        // pickPhoto then answers the picker with an image.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoImg).performClick();
        pickPhoto(form);

        // Commit does not save the task yet: it opens TaskProcedureActivity in 新增 mode, where the
        // approval steps get their approvers.
        form.findViewById(R.id.btn_commit).performClick();
        TaskProcedureActivity procedure = next(TaskProcedureActivity.class);
        assertEquals("新增", text(procedure, R.id.tv_actionType));
        RecyclerView steps = procedure.findViewById(R.id.rcy_flow_list);
        waitFor(() -> steps.getAdapter().getItemCount() == 2);
        // The screen is laid out first because findViewHolderForAdapterPosition returns null for
        // rows not yet bound.
        layout(decor(procedure));
        // The second step has no approver yet; ig_add opens a picker, and finishing it takes the
        // option shown, 王经理.
        steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ig_add).performClick();
        finishPicker();                                                      // 王经理
        procedure.findViewById(R.id.btn_commit).performClick();
        // A successful submit finishes both the procedure screen and the form.
        waitFor(() -> procedure.isFinishing() && form.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The new task stays DEFAULT until it is approved, and stores the chosen project, station,
        // responsible person, crew and the bay's three terminals.
        JsonObject task = server.find("tasks", "taskName", "南山配电房SF6报警装置安装");
        assertEquals("DEFAULT", task.get("taskStatus").getAsString());
        assertEquals("XM-2024-002", task.get("projectNumber").getAsString());
        assertEquals("ZS01", task.get("substationCode").getAsString());
        assertEquals("张运维", task.get("opsName").getAsString());
        assertEquals("吴安全", task.get("planStaffing").getAsString());
        assertEquals("[\"ZD01\",\"ZD02\",\"ZD03\"]", task.get("terminalList").toString());
        assertTrue(task.get("troublePicsUrl").getAsString().contains("/files/"));
        // The approval process is found by objectId, which holds the task's id.
        JsonObject process = server.find("processes", "objectId", task.get("id").getAsString());
        assertEquals(2, process.get("typeId").getAsInt());
        assertEquals("王经理", process.getAsJsonArray("steps").get(1).getAsJsonObject().get("stepUserName").getAsString());
    }

    @Test
    public void aTaskOpensReadOnlyFromItsCard() throws Exception {
        StaffTaskListActivity list = openTaskList(login("13800000002", "123456"));
        list.findViewById(R.id.radio3).performClick();
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        waitFor(() -> item(tasks, "东湖变电站加热器检修") != null);
        tap(item(tasks, "东湖变电站加热器检修"), "查看详情");
        AddTaskActivity form = next(AddTaskActivity.class);
        waitFor(() -> "10kV高压室".equals(text(form, R.id.et_work_area)));
        assertEquals("东湖变电站加热器检修", text(form, R.id.et_taskName));
        assertEquals("东湖片区配网运维", text(form, R.id.tv_projectName));
        assertEquals("张运维", text(form, R.id.tv_planOps_name));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.rcy_planStaffing)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rcy_terminal_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, form.findViewById(R.id.btn_commit).getVisibility());
        form.findViewById(R.id.lay_project_number).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aManagerEditsATaskAndResubmitsIt() throws Exception {
        // Task 1 gets a photo first, so the resubmission can be checked to keep it.
        server.find("tasks", "id", "1").addProperty("troublePicsUrl", "files/trouble-heat.jpg");
        StaffTaskListActivity list = openTeamTasks(login("13800000027", "123456"));
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        waitFor(() -> item(tasks, "东湖变电站故障指示器更换") != null);
        tap(item(tasks, "东湖变电站故障指示器更换"), "查看详情");
        AddTaskActivity form = next(AddTaskActivity.class);
        // Waiting for the responsible person makes sure the task's details are in the form before
        // the edit.
        waitFor(() -> "张运维".equals(text(form, R.id.tv_planOps_name)));
        ((EditText) form.findViewById(R.id.et_taskName)).setText("东湖变电站故障指示器及加热器更换");
        form.findViewById(R.id.btn_commit).performClick();
        TaskProcedureActivity procedure = next(TaskProcedureActivity.class);
        // Committing an existing task opens the procedure in 修改 mode.
        assertEquals("修改", text(procedure, R.id.tv_actionType));
        RecyclerView steps = procedure.findViewById(R.id.rcy_flow_list);
        waitFor(() -> steps.getAdapter().getItemCount() == 2);
        layout(decor(procedure));
        steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ig_add).performClick();
        finishPicker();
        procedure.findViewById(R.id.btn_commit).performClick();
        waitFor(procedure::isFinishing);

        JsonObject task = server.find("tasks", "id", "1");
        assertEquals("东湖变电站故障指示器更换", task.get("taskName").getAsString());    // changed once approved
        JsonObject process = server.find("processes", "objectId", "1");
        assertEquals(3, process.get("typeId").getAsInt());
        // The process is approved step by step, each time by the user logged in: first
        // 13800000028, then 13800000027; toBlocking().first() waits for each reply.
        login("13800000028", "123456");
        CommonApiWrapper.getInstance().WorkFlowPermit(process.get("processId").getAsInt(), 3, "").toBlocking().first();
        login("13800000027", "123456");
        CommonApiWrapper.getInstance().WorkFlowPermit(process.get("processId").getAsInt(), 3, "").toBlocking().first();
        // task is the stored row, so it now shows the new name, and its status, crew and kept
        // photo come from the approved change.
        assertEquals("东湖变电站故障指示器及加热器更换", task.get("taskName").getAsString());
        assertEquals("ORIGIN", task.get("taskStatus").getAsString());      // and issued again
        assertEquals("刘电工", task.get("planStaffing").getAsString());
        assertTrue(task.get("troublePicsUrl").getAsString().endsWith("/files/trouble-heat.jpg"));   // the photo it had
    }

    @Test
    public void aManagerAsksToPauseATaskAndMayPickAnotherOne() throws Exception {
        StaffTaskListActivity list = openTeamTasks(login("13800000027", "123456"));
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        list.findViewById(R.id.radio1).performClick();                       // 未下发
        waitFor(() -> item(tasks, "东湖变电站风机检修") != null);
        tap(item(tasks, "东湖变电站风机检修"), "暂停/取消");
        TaskProcedureActivity procedure = next(TaskProcedureActivity.class);
        // The pause screen opens with the task's crew in tv_staffname.
        waitFor(() -> "刘电工".equals(text(procedure, R.id.tv_staffname)));

        procedure.findViewById(R.id.lay_checktask).performClick();           // H-4: another task, without crew
        TaskListSelectActivity select = next(TaskListSelectActivity.class);
        RecyclerView choices = select.findViewById(R.id.rcv_task_content);
        waitFor(() -> item(choices, "西苑开闭所年度巡检") != null);                // 未下发 first
        // radio6 switches to the tab that holds the other task.
        select.findViewById(R.id.radio6).performClick();
        waitFor(() -> item(choices, "南山配电房柜门锁更换") != null);
        item(choices, "南山配电房柜门锁更换").performClick();
        waitFor(() -> "南山配电房柜门锁更换".equals(text(procedure, R.id.tv_taskName)));
        // A task without a crew leaves the staff name empty.
        assertEquals("", text(procedure, R.id.tv_staffname));

        procedure.findViewById(R.id.lay_actionType).performClick();
        pick(0, 2);                                                          // 暂停
        finishPicker();
        ((EditText) procedure.findViewById(R.id.et_remark)).setText("客户停电计划调整");
        RecyclerView steps = procedure.findViewById(R.id.rcy_flow_list);
        // Pause has a single approval step, whose approver is taken from the picker.
        waitFor(() -> steps.getAdapter().getItemCount() == 1);
        layout(decor(procedure));
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ig_add).performClick();
        finishPicker();
        procedure.findViewById(R.id.btn_commit).performClick();
        waitFor(procedure::isFinishing);
        JsonObject task = server.find("tasks", "id", "9");
        // The pause is stored as the task's apply status and reason while it waits for approval.
        assertEquals("PAUSE", task.get("applyStatus").getAsString());
        assertEquals("客户停电计划调整", task.get("applyReason").getAsString());

        // a second request for the same task waits for the first one
        list.findViewById(R.id.radio6).performClick();                       // 未执行
        waitFor(() -> item(tasks, "南山配电房柜门锁更换") != null);
        // btn_p_and_c on the card opens the same screen for that task directly.
        item(tasks, "南山配电房柜门锁更换").findViewById(R.id.btn_p_and_c).performClick();
        TaskProcedureActivity again = next(TaskProcedureActivity.class);
        waitFor(() -> "南山配电房柜门锁更换".equals(text(again, R.id.tv_taskName)));
        again.findViewById(R.id.lay_actionType).performClick();
        pick(0, 3);                                                          // 取消
        finishPicker();
        RecyclerView steps2 = again.findViewById(R.id.rcy_flow_list);
        waitFor(() -> steps2.getAdapter().getItemCount() == 1);
        layout(decor(again));
        steps2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ig_add).performClick();
        finishPicker();
        again.findViewById(R.id.btn_commit).performClick();
        // The second request is refused with a toast, and the screen stays open.
        waitFor(() -> "该任务已有待审批的申请".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void theRequestScreenOfTheTaskTabAsksToCancelATask() throws Exception {
        login("13800000027", "123456");
        // StaffTaskFragment's btn_p_and_c hands on only the task id
        Intent intent = new Intent(app, TaskListApprovalActivity.class).putExtra("taskId", 14);
        TaskListApprovalActivity screen = Robolectric.buildActivity(TaskListApprovalActivity.class, intent).setup().get();
        // The screen loads the task by its id before it shows the title and the single approval
        // step.
        waitFor(() -> "主题：西苑开闭所进线间隔安装".equals(text(screen, R.id.task_title)));
        RecyclerView steps = screen.findViewById(R.id.work_flow);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 1);
        // The layout comes first so that the step's view holder exists.
        layout(decor(screen));
        ((Spinner) screen.findViewById(R.id.spinner_type_op)).setSelection(2);           // 取消
        ((Spinner) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.people_name)).setSelection(1);
        // Idling the main looper delivers the spinners' selection callbacks, which Android posts
        // rather than calls at once, before the submit reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_reason)).setText("项目取消");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        // The cancel request is stored as CANCEL along with its process, whose first step's
        // approver is 王经理.
        assertEquals("CANCEL", server.find("tasks", "id", "14").get("applyStatus").getAsString());
        JsonObject process = server.find("processes", "objectId", "14");
        assertEquals(7, process.get("typeId").getAsInt());
        assertEquals("王经理", process.getAsJsonArray("steps").get(0).getAsJsonObject().get("stepUserName").getAsString());
    }

    @Test
    public void aWeeklyPlanIsImportedFromExcelAndConfirmed() throws Exception {
        StaffTaskListActivity list = openTeamTasks(login("13800000027", "123456"));
        tap(decor(list), "导入周计划");
        TaskImportActivity upload = next(TaskImportActivity.class);
        // Two plan rows: the second leaves project, name, type and station empty and is imported
        // as a second task that takes them from the first.
        File plan = workbook(new String[][]{
                {"XM-2024-002", "南山配电房周检修", "运维", "南山配电房", "2030-07-01", "张运维", "刘电工,周技师", "浙A12345,浙A67890"},
                {"", "", "", "", "2030-07-02", "赵班长", "吴安全", ""}});
        File named = new File(plan.getParent(), "西苑周计划.xlsx");          // users' file names are Chinese
        // renameTo reports failure by returning false, so the assert stops the test before a
        // missing file is chosen.
        assertTrue(plan.renameTo(named));
        chooseFile(upload, named);
        // Uploading opens the review screen with the parsed plan.
        upload.findViewById(R.id.btn_commit_status).performClick();
        TaskImportShowActivity review = next(TaskImportShowActivity.class);
        assertEquals("南山配电房智能化改造", text(review, R.id.tv_projectName));
        // et_car2 shows the row's second car number.
        assertEquals("浙A67890", text(review, R.id.et_car2));
        RecyclerView stations = review.findViewById(R.id.rcy_substation);
        layout(decor(review));
        assertEquals(2, stations.getAdapter().getItemCount());                // two of that name, none chosen yet
        review.findViewById(R.id.btn_commit).performClick();
        // A commit with no station chosen is refused with 请选择站所.
        assertEquals("请选择站所", ShadowToast.getTextOfLatestToast());
        stations.findViewHolderForAdapterPosition(1).itemView.performClick();   // the one of 城西供电公司
        review.findViewById(R.id.btn_commit).performClick();
        waitFor(review::isFinishing);

        // Tasks named like the plan are collected in table order: the first row's, then the
        // second's.
        List<JsonObject> created = new ArrayList<>();
        for (JsonObject task : server.table("tasks")) {
            if ("南山配电房周检修".equals(task.get("taskName").getAsString())) {
                created.add(task);
            }
        }
        assertEquals(2, created.size());
        // Both tasks take ZS04, the station chosen; the first keeps its two-person crew, and the
        // second starts on its own date, still DEFAULT.
        assertEquals("ZS04", created.get(0).get("substationCode").getAsString());
        assertEquals("刘电工,周技师", created.get(0).get("planStaffing").getAsString());
        assertEquals("2030-07-02", created.get(1).get("planBeginTime").getAsString());
        assertEquals("DEFAULT", created.get(1).get("taskStatus").getAsString());
        // The first imported task has its own approval process.
        assertEquals(5, server.find("processes", "objectId", created.get(0).get("id").getAsString()).get("typeId").getAsInt());
    }

    @Test
    public void aWeeklyPlanWithFaultsShowsItsRowErrorsAndAFileThatIsNoWorkbookIsRefused() throws Exception {
        login("13800000027", "123456");
        TaskImportActivity upload = Robolectric.buildActivity(TaskImportActivity.class).setup().get();
        // This plan has faults: an unknown crew member and project, a task type outside 运维, 安装 and
        // 巡检, and a date not written in digits.
        chooseFile(upload, workbook(new String[][]{
                {"XM-9999", "周检修", "维修", "东湖变电站", "2030-07-01", "张运维", "刘电工,钱六", ""},
                {"", "", "", "", "七月三日", "赵班长", "", ""}}));
        upload.findViewById(R.id.btn_commit_status).performClick();
        TaskImportShowActivity review = next(TaskImportShowActivity.class);
        RecyclerView errors = review.findViewById(R.id.rcy_errMsg);
        layout(decor(review));
        // There is one error item per row, with the first row's faults joined by ；.
        assertEquals(2, errors.getAdapter().getItemCount());
        assertNotNull(item(errors, "施工人员「钱六」不存在；项目编号「XM-9999」不存在；任务类型只能是运维、安装或巡检"));
        assertNotNull(item(errors, "日期格式不正确"));

        // A text file given an .xlsx name is refused with a toast once it is read.
        File notExcel = new File(app.getCacheDir(), "plan.xlsx");
        Files.write(notExcel.toPath(), "not a workbook".getBytes("UTF-8"));
        TaskImportActivity again = Robolectric.buildActivity(TaskImportActivity.class).setup().get();
        chooseFile(again, notExcel);
        again.findViewById(R.id.btn_commit_status).performClick();
        waitFor(() -> "文件格式错误，请上传周计划Excel文件".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDetailsShowTheTaskAndItsWorkRecords() throws Exception {
        // openDetail logs in once, opens the task list and the 施工中 tab, then opens the named task.
        StaffTaskDetailActivity detail = openDetail("13800000002", R.id.radio3, "东湖变电站加热器检修");
        waitFor(() -> "东湖片区配网运维".equals(text(detail, R.id.projectName)));
        assertEquals("刘电工,周技师", text(detail, R.id.taskPeople));
        // The contact is shown as name, a space, then phone.
        assertEquals("李客户 13800000003", text(detail, R.id.contactPhone));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.errorpic_gridView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_task_record).getVisibility());
        RecyclerView records = detail.findViewById(R.id.rcy_staff_records);
        // Of the two records, the rejected one shows 提交被拒绝 before its text.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        layout(decor(detail));
        assertNotNull(item(records, "记录时间:2030-04-21 17:20:00"));
        assertNotNull(item(records, "提交被拒绝:新加热器安装完成，试运行正常"));

        // The same login is reused, and a task from the radio5 tab hides add_task_record.
        StaffTaskDetailActivity audited = openDetail("13800000002", R.id.radio5, "东湖变电站智能终端安装");
        waitFor(() -> "刘电工,周技师".equals(text(audited, R.id.taskPeople)));
        assertEquals(View.GONE, audited.findViewById(R.id.add_task_record).getVisibility());
    }

    @Test
    public void theResponsiblePersonAcceptsATask() throws Exception {
        StaffTaskDetailActivity detail = openDetail("13800000002", R.id.radio2, "东湖变电站故障指示器更换");
        // menu(detail) gives the action menu; for a task not yet taken it shows 接单 and hides
        // submit.
        View menu = menu(detail);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_btn_accept_task).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_btn_commit).getVisibility());
        assertNotNull(menu.findViewById(R.id.pop_layout).getBackground());
        tap(menu, "接单");
        confirm();
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PROCESSING", server.find("tasks", "id", "1").get("taskStatus").getAsString());
        // The menu is read again after the accept and now offers submit.
        waitFor(() -> menu(detail).findViewById(R.id.ll_btn_commit).getVisibility() == View.VISIBLE);

        // a network failure is told, not a crash
        StaffTaskDetailActivity other = openDetail("13800000002", R.id.radio2, "南山配电房温湿度传感器安装");
        // Pointing key_server_ip at port 1 of the local host makes the next request fail to
        // connect.
        SharedPreferencesUtil.getInstance(app).put("key_server_ip", "127.0.0.1:1");
        menu(other).findViewById(R.id.ll_btn_accept_task).performClick();
        confirm();
        // The failure comes back as a toast ending in ，无法接单, and task 2 stays ORIGIN.
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("，无法接单"));
        assertEquals("ORIGIN", server.find("tasks", "id", "2").get("taskStatus").getAsString());
    }

    @Test
    public void aTaskIsSubmittedForAuditWithItsReportPhotoAndWithdrawn() throws Exception {
        StaffTaskDetailActivity detail = openDetail("13800000002", R.id.radio3, "东湖变电站加热器检修");
        GridView report = detail.findViewById(R.id.report_gridView);
        // Before a photo is chosen the report grid holds one cell, the add button.
        waitFor(() -> report.getAdapter().getCount() == 1);
        report.getAdapter().getView(0, null, report).findViewById(R.id.photoImg).performClick();
        // The picked photo's file is kept to compare with what the server serves.
        File photo = pickPhoto(detail);

        tap(menu(detail), "提交审核");
        confirm();
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject task = server.find("tasks", "id", "4");
        assertEquals("WAIT_AUDIT", task.get("taskStatus").getAsString());
        String url = task.get("repairReport").getAsString();
        // Downloading the stored repairReport url must give back exactly the photo's bytes.
        byte[] served = new java.net.URL(url).openStream().readAllBytes();
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), served));

        // Once the task waits for audit, the menu offers 撤回, which puts the task back to
        // PROCESSING.
        waitFor(() -> menu(detail).findViewById(R.id.ll_btn_countermand).getVisibility() == View.VISIBLE);
        tap(menu(detail), "撤回");
        waitFor(() -> "撤回成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PROCESSING", server.find("tasks", "id", "4").get("taskStatus").getAsString());
    }

    @Test
    public void anOverdueTaskTakesAReasonAndANewDateFromToday() throws Exception {
        StaffTaskDetailActivity detail = openDetail("13800000002", R.id.radio3, "东湖变电站带电显示器安装");
        View menu = menu(detail);
        // Task 6 is overdue, so submit stays hidden until a reason is given.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_btn_commit).getVisibility());
        tap(menu, "超时原因");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText date = dialog.findViewById(R.id.out_time);
        // The date field starts at today.
        assertEquals(TODAY, date.getText().toString());
        assertTrue(date.isFocusable());                                      // the new end date is typed in
        // An empty reason is refused before anything is sent.
        dialog.findViewById(R.id.btn_up).performClick();
        assertEquals("超时原因不能为空", ShadowToast.getTextOfLatestToast());

        menu(detail).findViewById(R.id.ll_commit_timeout_reason).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((EditText) second.findViewById(R.id.out_time)).setText(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
        ((EditText) second.findViewById(R.id.out_reason)).setText("设备到货延迟");
        // A date before today is refused as well.
        second.findViewById(R.id.btn_up).performClick();
        assertEquals("修改日期不能早于当前时间", ShadowToast.getTextOfLatestToast());

        menu(detail).findViewById(R.id.ll_commit_timeout_reason).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String newEnd = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        ((EditText) third.findViewById(R.id.out_time)).setText(newEnd);
        ((EditText) third.findViewById(R.id.out_reason)).setText("设备到货延迟");
        // Tomorrow is accepted: the dialog closes, the task is no longer timed out, its end date
        // moves and the reason is stored.
        third.findViewById(R.id.btn_up).performClick();
        waitFor(() -> !third.isShowing());
        JsonObject task = server.find("tasks", "id", "6");
        assertFalse(task.get("timeOut").getAsBoolean());
        assertEquals(newEnd, task.get("planEndTime").getAsString());
        assertEquals("设备到货延迟", server.find("taskTimeOuts", "taskId", "6").get("description").getAsString());
    }

    @Test
    public void aWorkRecordIsAddedWithItsCrewAndPhotoThenViewed() throws Exception {
        StaffTaskDetailActivity detail = openDetail("13800000002", R.id.radio3, "东湖变电站加热器检修");
        waitFor(() -> "刘电工,周技师".equals(text(detail, R.id.taskPeople)));
        detail.findViewById(R.id.add_task_record).performClick();
        StaffTaskAddRecordActivity record = next(StaffTaskAddRecordActivity.class);
        // A commit with nothing filled in is refused with the description message.
        record.findViewById(R.id.btn_commit_record).performClick();
        assertEquals("工作描述不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) record.findViewById(R.id.et_attendance)).setText("加热器接线检查");
        ((EditText) record.findViewById(R.id.et_description)).setText("接线端子松动，已紧固");
        record.findViewById(R.id.lay_staffing).performClick();                // H-3 in record mode: the task's crew
        MultiSelectedStaffActivity crew = next(MultiSelectedStaffActivity.class);
        RecyclerView people = crew.findViewById(R.id.rcy_staff_person);
        // Three people of the task's crew show first, then seven once btn_more_staff adds the
        // rest.
        waitFor(() -> people.getAdapter().getItemCount() == 3);
        crew.findViewById(R.id.btn_more_staff).performClick();                // and the staff outside the crew
        waitFor(() -> people.getAdapter().getItemCount() == 7);
        chooseStaff(crew, "刘电工");
        assertEquals("刘电工", text(record, R.id.tv_staffing));
        GridView before = record.findViewById(R.id.before_gridView);
        before.getAdapter().getView(0, null, before).findViewById(R.id.photoImg).performClick();
        pickPhoto(record);
        record.findViewById(R.id.btn_commit_record).performClick();
        waitFor(record::isFinishing);

        RecyclerView records = detail.findViewById(R.id.rcy_staff_records);
        waitFor(() -> records.getAdapter().getItemCount() == 3);
        assertEquals(1, ((GridView) detail.findViewById(R.id.report_gridView)).getAdapter().getCount());   // reloaded: one "+"
        JsonObject added = server.find("repairRecords", "id", "4");
        // The chosen person is stored in staffing as "7", while the screens show the name.
        assertEquals("7", added.get("staffing").getAsString());
        assertTrue(added.get("beforePicsUrl").getAsString().contains("/files/"));
        layout(decor(detail));
        // The third record, the new one, opens read only: fields disabled, commit hidden, crew and
        // one photo shown.
        records.findViewHolderForAdapterPosition(2).itemView.performClick();
        StaffTaskAddRecordActivity view = next(StaffTaskAddRecordActivity.class);
        waitFor(() -> "接线端子松动，已紧固".equals(text(view, R.id.et_description)));
        assertFalse(view.findViewById(R.id.et_description).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.btn_commit_record).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_staffing).getVisibility());
        assertEquals("刘电工", text(view, R.id.tv_staffing));
        assertEquals(1, ((GridView) view.findViewById(R.id.before_gridView)).getAdapter().getCount());
    }

    @Test
    public void theServerKeepsTheTaskRules() throws Exception {
        login("13800000002", "123456");
        CommonApiWrapper api = CommonApiWrapper.getInstance();
        // Each API call skips the screens and must come back refused with the server's own
        // message.
        assertRefused("只有任务负责人可以接单", api.signTask(new TaskSign(11, "张运维", 0, 0, "")));
        assertRefused("施工中的任务才能提交审核", api.commitTaskReport(1, "WAIT_AUDIT"));
        assertRefused("待审核的任务才能撤回", api.commitTaskReport(4, "PROCESSING"));
        assertRefused("任务已超时，请先提交超时原因", api.commitTaskReport(6, "WAIT_AUDIT"));
        assertRefused("修改日期不能早于当前日期", api.submitTimeOut(new TaskTimeOutBean(6, "延期", "2020-01-01")));
        assertRefused("任务当前状态不能添加记录", api.submitRepairRecord(
                new TaskRecordInfo(0, 8, "", "", "", "补记录", "", "", TODAY, "")));
        // A pause request for task 9 whose approval step names 张运维.
        AddTaskProcedure request = new AddTaskProcedure();
        request.detail = new AddTask();
        request.detail.taskId = 9;
        request.detail.status = "PAUSE";
        request.steps.add(new ProcedureStepUser(2, "张运维"));                 // not an approver of that step
        assertRefused("请选择项目经理审批的审核人员", api.submitWorkFlow(7, request));
    }

    // ---------------------------------------------------------------- helpers

    private StaffTaskListActivity openTaskList(HomePageActivity home) throws Exception {
        // The 任务 entry on the home grid opens the staff task list.
        tap(decor(home), "任务");
        return loaded(next(StaffTaskListActivity.class));
    }

    /** Mine tab -> 班组任务 (with the float menu and the 未下发 tab). */
    private StaffTaskListActivity openTeamTasks(HomePageActivity home) throws Exception {
        // mine taps 班组任务 in the Mine tab's menu.
        mine(home, "班组任务");
        return loaded(next(StaffTaskListActivity.class));
    }

    /** The list once its first load is in (a tab tapped earlier races with it). */
    private static StaffTaskListActivity loaded(StaffTaskListActivity list) throws Exception {
        // LoadingDialog keeps one shared builder that shows while a load runs, so its closing
        // marks the first load as done.
        waitFor(() -> !LoadingDialog.getIntance().getBuilder().isShowing());
        return list;
    }

    private StaffTaskDetailActivity openDetail(String phone, int tab, String taskName) throws Exception {
        // Every call within one test reuses the first login, so a phone number passed later is
        // ignored.
        StaffTaskListActivity list = openTaskList(loginOnce(phone));
        list.findViewById(tab).performClick();
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        waitFor(() -> item(tasks, taskName) != null);
        item(tasks, taskName).performClick();
        StaffTaskDetailActivity detail = next(StaffTaskDetailActivity.class);
        // An empty projectName means the details have not loaded yet.
        waitFor(() -> !"".equals(text(detail, R.id.projectName)));
        return detail;
    }

    /**
     * JUnit makes a new instance for each test, so this cached home lasts for one test only.
     */
    private HomePageActivity home;

    private HomePageActivity loginOnce(String phone) throws Exception {
        if (home == null) {
            home = login(phone, "123456");
        }
        return home;
    }

    private void chooseStaff(MultiSelectedStaffActivity screen, String name) throws Exception {
        RecyclerView people = screen.findViewById(R.id.rcy_staff_person);
        // Waits for the person to appear, ticks them, then btn_ok returns the choice.
        waitFor(() -> item(people, name) != null);
        item(people, name).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
    }

    private void chooseFile(TaskImportActivity screen, File file) {
        screen.findViewById(R.id.lay_import_task).performClick();
        // forResult gives the intent the screen started for a result; the test answers it with
        // RESULT_OK and the file's Uri, as a file browser would.
        Intent get = forResult(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        shadowOf(screen).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File workbook(String[][] rows) throws Exception {
        // nanoTime in the name gives each workbook its own file in the cache.
        File file = new File(app.getCacheDir(), "plan" + System.nanoTime() + ".xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("周计划");
            String[] header = {"项目编号", "任务名称", "任务类型", "站所", "日期", "负责人", "施工人员", "车辆"};
            // Row 0 is the header and row r holds rows[r - 1], so two data rows make rows 0 to 2.
            for (int r = 0; r <= rows.length; r++) {
                Row row = sheet.createRow(r);
                String[] values = r == 0 ? header : rows[r - 1];
                for (int c = 0; c < values.length; c++) {
                    row.createCell(c).setCellValue(values[c]);
                }
            }
            // try-with-resources closes the stream and the workbook after writing, in reverse
            // order.
            book.write(out);
        }
        return file;
    }

    /** The OK of the option or date picker shown last. */
    private static void finishPicker() {
        // Only the latest dialog is looked at, so this call must follow the picker's opening.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
    }

    /** Taps until the picker opens (its options come from the server). */
    private static void openPicker(View trigger) throws Exception {
        // The click is repeated inside the condition on each poll of waitFor, until the dialog
        // shows.
        waitFor(() -> {
            trigger.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
    }
}
