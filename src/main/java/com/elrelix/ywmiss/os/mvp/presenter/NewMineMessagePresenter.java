/*
 * Presenter for the personal message screen. It passes every request straight to its own
 * NewMineMessageModel and hands back that model's bean and item list, holding no state itself.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.NewMineMessageContract;
import com.elrelix.ywmiss.os.mvp.entities.MineMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.itemMineMessageBean;
import com.elrelix.ywmiss.os.mvp.model.NewMineMessageModel;

import java.util.List;

public class NewMineMessagePresenter extends BasePresenter<NewMineMessageContract.View> implements NewMineMessageContract.Presenter {

    private NewMineMessageModel model;


    public NewMineMessagePresenter(NewMineMessageContract.View view) {
        super(view);
        model = new NewMineMessageModel();
    }

    /**
     * Despite its name it returns nothing; it gives the context to the model's getShareData.
     */
    @Override
    public void getContext(Context context) {
        model.getShareData(context);
    }

    /**
     * Both the message type and the count are passed through as strings without checks or
     * conversion.
     */
    @Override
    public void getMessageData(String messageType, String count) {
     model.getMessageData(messageType, count);
    }

    @Override
    public MineMessageBean getMessageBean() {
        return model.getMineMessageBean();
    }

    @Override
    public List<itemMineMessageBean> getDataToList() {
        return model.setDataToList();
    }
}
