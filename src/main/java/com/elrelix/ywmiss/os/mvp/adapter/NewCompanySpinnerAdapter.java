/*
 * Feeds power-company entries to a spinner, showing each one's name in black text. The closed
 * spinner uses the platform's single-line spinner item layout. The open drop-down uses the app's
 * station item layout, with text wrapping up to two lines. Both look up a TextView with the
 * platform id text1, so each layout must contain one.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class NewCompanySpinnerAdapter extends ArrayAdapter<PowerCompanyBean> {
    /**
     * Replaced by the constructor's list object; both views read items from it by position.
     */
    List<PowerCompanyBean> items = new ArrayList<PowerCompanyBean>();
    Context context;

    public NewCompanySpinnerAdapter(Context context, int resource, List<PowerCompanyBean> objects) {
        super(context, resource, objects);
        this.items = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = convertView;
        // Reuses the recycled row when one is given and inflates a new one only otherwise. The
        // text settings are reapplied on each call because a recycled row keeps the settings from
        // its last use.
        if (dropDownView == null) {
            dropDownView = LayoutInflater.from(context).inflate(R.layout.station_info_item,
                    parent, false);
        }

        PowerCompanyBean station = items.get(position);
        TextView dropTv = (TextView) dropDownView.findViewById(android.R.id.text1);
        dropTv.setSingleLine(false);
        dropTv.setMaxLines(2);
        dropTv.setText(station.name);
        dropTv.setTextColor(Color.BLACK);

        return dropDownView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View dropDownView = convertView;
        if (dropDownView == null) {
            dropDownView = LayoutInflater.from(context).inflate(
                    android.R.layout.simple_spinner_item,
                    parent, false);
        }

        PowerCompanyBean station = items.get(position);
        TextView dropTv = (TextView) dropDownView.findViewById(android.R.id.text1);
        dropTv.setSingleLine(true);
        dropTv.setText(station.name);
        dropTv.setTextColor(Color.BLACK);

        return dropDownView;
    }
}
