/*
 * Pairs a picture path with the int resId, both set by the constructor.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class ContractPhotoBean {
    public String picPath;
    public int resId;

    public ContractPhotoBean(String picPath, int resId) {
        this.picPath = picPath;
        this.resId = resId;
    }
}
