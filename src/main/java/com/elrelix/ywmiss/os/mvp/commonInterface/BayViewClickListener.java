/*
 * Callback from a bay list when a row's edit action is tapped, given its position.
 */
package com.elrelix.ywmiss.os.mvp.commonInterface;

/**
 * 间隔列表项点击（编辑）
 */
public interface BayViewClickListener {
    void onEditClick(int position);
}
