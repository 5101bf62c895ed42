/*
 * Robolectric tests that walk inspection tasks from the task list into bay and device lists,
 * record inspections with photos, add, edit and delete bays, fans and devices, and browse
 * substations from the Mine menu. They check the views, toasts and the server tables.
 * openInspection logs in at most once per test through the home field. terminalsOfTask3 sets task
 * 3 to PROCESSING on the server before opening it, so device actions are allowed. Some tests call
 * CommonApiWrapper directly through assertRefused to check the server's rules without the UI.
 * build starts a screen partway through the flow with the extras its Intent needs.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewBayInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewNoTaskBayActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewNoTaskTernimalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewTerminalInfoActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PatrolBayTerminalActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.PatrolTerminalRecordListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskBayListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskBayTerminalListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskListActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.SubstationsTreeActivity;
import com.elrelix.ywmiss.os.mvp.entities.AddTerminalInfo;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordUpload;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Substations, bays and devices — inspection tasks from the task list, the substation tree from the
 * Mine menu 配电历史.
 */
public class TerminalTest extends AppTestBase {

    @Test
    public void anInspectionTaskListsItsBaysAndUnitsOnceAccepted() throws Exception {
        // The radio2 tab lists this task while it is still unaccepted.
        StaffTaskBayListActivity bays = openInspection(R.id.radio2, "东湖变电站月度巡检");
        RecyclerView rows = bays.findViewById(R.id.rcy_bay_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertNotNull(item(rows, "变压器简称："));
        assertEquals("故障", text(item(rows, "10kV东湖线间隔"), R.id.if_Trouble));   // its 高压带电显示器 is faulty
        item(rows, "10kV东湖线间隔").performClick();
        // Before acceptance, a bay row refuses to open and shows a toast, and the add-bay entry
        // stays hidden.
        assertEquals("请接单后再操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu(bays).findViewById(R.id.ll_btn_addBay).getVisibility());

        menu(bays).findViewById(R.id.ll_btn_accept_task).performClick();
        confirm();
        // Accepting, after the confirm dialog, reveals add-bay once the server has moved task 3 to
        // PROCESSING.
        waitFor(() -> menu(bays).findViewById(R.id.ll_btn_addBay).getVisibility() == View.VISIBLE);
        assertEquals("PROCESSING", server.find("tasks", "id", "3").get("taskStatus").getAsString());
        item(rows, "10kV东湖线间隔").performClick();
        StaffTaskBayTerminalListActivity terminals = next(StaffTaskBayTerminalListActivity.class);
        // The bay list passes the tapped bay's code to the device list as an Intent extra.
        assertEquals("JG01", terminals.getIntent().getStringExtra("bayCode"));
        item(rows, "1号主变").performClick();                                     // a unit is inspected at once
        PatrolBayTerminalActivity patrol = next(PatrolBayTerminalActivity.class);
        assertEquals("变压器", text(patrol, R.id.tv_terminal_name));

        menu(bays).findViewById(R.id.ll_btn_map).performClick();                 // the legacy map, mode 2
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The map screen takes the substation code from the "user" shared preferences, not from an
        // extra.
        assertEquals("ZS01", app.getSharedPreferences("user", 0).getString("substationCode", ""));

        // an overdue inspection offers only its overdue reason
        StaffTaskBayListActivity overdue = openInspection(R.id.radio3, "南山配电房季度巡检");
        waitFor(() -> ((RecyclerView) overdue.findViewById(R.id.rcy_bay_list)).getAdapter().getItemCount() == 1);
        View menu = menu(overdue);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_commit_timeout_reason).getVisibility());
        // The overdue task's menu offers the overdue-reason entry and hides the normal commit
        // entry.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_btn_commit).getVisibility());
    }

    @Test
    public void theDevicesOfABayInATaskShowTheirTypeAndStateAndOpenTheirForms() throws Exception {
        StaffTaskBayTerminalListActivity terminals = terminalsOfTask3();
        RecyclerView rows = terminals.findViewById(R.id.rcy_terminal_list);
        View heater = item(rows, "柜内加热器");
        assertEquals("加热器", text(heater, R.id.terminal_type));
        assertEquals("正常", text(heater, R.id.if_Trouble));
        assertEquals("故障", text(item(rows, "高压带电显示器"), R.id.if_Trouble));
        // if_Task is hidden on a device that has no inspection in this task; it appears after one
        // is recorded.
        assertEquals(View.GONE, heater.findViewById(R.id.if_Task).getVisibility());

        item(rows, "高压带电显示器").findViewById(R.id.btn_inspect).performClick();
        assertEquals("故障", text(next(PatrolBayTerminalActivity.class), R.id.tv_patrol_result));
        // On a device row, btn_normal opens the edit form in modify mode, not an inspection.
        heater.findViewById(R.id.btn_normal).performClick();
        Intent edit = next(NewTerminalInfoActivity.class).getIntent();
        assertEquals("ZD02", edit.getStringExtra("terminalCode"));
        assertTrue(edit.getBooleanExtra("isModify", false));
        tap(menu(terminals), "添加设备");
        Intent add = next(NewTerminalInfoActivity.class).getIntent();
        assertEquals("JG01", add.getStringExtra("bayCode"));
        // The add form gets the bay code and task id 3, so a device added here is also recorded in
        // that task.
        assertEquals(3, add.getIntExtra("taskId", 0));
    }

    @Test
    public void anInspectionResultIsRecordedWithPhotosAndSetsTheDeviceState() throws Exception {
        StaffTaskBayTerminalListActivity terminals = terminalsOfTask3();
        RecyclerView rows = terminals.findViewById(R.id.rcy_terminal_list);
        item(rows, "故障指示器A相").findViewById(R.id.btn_inspect).performClick();
        PatrolBayTerminalActivity patrol = next(PatrolBayTerminalActivity.class);
        patrol.findViewById(R.id.lay_patrol_result).performClick();
        // Chooses option index 1 in the first column of the option picker.
        pick(0, 1);
        finishPicker();                                                          // 故障
        ((EditText) patrol.findViewById(R.id.et_remark)).setText("A相指示灯常亮");
        GridView photos = patrol.findViewById(R.id.patrol_photo_gridView);
        // The first cell of the photo grid is the add-photo slot.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoImg).performClick();
        pickPhoto(patrol);
        patrol.findViewById(R.id.btn_commit_record).performClick();
        // The inspection screen finishes only after the server accepts the record.
        waitFor(patrol::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The newest inspection is the last row of the table.
        JsonObject record = server.table("inspections").get(server.table("inspections").size() - 1);
        assertEquals("ZD01", record.get("terminalCode").getAsString());
        assertEquals("故障", record.get("status").getAsString());
        assertEquals("张运维", record.get("userName").getAsString());
        assertEquals("A相指示灯常亮", record.get("remark").getAsString());
        // Reading the bytes at picsUrl shows the server stored and serves the uploaded photo.
        byte[] served = new java.net.URL(record.get("picsUrl").getAsString()).openStream().readAllBytes();
        assertTrue(served.length > 0);
        // A fault result also changes the device's own status on the server.
        assertEquals("异常", server.find("terminals", "code", "ZD01").get("status").getAsString());
        waitFor(() -> "故障".equals(text(item(rows, "故障指示器A相"), R.id.if_Trouble)));
        assertEquals(View.VISIBLE, item(rows, "故障指示器A相").findViewById(R.id.if_Task).getVisibility());
    }

    @Test
    public void aFailedInspectionKeepsItsPhotoSlotAndTheServerKeepsTheInspectionRules() throws Exception {
        login("13800000002", "123456");
        // the task is not accepted yet: refused, and a photo can still be added
        PatrolBayTerminalActivity patrol = build(PatrolBayTerminalActivity.class, new Intent()
                .putExtra("taskId", 3).putExtra("terminalCode", "ZD02").putExtra("terminalType", "HEAT"));
        patrol.findViewById(R.id.btn_commit_record).performClick();
        waitFor(() -> "施工中的任务才能巡检".equals(ShadowToast.getTextOfLatestToast()));
        GridView photos = patrol.findViewById(R.id.patrol_photo_gridView);
        // The refused submit leaves only the add-photo slot, and no record is stored.
        assertEquals(1, photos.getAdapter().getCount());
        assertNull(server.find("inspections", "terminalCode", "ZD02"));

        CommonApiWrapper api = CommonApiWrapper.getInstance();
        // Sets the task to PROCESSING so that the refusals below come from the other rules, not
        // from the task state.
        server.find("tasks", "id", "3").addProperty("taskStatus", "PROCESSING");
        assertRefused("该设备不在任务的站所内", api.commitInspectRecord(3, record("ZD04")));
        assertRefused("设备不存在", api.commitInspectRecord(3, record("ZD99")));
        // Reassigning the task's opsUserId to 5 leaves the logged-in user as neither leader nor
        // worker.
        server.find("tasks", "id", "3").addProperty("opsUserId", 5);
        assertRefused("只有任务负责人或施工人员可以巡检", api.commitInspectRecord(3, record("ZD01")));
    }

    @Test
    public void aDevicesInspectionHistoryIsListedNewestFirst() throws Exception {
        login("13800000002", "123456");
        PatrolBayTerminalActivity patrol = build(PatrolBayTerminalActivity.class, new Intent()
                .putExtra("taskId", 3).putExtra("terminalCode", "ZD03").putExtra("terminalType", "HPRESS")
                .putExtra("trouble", true));
        assertEquals("故障", text(patrol, R.id.tv_patrol_result));
        server.find("tasks", "id", "3").addProperty("taskStatus", "PROCESSING");
        // toBlocking().first() waits for the request, so the new record exists before the history
        // opens.
        CommonApiWrapper.getInstance().commitInspectRecord(3, record("ZD03")).toBlocking().first();
        patrol.findViewById(R.id.edit_title).performClick();                   // 记录
        PatrolTerminalRecordListActivity history = next(PatrolTerminalRecordListActivity.class);
        RecyclerView rows = history.findViewById(R.id.rcy_record_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Lays out the history so its rows become child views that can be read by index.
        layout(decor(history));
        assertEquals("张运维", text(rows.getChildAt(0), R.id.userName));
        assertEquals("正常", text(rows.getChildAt(0), R.id.status));
        // The second record is older and has a fault remark, so the list is newest first.
        assertEquals("吴安全", text(rows.getChildAt(1), R.id.userName));
        assertEquals("显示不亮", text(rows.getChildAt(1), R.id.remark));

        build(PatrolTerminalRecordListActivity.class, new Intent().putExtra("terminalCode", "ZD02"));
        // A device with no records shows a toast.
        waitFor(() -> "该设备还没有巡检记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFanIsAddedToAnInspectionAndABayOrFanIsEditedOrDeleted() throws Exception {
        // PROCESSING is set before the task opens, so the add-bay entry is shown.
        server.find("tasks", "id", "3").addProperty("taskStatus", "PROCESSING");
        StaffTaskBayListActivity bays = openInspection(R.id.radio3, "东湖变电站月度巡检");
        RecyclerView rows = bays.findViewById(R.id.rcy_bay_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        tap(menu(bays), "添加间隔");
        NewBayInfoActivity form = next(NewBayInfoActivity.class);
        assertFalse(form.findViewById(R.id.et_bay_voltage).isShown());          // a fan's detail, not a bay's
        form.findViewById(R.id.btn_commit).performClick();
        // An empty short name is refused on the form, before any request.
        assertEquals("简称不能为空！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.lay_bay_type).performClick();
        pick(0, 1);
        finishPicker();                                                          // 风机
        // Choosing the fan type reveals the fan fields.
        assertEquals(View.VISIBLE, form.findViewById(R.id.lay_fan_content).getVisibility());
        ((EditText) form.findViewById(R.id.et_bay_short_name)).setText("2号风机");
        ((EditText) form.findViewById(R.id.et_bay_fan_size)).setText("800*400*200");
        ((EditText) form.findViewById(R.id.et_bay_voltage)).setText("380V");
        form.findViewById(R.id.lay_fan_patrol_result).performClick();
        pick(0, 1);
        finishPicker();                                                          // 故障
        GridView photos = form.findViewById(R.id.bay_photo_gridView);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoImg).performClick();
        pickPhoto(form);
        form.findViewById(R.id.btn_commit).performClick();
        waitFor(form::isFinishing);
        // After the form closes, the bay list reloads with the new fan as a fourth row.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        JsonObject fan = server.find("bays", "name", "2号风机");
        assertEquals("FAN", fan.get("type").getAsString());
        // Type-specific fields such as size are stored under detailData.
        assertEquals("800*400*200", fan.getAsJsonObject("detailData").get("size").getAsString());
        assertEquals("异常", fan.get("status").getAsString());
        JsonObject inspection = server.find("inspections", "terminalCode", fan.get("code").getAsString());
        assertEquals(3, inspection.get("taskId").getAsInt());
        // The fan and the inspection record made for it in task 3 share one photo URL.
        assertEquals(fan.get("picsUrl").getAsString(), inspection.get("picsUrl").getAsString());
        assertTrue(fan.get("picsUrl").getAsString().contains("/files/"));

        item(rows, "10kV东湖线间隔").findViewById(R.id.btn_edit).performClick();   // a bay's form loads it
        NewBayInfoActivity bay = next(NewBayInfoActivity.class);
        EditText name = bay.findViewById(R.id.et_bay_short_name);
        waitFor(() -> "10kV东湖线间隔".equals(name.getText().toString()));
        bay.findViewById(R.id.edit_title).performClick();                      // 地图: the legacy map, mode 3
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Mode 3 is passed to the map through the "mapActivity" shared preference.
        assertEquals("3", app.getSharedPreferences("user", 0).getString("mapActivity", ""));
        name.setText("10kV东湖一线间隔");
        bay.findViewById(R.id.btn_commit).performClick();
        waitFor(bay::isFinishing);
        // The server builds fullName from the substation name followed by the new short name.
        assertEquals("东湖变电站10kV东湖一线间隔", server.find("bays", "code", "JG01").get("fullName").getAsString());
        waitFor(() -> rows.getAdapter().getItemCount() == 4);                    // reloaded
        item(rows, "1号风机").findViewById(R.id.btn_edit).performClick();         // a fan's, with its sizes
        NewBayInfoActivity unit = next(NewBayInfoActivity.class);
        // The fan form loads its sizes asynchronously from the server.
        waitFor(() -> "1200*600*300".equals(((EditText) unit.findViewById(R.id.et_bay_fan_size)).getText().toString()));
        assertEquals("风机", text(unit, R.id.tv_bay_type));
        unit.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor(unit::isFinishing);
        // Deleting the fan after the confirm dialog removes bay JG02 from the server.
        assertNull(server.find("bays", "code", "JG02"));
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aDeviceIsAddedToABayInATaskThenEditedAndDeleted() throws Exception {
        StaffTaskBayTerminalListActivity terminals = terminalsOfTask3();
        RecyclerView rows = terminals.findViewById(R.id.rcy_terminal_list);
        menu(terminals).findViewById(R.id.ll_btn_add_terminal).performClick();
        NewTerminalInfoActivity form = next(NewTerminalInfoActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lay_patrol_result).getVisibility());
        form.findViewById(R.id.lay_terminal_name).performClick();
        // Index 4 of the device-name picker shows the SF6 fields.
        pick(0, 4);
        finishPicker();                                                          // SF6报警装置
        assertEquals(View.VISIBLE, form.findViewById(R.id.in_sf6_layout).getVisibility());
        ((EditText) form.findViewById(R.id.et_factory)).setText("安科瑞");
        ((EditText) form.findViewById(R.id.et_sf6_mainModel)).setText("SF6-M2");
        form.findViewById(R.id.btn_commit).performClick();
        waitFor(form::isFinishing);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // The server gave the new device the code ZD09 and put it under bay JG01.
        JsonObject added = server.find("terminals", "code", "ZD09");
        assertEquals("JG01", added.get("parentCode").getAsString());
        assertEquals("SF6报警装置", added.get("name").getAsString());
        assertEquals("SF6-M2", added.getAsJsonObject("detailData").get("mainModel").getAsString());
        // A device added inside a task also gets an inspection record in that task.
        assertEquals(3, server.find("inspections", "terminalCode", "ZD09").get("taskId").getAsInt());

        item(rows, "柜内加热器").findViewById(R.id.btn_normal).performClick();
        NewTerminalInfoActivity edit = next(NewTerminalInfoActivity.class);
        EditText power = edit.findViewById(R.id.et_heat_power);
        // The edit form fills its fields only after the device's details load.
        waitFor(() -> "100W".equals(power.getText().toString()));
        assertEquals("加热器", text(edit, R.id.tv_terminal_name));
        assertEquals("正泰电气", text(edit, R.id.et_factory));
        edit.findViewById(R.id.edit_title).performClick();                     // 地图: the legacy map, mode 4
        assertEquals(MapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ZD02", app.getSharedPreferences("user", 0).getString("terminalCode", ""));
        power.setText("150W");
        edit.findViewById(R.id.btn_commit).performClick();
        waitFor(edit::isFinishing);
        JsonObject heater = server.find("terminals", "code", "ZD02");
        assertEquals("150W", heater.getAsJsonObject("detailData").get("power").getAsString());
        // Only the power was changed, so the name stays as it was.
        assertEquals("柜内加热器", heater.get("name").getAsString());
        waitFor(() -> rows.getAdapter().getItemCount() == 4);                    // reloaded

        item(rows, "故障指示器A相").findViewById(R.id.btn_normal).performClick();
        NewTerminalInfoActivity gone = next(NewTerminalInfoActivity.class);
        // Unlike the fan above, a device's delete runs without a confirm dialog.
        gone.findViewById(R.id.btn_delete).performClick();
        waitFor(gone::isFinishing);
        assertNull(server.find("terminals", "code", "ZD01"));
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theMineMenuBrowsesSubstationsByPowerCompany() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        // The tab with tag 2 is tapped, and the main looper is idled so that tab's content is
        // shown before its entries are tapped.
        home.findViewById(R.id.ll_home_tabs).findViewWithTag(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(decor(home), "配电历史");
        SubstationsTreeActivity tree = next(SubstationsTreeActivity.class);
        tap(decor(tree), "城北供电公司");
        // A company with no substations shows a toast.
        waitFor(() -> "未查询到对应站所".equals(ShadowToast.getTextOfLatestToast()));
        tap(decor(tree), "城东供电公司");
        tap(decor(tree), "东湖变电站");
        NewNoTaskBayActivity bays = next(NewNoTaskBayActivity.class);
        assertEquals("ZS01", bays.getIntent().getStringExtra("substationCode"));
        assertNotNull(find(decor(tree), "南山配电房"));                         // 城东's, not 城西's
        // The tree shows only the tapped company's substations.
        assertNull(find(decor(tree), "西苑开闭所"));
    }

    @Test
    public void theBaysOfASubstationOutsideATaskLeadToItsDevicesAndForms() throws Exception {
        login("13800000002", "123456");
        NewNoTaskBayActivity bays = build(NewNoTaskBayActivity.class,
                new Intent().putExtra("substationCode", "ZS01").putExtra("companyName", ""));
        ListView rows = bays.findViewById(R.id.main_list);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("风机简称：", text(item(rows, "1号风机"), R.id.type_name));
        assertEquals("变压器简称：", text(item(rows, "1号主变"), R.id.type_name));
        // performItemClick fires the ListView's OnItemClickListener, which a click on the row view
        // would not.
        rows.performItemClick(item(rows, "10kV东湖线间隔"), 0, 0);
        next(NewNoTaskTernimalActivity.class);
        // The bay code is stored in shared preferences for the device screen, which reads it from
        // there.
        assertEquals("JG01", app.getSharedPreferences("user", 0).getString("bayCode", ""));
        item(rows, "1号主变").findViewById(R.id.btn_edit).performClick();
        assertEquals("BYQ", next(NewBayInfoActivity.class).getIntent().getStringExtra("terminalType"));

        menu(bays).findViewById(R.id.ll_btn_addBay).performClick();             // a bay outside a task
        NewBayInfoActivity form = next(NewBayInfoActivity.class);
        ((EditText) form.findViewById(R.id.et_bay_short_name)).setText("10kV湖滨线间隔");
        form.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 4);
        // A bay added outside a task is stored with type BAY.
        assertEquals("BAY", server.find("bays", "name", "10kV湖滨线间隔").get("type").getAsString());
    }

    @Test
    public void theDevicesOfABayOutsideATaskAreListedAndAddedWithoutInspection() throws Exception {
        login("13800000002", "123456");
        // The device screen reads its bay, substation and an empty taskId from these preferences;
        // commit writes them at once, before the screen is built.
        app.getSharedPreferences("user", 0).edit().putString("bayCode", "JG04").putString("substationCode", "ZS02")
                .putString("bayName", "10kV南山线间隔").putString("taskId", "").commit();
        NewNoTaskTernimalActivity devices = build(NewNoTaskTernimalActivity.class, new Intent());
        ListView rows = devices.findViewById(R.id.main_list);
        // The adapter is null until the first load, so it is checked before it is counted.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        assertEquals("温湿度控制器", text(item(rows, "温湿度传感器"), R.id.terminal_type));
        item(rows, "SF6报警装置").findViewById(R.id.btn_normal).performClick();
        NewTerminalInfoActivity edit = next(NewTerminalInfoActivity.class);
        waitFor(() -> "安科瑞".equals(text(edit, R.id.et_factory)));
        // Outside a task, the edit form hides the patrol-result field.
        assertEquals(View.GONE, edit.findViewById(R.id.lay_patrol_result).getVisibility());

        devices.findViewById(R.id.edit_title).performClick();                  // 添加
        NewTerminalInfoActivity add = next(NewTerminalInfoActivity.class);
        add.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 5);
        assertEquals("FAUINDI", server.find("terminals", "code", "ZD09").get("terminalType").getAsString());
        // The add with default values gives a FAUINDI device and, outside a task, no inspection
        // record.
        assertNull(server.find("inspections", "terminalCode", "ZD09"));
    }

    @Test
    public void theServerKeepsTheBayAndDeviceRules() throws Exception {
        login("13800000002", "123456");
        CommonApiWrapper api = CommonApiWrapper.getInstance();
        // JG02 is the fan bay, so devices can be added only under a bay.
        assertRefused("只能在间隔下添加设备", api.submitAddTerminal(0, new AddTerminalInfo("JG02", "HEAT", "", "", null, "")));
        // FAN is refused as a device type.
        assertRefused("设备类型不正确", api.submitAddTerminal(0, new AddTerminalInfo("JG01", "FAN", "", "", null, "")));
        assertRefused("设备类型不正确", api.submitTerminalMoreInfo("HEAT", "{\"terminalCode\":\"ZD01\"}"));
        api.deleteBayDetail("JG04").toBlocking().first();                        // with its devices
        assertTrue(api.getTerminalList("JG04").toBlocking().first().isEmpty());
        assertNull(server.find("terminals", "code", "ZD05"));
        // Once the bay is deleted, reading its details fails.
        assertRefused("间隔不存在", api.requestBayDetail("JG04"));
    }

    // ---------------------------------------------------------------- helpers

    private StaffTaskBayListActivity openInspection(int tab, String taskName) throws Exception {
        // The activity is cached in the home field, so a second call in the same test does not log
        // in again.
        if (home == null) {
            home = login("13800000002", "123456");
        }
        tap(decor(home), "任务");
        StaffTaskListActivity list = next(StaffTaskListActivity.class);
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);                  // the first tab, before another
        list.findViewById(tab).performClick();
        // The task appears only after the chosen tab's list loads.
        waitFor(() -> item(tasks, taskName) != null);
        item(tasks, taskName).performClick();
        return next(StaffTaskBayListActivity.class);
    }

    private HomePageActivity home;

    /** The devices of 10kV东湖线间隔 in the accepted inspection 东湖变电站月度巡检, from its bay list. */
    private StaffTaskBayTerminalListActivity terminalsOfTask3() throws Exception {
        // Marks task 3 as accepted on the server, so the device list allows inspections and edits.
        server.find("tasks", "id", "3").addProperty("taskStatus", "PROCESSING");
        StaffTaskBayListActivity bays = openInspection(R.id.radio3, "东湖变电站月度巡检");
        RecyclerView rows = bays.findViewById(R.id.rcy_bay_list);
        waitFor(() -> item(rows, "10kV东湖线间隔") != null);
        item(rows, "10kV东湖线间隔").performClick();
        StaffTaskBayTerminalListActivity terminals = next(StaffTaskBayTerminalListActivity.class);
        RecyclerView list = terminals.findViewById(R.id.rcy_terminal_list);
        // Waits for the bay's three devices before handing the screen over.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return terminals;
    }

    private static PatrolTerminalRecordUpload record(String code) {
        // A minimal record for the API-level checks: empty text fields and status NORMAL.
        return new PatrolTerminalRecordUpload(code, "", "", "", "NORMAL");
    }

    private <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setClass points the Intent at the screen, and setup runs the activity through create,
        // start and resume.
        return org.robolectric.Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** 确定 of the option picker shown last. */
    private static void finishPicker() {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }
}
