/*
 * Declares roles for a TreeNode tree of power companies and substations. The model exposes a root
 * node and loads substations under a given parent node by company id, while the presenter's
 * matching method names its string argument name.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import com.unnamed.b.atv.model.TreeNode;

public interface SubstationsTreeContract {

    interface Model {
        void init();

        void getPowerCompanyList();

        void getSubstationList(TreeNode parent, String powerCompanyId);

        TreeNode getRootNode();
    }

    interface View  extends BaseView {
    }

    interface Presenter {
        void init();

        void getSubstationList(TreeNode parent, String name);

        TreeNode getRootNode();
    }

}
