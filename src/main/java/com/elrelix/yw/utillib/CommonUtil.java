/*
 * Static helpers for an Android app: screen size and pad detection, and screen-to-screen
 * navigation with a right-to-left slide transition. They also cover package version lookup,
 * null-tolerant string comparison, bitmap and Base64 conversion, reflection over an object's
 * fields through its getters, path splitting, and launching the camera, video recorder or gallery.
 * The capture helpers check storage, and for photos the camera permission. They then start the
 * activity through the startActivityForResult here, so the same transition applies and the request
 * code reaches the caller's onActivityResult.
 */
package com.elrelix.yw.utillib;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    private static Toast toast;

    /**
     * 计算屏幕尺寸，判断是否是pad
     */
    public static boolean isPad(Context mContext) {
        boolean isPad = false;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Width and height in inches are pixels divided by the per-axis dpi, and the diagonal
        // follows from Pythagoras. For 1080 x 1920 pixels at 420 dpi on both axes: 2.57² + 4.57² ≈
        // 27.5, root ≈ 5.24 inches, so below 6 and not a pad.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于等于6英寸则为PAD
        if (screenInches >= 6.0) {
            isPad = true;
        }
        return isPad;
    }

    /**
     * The transition override comes after startActivity and after finish, where Android applies it
     * to the transition just requested. With isFinish true the current activity closes, but the
     * new one still starts.
     */
    public static void jumpToOtherAcitvity(boolean isFinish, Activity activity, Intent intent) {
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
        // 自定义转场动作
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    /**
     * 通过Intent启动Activity（带返回参数）
     *
     * @param isFinish 是否关闭当前页面
     * @param activity 当前窗口对象
     * @param requestCode 窗口标识
     *
     */
    public static void startActivityForResult(boolean isFinish, Activity activity, Intent intent, int requestCode){
        // Uses the same transition as jumpToOtherAcitvity; the result comes back to the calling
        // activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
        if(isFinish) {
            activity.finish();
        }
        // 自定义转场动作
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    public static int getLocalVersion(Context mContext) {
        int localVerson = 0;
        try {
            PackageInfo packInfo = null;
            // Asks the package manager about this app's own package with no flags; 0 is returned
            // if the lookup throws NameNotFoundException.
            packInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            localVerson = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return localVerson;
    }

    /**
     * Returns an empty string when the lookup fails, but can return null when the package declares
     * no versionName.
     */
    public static String getLocalVersionName(Context mContext) {
        String localVerson = "";
        try {
            PackageInfo packInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            localVerson = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return localVerson;
    }

    /**
     * 判断两个字符串是否相同
     */
    public static boolean CheckIsEqual(String str1, String str2) {
        // Both null gives true. When exactly one is null, the non-null one's equals receives null
        // and yields false, so swapping the arguments never changes the result.
        if (str1 == null && str2 == null) {
            return true;
        }

        if (str1 != null) {
            return str1.equals(str2);
        } else {
            return str2.equals(str1);
        }
    }

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        // A fresh SimpleDateFormat per call avoids sharing one across threads, which that class
        // does not support. It uses the device's default time zone and a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date(System.currentTimeMillis()));
        return dateStr;
    }

    /**
     * 判断sdcard是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // base64转为bitmap
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Malformed Base64 throws IllegalArgumentException, which is caught here. Bytes that
            // are not a decodable image make decodeByteArray return null. Either way the result is
            // null.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    // bitmap类型转为base64
    public static String bitmapToString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel, so a transparent bitmap comes back opaque
        // after stringToBitmap. Base64.DEFAULT inserts line breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * 根据属性名获取属性值
     */
    public static Object getFieldValueByName(String fieldName, Object o) {
        try {
            // Builds the bean-style getter name by upper-casing the first letter, so field name
            // becomes getName. getDeclaredMethod finds only methods declared on the object's own
            // class, so inherited getters and boolean isX getters are missed. Any failure,
            // including an empty field name, prints the stack trace and returns null, the same
            // value a getter returning null gives.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getDeclaredMethod(getter);
            Object value = method.invoke(o);
            return value;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }


    public static String[] getFiledName(Object o) {
        // Includes private, static and synthetic fields declared on the object's own class, but
        // not inherited ones; the order is whatever reflection reports.
        Field[] fields = o.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();
        }
        return fieldNames;
    }

    /**
     * 获取属性及属性值
     */
    public static List getFiledsInfo(Object o) {
        // Each non-synthetic field becomes its own map with keys type, name and value. Type is
        // Class.toString output, such as "class java.lang.String" or "int". Value comes from the
        // getter lookup, so it is null when no matching getter exists.
        Field[] fields = o.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        List list = new ArrayList();
        Map infoMap = null;
        for (int i = 0; i < fields.length; i++) {
            infoMap = new HashMap();

            //得到属性
            Field field = fields[i];
            if (field.isSynthetic()) {
                Log.i("tewst", "s");
            }
            if (!field.isSynthetic()) {
                //属性类型
                infoMap.put("type", fields[i].getType().toString());
                //属性名称
                infoMap.put("name", fields[i].getName());
                //获取属性值
                infoMap.put("value", getFieldValueByName(fields[i].getName(), o));
                list.add(infoMap);
            }
        }
        return list;
    }

    /**
     * 获取value集合
     */
    public static Object[] getFiledValues(Object o) {
        // Unlike getFiledsInfo this keeps synthetic fields. The array lines up index by index with
        // getFiledName's result and holds null wherever no getter is found.
        String[] fieldNames = getFiledName(o);
        Object[] objects = new Object[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            objects[i] = getFieldValueByName(fieldNames[i], o);
        }
        return objects;
    }

    /**
     * 根据filePath获取Bitmap
     */
    public static Bitmap getBitmap(String filePath) {
        Bitmap mBitmap = null;
        if (!TextUtils.isEmpty(filePath)) {
            // An empty or null path skips decoding, and decodeFile returns null for a missing or
            // undecodable file, so null is the failure result.
            mBitmap = BitmapFactory.decodeFile(filePath);
            if (mBitmap != null) {
                // Scaled to exactly 40 x 40 pixels with filtering, so non-square images are
                // stretched.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, 40, 40, true);
            }
        }
        return mBitmap;
    }

    /**
     * 根据path获取文件的名称
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Takes the text between the last slash and the last dot: for /a/b/photo.jpg the slash is
        // at 4 and the dot at 10, giving photo. A path with no slash or no dot returns null. The
        // last dot has to follow the last slash, or substring throws.
        int lineIndex = path.lastIndexOf("/");
        int dotIndex = path.lastIndexOf(".");
        if (lineIndex != -1 && dotIndex != -1) {
            String substring = path.substring(lineIndex + 1, dotIndex);
            return substring;
        }
        return null;
    }

    /**
     * 根据path获取文件的名称加后缀
     */
    public static String getFileNameSufFix(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Returns everything after the last slash: /a/b/photo.jpg gives photo.jpg, and a path
        // ending in a slash gives an empty string. A bare name without any slash gives null.
        int lineIndex = path.lastIndexOf("/");
        if (lineIndex != -1) {
            String substring = path.substring(lineIndex + 1, path.length());
            return substring;
        }
        return null;
    }

    /**
     * 获取文件后缀名
     */
    public static String getSufFix(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only the part after the last dot counts, so archive.tar.gz gives gz and a trailing dot
        // gives an empty string. The dot may also sit in a directory name, as in /a.b/file giving
        // b/file.
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex != -1) {
            String substring = path.substring(dotIndex + 1);
            return substring;
        }
        return null;
    }

    /**
     * 校验拍照权限
     */
    public static boolean checkCameraPermissions(Activity context) {
        // The permission request is asynchronous, so false is returned as soon as it is made and
        // the caller has to retry after the user answers. Both checks use request code 118 in
        // onRequestPermissionsResult.
        boolean granted = PermissionUtil.isGrantOfPermission(context, Manifest.permission.CAMERA);
        if (granted == false) {
            ToastHelper.ShowTextShort(context, "没有权限，您将无法使用拍照功能！");
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 118);
            return false;
        }
        return true;
    }

    /**
     * 校验拨号权限
     */
    public static boolean checkCallPhonePermissions(Activity context) {
        boolean granted = PermissionUtil.isGrantOfPermission(context, Manifest.permission.CALL_PHONE);
        if (granted == false) {
            ToastHelper.ShowTextShort(context, "没有权限，您将无法使用拨号功能！");
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 118);
            return false;
        }
        return true;
    }

    /**
     * 调用系统拍照
     *
     * @param instance 调用 activity
     * @param code      requestcode
     */
    public static void takePicture(File file, Activity instance, int code) {
        //判断文件夹是否存在,如果不存在则创建文件夹
        if (!file.getParentFile().exists()) {
            // Parent directories are created before the permission check, so they exist even when
            // the capture is refused.
            file.getParentFile().mkdirs();
        }

        if (!checkCameraPermissions(instance)) {
            return;
        }

        //判断是否有SD卡
        if (hasSdcard()) {
            // 7.0以下直接使用文件Uri，以上通过媒体库获取Uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //调用系统相机
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below Android 7.0 the camera gets a plain file Uri to write into.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                CommonUtil.startActivityForResult(false, instance, imageCaptureIntent, code);
            } else {
                // From 7.0 on, handing a file Uri to another app raises FileUriExposedException
                // for apps targeting that level. So a MediaStore row whose DATA column holds the
                // file's path is inserted, and the content Uri it returns goes to the camera. If
                // insert returns null, null is passed as the output.
                Uri uriForFile = null;
                ContentResolver contentResolver = instance.getContentResolver();
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uriForFile = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                //调用系统相机
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                CommonUtil.startActivityForResult(false, instance, imageCaptureIntent, code);
            }
        } else {
            ToastHelper.ShowTextShort(instance, "未找到存储卡，无法拍照！");
        }
    }

    /**
     * 打开相册选择相片
     */
    public static void selectPicture(Activity instance, int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        CommonUtil.startActivityForResult(false, instance, intent, code);
    }

    /**
     * 调用系统摄像
     *
     * @param instance 调用 activity
     * @param code     requestcode
     */
    public static void takeVideo(File file, Activity instance, int code) {
        //判断文件夹是否存在,如果不存在则创建文件夹
        if (!file.getParentFile().exists()) {
            // Same flow as takePicture, but without a camera permission check.
            file.getParentFile().mkdirs();
        }

        //判断是否有SD卡
        if (hasSdcard()) {
            // 7.0以下直接使用文件Uri，以上通过媒体库获取Uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //调用系统摄像
                Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                CommonUtil.startActivityForResult(false, instance, videoCaptureIntent, code);
            } else {
                Uri uriForFile = null;
                ContentResolver contentResolver = instance.getContentResolver();
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uriForFile = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                //调用系统摄像
                Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                CommonUtil.startActivityForResult(false, instance, videoCaptureIntent, code);
            }
        } else {
            ToastHelper.ShowTextShort(instance, "未找到存储卡，无法拍照！");
        }
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // Pixel width from the default display's metrics as filled by getMetrics, read the same
        // way as getScreenHeight.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 收起软键盘
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token identifies this activity's window, so the keyboard is
            // hidden whichever view inside it has focus; flags 0 adds no conditions.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue, Context context) {
        // applyDimension multiplies by the display density and the cast truncates: 10 dp at
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

}
