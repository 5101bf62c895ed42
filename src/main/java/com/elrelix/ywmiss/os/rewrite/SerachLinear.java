/*
 * A search panel that inflates a fixed layout into itself and exposes its radio buttons, spinners,
 * search box, button and result list as public fields for the host to wire up. Every constructor
 * calls initView, so the fields are filled as soon as the view exists. No listeners or adapters
 * are attached here; the host adds them.
 */
package com.elrelix.ywmiss.os.rewrite;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.elrelix.ywmiss.os.R;

public class SerachLinear extends LinearLayout {
    public RadioGroup radioGroup;
    public RadioButton mylocation;
    public RadioButton radioButton;
    public RadioButton radioButton1;
    public LinearLayout peripheral_lin;
    public LinearLayout equipment_lin;
    public Spinner spinner_per;
    public Spinner spinner1_per;
    public Spinner spinner_equ;
    public Button button_sear;
    public EditText edit_sear;
    public RecyclerView recyclerview;
    public SerachLinear(Context context) {
        super(context);
        initView();
    }

    public SerachLinear(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SerachLinear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Because inflate is given this as its root, the children are attached to the panel, and a
     * second call adds another copy of the layout. Each cast assumes the id in serchlayout has
     * that view type, and a mismatch throws while the view is being constructed.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.serchlayout, this);
        radioGroup = (RadioGroup)this.findViewById(R.id.radio_group);
        radioButton=(RadioButton)this.findViewById(R.id.peripheral);
        radioButton1=(RadioButton)this.findViewById(R.id.equipment);

        mylocation=(RadioButton)this.findViewById(R.id.mylocation);
        peripheral_lin=(LinearLayout)this.findViewById(R.id.peripheral_lin);
        equipment_lin=(LinearLayout)this.findViewById(R.id.equipment_lin);
        spinner_per=(Spinner)this.findViewById(R.id.type);
        spinner1_per=(Spinner)this.findViewById(R.id.distance);
        // The distance spinner starts on its first entry.
        spinner1_per.setSelection(0,true);
        spinner_equ=(Spinner)this.findViewById(R.id.type_equipment);
        button_sear=(Button)this.findViewById(R.id.btn_serac);
        edit_sear=(EditText)this.findViewById(R.id.edit_type);
        recyclerview=(RecyclerView)this.findViewById(R.id.recyclerview);
        // The group opens with the my-location option selected instead of peripheral or equipment.
        mylocation.setChecked(true);
    }
}
