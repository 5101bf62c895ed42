/*
 * Lists external helpers. Each row is labelled with its 1-based position and shows the person's
 * name and phone.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.AssistPeople;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AssistPeopleAdapter  extends BaseQuickAdapter<AssistPeople,BaseViewHolder> {

    public AssistPeopleAdapter(int layoutResId, @Nullable List<AssistPeople> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssistPeople item) {
        TextView nameTitle = helper.getView(R.id.nameTitle);
        TextView assistName = helper.getView(R.id.assistName);
        TextView assistPhone = helper.getView(R.id.assistPhone);

        // getAdapterPosition is zero-based, so the first row reads "外协1：" and the third reads
        // "外协3：".
        nameTitle.setText("外协" + (helper.getAdapterPosition()+1) +"：");

        assistName.setText(item.name);
        assistPhone.setText(item.phone);


    }
}
