/*
 * Plain holder pairing a fragment name with two int ids and a checked flag; the constructor sets
 * all four fields as given.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class HomePageItem {
    public String fragmentName;
    public int itemNameId;
    public int itemIconId;
    public boolean isCheck;

    public HomePageItem(String fragmentName, int itemNameId, int itemIconId, boolean isCheck) {
        this.fragmentName = fragmentName;
        this.itemNameId = itemNameId;
        this.itemIconId = itemIconId;
        this.isCheck = isCheck;
    }
}
