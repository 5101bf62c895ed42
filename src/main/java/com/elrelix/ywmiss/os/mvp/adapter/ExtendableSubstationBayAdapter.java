/*
 * Backs an ExpandableListView of bays and their terminals. Each AddTaskBayTerminal in the list is
 * a group, and its children list supplies the child rows. Groups and children each inflate their
 * own layout once and cache their views in a holder stored as the tag. Both levels draw a check
 * view whose selected state mirrors the bean's isSelected, so changing a selection means updating
 * the beans and then notifying the adapter.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;

import java.util.List;

public class ExtendableSubstationBayAdapter extends BaseExpandableListAdapter {
    /**
     * The tag is longer than the 23 characters Android lint allows for log tags, which is why
     * getGroupView suppresses LongLogTag.
     */
    private final String TAG = "ExtendableSubstationBayAdapter";
    /**
     * Held by reference; group and child counts are read from it on every call.
     */
    private List<AddTaskBayTerminal> bayTerminalList;

    public ExtendableSubstationBayAdapter(List<AddTaskBayTerminal> terminalList) {
        this.bayTerminalList = terminalList;
    }

    @Override
    public int getGroupCount() {
        return bayTerminalList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as having no children, so it expands to
        // nothing instead of throwing.
        return bayTerminalList.get(groupPosition).children == null ? 0 : bayTerminalList.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bayTerminalList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (bayTerminalList.get(groupPosition) == null) {
            return null;
        }
        if (bayTerminalList.get(groupPosition).children == null || bayTerminalList.get(groupPosition).children.size() == 0) {
            return null;
        }
        if (bayTerminalList.get(groupPosition).children.get(childPosition) == null) {
            return null;
        }
        return bayTerminalList.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the positions themselves, so they follow list order rather than
        // identifying the beans.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("LongLogTag")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_select_bay_terminal, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bay_terminal_name);
            groupViewHolder.iv_checkview = (ImageView) convertView
                    .findViewById(R.id.iv_checkview);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The name is trimmed before display, so a group with a null name throws here. The log
        // line prints the untrimmed name together with the expansion state.
        groupViewHolder.tvTitle.setText(bayTerminalList.get(groupPosition).name.trim());
        Log.d(TAG, "groupPosition=" + groupPosition + ",isExpanded=" + isExpanded + ",name=" + bayTerminalList.get(groupPosition).name);
        // Set on every bind because group rows are recycled between groups.
        groupViewHolder.iv_checkview.setSelected(bayTerminalList.get(groupPosition).isSelected);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_select_bay_terminal_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bay_terminal_name);
            childViewHolder.iv_checkview = (ImageView) convertView.findViewById(R.id.iv_checkview);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The guard leaves the recycled text and check state unchanged when the group has no
        // children. getChildrenCount reports 0 for such groups, so the list does not request their
        // child views.
        if (bayTerminalList.get(groupPosition).children != null && bayTerminalList.get(groupPosition).children.size() > 0) {
            childViewHolder.tvTitle.setText(bayTerminalList.get(groupPosition).children.get(childPosition).name);
            childViewHolder.iv_checkview.setSelected(bayTerminalList.get(groupPosition).children.get(childPosition).isSelected);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView deliver click events for child rows.
        return true;
    }

    static class GroupViewHolder {
        TextView tvTitle;
        ImageView iv_checkview;
    }

    static class ChildViewHolder {
        TextView tvTitle;
        ImageView iv_checkview;
    }
}
