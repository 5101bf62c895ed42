/*
 * Callbacks from a terminal list row's edit and inspect actions, given its position.
 */
package com.elrelix.ywmiss.os.mvp.commonInterface;

/**
 * 终端列表项点击：编辑、巡检
 */
public interface TerminalViewClickListener {
    void onEditClick(int position);

    void onInspectClick(int position);
}
