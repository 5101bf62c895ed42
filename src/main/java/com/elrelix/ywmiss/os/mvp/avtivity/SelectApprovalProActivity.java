/*
 * Grid menu with three approval flows: leave, card replacement and dispatch. Tapping a tile
 * navigates through ARouter to that flow's form. The activity finishes itself in onStop, so it
 * does not stay on the back stack once another screen covers it.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.SelectApprovalProAdapter;
import com.elrelix.ywmiss.os.mvp.entities.SelectApprovalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择审核流程
 */
@Route(path = "/main/SelectApproval")
public class SelectApprovalProActivity extends AppCompatActivity {

    private RecyclerView select_rv;
    private SelectApprovalProAdapter proAdapter;
    /**
     * The order of this list is tied to the position switch in onItemClick: index 0 opens leave, 1
     * opens card replacement and 2 opens dispatch. Reordering or inserting entries changes which
     * route each tile opens.
     */
    private List<SelectApprovalBean> beanList = new ArrayList<SelectApprovalBean>() {
        {
            add(new SelectApprovalBean(R.drawable.leaveapplica, "请假审批流程", 0));
            add(new SelectApprovalBean(R.drawable.cardreplace, "补卡审批流程", 1));
            add(new SelectApprovalBean(R.drawable.dispatch, "派工审批流程", 2));
        }
    };
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_approval_pro);
        ARouter.getInstance().inject(this);
        select_rv = (RecyclerView) findViewById(R.id.select_rv);
        // Three columns for three entries, so all tiles fit in a single row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        select_rv.setLayoutManager(gridLayoutManager);
        // Logs the whole menu list as JSON under the "wdyapp" tag each time the screen is created.
        Log.i("wdyapp",new Gson().toJson(beanList));
        proAdapter = new SelectApprovalProAdapter(this, R.layout.item_select_approval_layout, beanList);
        select_rv.setAdapter(proAdapter);
        proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转
                switch (position) {
                    case 0:
                        ARouter.getInstance().build("/main/LeaveApprovalForm")
                                .navigation();
                        break;
                    case 1:
                        ARouter.getInstance().build("/main/CardReplace")
                                .navigation();
                        break;
                    case 2:
                        // Dispatch is the only route given extras, the fixed ints flag=3 and
                        // typeId=11. Positions outside 0..2 navigate nowhere.
                        ARouter.getInstance().build("/main/Dispatch")
                                .withInt("flag", 3)
                                .withInt("typeId", 11)
                                .navigation();
                        break;
                }
            }
        });
    }
    /**
     * Finishing in onStop also closes the menu when the app is merely sent to the background, so
     * the user returns to whatever screen lies below it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
