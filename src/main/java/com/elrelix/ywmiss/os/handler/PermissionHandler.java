/*
 * Maps numeric role ids to permission records and to the home tabs, "mine" menu entries and home
 * function tiles each role sees. init fills the in-memory role table and saves it as JSON in
 * shared preferences. getPermission looks a role up in that table and falls back to a denied
 * record, and the int overloads run that lookup before building a list. The menu and function-area
 * builders switch on PermissionItem.role alone, so a role with no case, including the fallback -1,
 * takes the default branch. isSTAFF and isAllowedShow test role ids against fixed sets and never
 * read the table.
 */
package com.elrelix.ywmiss.os.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.ActionDefine.ActionType;
import com.elrelix.ywmiss.os.mvp.entities.HomePageItem;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.elrelix.ywmiss.os.mvp.entities.MineMenuItem;
import com.elrelix.ywmiss.os.mvp.entities.PermissionItem;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.fragment.MainTradeFragment;
import com.elrelix.ywmiss.os.mvp.fragment.NewMineFragment;
import com.elrelix.ywmiss.os.mvp.fragment.ProductListFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;


public class PermissionHandler {
    public final static String TAG = "PermissionHandler";

    /**
     * Role ids, compared with PermissionItem.role and User.roles.id; the values are not
     * contiguous, for example no constant here uses 30, and ROLE_PROJECT_ADMIN (40) is declared
     * apart from 35 to 39.
     */
    public final static int ROLE_SUPER_ADMIN = 1;
    public final static int ROLE_STAFF = 2;
    public final static int ROLE_CLIENT = 3;
    public final static int ROLE_TEST = 22;
    public final static int ROLE_ADMIN = 23;
    public final static int ROLE_NONE = 24;
    public final static int ROLE_TEST01 = 26;
    public final static int ROLE_PROJECT_MANAGER = 27;
    public final static int ROLE_DBFZR = 28;
    public final static int ROLE_INNER_MAMBER = 29;
    public final static int ROLE_EXTER_MAMBER = 31;
    public final static int ROLE_PARTNER = 32;
    public final static int ROLE_DSHZSYBZJL = 33;
    public final static int ROLE_CWJL = 34;

    public final static int ROLE_PROJECT_ADMIN = 40;

    public final static int ROLE_ZC = 35;
    public final static int ROLE_YAN = 36;
    public final static int ROLE_TEST2 = 37;
    public final static int ROLE_DEMO = 38;
    public final static int ROLE_BUSINESSAFFAIRS = 39;

    /**
     * Levels passed as the second PermissionItem argument; some names share a number, e.g.
     * USE_PERMISSION_DENIED and USE_PERMISSION_STAFF are both 1, so code reading that field sees
     * the same value for both.
     */
    public final static int USE_PERMISSION_ALL = 0;
    public final static int USE_PERMISSION_DENIED = 1;
    public final static int USE_PERMISSION_STAFF = 1;
    public final static int USE_PERMISSION_DBFZR = 2;
    public final static int USE_PERMISSION_CLIENT = 3;

    public final static int USE_PERMISSION_MINE = 2;
    public final static int USE_PERMISSION_PARTNER=4;

    /**
     * From here the values double from 4 to 64, so each sets a single bit.
     */
    public final static int USE_PERMISSION_MAINTRADE = 4;
    public final static int USE_PERMISSION_MYPRODUCT = 8;
    public final static int USE_PERMISSION_PROJECT = 16;
    public final static int USE_PERMISSION_TASK = 32;
    public final static int USE_PERMISSION_PARTNER_WORKFUNCIOTN=64;


    /**
     * Role table filled by init. It starts empty, so until init runs every lookup returns the
     * denied fallback.
     */
    private List<PermissionItem> userPermission = new ArrayList<>();

    /**
     * volatile is what lets the unlocked first check in getInstance see a fully constructed
     * object.
     */
    private volatile static PermissionHandler instance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PermissionHandler getInstance() {
        if (instance == null) {
            synchronized (PermissionHandler.class) {
                if (instance == null) {
                    instance = new PermissionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Appends one PermissionItem per role, 19 in all, each with role id, usage level and three
     * boolean flags set to true; nothing clears the list first, so a second call adds another 19.
     */
    public void init(Context context) {
        userPermission.add(new PermissionItem(ROLE_SUPER_ADMIN, USE_PERMISSION_ALL, true, true, true));
        userPermission.add(new PermissionItem(ROLE_STAFF, USE_PERMISSION_STAFF, true, true, true));
        userPermission.add(new PermissionItem(ROLE_CLIENT, USE_PERMISSION_CLIENT, true, true, true));
        // Several roles share a level, e.g. ROLE_TEST, ROLE_ZC and ROLE_PROJECT_ADMIN all get
        // USE_PERMISSION_ALL.
        userPermission.add(new PermissionItem(ROLE_TEST, USE_PERMISSION_ALL, true, true, true));
        userPermission.add(new PermissionItem(ROLE_ADMIN, USE_PERMISSION_STAFF, true, true, true));
        userPermission.add(new PermissionItem(ROLE_NONE, USE_PERMISSION_CLIENT, true, true, true));
        userPermission.add(new PermissionItem(ROLE_TEST01, USE_PERMISSION_CLIENT, true, true, true));
        userPermission.add(new PermissionItem(ROLE_PROJECT_MANAGER, USE_PERMISSION_STAFF, true, true, true));
        userPermission.add(new PermissionItem(ROLE_DBFZR, USE_PERMISSION_DBFZR, true, true, true));
        userPermission.add(new PermissionItem(ROLE_INNER_MAMBER, USE_PERMISSION_STAFF, true, true, true));
        userPermission.add(new PermissionItem(ROLE_EXTER_MAMBER, USE_PERMISSION_STAFF, true, true, true));
        userPermission.add(new PermissionItem(ROLE_PARTNER, USE_PERMISSION_PARTNER, true, true, true));
        userPermission.add(new PermissionItem(ROLE_DSHZSYBZJL, USE_PERMISSION_CLIENT, true, true, true));
        userPermission.add(new PermissionItem(ROLE_CWJL, USE_PERMISSION_CLIENT, true, true, true));
        userPermission.add(new PermissionItem(ROLE_ZC, USE_PERMISSION_ALL, true, true, true));
        userPermission.add(new PermissionItem(ROLE_YAN, USE_PERMISSION_ALL, true, true, true));
        userPermission.add(new PermissionItem(ROLE_DEMO, USE_PERMISSION_ALL, true, true, true));
        userPermission.add(new PermissionItem(ROLE_BUSINESSAFFAIRS, USE_PERMISSION_ALL, true, true, true));
        // After this line every declared role except ROLE_TEST2 (37) has a record.
        userPermission.add(new PermissionItem(ROLE_PROJECT_ADMIN, USE_PERMISSION_ALL, true, true, true));
        // Serializes the whole list, including entries from earlier calls, with Gson and stores it
        // under the key "userPermisson"; the context is needed only for this write.
        SharedPreferencesUtil.getInstance(context).put("userPermisson", new Gson().toJson(userPermission));


    }

    /**
     * Linear scan returning the first record whose role matches, so duplicates from repeated init
     * calls don't change the result. A role with no record, e.g. 37 or any id before init runs,
     * gets a fresh record with role -1, USE_PERMISSION_DENIED and all flags false, never null.
     */
    public PermissionItem getPermission(int role) {
        for (PermissionItem p : userPermission) {
            if (role == p.role) {
                return p;
            }
        }
        return new PermissionItem(-1, USE_PERMISSION_DENIED, false, false, false);
    }

    /**
     * Returns the same three tabs whatever is passed: permissionItem is not read. Each tab is
     * keyed by its fragment's class name with a title and icon; only the MainTradeFragment tab is
     * built with true.
     */
    public List<HomePageItem> initHomePageItem(PermissionItem permissionItem) {
        List<HomePageItem> tempList = new ArrayList<>();
        tempList.add(new HomePageItem(MainTradeFragment.class.getName(), R.string.homepage_main, R.drawable.ic_home_page, true));
        tempList.add(new HomePageItem(ProductListFragment.class.getName(), R.string.homepage_service, R.drawable.ic_waiter_page, false));
        tempList.add(new HomePageItem(NewMineFragment.class.getName(), R.string.homepage_mine, R.drawable.ic_mine_page, false));
        return tempList;
    }

    /**
     * Because the tab list ignores the permission, even an unknown role gets all three tabs.
     */
    public List<HomePageItem> initHomePageItem(int role) {
        return initHomePageItem(getPermission(role));
    }

    /**
     * Builds the "mine" menu by switching on permissionItem.role. Each MineMenuItem holds an id,
     * icon, title and a click-handler name string. Entries are added in list order, which is not
     * always ascending id; the project-manager group, for example, adds 13 before 11 and 10.
     */
    public List<MineMenuItem> initMineMenu(PermissionItem permissionItem) {
        List<MineMenuItem> tempList = new ArrayList<>();
        switch (permissionItem.role) {
            // Widest menu: 15 entries, ids 1, 2 and 5 to 17 in ascending order.
            case ROLE_SUPER_ADMIN:
            case ROLE_TEST:
            case ROLE_ADMIN:
            case ROLE_ZC:
            case ROLE_YAN:
                tempList.add(new MineMenuItem(1, R.drawable.btn_class, R.string.mine_menu_cooperate, "cooperateClick"));
                tempList.add(new MineMenuItem(2, R.drawable.btn_callback, R.string.mine_menu_fault, "faultClick"));
                tempList.add(new MineMenuItem(5, R.drawable.btn_partner, R.string.mine_menu_parter, "partnerClick"));
                tempList.add(new MineMenuItem(6, R.drawable.manage_stainfo, R.string.mine_menu_station, "stationClick"));
                tempList.add(new MineMenuItem(7, R.drawable.mine_message, R.string.mine_menu_mygroup, "mygroupClick"));
                tempList.add(new MineMenuItem(8, R.mipmap.ic_partner_apply, R.string.mine_menu_apply, "pnApplyClick"));
                tempList.add(new MineMenuItem(9, R.drawable.approval, R.string.mine_menu_approve, "pnApproveClick"));
                tempList.add(new MineMenuItem(10, R.drawable.approval, R.string.task_approve, "taskApproveClick"));
                tempList.add(new MineMenuItem(11, R.drawable.map_point, R.string.map, "mapClick"));
                tempList.add(new MineMenuItem(12, R.drawable.ser_err, R.string.mine_menu_err, "errClick"));
                tempList.add(new MineMenuItem(13, R.mipmap.ic_mine_task, R.string.mine_menu_task, "taskClick"));
                tempList.add(new MineMenuItem(14, R.mipmap.ic_mine_opinion, R.string.mine_menu_opinion, "opinionClick"));
                tempList.add(new MineMenuItem(15, R.drawable.approvalflow, R.string.approval_flow, "flowClick"));
                tempList.add(new MineMenuItem(16, R.drawable.sending, R.string.initiated, "initiatedClick"));
                tempList.add(new MineMenuItem(17, R.drawable.willdo, R.string.dealt_with, "dealtWithClick"));
                break;
            // Nine entries; ids 1, 5, 7, 8, 9 and 12 are left out.
            case ROLE_PROJECT_MANAGER:
            case ROLE_DSHZSYBZJL:
            case ROLE_CWJL:
            case ROLE_PROJECT_ADMIN:
                tempList.add(new MineMenuItem(2, R.drawable.btn_callback, R.string.mine_menu_fault, "faultClick"));
                tempList.add(new MineMenuItem(6, R.drawable.manage_stainfo, R.string.mine_menu_station, "stationClick"));
                tempList.add(new MineMenuItem(13, R.mipmap.ic_mine_task, R.string.mine_menu_task, "taskClick"));
                tempList.add(new MineMenuItem(11, R.drawable.map_point, R.string.map, "mapClick"));
                tempList.add(new MineMenuItem(10, R.drawable.approval, R.string.task_approve, "taskApproveClick"));
                tempList.add(new MineMenuItem(15, R.drawable.approvalflow, R.string.approval_flow, "flowClick"));
                tempList.add(new MineMenuItem(16, R.drawable.sending, R.string.initiated, "initiatedClick"));
                tempList.add(new MineMenuItem(17, R.drawable.willdo, R.string.dealt_with, "dealtWithClick"));
                tempList.add(new MineMenuItem(14, R.mipmap.ic_mine_opinion, R.string.mine_menu_opinion, "opinionClick"));
                break;
            // Twelve entries: the project-manager set plus ids 1, 5 and 7.
            case ROLE_DBFZR:
                tempList.add(new MineMenuItem(1, R.drawable.btn_class, R.string.mine_menu_cooperate, "cooperateClick"));
                tempList.add(new MineMenuItem(2, R.drawable.btn_callback, R.string.mine_menu_fault, "faultClick"));
                tempList.add(new MineMenuItem(5, R.drawable.btn_partner, R.string.mine_menu_parter, "partnerClick"));
                tempList.add(new MineMenuItem(6, R.drawable.manage_stainfo, R.string.mine_menu_station, "stationClick"));
                tempList.add(new MineMenuItem(7, R.drawable.mine_message, R.string.mine_menu_mygroup, "mygroupClick"));
                tempList.add(new MineMenuItem(13, R.mipmap.ic_mine_task, R.string.mine_menu_task, "taskClick"));
                tempList.add(new MineMenuItem(10, R.drawable.approval, R.string.task_approve, "taskApproveClick"));
                tempList.add(new MineMenuItem(11, R.drawable.map_point, R.string.map, "mapClick"));
                tempList.add(new MineMenuItem(15, R.drawable.approvalflow, R.string.approval_flow, "flowClick"));
                tempList.add(new MineMenuItem(16, R.drawable.sending, R.string.initiated, "initiatedClick"));
                tempList.add(new MineMenuItem(17, R.drawable.willdo, R.string.dealt_with, "dealtWithClick"));
                tempList.add(new MineMenuItem(14, R.mipmap.ic_mine_opinion, R.string.mine_menu_opinion, "opinionClick"));
                break;
            // Only ids 8 and 12.
            case ROLE_PARTNER:
                tempList.add(new MineMenuItem(8, R.mipmap.ic_partner_apply, R.string.mine_menu_apply, "pnApplyClick"));
                tempList.add(new MineMenuItem(12, R.drawable.ser_err, R.string.mine_menu_err, "errClick"));
                break;

            case ROLE_CLIENT:
                tempList.add(new MineMenuItem(12, R.drawable.ser_err, R.string.mine_menu_err, "errClick"));
                break;

            // Ten entries: the project-manager set without id 13, plus ids 1 and 7.
            case ROLE_STAFF:
            case ROLE_INNER_MAMBER:
                tempList.add(new MineMenuItem(1, R.drawable.btn_class, R.string.mine_menu_cooperate, "cooperateClick"));
                tempList.add(new MineMenuItem(2, R.drawable.btn_callback, R.string.mine_menu_fault, "faultClick"));
                tempList.add(new MineMenuItem(6, R.drawable.manage_stainfo, R.string.mine_menu_station, "stationClick"));
                tempList.add(new MineMenuItem(7, R.drawable.mine_message, R.string.mine_menu_mygroup, "mygroupClick"));
                tempList.add(new MineMenuItem(10, R.drawable.approval, R.string.task_approve, "taskApproveClick"));
                tempList.add(new MineMenuItem(11, R.drawable.map_point, R.string.map, "mapClick"));
                tempList.add(new MineMenuItem(15, R.drawable.approvalflow, R.string.approval_flow, "flowClick"));
                tempList.add(new MineMenuItem(16, R.drawable.sending, R.string.initiated, "initiatedClick"));
                tempList.add(new MineMenuItem(17, R.drawable.willdo, R.string.dealt_with, "dealtWithClick"));
                tempList.add(new MineMenuItem(14, R.mipmap.ic_mine_opinion, R.string.mine_menu_opinion, "opinionClick"));
                break;
            // Reached by roles 24, 26, 31, 37, 38 and 39 and by the -1 fallback; gives ids 15, 16,
            // 17 and 14.
            default:
                tempList.add(new MineMenuItem(15, R.drawable.approvalflow, R.string.approval_flow, "flowClick"));
                tempList.add(new MineMenuItem(16, R.drawable.sending, R.string.initiated, "initiatedClick"));
                tempList.add(new MineMenuItem(17, R.drawable.willdo, R.string.dealt_with, "dealtWithClick"));
                tempList.add(new MineMenuItem(14, R.mipmap.ic_mine_opinion, R.string.mine_menu_opinion, "opinionClick"));

        }


        return tempList;
    }


    /**
     * Builds the home function tiles. A new Bundle per call carries haveChangePermission, true
     * unless the staff case overrides it, and is attached only to the "/main/StaffProjectList"
     * tile, so a change in one call never reaches another. Roles with no case, e.g. ROLE_ADMIN
     * (23) or ROLE_CLIENT (3), get the default tiles and no project or task tile.
     */
    public List<MainTradeDataItem> initHomePageFunArea(PermissionItem permissionItem) {
        List<MainTradeDataItem> tempList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("haveChangePermission", true);
        switch (permissionItem.role) {
            // Each tile gets a label with \n splitting it over two lines, an icon, an action type
            // and a route Uri; the fourth tile is ActionType.Function with a null Uri.
            case ROLE_SUPER_ADMIN:
                tempList.add(new MainTradeDataItem("产品\n信息", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/ProductDisplayActivity")));
                tempList.add(new MainTradeDataItem("项目", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/StaffProjectList"),bundle));
                tempList.add(new MainTradeDataItem("任务", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/StaffTaskList")));
                tempList.add(new MainTradeDataItem("签到", R.mipmap.ic_fun_circle, ActionType.Function, null));
                break;
            case ROLE_STAFF:
                // Staff get the same four tiles as ROLE_SUPER_ADMIN; only this flag, false,
                // differs.
                bundle.putBoolean("haveChangePermission", false);
                tempList.add(new MainTradeDataItem("产品\n信息", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/ProductDisplayActivity")));
                tempList.add(new MainTradeDataItem("项目", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/StaffProjectList"),bundle));
                tempList.add(new MainTradeDataItem("任务", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/StaffTaskList")));
                tempList.add(new MainTradeDataItem("签到", R.mipmap.ic_fun_circle, ActionType.Function, null));
                break;
            // Identical to the ROLE_SUPER_ADMIN list, flag still true.
            case ROLE_PROJECT_MANAGER:
            case ROLE_DBFZR:
            case ROLE_PROJECT_ADMIN:
                tempList.add(new MainTradeDataItem("产品\n信息", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/ProductDisplayActivity")));
                tempList.add(new MainTradeDataItem("项目", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/StaffProjectList"),bundle));
                tempList.add(new MainTradeDataItem("任务", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/StaffTaskList")));
                tempList.add(new MainTradeDataItem("签到", R.mipmap.ic_fun_circle, ActionType.Function, null));
                break;
            // Three tiles routed to "/main/ProductDisplayActivity", "/main/IdeaFeedBackActivity"
            // and "/main/MyUserInfo", none carrying the bundle.
            default:
                tempList.add(new MainTradeDataItem("产品\n信息", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/ProductDisplayActivity")));
                tempList.add(new MainTradeDataItem("意见\n反馈", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/IdeaFeedBackActivity")));
                tempList.add(new MainTradeDataItem("个人\n主页", R.mipmap.ic_fun_circle, ActionType.Content, Uri.parse("/main/MyUserInfo")));
                break;
        }


        return tempList;
    }

    /**
     * Resolves the role through getPermission first; an unregistered role becomes -1 and so takes
     * the default branch.
     */
    public List<MainTradeDataItem> initHomePageFunArea(int role) {
        return initHomePageFunArea(getPermission(role));
    }

    /**
     * Same lookup as above, so an unregistered role gets the four-entry default menu.
     */
    public List<MineMenuItem> initMineMenu(int role) {
        return initMineMenu(getPermission(role));
    }

    /**
     * True for 11 role ids read straight from user.roles.id, without the init table; ROLE_CLIENT,
     * ROLE_PARTNER, ROLE_PROJECT_ADMIN and the other remaining roles get false. user and
     * user.roles must be non-null, or the field access throws NullPointerException.
     */
    public boolean isSTAFF(User user) {
        if (user.roles.id == ROLE_SUPER_ADMIN
                || user.roles.id == ROLE_STAFF
                || user.roles.id == ROLE_TEST
                || user.roles.id == ROLE_ADMIN
                || user.roles.id == ROLE_TEST01
                || user.roles.id == ROLE_PROJECT_MANAGER
                || user.roles.id == ROLE_DBFZR
                || user.roles.id == ROLE_INNER_MAMBER
                || user.roles.id == ROLE_EXTER_MAMBER
                || user.roles.id == ROLE_ZC
                || user.roles.id == ROLE_YAN) {
            return true;
        }
        return false;
    }

    /**
     * True for only five roles: ROLE_SUPER_ADMIN, ROLE_ADMIN, ROLE_PROJECT_MANAGER, ROLE_ZC and
     * ROLE_YAN; ROLE_PROJECT_ADMIN (40), for example, gets false.
     */
    public boolean isAllowedShow(int role){
        return role==PermissionHandler.ROLE_SUPER_ADMIN||role==PermissionHandler.ROLE_ADMIN||role==PermissionHandler.ROLE_PROJECT_MANAGER||role==ROLE_ZC||role==ROLE_YAN;
    }




}
