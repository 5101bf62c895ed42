/*
 * Robolectric tests that drive the older staff and inspection screens against the in-process test
 * server and check what each screen shows, starts or writes back. Each test logs in, then reaches
 * its screen in one of two ways: through an ARouter route, or by building the activity directly
 * after writing the SharedPreferences file "user" that the screen reads. Server answers arrive
 * asynchronously, so every read of loaded data sits inside waitFor. Assertions cover list rows,
 * texts, toasts, the next started intent and rows in server tables. The helpers at the end open
 * the staff home, the task list or one inspection task by id, and they count and build list rows
 * without header views.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.inspect.InspectStationActivity;
import com.elrelix.ywmiss.os.inspect.ManageInspectActivity;
import com.elrelix.ywmiss.os.inspect.NoTaskBayActivity;
import com.elrelix.ywmiss.os.inspect.NoTaskTernimalActivity;
import com.elrelix.ywmiss.os.inspect.PatrolListActivity;
import com.elrelix.ywmiss.os.inspect.StationInfoActivity;
import com.elrelix.ywmiss.os.manage.ManageMineActivity;
import com.elrelix.ywmiss.os.manage.ManageOrderActivity;
import com.elrelix.ywmiss.os.manage.ManageProjectActivity;
import com.elrelix.ywmiss.os.manage.ManageServiceActivity;
import com.elrelix.ywmiss.os.manage.ServiceRecordActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.MyUserInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewBayInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewStaInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewTerminalInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PatrolBayTerminalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskDetailActivity;
import com.elrelix.ywmiss.os.service.ReleTaskActivity;
import com.elrelix.ywmiss.os.sys.AdminActivity;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.elrelix.ywmiss.os.sys.MineMessageActivity;
import com.elrelix.ywmiss.os.sys.OrderInfoActivity;
import com.elrelix.ywmiss.os.sys.PartnerActivity;
import com.elrelix.ywmiss.os.sys.ProjectInfoActivity;
import com.elrelix.ywmiss.os.sys.SerRecordDetailActivity;
import com.elrelix.ywmiss.os.sys.StaffInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The older staff console: the role switch and the staff home reached by their routes, the screens they
 * open, and the task, inspection, partner and record screens that the host starts with the preferences their callers
 * write. They talk to the server through HttpConnect.
 */
public class LegacyConsoleTest extends AppTestBase {

    /**
     * An admin account reaches AdminActivity by route. Its "运维" tile opens the staff home showing
     * the admin's own name, and a newly built AdminActivity's "客户" tile opens the client home.
     */
    @Test
    public void anAdminSwitchesToTheStaffConsoleOrTheClientHome() throws Exception {
        login("13800000001", "123456");
        ARouter.getInstance().build("/main/AdminActivity").navigation();
        AdminActivity admin = next(AdminActivity.class);
        tap(decor(admin), "运维");
        ManageMineActivity mine = next(ManageMineActivity.class);
        assertEquals("陈管理", text(mine, R.id.user_name));

        // A second AdminActivity is set up, so the "客户" choice starts from a fresh screen rather
        // than from the one already used.
        admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        tap(decor(admin), "客户");
        next(HomePageActivity.class);
    }

    /**
     * Taps four tiles and expects each to start its paired screen, compared by class name on the
     * next started intent. The "物资管理" tile opens nothing and only shows a toast.
     */
    @Test
    public void theStaffHomeOpensItsScreens() throws Exception {
        ManageMineActivity mine = staffHome();
        assertEquals("张运维", text(mine, R.id.user_name));
        // The tiles and screens arrays are paired by index, so they must keep the same length and
        // order.
        String[] tiles = {"张运维", "配电历史", "我的小组", "故障录入"};
        Class<?>[] screens = {MyUserInfoActivity.class, NewStaInfoActivity.class, MineMessageActivity.class, ReleTaskActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(decor(mine), tiles[i]);
            assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
        }
        // After the four taps the preference clientActivity holds "3"; the test does not single
        // out which tap wrote it.
        assertEquals("3", prefs().getString("clientActivity", ""));
        tap(decor(mine), "物资管理");
        assertTrue(ShadowToast.showedToast("功能暂未开放，敬请期待"));
    }

    /**
     * The order list first shows six orders, and the order_send filter narrows it to one. The
     * detail screen shows buyer, address, price and code, and back_title finishes the detail and
     * returns to the list.
     */
    @Test
    public void ordersAreListedByStatusAndOneOpensItsDetail() throws Exception {
        tap(decor(staffHome()), "订单");
        ManageOrderActivity orders = next(ManageOrderActivity.class);
        ListView list = orders.findViewById(R.id.order_list);
        waitFor(() -> count(list) == 6);

        orders.findViewById(R.id.order_send).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("SF6报警装置", text(row(list, 0), R.id.good_name));
        // performItemClick takes the raw adapter position, header views included, whereas count()
        // and row() skip headers.
        list.performItemClick(null, 1, 0);
        OrderInfoActivity detail = next(OrderInfoActivity.class);
        // The detail is filled after the server answers, so the wait is keyed on buyer_info: name
        // and phone joined by two spaces.
        waitFor(() -> text(detail, R.id.buyer_info).equals("李客户  13800000003"));
        assertEquals("城东区南山路66号  城东供电公司", text(detail, R.id.buyer_add));
        assertEquals("￥5600", text(detail, R.id.pay_price));
        assertEquals("DD2030042001", text(detail, R.id.ord_code));

        detail.findViewById(R.id.back_title).performClick();
        // isFinishing confirms that back_title called finish, and the next started activity is the
        // order list again.
        assertTrue(detail.isFinishing());
        next(ManageOrderActivity.class);
    }

    /**
     * Three projects load, and a search for "南山" (edit_title acts as the search button) leaves
     * one. Its detail opens a task list limited to that project's four tasks; an emptied search
     * then lists twelve tasks.
     */
    @Test
    public void projectsAreSearchedAndADetailListsItsTasks() throws Exception {
        tap(decor(staffHome()), "项目");
        ManageProjectActivity projects = next(ManageProjectActivity.class);
        ListView list = projects.findViewById(R.id.ser_list);
        waitFor(() -> count(list) == 3);
        ((EditText) projects.findViewById(R.id.search)).setText("南山");
        projects.findViewById(R.id.edit_title).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("陈销售", text(row(list, 0), R.id.saleMan));
        // The creator column is the creator's name and creation date joined by one space.
        assertEquals("陈管理 2024-02-20", text(row(list, 0), R.id.creator));

        list.performItemClick(null, 0, 0);
        ProjectInfoActivity detail = next(ProjectInfoActivity.class);
        waitFor(() -> text(detail, R.id.projectNumber).equals("XM-2024-002"));
        assertEquals("城东供电公司", text(detail, R.id.clientCompany));
        assertEquals("施工", text(detail, R.id.progress));

        // On the project detail, edit_title opens ManageServiceActivity already filtered to this
        // project, so the label counts 4 tasks.
        detail.findViewById(R.id.edit_title).performClick();
        ManageServiceActivity tasks = next(ManageServiceActivity.class);
        assertEquals("该项目下共有4条任务单", text(tasks, R.id.taskCount));
        ListView taskList = tasks.findViewById(R.id.ser_list);
        waitFor(() -> count(taskList) == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("南山配电房智能化改造", text(row(taskList, i), R.id.ser_name));
        }
        // an emptied search lists all my tasks
        ((EditText) tasks.findViewById(R.id.search)).setText("");
        tasks.findViewById(R.id.edit_title).performClick();
        // Twelve tasks and a hidden taskCount label show that the project filter is gone, not
        // merely empty.
        waitFor(() -> count(taskList) == 12);
        assertEquals(View.GONE, tasks.findViewById(R.id.taskCount).getVisibility());
    }

    /**
     * The "施工中" tab reloads the task list to three rows. An inspection row stores its task in
     * preferences before opening InspectStationActivity; another task type passes its id as an int
     * extra to StaffTaskDetailActivity.
     */
    @Test
    public void theTaskListFollowsTheStatusTabsAndOpensInspectionsAndOtherTasks() throws Exception {
        ManageServiceActivity tasks = taskList();
        ListView list = tasks.findViewById(R.id.ser_list);
        waitFor(() -> count(list) == 4);
        tap(decor(tasks), "施工中");
        // Both the count and the row-1 label are awaited, because the tab switch reloads the list
        // asynchronously and the count alone could match stale rows.
        waitFor(() -> count(list) == 3 && "巡检".equals(text(row(list, 1), R.id.isNew_tv)));
        // isOutTime shows that the inspection row at position 1 is overdue, which later makes
        // timeOut "true".
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.isOutTime).getVisibility());
        // a row of another type does not keep the inspection row's hidden topic
        View recycled = list.getAdapter().getView(2, row(list, 1), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.ll_topic).getVisibility());

        list.performItemClick(null, 1, 0);
        next(InspectStationActivity.class);
        // Inspection screens get their task through the "user" preferences, not extras; timeOut is
        // stored as the string "true", not a boolean.
        SharedPreferences prefs = prefs();
        assertEquals("5", prefs.getString("taskId", ""));
        assertEquals("PROCESSING", prefs.getString("taskStatus", ""));
        assertEquals("ZS02", prefs.getString("substationId", ""));
        assertEquals("true", prefs.getString("timeOut", ""));

        list.performItemClick(null, 0, 0);
        StaffTaskDetailActivity detail = next(StaffTaskDetailActivity.class);
        assertEquals(6, detail.getIntent().getIntExtra("taskId", 0));
    }

    /**
     * Task 3 goes through accept, submit and withdraw. The button label steps 接单 → 提交 → 撤回 → 提交
     * while the server row steps to PROCESSING, then WAIT_AUDIT, then PROCESSING again.
     */
    @Test
    public void anInspectionTaskIsAcceptedSubmittedAndWithdrawn() throws Exception {
        InspectStationActivity bays = inspection(0);
        TextView button = bays.findViewById(R.id.btn_commit);
        ListView list = bays.findViewById(R.id.order_list);
        waitFor(() -> count(list) == 3);
        assertEquals("接单", button.getText().toString());

        button.performClick();
        // Each button press only takes effect after the confirmation dialog is accepted.
        confirm();
        waitFor(() -> "提交".equals(button.getText().toString()));
        assertEquals("PROCESSING", task(3).get("taskStatus").getAsString());
        button.performClick();
        confirm();
        waitFor(() -> "撤回".equals(button.getText().toString()));
        assertEquals("WAIT_AUDIT", task(3).get("taskStatus").getAsString());
        button.performClick();
        confirm();
        waitFor(() -> "提交".equals(button.getText().toString()));
        assertEquals("PROCESSING", task(3).get("taskStatus").getAsString());
    }

    /**
     * The server row is set to PROCESSING while the screen still shows 接单. The accept is refused
     * with a toast and the label stays 接单.
     */
    @Test
    public void anAcceptTheServerRefusesIsReported() throws Exception {
        InspectStationActivity bays = inspection(0);
        task(3).addProperty("taskStatus", "PROCESSING");
        bays.findViewById(R.id.btn_commit).performClick();
        confirm();
        waitFor(() -> ShadowToast.showedToast("任务已接单或状态已变更"));
        assertEquals("接单", text(bays, R.id.btn_commit));
    }

    /**
     * Task 5 comes from the "施工中" tab and is overdue, so its commit button is hidden and
     * puls_title opens the overdue form with today's date in out_time.
     */
    @Test
    public void anOverdueInspectionTakesANewEndDateFromTodayOnAndAReason() throws Exception {
        InspectStationActivity bays = inspection(1);
        assertEquals(View.GONE, bays.findViewById(R.id.btn_commit).getVisibility());
        bays.findViewById(R.id.puls_title).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText date = form.findViewById(R.id.out_time);
        // The pattern yyyy-MM-dd matches the text of the form's date field, so today and yesterday
        // can be written and compared as strings.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        assertEquals(today, date.getText().toString());

        // Validation runs in order: an empty reason is refused first, then a date earlier than
        // today; today itself is accepted.
        form.findViewById(R.id.btn_up).performClick();
        assertTrue(ShadowToast.showedToast("超时原因不能为空"));
        ((EditText) form.findViewById(R.id.out_reason)).setText("等待备件");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        date.setText(day.format(yesterday.getTime()));
        form.findViewById(R.id.btn_up).performClick();
        assertTrue(ShadowToast.showedToast("修改日期不能早于当前时间"));

        date.setText(today);
        form.findViewById(R.id.btn_up).performClick();
        waitFor(() -> ShadowToast.showedToast("超时原因已提交,等候后台审核"));
        // The accepted form clears the server's timeOut flag and stores the new date as
        // planEndTime, and the screen returns to the task list.
        assertFalse(task(5).get("timeOut").getAsBoolean());
        assertEquals(today, task(5).get("planEndTime").getAsString());
        next(ManageServiceActivity.class);
    }

    /**
     * Bay rows of inspection task 3: a bay's btn_edit opens its form with bay and substation
     * codes, a fan row opens the patrol form directly, and edit_title opens the map.
     */
    @Test
    public void theBaysOfAnInspectionOpenTheirDevicesFormsAndTheMap() throws Exception {
        InspectStationActivity bays = inspection(0);
        ListView list = bays.findViewById(R.id.order_list);
        waitFor(() -> count(list) == 3);

        row(list, 0).findViewById(R.id.btn_edit).performClick();
        Intent form = nextIntent();
        assertEquals(NewBayInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("JG01", form.getStringExtra("bayCode"));
        assertEquals("ZS01", form.getStringExtra("substationCode"));
        // The row at position 2 is a fan; its code JG02 is passed as terminalCode together with
        // terminalType "FAN".
        list.performItemClick(null, 2, 0);
        Intent fan = nextIntent();
        assertEquals(PatrolBayTerminalActivity.class.getName(), fan.getComponent().getClassName());
        assertEquals("JG02", fan.getStringExtra("terminalCode"));
        assertEquals("FAN", fan.getStringExtra("terminalType"));

        bays.findViewById(R.id.edit_title).performClick();
        next(MapActivity.class);
        // The map screen is told its caller by mapActivity "2" and its substation by
        // substationCode, both in preferences.
        assertEquals("2", prefs().getString("mapActivity", ""));
        assertEquals("ZS01", prefs().getString("substationCode", ""));
    }

    /**
     * The bay at item position 1 lists three devices; the third is marked 故障. btn_normal opens the
     * device edit form, btn_error opens a patrol form flagged trouble, and puls_title opens an
     * empty add form for the bay.
     */
    @Test
    public void aBayOfAnInspectionListsItsDevicesAndOpensTheirForms() throws Exception {
        InspectStationActivity bays = inspection(0);
        ListView list = bays.findViewById(R.id.order_list);
        waitFor(() -> count(list) == 3);
        list.performItemClick(null, 1, 0);
        StationInfoActivity devices = next(StationInfoActivity.class);
        ListView terminals = devices.findViewById(R.id.main_list);
        waitFor(() -> count(terminals) == 3);
        assertEquals("故障", text(row(terminals, 2), R.id.if_Trouble));

        row(terminals, 0).findViewById(R.id.btn_normal).performClick();
        Intent edit = nextIntent();
        assertEquals(NewTerminalInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("JG01", edit.getStringExtra("bayCode"));
        assertEquals("ZD01", edit.getStringExtra("terminalCode"));
        row(terminals, 2).findViewById(R.id.btn_error).performClick();
        Intent patrol = nextIntent();
        assertEquals(PatrolBayTerminalActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals("ZD03", patrol.getStringExtra("terminalCode"));
        assertTrue(patrol.getBooleanExtra("trouble", false));
        devices.findViewById(R.id.puls_title).performClick();
        Intent add = nextIntent();
        // The default passed here is true, so a missing isModify extra would fail the check as
        // well as a true one.
        assertFalse(add.getBooleanExtra("isModify", true));
        assertEquals("JG01", add.getStringExtra("bayCode"));
    }

    /**
     * Outside a task, the bay screen takes substationCode from preferences. A device's edit form
     * receives taskId 0; the default -1 would show the extra was missing.
     */
    @Test
    public void theBaysAndDevicesOfASubstationOutsideATask() throws Exception {
        login("13800000002", "123456");
        prefs().edit().putString("substationCode", "ZS01").commit();
        NoTaskBayActivity bays = Robolectric.buildActivity(NoTaskBayActivity.class).setup().get();
        ListView list = bays.findViewById(R.id.bay_list);
        waitFor(() -> count(list) == 3);
        list.performItemClick(null, 0, 0);
        NoTaskTernimalActivity devices = next(NoTaskTernimalActivity.class);
        ListView terminals = devices.findViewById(R.id.main_list);
        waitFor(() -> count(terminals) == 3);
        row(terminals, 1).findViewById(R.id.btn_normal).performClick();
        Intent edit = nextIntent();
        assertEquals(NewTerminalInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("ZD02", edit.getStringExtra("terminalCode"));
        assertEquals(0, edit.getIntExtra("taskId", -1));
    }

    /**
     * The region picker steps through four levels, each a click on the first item, and the chosen
     * path then starts an inspection with no task.
     */
    @Test
    public void aPickedRegionStartsTheInspection() throws Exception {
        tap(decor(staffHome()), "巡检");
        ManageInspectActivity picker = next(ManageInspectActivity.class);
        picker.findViewById(R.id.station_picker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView levels = dialog.findViewById(R.id.rv_area_picker);
        for (int level = 0; level < 4; level++) {
            // Robolectric does not lay views out, and a RecyclerView has no child views until it
            // is measured and laid out; each level refills the adapter, so this repeats every
            // round.
            levels.measure(0, 0);
            levels.layout(0, 0, 1000, 2000);
            levels.getChildAt(0).performClick();
        }
        // The four picked levels are shown joined by hyphens.
        assertEquals("北京市-市辖区-东城区-东华门街道", text(picker, R.id.station_picker));
        next(InspectStationActivity.class).findViewById(R.id.puls_title).performClick();     // no task: 0
        assertEquals(0, nextIntent().getIntExtra("taskId", -1));
    }

    /**
     * Two partners load. The radio button marks one as selected, and the add dialog offers four
     * candidates; adding 赵班长 grows the list to three.
     */
    @Test
    public void partnersAreListedSelectedAndAdded() throws Exception {
        tap(decor(staffHome()), "合作工区");
        PartnerActivity partners = next(PartnerActivity.class);
        ListView list = partners.findViewById(R.id.list_staff);
        waitFor(() -> count(list) == 2);
        row(list, 0).findViewById(R.id.radio_img).performClick();
        // Adapter items are maps whose "selected" value is the string "true" or "false"; clicking
        // row 0 leaves row 1 unselected.
        assertEquals("true", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("selected"));
        assertEquals("false", ((java.util.Map<?, ?>) list.getAdapter().getItem(1)).get("selected"));

        partners.findViewById(R.id.btn_add).performClick();
        // The add dialog's spinner is awaited, not only the dialog, because its candidates come
        // from the server.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.partner_spinner) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner choice = form.findViewById(R.id.partner_spinner);
        assertEquals(4, choice.getCount());
        int zhao = 0;
        // The scan assumes 赵班长 is among the choices; it has no bound of its own.
        while (!"赵班长".equals(choice.getItemAtPosition(zhao))) {
            zhao++;
        }
        choice.setSelection(zhao);
        form.findViewById(R.id.btn_up).performClick();
        waitFor(() -> ShadowToast.showedToast("添加成功"));
        waitFor(() -> count(list) == 3);
    }

    /**
     * A work record for task 4 is refused without a description, then refused until signed in.
     * After a photo is uploaded it is written to the server with the crew and the photo's URL.
     */
    @Test
    public void aWorkRecordIsWrittenWithTheChosenCrewAndAPhoto() throws Exception {
        login("13800000002", "123456");
        // userNames starts with a comma, yet chosen_names shows only 刘电工; userID "7" ends up as
        // the record's staffing field.
        prefs().edit().putString("taskId", "4").putString("taskStatus", "PROCESSING")
                .putString("userNames", ",刘电工").putString("userID", "7").commit();
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        assertEquals("刘电工", text(record, R.id.chosen_names));
        record.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("工作描述不能为空!"));
        ((EditText) record.findViewById(R.id.ser_descri)).setText("更换柜内加热器");
        record.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请先签到"));
        // The edit_title tap comes after the "请先签到" refusal and before the submit that succeeds.
        record.findViewById(R.id.edit_title).performClick();

        pickRecordPhoto(record);
        waitFor(() -> ShadowLog.getLogsForTag("aaaaa").size() == 1);   // the upload's answer is in
        assertEquals(1, server.table("files").size());
        record.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.showedToast("上传成功"));
        assertTrue(record.isFinishing());
        // Index 3 is the fourth record: the store starts with three, as the refused-record test
        // shows.
        JsonObject written = server.table("repairRecords").get(3);
        assertEquals(4, written.get("taskId").getAsInt());
        assertEquals("刘电工", written.get("attendance").getAsString());
        assertEquals("7", written.get("staffing").getAsString());
        assertEquals(server.table("files").get(0).get("url").getAsString(), written.get("beforePicsUrl").getAsString());
    }

    /**
     * Task 7 has no taskStatus and no crew in preferences; the server refuses the record with a
     * toast, and repairRecords stays at three rows.
     */
    @Test
    public void aRecordOnATaskNotUnderWayIsRefused() throws Exception {
        login("13800000002", "123456");
        prefs().edit().putString("taskId", "7").putString("userNames", "").commit();
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        ((EditText) record.findViewById(R.id.ser_descri)).setText("校验");
        record.findViewById(R.id.edit_title).performClick();
        record.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.showedToast("任务当前状态不能添加记录"));
        assertEquals(3, server.table("repairRecords").size());
    }

    /**
     * In the crew picker, row 1's radio button and row 2's name both select their staff member.
     * btn_ok stores the ids and returns the joined names to the record screen. On a fresh picker,
     * btn_new grows the list from three rows to seven.
     */
    @Test
    public void theCrewIsPickedForTheRecord() throws Exception {
        login("13800000002", "123456");
        prefs().edit().putString("taskId", "4").putString("userNames", "").commit();
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        record.findViewById(R.id.chose_names).performClick();
        StaffInfoActivity crew = next(StaffInfoActivity.class);
        ListView list = crew.findViewById(R.id.list_staff);
        waitFor(() -> count(list) == 3);
        row(list, 1).findViewById(R.id.radio_img).performClick();
        row(list, 2).findViewById(R.id.repairPersonName).performClick();
        crew.findViewById(R.id.btn_ok).performClick();
        // The ids are joined by a comma in row order and written to preferences when btn_ok is
        // pressed.
        assertEquals("7,8", prefs().getString("userID", ""));
        ServiceRecordActivity back = next(ServiceRecordActivity.class);
        assertEquals("刘电工,周技师", text(back, R.id.chosen_names));

        StaffInfoActivity more = Robolectric.buildActivity(StaffInfoActivity.class).setup().get();
        ListView others = more.findViewById(R.id.list_staff);
        waitFor(() -> count(others) == 3);
        more.findViewById(R.id.btn_new).performClick();
        waitFor(() -> count(others) == 7);
    }

    /**
     * SerRecordDetailActivity reads recordId from preferences. Record 2 has no pictures, so the
     * 暂无图片 label is shown; id 99 only produces a "记录不存在" toast.
     */
    @Test
    public void aRecordShowsItsDetailOrWhyNot() throws Exception {
        login("13800000002", "123456");
        prefs().edit().putString("recordId", "2").commit();
        SerRecordDetailActivity detail = Robolectric.buildActivity(SerRecordDetailActivity.class).setup().get();
        waitFor(() -> "新加热器安装完成，试运行正常".equals(text(detail, R.id.descri)));
        assertEquals("更换加热器", text(detail, R.id.names));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_nopic).getVisibility());
        assertEquals("暂无图片", text(detail, R.id.text_nopic));

        prefs().edit().putString("recordId", "99").commit();
        Robolectric.buildActivity(SerRecordDetailActivity.class).setup();
        waitFor(() -> ShadowToast.showedToast("记录不存在"));
    }

    /**
     * Device 3's history has one 故障 entry by 吴安全; device 2 has none and shows the empty message
     * instead of rows.
     */
    @Test
    public void aDeviceShowsItsInspectionHistory() throws Exception {
        login("13800000002", "123456");
        prefs().edit().putString("terminalId", "3").commit();
        PatrolListActivity history = Robolectric.buildActivity(PatrolListActivity.class).setup().get();
        ListView list = history.findViewById(R.id.patrol_historyList);
        waitFor(() -> count(list) == 1);
        assertEquals("吴安全", text(row(list, 0), R.id.userName));
        assertEquals("故障", text(row(list, 0), R.id.status));

        prefs().edit().putString("terminalId", "2").commit();
        PatrolListActivity none = Robolectric.buildActivity(PatrolListActivity.class).setup().get();
        waitFor(() -> "暂无巡检记录哦".equals(text(none, R.id.message)));
    }

    @Test
    public void withoutTheServerTheOrderListIsEmpty() throws Exception {
        ManageMineActivity mine = staffHome();
        // Points later requests at port 1 on the loopback address, so the order request fails. The
        // list is then hidden behind the empty-data message.
        SharedPreferencesUtil.getInstance(app).put("key_server_ip", "127.0.0.1:1");
        mine.findViewById(R.id.ll_order).performClick();
        ManageOrderActivity orders = next(ManageOrderActivity.class);
        waitFor(() -> "没有数据哦！".equals(text(orders, R.id.message)));
        assertEquals(View.GONE, orders.findViewById(R.id.order_list).getVisibility());
    }

    // ---- helpers

    private ManageMineActivity staffHome() throws Exception {
        // Logs in as the staff account 13800000002 and opens the staff home by its route.
        login("13800000002", "123456");
        ARouter.getInstance().build("/main/ManageMineActivity").navigation();
        return next(ManageMineActivity.class);
    }

    private ManageServiceActivity taskList() throws Exception {
        // The "服务" tile opens the staff task list.
        tap(decor(staffHome()), "服务");
        return next(ManageServiceActivity.class);
    }

    /** The inspection task at the row of the task list's 待接单 (0) or 处理中 (1) tab, opened. */
    private InspectStationActivity inspection(int tab) throws Exception {
        ManageServiceActivity tasks = taskList();
        ListView list = tasks.findViewById(R.id.ser_list);
        // Tab 0 lists task 3, waiting to be accepted; tab 1 lists task 5, the overdue one under
        // way.
        tap(decor(tasks), tab == 0 ? "未接单" : "施工中");
        String id = tab == 0 ? "3" : "5";
        // The position is looked up again at click time because the tab switch reloads the list
        // and rows may shift.
        waitFor(() -> position(list, id) >= 0);
        list.performItemClick(null, position(list, id), 0);
        return next(InspectStationActivity.class);
    }

    /**
     * Linear scan comparing each adapter item's "id" value as a string; -1 when no row holds that
     * task.
     */
    private static int position(ListView list, String taskId) {
        for (int i = 0; i < count(list); i++) {
            if (taskId.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("id"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The live server row, so changes made here are seen by the screens and the screens' writes
     * can be read back.
     */
    private JsonObject task(int id) {
        return server.find("tasks", "id", String.valueOf(id));
    }

    /**
     * The same "user" preferences file the screens read their task, ids and codes from.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Rows of a list without its header and footer. */
    private static int count(ListView list) {
        // A list with no adapter yet counts as 0, so waitFor can poll before the first load.
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh view for the data row (null convertView), shifting past header views so
        // position 0 is the first data row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** A real small JPEG, handed back as the gallery's answer to the screen's pick intent. */
    private void pickRecordPhoto(Activity screen) throws Exception {
        // pics_box opens a choice dialog; the storage permission is granted before its first entry
        // is picked.
        screen.findViewById(R.id.pics_box).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView choose = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choose.performItemClick(null, 0, 0);
        synchronized (server) {   // the server answers nothing meanwhile: the screen must not wait there for the upload
            answerPick(screen, photo());
        }
    }
}
