/*
 * Callback from a cooperation project list, given the tapped row's position and its info.
 */
package com.elrelix.ywmiss.os.mvp.commonInterface;

import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;

/**
 * 合作项目列表项点击
 */
public interface CooprateItemClickListener {
    void onItemClick(int position, CooprateListInfo info);
}
