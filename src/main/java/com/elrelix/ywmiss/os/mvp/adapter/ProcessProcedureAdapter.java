/*
 * Shows one row per approval workflow step, with connector lines above and below, the step name,
 * and the reviewer for that step. The reviewer choice is written back into each WorkFlowInfoBean's
 * selectedUser. A step with a single candidate gets it automatically. A step with several
 * candidates gets it from a picker dialog, built in showOptions and opened from the add icon. A
 * step with no candidate list gets a red message and no picker.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProcessProcedureAdapter extends BaseQuickAdapter<WorkFlowInfoBean, BaseViewHolder> {
    private Context mContext;
    /**
     * The same list handed to the superclass; it is used here to recognise the last row.
     */
    private List<WorkFlowInfoBean> flowInfoBeans;
    /**
     * Kept in a field so the custom layout's buttons can reach the picker built in showOptions;
     * each call replaces it.
     */
    private OptionsPickerView peopleOptions;
    int model=0;
    public ProcessProcedureAdapter(@LayoutRes int layoutResId, @Nullable List<WorkFlowInfoBean> flowInfoBeans,Context pContext,int model) {
        super(layoutResId, flowInfoBeans);
        this.flowInfoBeans = flowInfoBeans;
        mContext=pContext;
        this.model=model;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkFlowInfoBean item) {
        final TextView top_line=helper.getView(R.id.top_line_color);
        TextView end_line=helper.getView(R.id.end_line_color);
        TextView step_name=helper.getView(R.id.people_position);
        final TextView people_name=helper.getView(R.id.people_name);
        final ImageView ig_add=helper.getView(R.id.ig_add);
        // The last row hides its bottom connector line.
        if(helper.getAdapterPosition()==flowInfoBeans.size()-1){
            end_line.setVisibility(View.INVISIBLE);
        }
        // The first row hides its top line. The others set it visible again, because the row view
        // may be recycled from position 0.
        if(helper.getAdapterPosition()==0){
            top_line.setVisibility(View.INVISIBLE);
        }else{
            top_line.setVisibility(View.VISIBLE);
        }
        step_name.setText(item.stepName);
        // Without a candidate list the row shows a red notice and returns early, so no click
        // listener is attached.
        if(item.userViewList==null){
            people_name.setText("没有可选的审核人员");
            people_name.setTextColor(mContext.getResources().getColor(R.color.red_cd0000));
            return;
        }else if (item.userViewList.size()==1){
            people_name.setText(item.userViewList.get(0).name);
            ig_add.setVisibility(View.GONE);
            item.selectedUser=item.userViewList.get(0);
        }else{
            // With several candidates, an earlier choice is shown; if there is none, the name
            // stays blank and the add icon invites a pick.
            if(item.selectedUser!=null){
                people_name.setText(item.selectedUser.name);
                ig_add.setVisibility(View.GONE);
            }else{
                people_name.setText("");
                ig_add.setVisibility(View.VISIBLE);
            }
            // The icon is GONE once a user is selected, so the picker can be reached only while
            // the step has no selection.
            ig_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions(item,people_name,ig_add);
                }
            });
        }
    }

    /**
     * Builds a fresh picker for the given step. The chosen entry is written to the row's text view
     * and stored in bean.selectedUser.
     */
    private void showOptions(final WorkFlowInfoBean bean,final TextView tv_people,final ImageView ig_add){
        peopleOptions = new OptionsPickerBuilder(mContext,new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes bean.userViewList, because that same list is handed to
                // setPicker below.
                tv_people.setText(bean.userViewList.get(options1).name);
                ig_add.setVisibility(View.GONE);
                bean.selectedUser=bean.userViewList.get(options1);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finish = v.findViewById(R.id.tv_finish);
                ImageView iv_cancel=v.findViewById(R.id.iv_cancel);
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel position, which
                        // commits the choice before the dialog closes.
                        peopleOptions.returnData();
                        peopleOptions.dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only dismisses, so selectedUser and the row stay unchanged.
                        peopleOptions.dismiss();
                    }
                });
            }
        }).build();
        peopleOptions.setPicker(bean.userViewList);
        // The wheel always starts at the first candidate, even if one was chosen before.
        peopleOptions.setSelectOptions(0);
        peopleOptions.show();
    }
}
