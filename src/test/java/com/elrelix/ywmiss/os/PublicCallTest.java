/*
 * Tests of legacy public members that callers use, each driven through its own public calls. The
 * first test checks that when this device's session is taken over from another device, the task
 * list's next request sends the user back to the login screen with a toast. Further tests cover
 * PhoneEditView's grouped display of a typed number, the click callbacks of four list adapters,
 * and TaskMenuPopupWindow's visibility map and item clicks. The last one also sets a ButtomBtn's
 * label. Views that need no screen of the app are built in a bare FragmentActivity.
 */
package com.elrelix.ywmiss.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.inspect.StationAdapter;
import com.elrelix.ywmiss.os.inspect.TerminalAdapter;
import com.elrelix.ywmiss.os.mvp.avtivity.NewLoginActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.NewRegisterActivity;
import com.elrelix.ywmiss.os.mvp.avtivity.StaffTaskListActivity;
import com.elrelix.ywmiss.os.rewrite.PhoneEditView;
import com.elrelix.ywmiss.os.show.view.ButtomBtn;
import com.elrelix.ywmiss.os.sys.PartnerAdapter;
import com.elrelix.ywmiss.os.sys.StaffAdapter;
import com.elrelix.ywmiss.os.widget.TaskMenuPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The legacy public calls the app's callers use: InvalidTokenHandler, PhoneEditView, the list
 * adapters' click helpers, TaskMenuPopupWindow and ButtomBtn.
 */
public class PublicCallTest extends AppTestBase {

    @Test
    public void aListWhoseLoginWasTakenOverGoesBackToTheLoginScreen() throws Exception {
        login("13800000002", "123456");
        StaffTaskListActivity list = Robolectric.buildActivity(StaffTaskListActivity.class).setup().get();
        RecyclerView tasks = list.findViewById(R.id.rcv_task_content);
        // This user's task list holds four tasks.
        waitFor(() -> tasks.getAdapter().getItemCount() == 4);

        // The server-side login from another device voids this device's session.
        server.login(2, "another-device");
        // Clicking radio3 makes the list request again with the voided session; the screen then
        // goes to NewLoginActivity, shows the toast and finishes.
        list.findViewById(R.id.radio3).performClick();
        next(NewLoginActivity.class);
        assertEquals("您的账号已在其他设备上登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aTypedPhoneIsShownInGroupsAndReadAsDigits() throws Exception {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        PhoneEditView phone = register.findViewById(R.id.input_phone);
        // Inserting one digit at a time at the cursor acts like typing, so the view formats the
        // number after each digit.
        for (char digit : "13900000099".toCharArray()) {
            phone.getText().insert(phone.getSelectionStart(), String.valueOf(digit));
        }
        // The display groups the number 3-4-4 with dashes, while getPhone returns the digits only.
        assertEquals("139-0000-0099", phone.getText().toString());
        assertEquals("13900000099", phone.getPhone());
        // The four deletions remove the last four digits; the view then drops the trailing dash
        // itself, leaving 139-0000.
        for (int i = 0; i < 4; i++) {   // back over the second dash
            phone.getText().delete(phone.getSelectionStart() - 1, phone.getSelectionStart());
        }
        assertEquals("139-0000", phone.getText().toString());
        assertEquals("1390000", phone.getPhone());
    }

    @Test
    public void eachAdaptersClickHelperHandsOnTheRowsPosition() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(screen);
        List<HashMap<String, Object>> rows = new ArrayList<>();
        // Two rows, so that position 1 is a real row; both rows carry the same keys and values.
        for (String name : new String[]{"10kV东湖线间隔", "1号风机"}) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("name", name);
            row.put("repairPersonName", name);
            row.put("phone", "");
            row.put("type", "BAY");
            row.put("terminalType", "SF6");
            row.put("trouble", "false");
            row.put("inspect", "true");
            row.put("selected", "false");
            rows.add(row);
        }
        // Each adapter's callback appends the position it was given.
        List<Integer> clicked = new ArrayList<>();

        new TerminalAdapter(screen, rows, new TerminalAdapter.NormalClickListener() {
            @Override
            public void myOnClick(int position, View v) {
                clicked.add(position);
            }
        }, null).getView(1, null, parent).findViewById(R.id.btn_normal).performClick();
        new StationAdapter(screen, rows, new StationAdapter.MyClickListener() {
            @Override
            public void myOnClick(int position, View v) {
                clicked.add(position);
            }
        }).getView(1, null, parent).findViewById(R.id.btn_edit).performClick();
        new PartnerAdapter(screen, rows, new PartnerAdapter.CheckClickListener() {
            @Override
            public void myOnClick(int position, View v) {
                clicked.add(position);
            }
        }).getView(1, null, parent).findViewById(R.id.radio_img).performClick();
        new StaffAdapter(screen, rows, 2, new StaffAdapter.DeleteClickListener() {
            @Override
            public void myOnClick(int position, View v) {
                clicked.add(position);
            }
        }, null).getView(1, null, parent).findViewById(R.id.rl02).performClick();
        // Each of the four adapters reported position 1.
        assertEquals("[1, 1, 1, 1]", clicked.toString());
    }

    @Test
    public void theTaskMenuShowsTheAllowedActionsAndTheBottomButtonItsLabel() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        // The click listener records the id of each menu item clicked.
        TaskMenuPopupWindow menu = new TaskMenuPopupWindow(screen, v -> clicked.add(v.getId()));
        Map<String, Boolean> allowed = new HashMap<>();
        for (String key : new String[]{"ll_btn_accept_task", "ll_btn_commit", "ll_btn_map", "ll_btn_add_records",
                "ll_btn_addBay", "ll_btn_countermand", "ll_commit_timeout_reason", "ll_btn_add_terminal"}) {
            // Every action is allowed except ll_btn_commit.
            allowed.put(key, !key.equals("ll_btn_commit"));
        }
        // The visibility map is applied before the menu is shown.
        menu.initVisibility(allowed);
        menu.showAtLocation(screen.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(menu.isShowing());
        // The disallowed action is hidden and an allowed one is visible.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_btn_commit).getVisibility());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.ll_btn_map).getVisibility());
        menu.getContentView().findViewById(R.id.ll_btn_map).performClick();
        // Clicking the map item hands its own view to the listener, so exactly that id is
        // recorded.
        assertEquals(List.of(R.id.ll_btn_map), clicked);

        ButtomBtn button = new ButtomBtn(screen);
        // setIvAndTv sets the button's icon and its label text.
        button.setIvAndTv(R.drawable.back, "返回");
        assertEquals("返回", ((TextView) button.findViewById(R.id.tv)).getText().toString());
    }
}
