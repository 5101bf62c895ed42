/*
 * Renders a child row of a selection tree: a text and a checkbox whose state is written straight
 * to its own node, with no passing to other nodes. The row for the last child hides its bottom
 * connector line, so the vertical line stops at the final item. The tree view calls
 * toggleSelectionMode to show or hide the checkbox.
 */
package com.elrelix.ywmiss.os.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableItemHolder extends TreeNode.BaseNodeViewHolder<String> {
    private TextView tvValue;
    private CheckBox nodeSelector;

    public SelectableItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, String value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_item, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value);

        nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);
        nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only this node's flag changes; a parent header that selects this node reaches it
                // through the tree view, not through this listener.
                node.setSelected(isChecked);
            }
        });
        // Set after the listener is attached, so a change of state here also writes back to the
        // node, which keeps box and node in agreement.
        nodeSelector.setChecked(node.isSelected());

        // INVISIBLE keeps the line's space in the layout, so the last row has the same height and
        // alignment as the rows above it.
        if (node.isLastChild()) {
            view.findViewById(R.id.bot_line).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        // Resyncs from mNode, the bound node, because its selection may have been changed while
        // the box was hidden.
        nodeSelector.setChecked(mNode.isSelected());
    }
}
