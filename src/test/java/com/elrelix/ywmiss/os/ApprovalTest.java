/*
 * Drives the approval screens and the approval API against the stub server, and checks both what
 * the screens show and what the server stores. Each test logs in as seeded users and either
 * reaches a screen through the Mine menu or sends a request directly with CommonApiWrapper, using
 * the builder helpers at the bottom. It then reads the server's tables with server.find or
 * server.table. Direct API calls are made after a login as the user they must act for, because the
 * tests log in again before switching roles. The server is reset to its seed before each test, so
 * the process ids and task ids seen here start from the seed every time.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.avtivity.ApprovalDetailActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ApprovalListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ApprovalTaskActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ApprovalWeeklyTaskActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.BeCompletedActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.CardReplaceActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.DispatchActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.LeaveApprovalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.LeaveApprovalFormActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ProjectApprovalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ProjectUpdateApproActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.SelectApprovalProActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffProjectListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.SuppCardApprovalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.TaskApprovalActivity;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProcedure;
import com.elrelix.ywmiss.os.mvp.entities.CompletedBean;
import com.elrelix.ywmiss.os.mvp.entities.DispatchBean;
import com.elrelix.ywmiss.os.mvp.entities.LeaveApprovalBean;
import com.elrelix.ywmiss.os.mvp.entities.ProcedureStepUser;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmit;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmitDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowCard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Requests (leave, missed punch, dispatch) from the Mine menu 我的审批, the lists 我发起的 and 待办事项,
 * the review screen of each workflow type, and the audit of submitted work orders (任务审批).
 */
public class ApprovalTest extends AppTestBase {

    /**
     * Formatted once when the class loads; the forms' date pickers and time dialogs default to the
     * current day, so stored dates are compared with this value.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void aLeaveRequestIsChosenFromTheMineMenuAndSent() throws Exception {
        // The Mine menu entry opens the screen that lists the workflow types a request can be
        // started for.
        mine(login("13800000002", "123456"), "我的审批");
        SelectApprovalProActivity select = next(SelectApprovalProActivity.class);
        item(select.findViewById(R.id.select_rv), "请假审批流程").performClick();
        LeaveApprovalFormActivity form = next(LeaveApprovalFormActivity.class);
        Spinner type = form.findViewById(R.id.content_type_leave);
        RecyclerView flow = form.findViewById(R.id.workflow_rv);
        // The leave types and the approval steps both load asynchronously, so the test waits until
        // the spinner holds its three types and the step list has an adapter before touching the
        // form.
        waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() == 3 && flow.getAdapter() != null);
        form.findViewById(R.id.btn_submit).performClick();
        // This check runs inside the click handler, so the toast can be read at once without
        // waiting.
        assertEquals("请选择审批人！", ShadowToast.getTextOfLatestToast());
        // Position 0 of each step spinner is the placeholder, so choosing 1 in both steps picks
        // the first real approver of each.
        approvers(form, flow, 1, 1);                                           // 赵班长, 陈管理
        form.findViewById(R.id.btn_submit).performClick();                    // the form lets it go without times
        // Unlike the approver check, this toast only appears after pending main-thread work has
        // run, so it is awaited.
        waitFor(() -> "请选择请假时间".equals(ShadowToast.getTextOfLatestToast()));

        // The spinner position 1 is stored by the server as holidayType 2, as the assertion below
        // shows.
        type.setSelection(1);                                                  // 病假
        pickTime(form.findViewById(R.id.startTime_linear), 9, 0);
        pickTime(form.findViewById(R.id.endTime_linear), 17, 30);
        // The count skips the lunch gap: three morning hours plus four afternoon hours gives 7,
        // and the request name below repeats that figure.
        waitFor(() -> "7".equals(text(form, R.id.time_num)));                 // 09:00-12:00, 13:30-17:30
        ((EditText) form.findViewById(R.id.ed_result)).setText("发烧就医");
        // The window is laid out and the main looper drained so that pending view work is finished
        // before the form is submitted.
        layout(decor(form));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The leave workflow is type 6, the same id the direct submissions below use, so the first
        // process of that type is the one this form just sent.
        JsonObject leave = server.find("processes", "typeId", "6");
        assertEquals("请假：病假7小时", leave.get("name").getAsString());
        JsonObject detail = leave.getAsJsonObject("detail");
        assertEquals(TODAY + " 09:00:00", detail.get("beginTime").getAsString());
        assertEquals(2, detail.get("holidayType").getAsInt());
        assertEquals("发烧就医", detail.get("reason").getAsString());
        // Entry 1 of steps is the second step, which was given the second real choice of its
        // spinner.
        assertEquals("陈管理", leave.getAsJsonArray("steps").get(1).getAsJsonObject().get("stepUserName").getAsString());
    }

    @Test
    public void aMissedPunchLinksOneOfTheTasksOfItsDay() throws Exception {
        // The server only accepts a missed punch linked to a task of the punch day (see the
        // refusal in the server-check test), so this task's plan dates are moved to today.
        JsonObject task = server.find("tasks", "id", "12");                   // 张运维 works on it today
        task.addProperty("planBeginTime", TODAY);
        task.addProperty("planEndTime", TODAY);
        mine(login("13800000002", "123456"), "我的审批");
        SelectApprovalProActivity select = next(SelectApprovalProActivity.class);
        item(select.findViewById(R.id.select_rv), "补卡审批流程").performClick();
        CardReplaceActivity card = next(CardReplaceActivity.class);
        RecyclerView flow = card.findViewById(R.id.work_flow);
        waitFor(() -> flow.getAdapter() != null);

        card.findViewById(R.id.time_replace).performClick();
        // Confirming the time dialog without moving it keeps its current time, which is why
        // cardTime is only checked for today's date below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();    // now
        Spinner tasks = card.findViewById(R.id.spinner_task_card);
        // The task spinner fills after the punch time is chosen, and it is expected to offer the
        // task that was just moved to today.
        waitFor(() -> tasks.getAdapter() != null && "西苑开闭所故障指示器检修".equals(tasks.getAdapter().getItem(0)));
        ((CheckBox) card.findViewById(R.id.check_task_cb)).setChecked(true);
        ((Spinner) card.findViewById(R.id.spinner_type)).setSelection(1);     // 签退卡
        ((EditText) card.findViewById(R.id.ed_replace_result)).setText("忘记签退");
        card.findViewById(R.id.btn_right).performClick();
        // Like the leave form, this approver check answers synchronously from the click.
        assertEquals("请先选择审批人", ShadowToast.getTextOfLatestToast());
        approvers(card, flow, 1, 2);                                           // 赵班长, 陈管理
        card.findViewById(R.id.btn_right).performClick();
        waitFor(card::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The card workflow is type 1; userId 2 is the logged-in staff user, while a userId of 0
        // is refused in the server-check test.
        JsonObject detail = server.find("processes", "typeId", "1").getAsJsonObject("detail");
        assertEquals(2, detail.get("userId").getAsInt());                     // the logged-in user, read from its string
        assertEquals(12, detail.get("taskId").getAsInt());
        // Spinner position 1 is stored as cardType 2.
        assertEquals(2, detail.get("cardType").getAsInt());
        assertTrue(detail.get("cardTime").getAsString().startsWith(TODAY));
    }

    @Test
    public void aDispatchRequestIsFilledAndSent() throws Exception {
        mine(login("13800000002", "123456"), "我的审批");
        SelectApprovalProActivity select = next(SelectApprovalProActivity.class);
        item(select.findViewById(R.id.select_rv), "派工审批流程").performClick();
        DispatchActivity form = next(DispatchActivity.class);
        assertEquals("派工申请", text(form, R.id.tv_title));
        Spinner projectType = form.findViewById(R.id.spProType);
        RecyclerView flow = form.findViewById(R.id.workflow_rv);
        // The form is ready once the project-type spinner holds all seven types and the step list
        // has its adapter.
        waitFor(() -> projectType.getAdapter() != null && projectType.getAdapter().getCount() == 7
                && flow.getAdapter() != null);

        ((EditText) form.findViewById(R.id.et_pro_num)).setText("PG-2030-01");
        ((EditText) form.findViewById(R.id.et_pro_name)).setText("南山配电房扩建");
        // Each of the four date fields opens a DatePickerDialog, and pressing its positive button
        // keeps the preset date, so the demand dates below equal TODAY.
        for (int id : new int[]{R.id.pro_startTime, R.id.pro_endTime, R.id.startTimeDemand, R.id.endTimeDemand}) {
            form.findViewById(id).performClick();                              // the date picker, on today
            ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        form.findViewById(R.id.threeAddress_click).performClick();
        // pick() sets the first wheel through setValueInternal with notification on, so the
        // dependent city wheel refreshes as it would after a swipe.
        pick(0, 10);                                                           // 浙江省 (杭州市 first), the seeded sites' city
        // tap() waits until a view showing the text exists in the dialog, then clicks it or its
        // nearest clickable parent.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) form.findViewById(R.id.et_address)).setText("南山路8号");
        ((EditText) form.findViewById(R.id.et_customerName)).setText("钱主任");
        ((EditText) form.findViewById(R.id.et_content)).setText("新增两台环网柜");
        // The server is later expected to hold projectType 1 and projectSubtype 32 for these two
        // spinner choices.
        projectType.setSelection(1);
        ((Spinner) form.findViewById(R.id.spSubProjectType)).setSelection(2);
        form.findViewById(R.id.rb1).performClick();                            // 三方营销
        // Leaving the first step on its placeholder shows that one missing approver is enough for
        // the form to refuse.
        approvers(form, flow, 0, 1);                                           // only the second step's approver
        form.findViewById(R.id.btn_submit).performClick();
        // This refusal arrives only after main-thread work has run, so the toast is awaited.
        waitFor(() -> "带*号的为必填项，请先填写/选择审批人！".equals(ShadowToast.getTextOfLatestToast()));
        approvers(form, flow, 1, 1);                                           // 王经理, 陈管理
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);

        JsonObject dispatch = server.find("processes", "typeId", "11");
        // The stored name is the project name prefixed by the workflow label.
        assertEquals("派工：南山配电房扩建", dispatch.get("name").getAsString());
        JsonObject detail = dispatch.getAsJsonObject("detail");
        assertEquals(TODAY, detail.get("demandBeginTime").getAsString());
        assertEquals(TODAY, detail.get("demandEndTime").getAsString());
        // The stored address joins the picked province and city to the typed street address.
        assertEquals("浙江省杭州市南山路8号", detail.get("demandAddress").getAsString());
        assertEquals(1, detail.get("projectType").getAsInt());
        assertEquals(32, detail.get("projectSubtype").getAsInt());
        assertTrue(detail.get("isTriangleMarketing").getAsBoolean());
    }

    @Test
    public void theServerChecksTheRequestsAndCountsLeaveInWorkingHours() throws Exception {
        // The login leaves the staff user's session in place for the direct API calls below.
        login("13800000002", "123456");
        CommonApiWrapper api = CommonApiWrapper.getInstance();
        // LeaveTime returns the working hours the server counts between the two moments, here 13
        // for a span of three days.
        assertEquals(13, (int) api.LeaveTime("2030-06-03 13:00:00", "2030-06-05 10:00:00").toBlocking().first());
        assertRefused("开始时间不能晚于结束时间", api.LeaveTime("2030-06-03 17:00:00", "2030-06-03 09:00:00"));
        // a type that is no holiday type, the lunch break only
        assertRefused("请选择请假类型", api.submitWorkFlow(6, flow(leave("09:00", "10:00", 9), 5, 1)));
        // The span from 12:10 to 13:20 falls entirely inside the lunch gap (12:00 to 13:30 in the
        // seventh-hour example above), so it holds no working time and is refused.
        assertRefused("请假时间不在工作时间内", api.submitWorkFlow(6, flow(leave("12:10", "13:20", 1), 5, 1)));
        // a card for nobody (the int userId the form once read), in the future, with another day's task
        assertRefused("只能为本人补卡", api.submitWorkFlow(1, flow(new WorkFlowCard(0, 0, now(), 1, ""), 5, 1)));
        // A punch time far in the future is refused even for the right user.
        assertRefused("请选择正确的补卡时间", api.submitWorkFlow(1, flow(new WorkFlowCard(0, 2, "2099-01-01 08:30:00", 1, ""), 5, 1)));
        // Task 4 is not planned on the punch day, unlike task 12 once its dates are moved to
        // today.
        assertRefused("关联的任务不是补卡当天的任务", api.submitWorkFlow(1, flow(new WorkFlowCard(4, 2, now(), 1, ""), 5, 1)));
        // The begin date comes after the end date, which the first refusal below depends on.
        DispatchBean dispatch = dispatch("2030-06-10", "2030-06-01");
        // The same request with only one approver listed is then refused for its missing
        // general-manager step.
        assertRefused("项目结束时间不能早于开始时间", api.submitWorkFlow(11, flow(dispatch, 4, 1)));
        assertRefused("请选择总经理审批的审核人员", api.submitWorkFlow(11, flow(dispatch, 4)));
        // The logged-in staff user is neither the applicant nor an approver of that process, so
        // the detail is refused.
        assertRefused("无权查看该审批", api.getLeaveApprovalDetail(1, 8));   // 赵班长's request to 王经理 and 陈管理
    }

    @Test
    public void myRequestsAndMyToDosListWhatWaits() throws Exception {
        HomePageActivity staff = login("13800000002", "123456");
        // The leave goes first to user 5 and then to user 1, so user 5 is its current approver.
        submit(6, flow(leave("09:00", "17:30", 1), 5, 1));
        mine(staff, "我发起的");
        ApprovalListActivity mine = next(ApprovalListActivity.class);
        assertEquals("我发起的", text(mine, R.id.tv_title));
        RecyclerView rows = mine.findViewById(R.id.rv_approval_list);
        // The row appears only after the list loads asynchronously, so it is awaited before being
        // read.
        waitFor(() -> item(rows, "请假：事假7小时") != null);
        View row = item(rows, "请假：事假7小时");
        assertEquals("审批中", text(row, R.id.state_btn));
        assertEquals("由张运维提交", text(row, R.id.who_upload));
        assertEquals("当前审批人：赵班长", text(row, R.id.now_approval_people));

        // The first approver's to-do list holds only the new leave; the seeded manager account
        // instead sees two seeded project requests waiting for it.
        assertEquals(Arrays.asList("请假：事假7小时"), toDos(login("13800000028", "123456")));
        assertEquals(Arrays.asList("立项：北郊光伏电站接入工程", "项目变更：西苑开闭所年度巡检"),
                toDos(login("13800000027", "123456")));
    }

    @Test
    public void aLeaveIsApprovedStepByStepThenRejectedAndViewedByItsApplicant() throws Exception {
        login("13800000002", "123456");
        // submit() returns the processId, used below to find the same process on the server.
        long processId = submit(6, flow(leave("09:00", "17:30", 1), 5, 1));
        mine(login("13800000028", "123456"), "待办事项");
        ActivityController<ApprovalListActivity> toDo = open(ApprovalListActivity.class);
        RecyclerView rows = toDo.get().findViewById(R.id.rv_approval_list);
        waitFor(() -> item(rows, "请假：事假7小时") != null);
        item(rows, "请假：事假7小时").performClick();
        LeaveApprovalActivity review = next(LeaveApprovalActivity.class);
        waitFor(() -> "事假".equals(text(review, R.id.content_type_leave)));
        assertEquals("姓       名：张运维", text(review, R.id.name_leave));
        assertEquals("7", text(review, R.id.time_num));
        assertEquals(View.VISIBLE, review.findViewById(R.id.linear_btn).getVisibility());
        ((EditText) review.findViewById(R.id.ed_opinion)).setText("同意，注意交接");
        review.findViewById(R.id.btn_adopt).performClick();
        waitFor(review::isFinishing);
        assertEquals("审批完成", ShadowToast.getTextOfLatestToast());
        // Taking the list's controller through pause, stop, restart and resume simulates returning
        // to it, which reloads the list without the decided request.
        toDo.pause().stop().restart().resume();                                         // back on the list: it is done
        waitFor(() -> rows.getAdapter().getItemCount() == 0 && item(rows, "请假：事假7小时") == null);
        JsonObject process = server.find("processes", "processId", String.valueOf(processId));
        // step counts from 1, so step 2 means the first approval moved the process on to its
        // second approver.
        assertEquals(2, process.get("step").getAsInt());
        assertEquals("同意，注意交接", process.getAsJsonArray("steps").get(0).getAsJsonObject().get("reason").getAsString());

        // the second step, by the department head: rejected, and then nothing more to decide
        mine(login("13800000001", "123456"), "待办事项");
        // That approver is user 1, the second step of the flow built above.
        ApprovalListActivity boss = next(ApprovalListActivity.class);
        RecyclerView bossRows = boss.findViewById(R.id.rv_approval_list);
        waitFor(() -> item(bossRows, "请假：事假7小时") != null);
        item(bossRows, "请假：事假7小时").performClick();
        LeaveApprovalActivity second = next(LeaveApprovalActivity.class);
        waitFor(() -> "事假".equals(text(second, R.id.content_type_leave)));
        second.findViewById(R.id.btn_refuse).performClick();
        waitFor(second::isFinishing);
        // The process object fetched before is read again; the test relies on the server updating
        // that same object when the rejection lands.
        assertEquals("REJECTED", process.get("status").getAsString());
        // After a rejection the process is closed, and any further decision on it is refused.
        assertRefused("该审批已结束", CommonApiWrapper.getInstance().WorkFlowPermit((int) processId, 6, ""));

        mine(login("13800000002", "123456"), "我发起的");
        ApprovalListActivity mine = next(ApprovalListActivity.class);
        RecyclerView myRows = mine.findViewById(R.id.rv_approval_list);
        waitFor(() -> item(myRows, "请假：事假7小时") != null);
        // The applicant's own list marks the rejected request.
        assertEquals("已驳回", text(item(myRows, "请假：事假7小时"), R.id.state_btn));
        item(myRows, "请假：事假7小时").performClick();
        LeaveApprovalActivity readOnly = next(LeaveApprovalActivity.class);
        // Opened by its applicant, the leave shows the read-only detail title and hides the
        // decision buttons.
        assertEquals("请假内容详情", text(readOnly, R.id.tv_title));
        assertEquals(View.GONE, readOnly.findViewById(R.id.linear_btn).getVisibility());
        // The applicant submits a fresh leave and tries to reject it; only the approver of its
        // current step may do that.
        assertRefused("您不是当前步骤的审批人", CommonApiWrapper.getInstance().WorkFlowReject(
                (int) submit(6, flow(leave("09:00", "10:00", 1), 5, 1)), 6, ""));
    }

    @Test
    public void taskRequestsTakeEffectOnTheirTaskWhenApproved() throws Exception {
        login("13800000027", "123456");
        // Type 2 adds a task, approved by user 5 then user 4; types 7 and 3 below pause or cancel,
        // and change, existing tasks.
        long added = submit(2, procedure(newTask("东湖变电站避雷器检测"), 5, 4));
        // The pause and cancel requests name only user 4, the logged-in manager, as their single
        // approver.
        long paused = submit(7, procedure(request(10, "PAUSE"), 4));
        long cancelled = submit(7, procedure(request(9, "CANCEL"), 4));
        AddTask change = newTask("东湖变电站故障指示器及避雷器更换");
        // Setting taskId turns the same AddTask into a change of existing task 1 rather than a new
        // task.
        change.taskId = 1;
        long changed = submit(3, procedure(change, 5, 4));
        // The new-task request already created its task row, found here by name before any
        // approval.
        JsonObject task = server.find("tasks", "taskName", "东湖变电站避雷器检测");

        mine(login("13800000028", "123456"), "待办事项");
        ApprovalListActivity toDo = next(ApprovalListActivity.class);
        RecyclerView rows = toDo.findViewById(R.id.rv_approval_list);
        waitFor(() -> item(rows, "新增任务：东湖变电站避雷器检测") != null);
        item(rows, "新增任务：东湖变电站避雷器检测").performClick();
        TaskApprovalActivity review = next(TaskApprovalActivity.class);
        waitFor(() -> "王经理的新增任务申请".equals(text(review, R.id.whoTaskWork)));
        assertEquals("东湖变电站避雷器检测", text(review, R.id.title_task));
        assertEquals("负责人：张运维", text(review, R.id.task_person_in_charge));
        assertEquals(View.VISIBLE, review.findViewById(R.id.linear_btn).getVisibility());
        review.findViewById(R.id.btn_adopt).performClick();
        waitFor(review::isFinishing);
        // After the first of two steps the task keeps its status, since only the last approval
        // takes effect.
        assertEquals("DEFAULT", task.get("taskStatus").getAsString());       // not before the last step
        CommonApiWrapper api = CommonApiWrapper.getInstance();
        // The call runs under the first approver's session, still logged in from the to-do list,
        // and shows the requested new name before any decision.
        assertEquals("东湖变电站故障指示器及避雷器更换", api.getTaskDetail((int) changed, 3).toBlocking().first().detail.taskName);
        // Rejecting the change at its first step ends it, so task 1 keeps its old name below.
        api.WorkFlowReject((int) changed, 3, "先不改").toBlocking().first();

        // The manager holds the second step of the new-task request and the only step of the pause
        // and cancel requests.
        login("13800000027", "123456");
        api.WorkFlowPermit((int) added, 2, "同意").toBlocking().first();
        api.WorkFlowPermit((int) paused, 7, "同意").toBlocking().first();
        api.WorkFlowPermit((int) cancelled, 7, "同意").toBlocking().first();
        // The object fetched earlier now shows the issued status, set when the last step approved.
        assertEquals("ORIGIN", task.get("taskStatus").getAsString());        // issued
        assertEquals("NONEXECUTION", server.find("tasks", "id", "10").get("taskStatus").getAsString());
        // A paused task has its pending request cleared along with its new status.
        assertTrue(server.find("tasks", "id", "10").get("applyStatus").isJsonNull());
        assertEquals("CANCEL", server.find("tasks", "id", "9").get("taskStatus").getAsString());
        // The task list is checked row by row to show that the cancelled task is gone.
        for (TaskInfo info : api.getTaskList("", "", "").toBlocking().first()) {
            assertTrue(info.id != 9);                                          // a cancelled task is no more listed
        }
        JsonObject unchanged = server.find("tasks", "id", "1");                   // its change was rejected
        assertEquals("东湖变电站故障指示器更换", unchanged.get("taskName").getAsString());
        assertEquals("ORIGIN", unchanged.get("taskStatus").getAsString());
    }

    @Test
    public void aWeeklyPlanIsApprovedAndItsTasksIssued() throws Exception {
        HomePageActivity manager = login("13800000027", "123456");
        TaskImportSubmit plan = new TaskImportSubmit();
        plan.projectNumber = "XM-2024-002";
        plan.taskName = "南山配电房周检修";
        plan.taskType = "NORMAL";
        plan.substationCode = "ZS02";
        // The plan holds two dated details; the helper tasks() asserts that submitting it created
        // exactly two task rows.
        plan.details = Arrays.asList(new TaskImportSubmitDetail(Arrays.asList(7, 8), 2, "2030-07-01"),
                new TaskImportSubmitDetail(Collections.singletonList(9), 5, "2030-07-02"));
        CommonApiWrapper.getInstance().submitWeekTask(plan).toBlocking().first();
        // These rows exist from submission on and only change status once the plan is approved
        // below.
        List<JsonObject> tasks = tasks("南山配电房周检修");

        mine(manager, "待办事项");
        ApprovalListActivity toDo = next(ApprovalListActivity.class);
        RecyclerView rows = toDo.findViewById(R.id.rv_approval_list);
        waitFor(() -> item(rows, "周计划导入：南山配电房周检修") != null);
        item(rows, "周计划导入：南山配电房周检修").performClick();
        ApprovalWeeklyTaskActivity review = next(ApprovalWeeklyTaskActivity.class);
        waitFor(() -> "南山配电房周检修".equals(text(review, R.id.tv_taskName)));
        RecyclerView days = review.findViewById(R.id.rcy_planOpsStaff);
        // The review screen shows one row per day of the plan.
        assertEquals(2, days.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, review.findViewById(R.id.btn_commit).getVisibility());
        // item() lays the list out first, then looks for a row whose text starts with the given
        // string.
        assertTrue(item(days, "2030-07-02") != null && item(days, "吴安全") != null);
        review.findViewById(R.id.btn_commit).performClick();
        waitFor(review::isFinishing);
        // Each task of the approved plan becomes issued, read from the objects fetched before the
        // approval.
        for (JsonObject task : tasks) {
            assertEquals("ORIGIN", task.get("taskStatus").getAsString());
        }
    }

    @Test
    public void aMissedPunchIsApprovedAndADispatchRejected() throws Exception {
        JsonObject task = server.find("tasks", "id", "12");
        task.addProperty("planBeginTime", TODAY);
        task.addProperty("planEndTime", TODAY);
        login("13800000002", "123456");
        // Task 12 now lies on today, so this card passes the server's same-day check; its fourth
        // argument 1 shows as the start-of-work type on review.
        long card = submit(1, flow(new WorkFlowCard(12, 2, now(), 1, "手机没电"), 5, 1));
        DispatchBean request = dispatch("2030-06-01", "2030-06-30");
        // Project type 2 is the value the review screen later shows as the selected consulting
        // type.
        request.setProjectType(2);
        // The dispatch goes to user 4 first, so it is absent from the to-do list below and the
        // card is its only row.
        long dispatch = submit(11, flow(request, 4, 1));

        mine(login("13800000028", "123456"), "待办事项");
        ApprovalListActivity toDo = next(ApprovalListActivity.class);
        RecyclerView rows = toDo.findViewById(R.id.rv_approval_list);
        // With exactly one row waiting, the first child after layout is the card request.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(decor(toDo));
        rows.getChildAt(0).performClick();
        SuppCardApprovalActivity review = next(SuppCardApprovalActivity.class);
        waitFor(() -> "张运维".equals(text(review, R.id.name_card)));
        assertEquals("类        型：上班", text(review, R.id.type_card));
        assertEquals("任务名称：西苑开闭所故障指示器检修", text(review, R.id.title_card));
        assertEquals("手机没电", text(review, R.id.ed_reason));
        assertEquals(View.VISIBLE, review.findViewById(R.id.linear_btn).getVisibility());
        review.findViewById(R.id.btn_adopt).performClick();
        waitFor(review::isFinishing);
        // After the first step the process is still open and waits for its second approver.
        assertEquals("陈管理", waitingFor(server.find("processes", "processId", String.valueOf(card))));

        mine(login("13800000027", "123456"), "待办事项");
        ApprovalListActivity managerToDo = next(ApprovalListActivity.class);
        RecyclerView managerRows = managerToDo.findViewById(R.id.rv_approval_list);
        waitFor(() -> item(managerRows, "派工：南山配电房扩建") != null);
        item(managerRows, "派工：南山配电房扩建").performClick();
        DispatchActivity form = next(DispatchActivity.class);
        // Opened from a to-do row, the same dispatch form shows the review title and the fields of
        // the stored request.
        assertEquals("派工审批", text(form, R.id.tv_title));
        Spinner projectType = form.findViewById(R.id.spProType);
        waitFor(() -> projectType.getAdapter() != null);
        assertEquals("咨询", projectType.getSelectedItem());
        assertEquals("南山配电房扩建", text(form, R.id.et_pro_name));
        // In review mode the submit bar is hidden and the opinion and decision buttons are used
        // instead.
        assertEquals(View.GONE, form.findViewById(R.id.submit_linear).getVisibility());
        ((EditText) form.findViewById(R.id.ed_opinion)).setText("预算不足");
        form.findViewById(R.id.btn_refuse).performClick();
        waitFor(form::isFinishing);
        JsonObject rejected = server.find("processes", "processId", String.valueOf(dispatch));
        assertEquals("REJECTED", rejected.get("status").getAsString());
    }

    @Test
    public void projectRequestsAreReviewedAndACompletionCompletesTheProject() throws Exception {
        // The manager is the only approver of the completion request sent next.
        HomePageActivity manager = login("13800000027", "123456");
        CompletedBean completion = new CompletedBean();
        completion.setProjectId(2);
        completion.setCompletionReportTime("2024-06-30 17:00:00");
        completion.setCompletionReport(Collections.singletonList("files/report-sf6.jpg"));
        // The completion for project 2 is sent directly, so it joins the seeded project requests
        // on the manager's to-do list.
        submit(10, flow(completion, 4));

        mine(manager, "待办事项");
        ActivityController<ApprovalListActivity> toDo = open(ApprovalListActivity.class);
        RecyclerView rows = toDo.get().findViewById(R.id.rv_approval_list);
        waitFor(() -> item(rows, "立项：北郊光伏电站接入工程") != null);
        item(rows, "立项：北郊光伏电站接入工程").performClick();
        ProjectApprovalActivity project = next(ProjectApprovalActivity.class);
        assertEquals("立项：北郊光伏电站接入工程", text(project, R.id.title));
        assertEquals(View.VISIBLE, project.findViewById(R.id.btn_linear).getVisibility());
        ((EditText) project.findViewById(R.id.approval_opinion)).setText("同意立项");
        project.findViewById(R.id.btn_adopt).performClick();
        waitFor(project::isFinishing);
        // Process 1 is the seeded project-establishment request, now moved on to its next
        // approver.
        assertEquals("陈管理", waitingFor(server.find("processes", "processId", "1")));

        toDo.pause().stop().restart().resume();
        // After reloading, the approved request is gone and the seeded change request remains.
        waitFor(() -> item(rows, "项目变更：西苑开闭所年度巡检") != null && item(rows, "立项：北郊光伏电站接入工程") == null);
        item(rows, "项目变更：西苑开闭所年度巡检").performClick();
        ProjectUpdateApproActivity change = next(ProjectUpdateApproActivity.class);
        waitFor(() -> "内部项目号：XM-2024-003".equals(text(change, R.id.proNum)));
        assertEquals("巡检范围增加10kV进线间隔", text(change, R.id.proRemarks));
        assertEquals(View.VISIBLE, change.findViewById(R.id.btn_linear).getVisibility());
        change.findViewById(R.id.btnRefuse).performClick();
        waitFor(change::isFinishing);
        assertEquals("REJECTED", server.find("processes", "processId", "2").get("status").getAsString());

        toDo.pause().stop().restart().resume();
        // Only the start of the row text is matched, so the completion row is found by its label
        // alone.
        waitFor(() -> item(rows, "竣工") != null);
        item(rows, "竣工").performClick();
        BeCompletedActivity review = next(BeCompletedActivity.class);
        waitFor(() -> "南山配电房智能化改造".equals(text(review, R.id.tv_pro_name)));
        assertEquals("钱主任", text(review, R.id.tv_company));
        assertEquals(1, ((RecyclerView) review.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        review.findViewById(R.id.btn_adopt).performClick();
        waitFor(review::isFinishing);
        // Approving the completion sets the project's stored status, which the project list shows
        // as completed.
        assertEquals("4", server.find("projects", "id", "2").get("status").getAsString());     // 竣工
        // A fresh login gives a home screen whose projects entry opens the staff project list.
        tap(decor(login("13800000027", "123456")), "项目");
        RecyclerView projects = next(StaffProjectListActivity.class).findViewById(R.id.rcv_project_content);
        waitFor(() -> item(projects, "南山配电房智能化改造") != null);
        assertEquals("竣工", text(item(projects, "南山配电房智能化改造"), R.id.projectStatus));
    }

    @Test
    public void submittedWorkOrdersAreAuditedByTheirCreator() throws Exception {
        HomePageActivity manager = login("13800000027", "123456");
        mine(manager, "任务审批");
        ApprovalTaskActivity list = next(ApprovalTaskActivity.class);
        RecyclerView tasks = list.findViewById(R.id.approval_list);
        // The list only counts as loaded once all four of the manager's tasks are there.
        waitFor(() -> tasks.getAdapter().getItemCount() == 4);                // his tasks 4, 6 (施工中), 7 (待审核), 8 (已审核)
        View row = item(tasks, "南山配电房SF6报警装置检修");
        assertEquals("待审核", text(row, R.id.task_status));
        row.performClick();
        ApprovalDetailActivity audit = next(ApprovalDetailActivity.class);
        GridView photos = audit.findViewById(R.id.phtoto_grid);
        waitFor(() -> photos.getAdapter().getCount() == 1);                   // the repair report
        // The audit screen opens with the status spinner on position 1.
        assertEquals(1, ((Spinner) audit.findViewById(R.id.check_status)).getSelectedItemPosition());
        audit.findViewById(R.id.examine).performClick();
        // The empty-opinion check answers synchronously from the click.
        assertEquals("审核意见不能为空！", ShadowToast.getTextOfLatestToast());
        ((Spinner) audit.findViewById(R.id.check_status)).setSelection(0);   // 施工中: sent back
        // Layout and an idle pass let the spinner's new selection reach its listener before the
        // opinion is typed and sent.
        layout(decor(audit));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) audit.findViewById(R.id.approval_opinions)).setText("报告单缺少试验数据");
        audit.findViewById(R.id.examine).performClick();
        waitFor(audit::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = server.find("tasks", "id", "7");
        // Sending the work order back returns the task to processing and marks it as once
        // rejected.
        assertEquals("PROCESSING", task.get("taskStatus").getAsString());
        assertTrue(task.get("hasRejected").getAsBoolean());

        CommonApiWrapper api = CommonApiWrapper.getInstance();
        // An audit is refused for a task that has not started.
        assertRefused("任务未开工，不能审核", api.updateApprovalOption(10, "AUDITED", "好"));
        login("13800000002", "123456");
        // The staff user has created no tasks, so nothing waits for his audit.
        assertEquals(0, api.getApprovalList().toBlocking().first().size());
        // Only the task's creator may audit it, whatever the status sent.
        assertRefused("只有任务创建人可以审核", api.updateApprovalOption(4, "AUDITED", "好"));
    }

    // ---------------------------------------------------------------- helpers

    /** The names on the user's 待办事项. */
    private List<String> toDos(HomePageActivity home) throws Exception {
        // Opens the to-do list from the given home screen and waits for its adapter before reading
        // rows.
        mine(home, "待办事项");
        ApprovalListActivity toDo = next(ApprovalListActivity.class);
        RecyclerView rows = toDo.findViewById(R.id.rv_approval_list);
        waitFor(() -> rows.getAdapter() != null);
        // The tall layout makes every row of a short list a child of the RecyclerView, so the loop
        // reads them all.
        layout(decor(toDo));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // To-do rows hide the current-approver line, which only the applicant's list shows.
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.now_approval_people).getVisibility());
            names.add(text(rows.getChildAt(i), R.id.name_upload));
        }
        return names;
    }

    /** Sends a request as the app does; returns its processId. */
    private static long submit(int typeId, Object request) {
        // The call blocks until the server answers, so the new process exists before the table is
        // read.
        CommonApiWrapper.getInstance().submitWorkFlow(typeId, request).toBlocking().first();
        // The new process is taken to be the last row of the processes table, which relies on the
        // server appending it there.
        List<JsonObject> processes = server.table("processes");
        return processes.get(processes.size() - 1).get("processId").getAsLong();
    }

    private static WorkFlowBean<Object> flow(Object detail, int... approvers) {
        // Indexed by user id; ids 0 and 3 have no name here, and an id above 5 would throw
        // ArrayIndexOutOfBoundsException.
        String[] names = {"", "陈管理", "张运维", "", "王经理", "赵班长"};
        WorkFlowBean<Object> flow = new WorkFlowBean<>();
        flow.setDetail(detail);
        flow.setSteps(new ArrayList<>());
        // Steps are added in the order the ids are given, so flow(detail, 5, 1) makes user 5 the
        // first approver and user 1 the second.
        for (int id : approvers) {
            flow.getSteps().add(new WorkFlowBean.approvalPeople(id, names[id]));
        }
        return flow;
    }

    private static AddTaskProcedure procedure(AddTask task, int... approvers) {
        AddTaskProcedure procedure = new AddTaskProcedure();
        procedure.detail = task;
        for (int id : approvers) {
            // Id 4 gets one name and every other id the other, which fits the ids 4 and 5 these
            // tests pass.
            procedure.steps.add(new ProcedureStepUser(id, id == 4 ? "王经理" : "赵班长"));
        }
        return procedure;
    }

    /**
     * Every new task uses the same project, substation, assignee id 2 and one-day plan, so only
     * its name differs between requests.
     */
    private static AddTask newTask(String name) {
        AddTask task = new AddTask();
        task.taskName = name;
        task.taskType = "NORMAL";
        task.projectNumber = "XM-2024-001";
        task.substationCode = "ZS01";
        task.opsUserId = 2;
        task.planBeginTime = "2030-06-20";
        task.planEndTime = "2030-06-20";
        return task;
    }

    /**
     * Builds a status-change request for an existing task, where status names the change asked
     * for.
     */
    private static AddTask request(int taskId, String status) {
        AddTask task = new AddTask();
        task.taskId = taskId;
        task.status = status;
        task.reason = "客户停电计划调整";
        return task;
    }

    private static LeaveApprovalBean leave(String from, String to, int type) {
        // Times are placed on a fixed day with seconds added, so leave("09:00", "10:00", 1) spans
        // 2030-06-03 09:00:00 to 2030-06-03 10:00:00.
        return new LeaveApprovalBean("2030-06-03 " + from + ":00", "2030-06-03 " + to + ":00", "家中有事", type);
    }

    private static DispatchBean dispatch(String begin, String end) {
        // Only number, name and plan dates are set; the other fields keep whatever DispatchBean
        // gives them.
        DispatchBean dispatch = new DispatchBean();
        dispatch.setProjectNumber("PG-2030-01");
        dispatch.setProjectName("南山配电房扩建");
        dispatch.setPlanBeginTime(begin);
        dispatch.setPlanEndTime(end);
        return dispatch;
    }

    private static String now() {
        // Seconds are dropped and written as zero, so a clock at 14:07:45 gives a time ending in
        // 14:07:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + ":00";
    }

    private static List<JsonObject> tasks(String name) {
        List<JsonObject> found = new ArrayList<>();
        // Scans the whole tasks table and keeps the rows whose name matches exactly.
        for (JsonObject task : server.table("tasks")) {
            if (name.equals(task.get("taskName").getAsString())) {
                found.add(task);
            }
        }
        // The weekly plan test expects one task per plan detail, two in all.
        assertEquals(2, found.size());
        return found;
    }

    /** The approver the process waits for. */
    private static String waitingFor(JsonObject process) {
        // Only an open process waits for anyone, so a closed one fails here before its steps are
        // read.
        assertEquals("PROCESSING", process.get("status").getAsString());
        // step is 1-based, so step 2 reads entry 1 of steps.
        return process.getAsJsonArray("steps").get(process.get("step").getAsInt() - 1).getAsJsonObject()
                .get("stepUserName").getAsString();
    }

    /** Chooses the approver of each step in the screen's FlowApprovalAdapter (position 0 is 请选择). */
    private static void approvers(Activity screen, RecyclerView flow, int... choices) throws Exception {
        // Waits until there is one step row per choice, so the number of choices must match the
        // number of steps.
        waitFor(() -> flow.getAdapter().getItemCount() == choices.length);
        // The layout makes the step rows children of the list, which getChildAt needs.
        layout(decor(screen));
        for (int i = 0; i < choices.length; i++) {
            ((Spinner) flow.getChildAt(i).findViewById(R.id.people_name)).setSelection(choices[i]);
        }
        // A second layout and an idle pass let each spinner's selection callback run so the screen
        // records the chosen approvers.
        layout(decor(screen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the TimeCheckDialog and confirms today at the time (each wheel moved, as a finger would). */
    private static void pickTime(View trigger, int hour, int minute) {
        // The trigger opens the time dialog, taken as the last dialog shown.
        trigger.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        // Each wheel is first moved to a neighbouring value and then to the target, so a change is
        // reported even when it already shows the target; for hour 23 it goes to 0, then 23.
        picker.setHour((hour + 1) % 24);
        picker.setHour(hour);
        picker.setMinute((minute + 1) % 60);
        picker.setMinute(minute);
        // Confirming keeps today's date with the chosen time.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }
}
