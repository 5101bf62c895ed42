/*
 * Turns a TextView into a tappable phone number that opens the call popup when clicked. Invalid
 * numbers leave the view unchanged.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrelix.yw.utillib.RegexUtil;
import com.elrelix.ywmiss.os.R;

public class TelePhoneUtils {

    public static void setPhoneClick(final Context context, TextView textView, final String phoneNum, final View showView) {
        final String textPhone = phoneNum;
        // Only numbers that pass the check get the text, the blue color and a click listener.
        if(RegexUtil.checkPhoneNumber(textPhone)) {
            textView.setText(textPhone);
            textView.setTextColor(context.getResources().getColor(R.color.blue));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same number is checked again inside showTelPhonePop before the popup
                    // opens.
                    PopUtils.showTelPhonePop(context, textPhone, showView);
                }
            });
        }
    }
}
