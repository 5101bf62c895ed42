/*
 * Holds one selection flag that starts false; setting null makes getSelected return null.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class SelectedBean {

    private Boolean isSelected=false;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
