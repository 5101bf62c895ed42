/*
 * Binds each budget row. The type label is filled in later by an asynchronous dictionary lookup,
 * while count, amount, total and remark are written straight from the bean. The row's button opens
 * the item budget screen and passes the row's id as parentId.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.entities.BudgetBean;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BudgetTableAdapter extends BaseQuickAdapter<BudgetBean, BaseViewHolder> {

    private Context mContext;

    public BudgetTableAdapter(int layoutResId, @Nullable List<BudgetBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BudgetBean item) {
        TextView tv_type = helper.getView(R.id.type);
        TextView tv_number = helper.getView(R.id.number);
        TextView tv_money = helper.getView(R.id.money);
        TextView sum = helper.getView(R.id.sum);
        TextView tv_remarks = helper.getView(R.id.remarks);
        Button btn_op = helper.getView(R.id.btn_op);
        getType(tv_type,item.type);
        tv_number.setText("数量："+item.amountCount);
        tv_money.setText("金额："+item.allAmount);
        sum.setText("共计："+item.allAmount*item.amountCount);
        tv_remarks.setText("备注："+item.remark);

        btn_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id comes from the bean captured when the row was bound, so the button opens
                // the item this row last displayed.
                ARouter.getInstance().build("/main/ItemBudetTable").withInt("parentId", item.id).navigation();
            }
        });

    }

    /**
     * Fetches the AMOUNTTYPE dictionary on the IO scheduler and delivers it on the main thread,
     * where the text view may be touched. The result list is indexed directly by type, so type
     * must be a valid position in that list. A failure does not change the row; it is posted on
     * the event bus as an unsuccessful AttributeListEvent carrying the error message.
     */
    public void getType(final TextView tv_type, final int type) {
        CommonApiWrapper.getInstance().getDictLib("AMOUNTTYPE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Dict>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new AttributeListEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<Dict> dicts) {
                         tv_type.setText("类型："+dicts.get(type).attributesName);
                    }
                });
    }
}
