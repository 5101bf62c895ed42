/*
 * Draws an approval flow as a vertical timeline of steps, each with a step name and a spinner of
 * candidate users. The flag given at construction sets the mode. With flag 1, each spinner is
 * selectable, starts with a placeholder entry, and reports choices through onItemSelect. With any
 * other value, the users are shown in a disabled spinner.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FlowApprovalAdapter extends BaseQuickAdapter<WorkFlowInfoBean, BaseViewHolder> {
    private Context context;
    private onItemSelect onItemSelect;
    /**
     * The list handed to the constructor; its size decides which row is the last one.
     */
    private List<WorkFlowInfoBean> flowInfoBeans;
    private int flag;

    public FlowApprovalAdapter(int layoutResId, @Nullable List<WorkFlowInfoBean> data, Context context, int flag) {
        super(layoutResId, data);
        this.flowInfoBeans = data;
        this.context = context;
        this.flag = flag;
    }

    public void setOnItemSelect(FlowApprovalAdapter.onItemSelect onItemSelect1) {
        this.onItemSelect = onItemSelect1;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WorkFlowInfoBean item) {
        final TextView topLineColor = helper.getView(R.id.top_line_color);
        final TextView endLineColor = helper.getView(R.id.end_line_color);
        final TextView people_position = helper.getView(R.id.people_position);

        final Spinner people_name = helper.getView(R.id.people_name);
        Log.i("wdyadapter", item.stepName);
        // Connector lines are hidden at the ends. With three steps, row 0 hides its top line, row
        // 2 hides its end line, and row 1 shows both.
        endLineColor.setVisibility(helper.getAdapterPosition() == flowInfoBeans.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        topLineColor.setVisibility(helper.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        people_position.setText(item.stepName);
        setSpinner(item.userViewList, people_name);
        if (flag == 1) {
            // onItemSelect is called without a null check, so setOnItemSelect must be called
            // before rows bind in mode 1. A spinner also reports its initial selection, so the
            // callback receives index 0, the placeholder, when a row first appears.
            people_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // i counts the placeholder, so the chosen user is userViewList at i - 1;
                    // picking the first user gives i = 1.
                    onItemSelect.onItemSelectClock(helper.getAdapterPosition(), i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            people_name.setEnabled(false);
        }


    }

    /**
     * categoryArray must be non-null. A new ArrayAdapter is built on every bind, and setting it
     * moves the spinner back to its first entry.
     */
    public void setSpinner(List<WorkFlowInfoBean.UserCheck> categoryArray, Spinner spinner) {
        List<String> dictNames = new ArrayList<>();
        if (flag == 1) {
            dictNames.add("请选择");
        }

        for (int i = 0; i < categoryArray.size(); i++) {
            dictNames.add(categoryArray.get(i).name);
        }
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, dictNames));
    }

    public interface onItemSelect {
        void onItemSelectClock(int index, int selectPerson);
    }
}
