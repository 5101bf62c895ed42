/*
 * Keeps its own banner list, copying into it on set; the getter returns that live list.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.ArrayList;
import java.util.List;

public class BannersArr extends MainTradeData {

    private List<Banners> bannersList = new ArrayList<>();

    /**
     * Clears first, so passing the list from getBannersList leaves it empty; a null argument
     * throws from addAll.
     */
    public void setBannersList(List<Banners> bannersList) {
        this.bannersList.clear();
        this.bannersList.addAll(bannersList);
    }

    public List<Banners> getBannersList() {
        return bannersList;
    }
}
