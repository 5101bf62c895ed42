/*
 * Shows substations as an expandable tree. Top-level nodes load their children lazily through the
 * presenter. Leaf nodes save the chosen substation code to the "user" preferences and open a bay
 * screen. presenter.init must run before the AndroidTreeView is built from getRootNode. Load
 * results arrive as NewStaInfoEvent, which hides the loading indicator and reshapes the tree.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.SubstationsTreeContract;
import com.elrelix.ywmiss.os.mvp.event.NewStaInfoEvent;
import com.elrelix.ywmiss.os.mvp.holder.IconTreeItemHolder;
import com.elrelix.ywmiss.os.mvp.presenter.SubstationsTreePresenter;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/SubstationsTree")
public class SubstationsTreeActivity extends BaseMvpActivity implements SubstationsTreeContract.View {

    private ViewGroup containerView;
    private SubstationsTreePresenter presenter;
    private AndroidTreeView tView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("台站信息", R.layout.activity_substations_tree);
        // Registered before the presenter starts any request, so results have a subscriber.
        EventBus.getDefault().register(this);
        presenter = new SubstationsTreePresenter(this);
        containerView = (ViewGroup) findViewById(R.id.container);
        // Prepares the root node that the tree view takes on the next line.
        presenter.init();
        tView = new AndroidTreeView(this, presenter.getRootNode());
        tView.setDefaultAnimation(true);
        tView.setUse2dScroll(true);
        tView.setDefaultNodeClickListener(nodeClickListener);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        containerView.addView(tView.getView());
    }

    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            // Nodes whose parent is the root are the top level.
            if (node.getParent().isRoot()) {
                // Fetches only for a collapsed node with no children, so loaded nodes just toggle.
                // collapseAll first closes every other branch.
                if (!node.isExpanded() && node.getChildren().size() <= 0) { // 顶层展开时获取台站信息
                    tView.collapseAll();
                    IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
                    presenter.getSubstationList(node, item.value);
                }
            } else {
                // Any deeper node without children is treated as a selectable substation.
                if (node.getChildren().size() <= 0) {
                    IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
                    SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                    String companyName= sharedPreferences.getString("companyName", "");
                    // The substation code comes from the node's value. companyName is written back
                    // unchanged from the value read above.
                    AppUtils.UpdateSharedPreferences(sharedPreferences, "substationCode", item.value); //台站编号
                    AppUtils.UpdateSharedPreferences(sharedPreferences, "companyName",companyName); //台站名称

                    LogUtils.d(getTAG(),"companyName="+companyName);
                    // 底层进入对应的适配接口

                    ARouter.getInstance()
                            .build("/main/NewNoTaskBayActivity")
                            .withString("substationCode", item.value)
                            .withString("companyName",companyName)
                            .navigation();

                }
            }
        }
    };

    @Subscribe
    public void getRequestReturnCompany(final NewStaInfoEvent deptEvent) {
        hideLoading();
        if (!deptEvent.isSuccess) {
            ToastHelper.ShowTextShort(this, deptEvent.mes);
        }
        // Expanding and then collapsing everything leaves all nodes closed, so only the node named
        // by the event opens. This also happens when the load failed.
        tView.expandAll();
        tView.collapseAll();
        if (deptEvent.expendNode != null) {
            tView.expandNode(deptEvent.expendNode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
