/*
 * Renders budget cost rows as labelled text lines built from each BudgetCostBean. Most fields are
 * written synchronously in convert. The type label is filled later by getType, which fetches the
 * AMOUNTTYPE dictionary on an IO thread and sets the text on the main thread once the list
 * arrives.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.entities.BudgetCostBean;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItemBudgetTableAdapter extends BaseQuickAdapter<BudgetCostBean, BaseViewHolder> {
    public ItemBudgetTableAdapter(int layoutResId, @Nullable List<BudgetCostBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BudgetCostBean item) {
        /**通用列表**/
        TextView textType = helper.getView(R.id.type);
        TextView textMaterial = helper.getView(R.id.material);
        TextView textProduct = helper.getView(R.id.proName);
        TextView textModel = helper.getView(R.id.model);
        TextView textNumber = helper.getView(R.id.number);
        TextView textCompany = helper.getView(R.id.company);
        TextView textUnitPrice = helper.getView(R.id.unitPrice);
        TextView textTotal = helper.getView(R.id.total);
        TextView textRemarks = helper.getView(R.id.remarks);
        getType(textType,item.type);
        textNumber.setText("数量：" + item.number);
        textMaterial.setText("物料代码：" + item.materialCode);
        textProduct.setText("产品名称：" + item.productName);
        textModel.setText("型号规格：" + item.model);
        textCompany.setText("单位：" + item.unit);
        textUnitPrice.setText("单价：" + item.unitPrice);
        // The total is not read from the bean but computed at bind time as number times unitPrice,
        // so 3 units at a price of 2 show a total of 6.
        textTotal.setText("共计：" + item.number * item.unitPrice);
        // A null remark is replaced by an empty string so the line reads "备注：" instead of ending
        // in the text null; the other fields have no such guard.
        String remarks = item.remark == null ? "" : item.remark;
        textRemarks.setText("备注：" + remarks);

    }
    /**
     * Issues one dictionary request per call. type is used as a zero-based index into the returned
     * list, so type 2 shows the attributesName of dicts.get(2). A failure posts an
     * AttributeListEvent carrying false and the error message on the default EventBus and leaves
     * the TextView unchanged.
     */
    public void getType(TextView tv_type,int type){
        CommonApiWrapper.getInstance().getDictLib("AMOUNTTYPE").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Dict>>() {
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
