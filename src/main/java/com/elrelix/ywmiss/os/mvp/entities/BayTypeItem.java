/*
 * Pairs a type key with its display text; getPickerViewText hands typeValue to the picker, so that
 * is the text the picker shows.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import com.contrarywind.interfaces.IPickerViewData;

public class BayTypeItem implements IPickerViewData {

    public String type;
    public String typeValue;

    public BayTypeItem(String type, String typeValue) {
        this.type = type;
        this.typeValue = typeValue;
    }
    @Override
    public String getPickerViewText() {
        return typeValue;
    }
}
