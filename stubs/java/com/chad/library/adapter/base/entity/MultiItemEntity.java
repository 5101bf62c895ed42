/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.chad.library.adapter.base.entity;

/** 多布局条目：getItemType() 的值选出 BaseMultiItemQuickAdapter.addItemType 登记的布局。 */
public interface MultiItemEntity {
    int getItemType();
}
