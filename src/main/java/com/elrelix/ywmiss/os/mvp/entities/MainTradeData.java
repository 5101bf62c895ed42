/*
 * Base type for list rows: getItemType hands the multi-item adapter its field type, and compareTo
 * orders rows by priorityLevel, lowest first.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MainTradeData implements MultiItemEntity,Comparable<MainTradeData> {
    private int fieldType = -1;
    public int priorityLevel = 9999;

    public MainTradeData() {
    }

    public MainTradeData(int fieldType, int priorityLevel) {
        this.fieldType = fieldType;
        this.priorityLevel = priorityLevel;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public int getItemType() {
        return fieldType;
    }

    @Override
    public int compareTo(MainTradeData another) {
        // For example, levels 3 and 10 give -7, so the level-3 item sorts ahead.
        return this.priorityLevel - another.priorityLevel;
    }
}
