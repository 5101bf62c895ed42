/*
 * Robolectric tests that drive the partner screen and the two team-statistics screens through
 * taps, dialogs and toasts, then check both the lists on screen and the rows in the server object
 * inherited from AppTestBase. Each test logs in, opens a screen through the Mine menu or a router
 * path, and uses waitFor until asynchronous loads settle before it asserts. names and rows read a
 * RecyclerView after forcing a layout pass, and grid flattens the older screen's fixed text views
 * into one string. pickDay and pickDate use reflection to reach the framework date widgets, so a
 * selection fires the same listeners a user's would. Tests also write to the server tables
 * directly to set up conflicts.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.mvp.avtivity.HomePageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewMineMessageActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewPartnerActivity;
import com.elrelix.ywmiss.os.sys.MineMessageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * My partner (搭档) team; team task statistics by date range.
 */
public class TeamTest extends AppTestBase {

    @Test
    public void aStaffMemberAddsAPartnerFoundBySearchAndRemovesAnother() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        mine(home, "合作工区");
        NewPartnerActivity screen = next(NewPartnerActivity.class);
        RecyclerView partners = screen.findViewById(R.id.list_staff);
        // The partner list loads asynchronously, so a direct assertion right after opening the
        // screen could see an empty list.
        waitFor(() -> names(partners).equals(List.of("刘电工", "周技师")));

        screen.findViewById(R.id.btn_add).performClick();
        // The dialog opens first and fills its recycler later, so the test waits for the recycler
        // to exist before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView others = dialog.findViewById(R.id.dialog_recycler);
        // The candidates are the staff who are not yet partners, in the order the server returns
        // them.
        assertEquals(List.of("陈管理", "王经理", "赵班长", "吴安全"), names(others));
        ((EditText) dialog.findViewById(R.id.edit_search)).setText("吴");
        dialog.findViewById(R.id.btn_search).performClick();
        // A search for one character narrows the candidates to the single matching person.
        waitFor(() -> names(others).equals(List.of("吴安全")));
        others.getChildAt(0).performClick();
        // One tap both adds the partner and refreshes both lists, so the person moves from the
        // candidates to the end of the partner list.
        waitFor(() -> names(partners).equals(List.of("刘电工", "周技师", "吴安全")));
        waitFor(() -> names(others).equals(List.of("陈管理", "王经理", "赵班长")));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // Delete asks for confirmation, and only the positive button of that AlertDialog sends the
        // removal.
        partners.getChildAt(0).findViewById(R.id.delete_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(partners).equals(List.of("周技师", "吴安全")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Reads the server rows with userId 2 in table order; the first partner was removed and
        // the new one appended, so this leaves 8 then 9.
        List<Long> stored = new ArrayList<>();
        for (JsonObject row : server.table("partners")) {
            if (row.get("userId").getAsLong() == 2) {
                stored.add(row.get("partnerId").getAsLong());
            }
        }
        assertEquals(List.of(8L, 9L), stored);
    }

    @Test
    public void addingSomeoneAlreadyOnTheTeamIsRefusedWithTheServersMessage() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        mine(home, "合作工区");
        NewPartnerActivity screen = next(NewPartnerActivity.class);
        screen.findViewById(R.id.btn_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler) != null);
        RecyclerView others = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler);
        // Waits for all four candidates, so that child 3 below is the last one in the order
        // asserted in the first test.
        waitFor(() -> names(others).size() == 4);

        JsonObject elsewhere = new JsonObject();                  // 吴安全 added meanwhile on another device
        elsewhere.addProperty("userId", 2);
        elsewhere.addProperty("partnerId", 9);
        server.table("partners").add(elsewhere);
        // Child 3's partnerId is the 9 just inserted on the server, so the screen still offers
        // someone the server already treats as a partner.
        others.getChildAt(3).performClick();
        waitFor(() -> "已是搭档成员".equals(ShadowToast.getTextOfLatestToast()));
        // Still 3 rows: the two partners plus the one inserted above, so the refused add wrote no
        // duplicate.
        assertEquals(3, server.table("partners").stream().filter(row -> row.get("userId").getAsLong() == 2).count());
    }

    @Test
    public void theTeamStatisticsScreenCountsTheTeamsTasksByTypeAndStatusThenForADateRange() throws Exception {
        login("13800000002", "123456");
        ARouter.getInstance().build("/main/NewMineMessage").navigation();   // its route; nothing in the app builds it
        NewMineMessageActivity screen = next(NewMineMessageActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_mine_message);
        // 张运维 with his partners 刘电工 and 周技师: the tasks they lead or work on
        waitFor(() -> rows(rows).size() == 4);
        // Each total cell is a column sum, e.g. new 2+1+1=4 and processing 1+1+1=3, and the total
        // count 9 is 4+2+3.
        assertEquals(List.of("运维 4: 2 1 1 0", "巡检 2: 1 1 0 0", "安装 3: 1 1 0 1", "合计 9: 4 3 1 1"), rows(rows));

        screen.findViewById(R.id.tv_begin_date).performClick();
        pickDay(2024, 3, 1);
        screen.findViewById(R.id.tv_end_date).performClick();
        pickDay(2024, 3, 31);
        // The March query runs once both dates are set, and its success toast shows the new counts
        // have arrived.
        waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The begin field shows the chosen day as year-month-day, with the month restored to
        // one-based.
        assertEquals("2024-03-01", ((TextView) screen.findViewById(R.id.tv_begin_date)).getText().toString());
        assertEquals(List.of("运维 0: 0 0 0 0", "巡检 1: 0 1 0 0", "安装 1: 0 1 0 0", "合计 2: 0 2 0 0"), rows(rows));

        screen.findViewById(R.id.tv_end_date).performClick();
        pickDay(2024, 2, 1);
        // Asserted without waitFor, so the check runs on the end-date pick itself, before any
        // request.
        assertEquals("开始时间不能晚于结束时间！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMineMenusMyGroupShowsTheSameCountsOnTheOlderScreen() throws Exception {
        HomePageActivity home = login("13800000002", "123456");
        mine(home, "我的小组");
        MineMessageActivity screen = next(MineMessageActivity.class);
        // The older screen shows 9, the same total as the newer screen, once its load finishes.
        waitFor(() -> "9".equals(text(screen, R.id.all_all)));
        // The last group holds the per-type totals 4, 2 and 3, and their sum is the 9 awaited
        // above.
        assertEquals("2 1 1 0 | 1 1 0 0 | 1 1 0 1 | 4 3 1 1 | 4 2 3", grid(screen));

        screen.findViewById(R.id.startTime).performClick();
        pickDate(2024, 3, 1);
        screen.findViewById(R.id.endTime).performClick();
        pickDate(2024, 3, 31);
        // This screen queries only on its submit button, not when a date is picked.
        screen.findViewById(R.id.submitDate).performClick();
        waitFor(() -> "2".equals(text(screen, R.id.all_all)));
        // For March only the inspection and installation types keep one task each, so the type
        // totals are 0, 1 and 1.
        assertEquals("0 0 0 0 | 0 1 0 0 | 0 1 0 0 | 0 2 0 0 | 0 1 1", grid(screen));
        assertEquals("查询成功！", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> names(RecyclerView list) {
        // Forces a layout pass so the adapter's items become child views; only children that are
        // laid out are read.
        layout(list.getRootView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_staff_name)).getText().toString());
        }
        return names;
    }

    /** Each row of the statistics: "title sum: new processing waitAudit audited". */
    private static List<String> rows(RecyclerView list) {
        layout(list.getRootView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joins the six cells of one row; an empty cell leaves two spaces next to each other.
            rows.add(text(row, R.id.title) + " " + text(row, R.id.sum_number) + ": " + text(row, R.id.new_task_num) + " "
                    + text(row, R.id.doing_task_num) + " " + text(row, R.id.accepted_task_num) + " " + text(row, R.id.complete_task_num));
        }
        return rows;
    }

    /** The older screen's grid by rows (运维, 巡检, 安装, 合计) and then its row sums. */
    private static String grid(MineMessageActivity screen) {
        // The grid's views sit in the activity's decor view, which is searched by id.
        View v = screen.getWindow().getDecorView();
        return text(v, R.id.normal_0) + " " + text(v, R.id.normal_1) + " " + text(v, R.id.normal_2) + " " + text(v, R.id.normal_3) + " | "
                + text(v, R.id.patrol_0) + " " + text(v, R.id.patrol_1) + " " + text(v, R.id.patrol_2) + " " + text(v, R.id.patrol_3) + " | "
                + text(v, R.id.install_0) + " " + text(v, R.id.install_1) + " " + text(v, R.id.install_2) + " " + text(v, R.id.install_3) + " | "
                + text(v, R.id.all_0) + " " + text(v, R.id.all_1) + " " + text(v, R.id.all_2) + " " + text(v, R.id.all_3) + " | "
                + text(v, R.id.all_normal) + " " + text(v, R.id.all_patrol) + " " + text(v, R.id.all_install);
    }

    /** Picks the day on the calendar of the date dialog (TimeCheckDialog) shown last, as a tap would, and confirms. */
    private static void pickDay(int year, int month, int day) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.datePicker);
        // CalendarView keeps its listener on an internal delegate, so both fields are read by
        // reflection.
        Object delegate = field(CalendarView.class, "mDelegate").get(calendar);
        ((CalendarView.OnDateChangeListener) field(delegate.getClass(), "mOnDateChangeListener").get(delegate))
                .onSelectedDayChange(calendar, year, month - 1, day);
        // The date counts only after the dialog's confirm view is clicked.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Turns the year, month and day wheels of the date picker shown last, as swipes would, and confirms. */
    private static void pickDate(int year, int month, int day) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected in view-tree order, which the lines below read as year, month,
        // day.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        // setValueInternal with notify set to true fires the wheel's value-change listener, as a
        // swipe does, which a plain setValue call does not.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        // The year wheel holds the year minus 1900, so 2024 becomes 124; the month and day wheels
        // are zero-based.
        set.invoke(wheels.get(0), year - 1900, true);
        set.invoke(wheels.get(1), month - 1, true);
        set.invoke(wheels.get(2), day - 1, true);
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (TextView text : texts) {
            // Clicks every TextView whose text matches, which confirms the picker.
            if ("确定".equals(text.getText().toString())) {
                text.performClick();
            }
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, so callers pass the
        // runtime class of the delegate.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
