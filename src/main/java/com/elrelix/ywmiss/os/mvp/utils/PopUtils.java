/*
 * Shows a bottom popup offering to call a phone number after checking that the number is valid and
 * that call permission is granted. Tapping the popup's inner layout starts the call and closes the
 * popup; releasing a touch above that layout closes it without calling.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.RegexUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;

public class PopUtils {

    //弹出带有电话号码的底部菜单
    public static void showTelPhonePop(final Context context, final String telPhone, View showView) {
        // Invalid numbers get a short toast and no popup.
        if (!RegexUtil.checkPhoneNumber(telPhone)) {
            ToastHelper.ShowTextShort(context, "不是电话号码");
            return;
        }
        // Returns without a message when the permission check fails.
        if(!CommonUtil.checkCallPhonePermissions((Activity)context))
            return;
        String telText = "";
        // Only mobile numbers get a label. For example, 13812345678 becomes "Tel:138-1234-5678" in
        // a 3-4-4 split; other valid numbers show an empty label.
        if (RegexUtil.isMobilePhoneNumber(telPhone)) {
            telText = String.format("Tel:%s-%s-%s", telPhone.substring(0, 3), telPhone.substring(3, 7), telPhone.substring(7, 11));
        }
        final PopupWindow popupWindow = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_telphone_layout, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        // 0x80 alpha gives black at about half opacity behind the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000)); //popuwindow半透明
        TextView telphone_btn = view.findViewById(R.id.telphone_btn);
        telphone_btn.setText(telText);
        view.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly, which is why call permission is checked
                // above.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_layout, measured in the root view's coordinates, is compared with
                // the touch y; a release above it is in the dimmed area and closes the popup.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Returning true consumes every touch on the root view.
                return true;
            }
        });

        // Anchored to the bottom center of showView's window and lifted 100 pixels.
        popupWindow.showAtLocation(showView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }
}
