/*
 * Shows a substation's bays and their terminals as a two-level expandable list in which the user
 * ticks items, then posts the choice on the event bus. The router injects substationCode, and the
 * presenter is initialised with it and holds the group list that the adapter is given. Click
 * handlers change the selection flags in that list, then refresh the adapter. On success, an
 * AddTaskBayTerminalEvent redraws and expands the list; on failure it shows its error. The confirm
 * menu posts a SelectBayTerminalEvent and closes the screen.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ExtendableSubstationBayAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.MultiSelectedBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.elrelix.ywmiss.os.mvp.event.AddTaskBayTerminalEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectBayTerminalEvent;
import com.elrelix.ywmiss.os.mvp.presenter.MultiSelectedBayTerminalPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 间隔 多选
 */
@Route(path = "/main/MultiSelectedBayTerminal")
public class MultiSelectedBayTerminalActivity extends BaseMvpActivity implements MultiSelectedBayTerminalContract.View, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private ExpandableListView expandableListView; //间隔设备 树形控件
    private ExtendableSubstationBayAdapter adapter; //适配器
    @Autowired String substationCode;
    private MultiSelectedBayTerminalPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before presenter.init, which reads substationCode.
        ARouter.getInstance().inject(this);
        setContentView("间隔/设备", R.layout.activity_multi_selected_substations, "确定");
        // Registered before the presenter starts so that its events can reach
        // addTaskBayTerminalEvent. onDestroy unregisters only if still registered.
        EventBus.getDefault().register(this);
        presenter = new MultiSelectedBayTerminalPresenter(this);
        presenter.init(substationCode);

        initView();
    }

    private void initView(){
        expandableListView = (ExpandableListView) findViewById(R.id.expend_list_substations_bay);
        // Built after presenter.init so the adapter receives the presenter's list. The handlers
        // below edit that list and then call notifyDataSetChanged.
        adapter = new ExtendableSubstationBayAdapter(presenter.getBayTerminalList());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }
    @Override
    public void menuClick() {
        super.menuClick();
        // The selection is read from the presenter at confirm time and posted before finish.
        EventBus.getDefault().post(new SelectBayTerminalEvent(presenter.getSelectedData()));
        finish();
    }

    private void initExpandableListView(){
        // Expands positions 0 through getCount()-1 in turn.
        int count = expandableListView.getCount();
        for (int i = 0; i<count;i++){
            expandableListView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Only a group with at least one child changes anything. A click on a group whose children
        // list is null or empty just refreshes.
        if (presenter.getBayTerminalList().get(groupPosition).children != null
                && presenter.getBayTerminalList().get(groupPosition).children.size() > 0) {
            presenter.getBayTerminalList().get(groupPosition).children.get(childPosition)
                    .setSelected(!presenter.getBayTerminalList().get(groupPosition).children.get(childPosition).isSelected);
            // The group flag is recomputed from its children and is true if any child is selected.
            // Example: children [on, off] give group on; unticking the first gives [off, off], so
            // the group turns off.
            boolean isSelected = false;
            for (AddTaskBayTerminal bean : presenter.getBayTerminalList().get(groupPosition).children){
                if (bean.isSelected){
                    isSelected = true;
                }
            }
            presenter.getBayTerminalList().get(groupPosition).isSelected = isSelected; //只要子节点选中，父节点一直为选中
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group tap flips the group's own flag, then copies the new value to every child, so all
        // terminals of a bay are ticked or unticked together.
        presenter.getBayTerminalList().get(groupPosition).
                setSelected(!presenter.getBayTerminalList().get(groupPosition).isSelected);
        if (presenter.getBayTerminalList().get(groupPosition).children != null
                && presenter.getBayTerminalList().get(groupPosition).children.size() > 0) {
            for(int i = 0; i< presenter.getBayTerminalList().get(groupPosition).children.size();i++){
                presenter.getBayTerminalList().get(groupPosition).children.get(i)
                        .setSelected(presenter.getBayTerminalList().get(groupPosition).isSelected);
            }
        }
        adapter.notifyDataSetChanged();
        // Returning true marks the group click as handled, so the list's default expand or
        // collapse on tap does not run.
        return true;
    }

    @Subscribe
    public void addTaskBayTerminalEvent(AddTaskBayTerminalEvent event){
        // On success the list is redrawn and then expanded. On failure the event's errMsg is shown
        // in a toast and the list is left unchanged.
        if (event.isSuccess){
            adapter.notifyDataSetChanged();
            initExpandableListView();
        }else{
            ToastHelper.ShowTextShort(this, event.errMsg);
        }
    }
}
