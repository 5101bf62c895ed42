/**
 * Stand-in for Android-PickerView 4.x (com.contrarywind), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.contrarywind.interfaces;

/** 选择器条目：滚轮上显示 getPickerViewText() 的文字。 */
public interface IPickerViewData {
    String getPickerViewText();
}
