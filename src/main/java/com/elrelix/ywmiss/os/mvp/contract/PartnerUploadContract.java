/*
 * Declares roles for uploading partner attachment photos grouped under string keys. For each key
 * the model keeps a ContractPhotoBean list, a maximum photo count and a PhotoAdapter. The
 * presenter builds the adapters with a click listener, adds and removes photos per key, and
 * commits everything for a partner id. The server's reply arrives through request2ServerListener.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.PartnerAttachmentUploadBean;

import java.util.List;
import java.util.Map;

public interface PartnerUploadContract {

    interface Model {
        void initData();

        Map<String, List<ContractPhotoBean>> getData();

        Map<String, Integer> getMaxPhotoNumMap();

        Map<String, PhotoAdapter> getPhotoAdapterMap();
    }

    interface View extends BaseView {
        void initView();

        void setCommitEnable(boolean enable);

        void showToast(String text);

        void uploadSuccess();
    }

    interface Presenter {

        void initData();

        void initAdapter(Context mContext, PartnerContractPhotoClickListener listener);

        Map<String, List<ContractPhotoBean>> getData();

        PhotoAdapter getAdapter(String key);

        void addPhoto(String key, String path);

        /**
         * Removal needs both the key and a position within that key's photo list.
         */
        void delPhoto(int position, String key);

        void commitToServer(int partnerId);
    }

    interface request2ServerListener {
        void onSucccess(PartnerAttachmentUploadBean mPartnerAttachmentUploadRes);

        void onError();
    }
}
