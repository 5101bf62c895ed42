/*
 * Passes the substation tree screen's requests to a SubstationsTreeModel: init loads the tree,
 * getSubstationList loads entries for a parent node and keyword, and getRootNode hands the model's
 * root to the view.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.SubstationsTreeContract;
import com.elrelix.ywmiss.os.mvp.model.SubstationsTreeModel;
import com.unnamed.b.atv.model.TreeNode;

public class SubstationsTreePresenter extends BasePresenter<SubstationsTreeContract.View> implements SubstationsTreeContract.Presenter {
    private SubstationsTreeModel model;
    public SubstationsTreePresenter(SubstationsTreeContract.View view) {
        super(view);
        // The view is cast to Context for the model, so it must be one.
        model = new SubstationsTreeModel((Context) view);
    }

    @Override
    public void init() {
        // Both loads show loading first; the model is then left to fill the tree.
        mView.showLoading();
        model.init();
    }

    @Override
    public TreeNode getRootNode() {
        return model.getRootNode();
    }

    @Override
    public void getSubstationList(TreeNode parent, String keyword) {
        mView.showLoading();
        model.getSubstationList(parent,keyword);
    }
}
