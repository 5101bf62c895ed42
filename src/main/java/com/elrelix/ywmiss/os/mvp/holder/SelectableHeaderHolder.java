/*
 * Renders a header row of a selection tree with a text, an icon, an expand arrow and a checkbox.
 * Checking or unchecking the box marks the node and passes the same state to each direct child
 * through the tree view. The tree view calls toggleSelectionMode to show or hide the checkbox and
 * bring it back in line with the node's stored selection.
 */
package com.elrelix.ywmiss.os.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableHeaderHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private TextView tvValue;
    private PrintView arrowView;
    /**
     * Assigned only in createNodeView, so toggleSelectionMode must not run before the view for
     * this node has been created.
     */
    private CheckBox nodeSelector;

    public SelectableHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_header, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        final ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        iconView.setImageResource(value.icon);

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);
        // A leaf has nothing to expand, so its arrow is removed from the layout entirely rather
        // than just made invisible.
        if (node.isLeaf()) {
            arrowView.setVisibility(View.GONE);
        }

        nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);
        nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                node.setSelected(isChecked);
                // Only direct children are passed to selectNode here; the node itself is marked
                // through setSelected on the line above.
                for (TreeNode n : node.getChildren()) {
                    getTreeView().selectNode(n, isChecked);
                }
            }
        });
        // The listener is attached first, so if this call changes the checked state it runs the
        // listener and pushes the stored selection down to the children while the row is being
        // built.
        nodeSelector.setChecked(node.isSelected());

        return view;
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        // mNode is the node the base holder is bound to; re-reading it keeps the box in step with
        // selections made elsewhere, such as by a parent header.
        nodeSelector.setChecked(mNode.isSelected());
    }

    @Override
    public void toggle(boolean active) {
    }
}
