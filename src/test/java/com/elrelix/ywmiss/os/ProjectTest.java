/*
 * Robolectric tests of the project screens, reached from the home grid 项目 and from the seed's 立项
 * approval, run against the fake server. A staff user sees and searches only the projects of his
 * tasks. A manager, 13800000027, changes a project's status and applies for completion. The
 * approval's documents open through fromApproval, which logs the manager in and passes the extras
 * the approval list would pass. The last test calls CommonApiWrapper directly, without any screen,
 * to check the rules the server enforces on status changes and completion requests; completion
 * builds those requests.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.avtivity.BeCompletedActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.BudgetActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.BudgetTableActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.DisclosurePaperActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ImplementationPlanActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ItemBudgetTableActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MilepostPlanActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ProjectApprovalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.ProjectStatusChangeActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffProjectInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffProjectListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.WebActivity;
import com.elrelix.ywmiss.os.mvp.dialog.TimeCheckDialog;
import com.elrelix.ywmiss.os.mvp.entities.CompletedBean;
import com.elrelix.ywmiss.os.mvp.entities.ProjectStatus;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Projects, from the home grid 项目; the documents of a project from the 立项 approval (workflow type 8).
 */
public class ProjectTest extends AppTestBase {

    @Test
    public void staffListAndSearchTheirProjects() throws Exception {
        StaffProjectListActivity list = openProjects("13800000002");
        RecyclerView projects = list.findViewById(R.id.rcv_project_content);
        // A staff user sees only the three projects of his tasks.
        waitFor(() -> projects.getAdapter().getItemCount() == 3);      // the projects of his tasks
        View row = item(projects, "南山配电房智能化改造");
        assertEquals("施工", text(row, R.id.projectStatus));
        assertEquals("工程", text(row, R.id.projectType));
        // Staff rows hide the status-change button, which the manager's rows show.
        assertEquals(View.GONE, row.findViewById(R.id.btn_change_projectstatus).getVisibility());

        ((EditText) list.findViewById(R.id.et_search)).setText("XM-2024-003");
        // A search by project number narrows the list to that one project.
        list.findViewById(R.id.btn_search).performClick();
        waitFor(() -> projects.getAdapter().getItemCount() == 1 && item(projects, "西苑开闭所年度巡检") != null);

        ((EditText) list.findViewById(R.id.et_search)).setText("光伏");           // a project he has no part in
        list.findViewById(R.id.btn_search).performClick();
        // A search with no matching project of his shows a toast and empties the list.
        waitFor(() -> "您没有可操作的项目".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, projects.getAdapter().getItemCount());
    }

    @Test
    public void projectDetailsLeadToTheProjectsTasks() throws Exception {
        StaffProjectListActivity list = openProjects("13800000002");
        RecyclerView projects = list.findViewById(R.id.rcv_project_content);
        waitFor(() -> item(projects, "东湖片区配网运维") != null);
        item(projects, "东湖片区配网运维").performClick();
        StaffProjectInfoActivity info = next(StaffProjectInfoActivity.class);
        // The details load asynchronously, so the test waits for the project number before reading
        // the other fields.
        waitFor(() -> "XM-2024-001".equals(text(info, R.id.projectNumber)));
        assertEquals("配网运维", text(info, R.id.projectSubtype));
        assertEquals("本公司", text(info, R.id.selfCompany));
        assertEquals("13800000027", text(info, R.id.opsPhone));
        // The project has one assisting party.
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rvAssist)).getAdapter().getItemCount());

        info.findViewById(R.id.edit_title).performClick();                   // 任务明细
        StaffTaskListActivity tasks = next(StaffTaskListActivity.class);
        // The task list shows the count of the project's tasks, here six.
        waitFor(() -> "该项目下共有6条任务单".equals(text(tasks, R.id.tv_taskCount)));
    }

    @Test
    public void aManagerChangesAProjectsMilestone() throws Exception {
        StaffProjectListActivity list = openProjects("13800000027");
        RecyclerView projects = list.findViewById(R.id.rcv_project_content);
        // The manager sees all six projects, each with the status-change button.
        waitFor(() -> projects.getAdapter().getItemCount() == 6);
        item(projects, "东湖片区配网运维").findViewById(R.id.btn_change_projectstatus).performClick();
        ProjectStatusChangeActivity change = next(ProjectStatusChangeActivity.class);
        assertEquals("施工", text(change, R.id.tv_projectstatus));

        change.findViewById(R.id.lay_project_status).performClick();
        // Picks 停工 in the status picker; tv_finish in the dialog confirms the choice.
        pick(0, 2);                                                           // 停工
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        change.findViewById(R.id.btn_commit_status).performClick();
        // Stopping work needs a remark; the screen refuses the commit before any request is sent.
        assertEquals("请上报停工原因", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_remark)).setText("等待停电计划");
        change.findViewById(R.id.btn_commit_status).performClick();
        waitFor(change::isFinishing);

        // Status 3 is what 停工 is stored as; the server refuses a status 3 with a blank remark in
        // the last test.
        assertEquals(3, server.find("projects", "id", "1").get("projectStatus").getAsInt());
        assertEquals("等待停电计划", server.find("projectStatusLogs", "projectId", "1").get("remark").getAsString());
        waitFor(() -> "停工".equals(text(item(projects, "东湖片区配网运维"), R.id.projectStatus)));   // the list reloads
    }

    @Test
    public void aManagerAppliesForCompletionWithTheReportAndRetriesAfterARefusal() throws Exception {
        StaffProjectListActivity list = openProjects("13800000027");
        RecyclerView projects = list.findViewById(R.id.rcv_project_content);
        waitFor(() -> item(projects, "南山配电房智能化改造") != null);
        // The completion button of the row opens the completion form for that project.
        item(projects, "南山配电房智能化改造").findViewById(R.id.btn_completed).performClick();
        BeCompletedActivity form = next(BeCompletedActivity.class);
        // Waits for the form's data to load before touching the approval step.
        waitFor(() -> "钱主任".equals(text(form, R.id.tv_company)));
        RecyclerView steps = form.findViewById(R.id.workflow_rv);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 1);
        // RecyclerView creates view holders only during layout, so the form is laid out before
        // findViewHolderForAdapterPosition.
        layout(decor(form));
        ((Spinner) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.people_name)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();                    // 王经理

        RecyclerView photos = form.findViewById(R.id.rv_image);
        layout(decor(form));
        // Tile 0 of the photo list opens the picker.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photoImg).performClick();
        pickPhoto(form);
        // The picked photo plus the add tile make two items.
        assertEquals(2, photos.getAdapter().getItemCount());
        // Posts a TimeEvent as the time dialog would, setting a completion time in the future so
        // the submit below is refused.
        EventBus.getDefault().post(TimeCheckDialog.getInstance().new TimeEvent(true, true, "2099-01-01 08:00"));
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "竣工时间不能晚于当前时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, photos.getAdapter().getItemCount());                   // the photo and the add tile stay

        // Reopening the time picker and confirming sets the current time.
        form.findViewById(R.id.completeTime).performClick();                    // now
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The form shows minutes only, while the server stores seconds, so ":00" is appended
        // before comparing.
        String time = text(form, R.id.tv_completeTime) + ":00";
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The completion request is the process of type 10; objectId is the project's id, and the
        // first step's user 4 is the one picked in the spinner.
        JsonObject process = server.find("processes", "typeId", "10");
        assertEquals(2, process.get("objectId").getAsInt());
        assertEquals(4, process.getAsJsonArray("steps").get(0).getAsJsonObject().get("stepUserId").getAsInt());
        JsonObject detail = process.getAsJsonObject("detail");
        assertEquals(time, detail.get("completionReportTime").getAsString());
        assertEquals(1, detail.getAsJsonArray("completionReport").size());    // uploaded once, not again on the retry
        // The server records the uploaded report as a file of type CompletionReport.
        assertEquals("CompletionReport", server.find("files", "url",
                detail.getAsJsonArray("completionReport").get(0).getAsString()).get("type").getAsString());

        // Opening the form again for the same project reads the pending request back.
        item(projects, "南山配电房智能化改造").findViewById(R.id.btn_completed).performClick();
        BeCompletedActivity again = next(BeCompletedActivity.class);             // the request's time is read back
        waitFor(() -> time.equals(text(again, R.id.tv_completeTime)));
    }

    @Test
    public void theDisclosurePaperOpensItsAttachments() throws Exception {
        DisclosurePaperActivity paper = fromApproval(R.id.dis_pager, "交底书", DisclosurePaperActivity.class);
        waitFor(() -> "内部项目号：XM-2024-004".equals(text(paper, R.id.pro_num)));
        assertEquals("项目经理：王经理   联系方式：13800000027", text(paper, R.id.tv_pmName));
        assertTrue(((CheckBox) paper.findViewById(R.id.cb2)).isChecked());
        // The project period is shown as start and end dates joined by a hyphen.
        assertEquals("2030-07-01-2031-06-30", text(paper, R.id.tv_pro_time));
        RecyclerView files = paper.findViewById(R.id.rv_file_details);
        View file = item(files, "接入系统方案");
        // Tapping an attachment opens WebActivity with the bundled pdf.html viewer and the file's
        // absolute URL as its query.
        file.performClick();
        WebActivity web = next(WebActivity.class);
        assertEquals("file:///android_asset/pdf.html?" + server.absolute("files/disclosure-xm004.pdf"),
                web.getIntent().getStringExtra("url"));
    }

    @Test
    public void theBudgetListsTheCostsAndTheCostTableSumsThem() throws Exception {
        BudgetActivity budget = fromApproval(R.id.budget, "预算", BudgetActivity.class);
        RecyclerView rows = budget.findViewById(R.id.rv_budget);
        // The budget lists five cost rows; the rows' labels are checked only after they are bound.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        waitFor(() -> item(rows, "类型：人工费") != null);                          // AMOUNTTYPE by value
        View labour = item(rows, "类型：人工费");
        assertEquals("共计：150000", text(labour, R.id.sum));
        // The row's button opens the cost lines of that type.
        labour.findViewById(R.id.btn_op).performClick();
        ItemBudgetTableActivity lines = next(ItemBudgetTableActivity.class);
        RecyclerView costs = lines.findViewById(R.id.rv_item_budget);
        waitFor(() -> costs.getAdapter() != null && item(costs, "产品名称：高压电工") != null);
        assertEquals(2, costs.getAdapter().getItemCount());
        // The labour type has two lines; the line checked here totals 100000.
        assertEquals("共计：100000", text(item(costs, "产品名称：高压电工"), R.id.total));

        // fromApproval logs in again and opens a second approval screen, this time for the cost
        // table.
        BudgetTableActivity table = fromApproval(R.id.budget_table, "预算成本", BudgetTableActivity.class);
        // The cost table shows its figures as decimals and the rates as percentages.
        waitFor(() -> "材料费用：620000.0".equals(text(table, R.id.material_cost)));
        assertEquals("人工费用：150000.0", text(table, R.id.labor_cost));
        assertEquals("毛  利  率：32.0%", text(table, R.id.gross_profit_rate));
        assertEquals("毛利率指标：30.0%", text(table, R.id.gross_profit_index));
    }

    @Test
    public void theImplementationPlanOpensItsAttachments() throws Exception {
        ImplementationPlanActivity plan = fromApproval(R.id.implementation_plan, "实施方案", ImplementationPlanActivity.class);
        waitFor(() -> "项目名称：北郊光伏电站接入工程".equals(text(plan, R.id.project_name)));
        assertEquals("施工地点：北郊光伏园区2号地块", text(plan, R.id.project_address));
        assertTrue(((RadioButton) plan.findViewById(R.id.rb1)).isChecked());    // 特种作业
        item((RecyclerView) plan.findViewById(R.id.file_ac_rv), "验收标准").performClick();
        WebActivity web = next(WebActivity.class);
        assertEquals("file:///android_asset/pdf.html?" + server.absolute("files/acceptance-xm004.pdf"),
                web.getIntent().getStringExtra("url"));
    }

    @Test
    public void theMilestonePlanGroupsItsControlPointsByMilestone() throws Exception {
        MilepostPlanActivity plan = fromApproval(R.id.milepost_plan, "里程碑计划", MilepostPlanActivity.class);
        waitFor(() -> "项目周期：2030-07-01 至 2031-06-30".equals(text(plan, R.id.proCycle)));
        RecyclerView nodes = plan.findViewById(R.id.rv_auxiliaryControl);
        assertEquals(3, nodes.getAdapter().getItemCount());                    // 立项, 施工, 竣工
        View first = item(nodes, "节点1:");
        // The first milestone node holds two control points.
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_node)).getAdapter().getItemCount());
        // The third node holds the 竣工验收 control point.
        assertTrue(item(nodes, "节点3:") != null && find(item(nodes, "节点3:"), "里程碑计划内容1： 竣工验收") != null);
    }

    @Test
    public void theServerKeepsTheProjectRules() throws Exception {
        // These calls go straight to the server, without the screens' own checks; the wrapper uses
        // the session of the latest login.
        CommonApiWrapper api = CommonApiWrapper.getInstance();
        login("13800000002", "123456");
        // A staff user may not change a project's status.
        assertRefused("没有变更项目状态的权限", api.submitProjectStatus(new ProjectStatus(1, 4, "2030-01-01", "")));
        // Project 3 has no disclosure paper.
        assertRefused("该项目暂无交底书", api.getDisclosurePaper(3));

        login("13800000027", "123456");
        // Status 9 is refused as not being a chosen milestone.
        assertRefused("请选择里程碑", api.submitProjectStatus(new ProjectStatus(1, 9, "2030-01-01", "")));
        // A remark of a single space counts as no reason at all.
        assertRefused("请填写停工原因", api.submitProjectStatus(new ProjectStatus(1, 3, "2030-01-01", " ")));
        // Minute precision with zero seconds, the same format the form sends.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(new Date());
        // Project 5 is already completed.
        assertRefused("项目已竣工", api.submitWorkFlow(10, completion(5, now, "files/report-sf6.jpg")));
        // With no photos the request has an empty report list, which is refused.
        assertRefused("请上传竣工报告", api.submitWorkFlow(10, completion(1, now)));
        // toBlocking().first() waits for the response, so the next call sees this request already
        // stored.
        api.submitWorkFlow(10, completion(1, now, "files/report-sf6.jpg")).toBlocking().first();
        // A second completion request for a project with one pending is refused.
        assertRefused("该项目已有待审批的竣工申请", api.submitWorkFlow(10, completion(1, now, "files/report-sf6.jpg")));
    }

    // ---------------------------------------------------------------- helpers

    /** Home grid 项目 of the user. */
    private StaffProjectListActivity openProjects(String phone) throws Exception {
        HomePageActivity home = login(phone, "123456");
        // Taps the home grid entry by its label.
        tap(decor(home), "项目");
        return next(StaffProjectListActivity.class);
    }

    /**
     * The manager's to-do 立项 approval of the seed (workflow type 8), opened with the extras the approval list
     * (Mine 待办事项) passes, then the button that leads to the document.
     */
    private <T extends Activity> T fromApproval(int button, String label, Class<T> screen) throws Exception {
        // Each call logs the manager in again.
        login("13800000027", "123456");
        JsonObject process = server.find("processes", "typeId", "8");
        // The extras the approval list passes; flag 0 is passed as it stands.
        Intent intent = new Intent(app, ProjectApprovalActivity.class)
                .putExtra("processId", process.get("processId").getAsInt())
                .putExtra("typeId", 8)
                .putExtra("projectId", process.get("objectId").getAsInt())
                .putExtra("name", process.get("name").getAsString())
                .putExtra("flag", 0);
        ProjectApprovalActivity approval = Robolectric.buildActivity(ProjectApprovalActivity.class, intent).setup().get();
        // Taps the view with this label inside the given button.
        tap(approval.findViewById(button), label);
        return next(screen);
    }

    /**
     * Builds a completion request for projectId with the given time and photo URLs; with no photos
     * the report list is empty. There is one approval step, to user 4, 王经理.
     */
    private static WorkFlowBean<CompletedBean> completion(long projectId, String time, String... photos) {
        CompletedBean detail = new CompletedBean();
        detail.setProjectId(projectId);
        detail.setCompletionReportTime(time);
        List<String> urls = new ArrayList<>();
        Collections.addAll(urls, photos);
        detail.setCompletionReport(urls);
        WorkFlowBean<CompletedBean> request = new WorkFlowBean<>();
        request.setDetail(detail);
        request.setSteps(Collections.singletonList(new WorkFlowBean.approvalPeople(4, "王经理")));
        return request;
    }
}
