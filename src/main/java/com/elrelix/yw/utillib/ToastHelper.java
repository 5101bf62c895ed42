/*
 * Shows short or long toasts, and AlertDialogs with a positive and an optional negative button.
 * Three showdialog overloads start from createBuilder, which adds the title, icon and custom view
 * only when they are present. These three differ in their button text, in whether a cancel button
 * exists, and in whether back or an outside touch can close the dialog. The fourth overload builds
 * from a custom view alone and returns the dialog it shows.
 */
package com.elrelix.yw.utillib;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

public class ToastHelper {

    public static void ShowTextShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void ShowTextLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 提示对话框（“确定”“取消”按钮）
     *
     * @param iconRes 标题图标，0 表示不显示
     * @param view    自定义内容，可为 null
     */
    public static void showdialog(Context context, String message, String title, int iconRes, View view,
                                  DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        // Delegates with the same default confirm and cancel texts used by the other overloads.
        showdialog(context, message, title, iconRes, view, okListener, cancelListener, "确定", "取消");
    }

    /**
     * 提示对话框，按钮文字自定义
     *
     * @param okText     确定按钮文字
     * @param cancelText 取消按钮文字
     */
    public static void showdialog(Context context, String message, String title, int iconRes, View view,
                                  DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener,
                                  String okText, String cancelText) {
        AlertDialog.Builder builder = createBuilder(context, message, title, iconRes, view);
        // A null listener still shows the button, and pressing it just dismisses the dialog.
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(cancelText, cancelListener);
        builder.show();
    }

    /**
     * 提示对话框
     *
     * @param cancelable 点击返回键/对话框外部是否可关闭
     * @param showCancel 是否显示“取消”按钮（强制操作时不显示）
     */
    public static void showdialog(Context context, String message, String title, int iconRes, View view,
                                  DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener,
                                  boolean cancelable, boolean showCancel) {
        AlertDialog.Builder builder = createBuilder(context, message, title, iconRes, view);
        // With cancelable and showCancel both false, the positive button is the only built-in way
        // to close the dialog.
        builder.setCancelable(cancelable);
        builder.setPositiveButton("确定", okListener);
        if (showCancel) {
            builder.setNegativeButton("取消", cancelListener);
        }
        builder.show();
    }

    /**
     * 显示自定义布局的对话框，按钮由布局自己处理时监听传 null
     *
     * @return 已显示的对话框
     */
    public static AlertDialog showdialog(Context context, View view,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Here a null listener means no button at all, unlike the other overloads.
        if (okListener != null) {
            builder.setPositiveButton("确定", okListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton("取消", cancelListener);
        }
        // Returns the shown dialog so the caller can dismiss it from its own layout.
        return builder.show();
    }

    private static AlertDialog.Builder createBuilder(Context context, String message, String title, int iconRes, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is set only when StringUtil.isEmpty says it has content.
        if (!StringUtil.isEmpty(title)) {
            builder.setTitle(title);
        }
        // 0 skips the icon.
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // The message is always set, even when a custom view is also given.
        builder.setMessage(message);
        if (view != null) {
            builder.setView(view);
        }
        return builder;
    }
}
