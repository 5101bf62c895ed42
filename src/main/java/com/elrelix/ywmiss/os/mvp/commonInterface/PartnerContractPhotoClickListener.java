/*
 * Callbacks from a photo list to view or add a photo by path, or delete one by position and path.
 */
package com.elrelix.ywmiss.os.mvp.commonInterface;

/**
 * 照片列表的点击：查看、添加、删除
 */
public interface PartnerContractPhotoClickListener {
    void photoClick(String path);

    void addPhoto(String path);

    void delPhoto(int position, String path);
}
