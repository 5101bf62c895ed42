/*
 * Runs a fault-report form where the user enters phone, company, station, a description and a
 * deadline date, attaches up to two photos, and for clientActivity "3" also sees the current
 * location. A photo goes through showPicsDialog, then a gallery pick or a camera shot, then
 * onActivityResult, which resolves a file path and hands it to CompressUtil. The compressed result
 * comes back as an EventBus CompressEvent, and uploadImage sends it to the server on a worker
 * thread. picsNum, uri1, uri2 and the grid's list are shared by the upload, delete and submit
 * paths and must stay in step: picsNum counts the server URLs held in uri1/uri2. Submitting
 * validates the form, restarts a one-shot AMap location and posts a FeedbackBean through
 * CommonApiWrapper, with the result handled on the main thread.
 */
package com.elrelix.ywmiss.os.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.FeedbackBean;
import com.elrelix.ywmiss.os.mvp.event.CompressEvent;
import com.elrelix.ywmiss.os.mvp.utils.CompressUtil;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.net.utils.ImageDialog;
import com.elrelix.ywmiss.os.show.UIUtils;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter under "/main/ReleTask"; implementing the photo click listener lets
 * PhotoAdapter cells call back into photoClick, addPhoto and delPhoto.
 */
@Route(path = "/main/ReleTask")
public class ReleTaskActivity extends BaseMvpActivity implements PartnerContractPhotoClickListener {
    /**
     * 动态权限
     */
    private static final String[] LOCATIONGPS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    private AppUtils appUtils;
    /**
     * Order matters: showPicsDialog treats index 0 as the gallery and index 1 as the camera.
     */
    private String[] items = new String[]{"图库选取", "拍照获取"};
    private ImageView sample;
    private NonScrollGridView bay_photo_gridView;
    private List<ContractPhotoBean> list;
    private PhotoAdapter photoAdapter;
    private EditText editPhone, editCompany, editStatus, editDescri, ser_time;
    private Button btn_confirm, btn_cancel;
    private TextView tv_title;
    private ImageButton back_title;
    private SharedPreferences userInfo;
    /**
     * picsNum is the number of uploaded photos, from 0 to 2. picsSource records the last dialog
     * choice (0 gallery, 1 camera) so the permission callback knows which action to resume.
     */
    private int picsNum = 0, picsSource = 0;
    private int updateLoad = 0;
    private String info;
    String[] uriarray;
    private String token;
    /**
     * Server URLs of the first and second uploaded photos, in upload order, joined with a comma
     * when the form is submitted.
     */
    private String uri1, uri2;
    private String clientActivity;
    /**
     * Hold the data and code fields of the most recent upload response.
     */
    private String url, code;
    //图片Uri
    private Uri imageUri = null;
    /**
     * Output target handed to the camera through EXTRA_OUTPUT; onActivityResult reads the photo
     * back from here, not from the returned intent.
     */
    private Uri photoUri = null;
    private LinearLayout pics_box;
    /**
     * Same value as the code used for the gallery storage request, so the follow-up camera
     * permission result also lands in case 100 of onRequestPermissionsResult.
     */
    private int REQUEST_TAKE_PHOTO_PERMISSION = 100;
    /**
     * Absolute path of the last file made by createImgFile.
     */
    private String img_src = "";
    /**
     * Reset to "now" each time the picker opens and used as the earliest allowed deadline in
     * onTimeSelect.
     */
    private Calendar sfrom;
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    public static final int CAMERA_REQUEST_CODE = 0;  // 拍照请求码
    public static final int GALLERY_REQUEST_CODE = 1;  // 相册/图库 请求码
    private EditText ser_location;
    private LinearLayout ll_location;
    /**
     * Created in onCreate before setUpMap runs; setUpMap dereferences it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption  mLocationOption = null;
    /**
     * Both stay 0.0 until the first location callback with error code 0 writes them.
     */
    private double present_latitude;//纬度
    private double present_longitude;//经度


    /**
     * Returns false so the touch still reaches the click handler after appUtils recolours the
     * view.
     */
    View.OnTouchListener mtouchlick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            appUtils.SetonTouch(v, event, Color.rgb(0xff, 0x96, 0x00),
                    Color.rgb(0xff, 0xaa, 0x32));
            return false;
        }
    };
    /**
     * picsNum counts uploaded photos, so a third pick is refused before the source dialog opens.
     */
    View.OnClickListener addPic = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (picsNum < 2) {
                showPicsDialog();
            } else {
                Toast.makeText(ReleTaskActivity.this, "只允许获取两张图片", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private static final int CROP_PICTURE = 2;

    /**
     * A fresh Calendar on each tap makes the lower bound the moment the picker was opened.
     */
    View.OnClickListener timeChoose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sfrom = Calendar.getInstance();
            popDaysTimePickerView(ser_time, sfrom);

            Log.e("消缺时间格式测试", String.valueOf(sfrom));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("故障反馈", R.layout.activity_rele_task);
        //消除安全模式机制的影响
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Registration has to happen before any CompressEvent is posted, or getCompressResult
        // would not receive it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        userInfo = getSharedPreferences("user", MODE_PRIVATE);
        // Both default to "", so the later clientActivity.equals("3") checks cannot throw on a
        // missing key.
        token = userInfo.getString("token", "");
        clientActivity = userInfo.getString("clientActivity", "");
        editPhone = (EditText) findViewById(R.id.ser_phone);
        editPhone.setText(userInfo.getString("USER_PHONE", ""));
        editCompany = (EditText) findViewById(R.id.ser_address);
        editCompany.setText(userInfo.getString("USER_COMPANY", ""));
        editStatus = (EditText) findViewById(R.id.ser_status);
        editDescri = (EditText) findViewById(R.id.ser_descri);
        bay_photo_gridView = (NonScrollGridView) findViewById(R.id.rele_photo_gridView);

        list = new ArrayList<>();
        // Seeds the list with the add-image placeholder so the grid starts with one tappable cell.
        addDefaultPhoto();
        // The adapter shares this list instance, so every later change to list must be followed by
        // notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(ReleTaskActivity.this, null, list, this);
        bay_photo_gridView.setAdapter(photoAdapter);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("故障反馈");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        back_title.setOnTouchListener(mtouchlick);

        ser_time = (EditText) findViewById(R.id.ser_time);
        ser_time.setOnClickListener(timeChoose);

        ll_location = (LinearLayout) findViewById(R.id.ll_location);
         ser_location = (EditText) findViewById(R.id.ser_location);
        // The location row is shown only for clientActivity "3"; getBack branches on the same
        // value.
        if (clientActivity.equals("3")) {
            ll_location.setVisibility(View.VISIBLE);
        }

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onClick(View v) {

                // Checks run in order (phone, company, description), and the first empty field
                // shows a toast and stops the submit. Station and deadline may be left blank.
                if (editPhone.getText().toString().trim().equals("")) {
                    Toast.makeText(ReleTaskActivity.this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                } else if (editCompany.getText().toString().trim().equals("")) {
                    Toast.makeText(ReleTaskActivity.this, "公司名称不能为空!", Toast.LENGTH_SHORT).show();
                } else if (editDescri.getText().toString().trim().equals("")) {
                    Toast.makeText(ReleTaskActivity.this, "故障现象不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    // matches() needs the whole trimmed string to be 11 digits starting with 13 to
                    // 19. For example "13812345678" passes, while "12812345678" and the 12-digit
                    // "138123456789" fail.
                    if (Pattern.compile("(13|14|15|16|17|18|19)[0-9]{9}")
                            .matcher(editPhone.getText().toString().trim()).matches() == false) {
                        Toast.makeText(ReleTaskActivity.this, "手机号码格式错误，请输入11位手机号码", Toast.LENGTH_SHORT).show();
                    } else {

                        // Starts a new one-shot location. Its result arrives later through
                        // mLocationListener, so the log below prints the coordinates from an
                        // earlier callback.
                        setUpMap();
                        Log.e("position", present_latitude + "," + present_longitude);
                        updateFeedbackMess();
                    }
                }
            }
        });
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reuses the title back button, so it follows getBack's clientActivity
                // rule.
                back_title.performClick();
            }
        });
        // The GPS and permission check runs before the first location request below.
        detectGPS();


        //初始化sdk
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // The listener has to be attached before setUpMap starts locating, or the first fix would
        // have nowhere to go.
        mLocationClient.setLocationListener(mLocationListener);
        setUpMap();
    }

    /**
     * Adds the placeholder only when fewer than two cells exist. After the second real photo the
     * list is [A, B] with no add cell; with one photo it is [A, +].
     */
    public void addDefaultPhoto() {
        if (list.size() < 2) {
            list.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        }
    }

    /**
     * The placeholder is recognised by a positive resId; uploaded photos are added with resId 0.
     */
    public void deleteDefaultPhoto() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).resId > 0) {
                list.remove(i);
            }
        }
    }




    /**
     * Back is routed through back_title so it follows getBack's rules; returning true consumes the
     * key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard avoids unregistering a subscriber that EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The chosen date is checked against the field sfrom, captured when the tap happened, and the
     * target field is cleared when it is earlier.
     */
    private void popDaysTimePickerView(final EditText editText, Calendar selectedDate) {
        TimePickerView pickerView = new TimePickerBuilder(this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // A date earlier than the moment the picker opened is rejected, for
                        // example a day before today. The field is emptied so the old value is not
                        // kept.
                        if (date.before(sfrom.getTime())) {
                            Toast.makeText(ReleTaskActivity.this, "消缺期限不能早于当前时间", Toast.LENGTH_SHORT).show();
                            editText.setText("");
                        } else {
                            // getTime keeps only yyyy-MM-dd, so any time of day from the picker is
                            // dropped from the field.
                            editText.setText(getTime(date));

                        }
                    }
                })
                .setTitleText("时间选择")
                .isCenterLabel(true)
                .setCancelColor(0xff888888)
                .setTextColorCenter(0xff0000ff)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
        pickerView.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * 提交故障反馈数据到服务器
     */

    public void updateFeedbackMess() {
        // 照片
        StringBuilder sb = new StringBuilder();
        // Builds the photo field from picsNum: 0 gives "", 1 gives uri1, and 2 gives "uri1,uri2".
        if (picsNum == 0) {
            sb.append("");
        } else if (picsNum == 1) {
            sb.append(uri1);
        } else if (picsNum == 2) {
            sb.append(uri1 + "," + uri2);
        }
        // Positional values: trimmed phone, company, an empty string, description, the joined
        // photo URLs, the constant "EMERGENCY", station, another empty string, and the deadline
        // text.
        FeedbackBean bean = new FeedbackBean(editPhone.getText().toString().trim(), editCompany.getText().toString().trim(),
                "", editDescri.getText().toString().trim(),sb.toString(), "EMERGENCY",
                editStatus.getText().toString().trim(), "", ser_time.getText().toString().trim());
        // The request runs on the io scheduler and callbacks come back on the main thread, so the
        // toasts and performClick below touch views safely.
        CommonApiWrapper.getInstance().submitReleTask(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("wdyerror", String.valueOf(e.getMessage()));
                // Any failure, network or otherwise, shows the same retry toast and keeps the form
                // open.
                ToastHelper.ShowTextShort(ReleTaskActivity.this, "提交失败，请稍后重试");
            }

            @Override
            public void onNext(String data) {
                ToastHelper.ShowTextShort(ReleTaskActivity.this, "提交成功");
                // Success closes the screen through the back button handler.
                back_title.performClick();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Gallery asks only for write storage with code 100. Camera asks for read and write with code
     * 101, which onRequestPermissionsResult passes to the superclass. With permissions already
     * granted, the action starts at once.
     */
    protected void showPicsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReleTaskActivity.this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    picsSource = 0;

                    // Runtime checks apply only from Android 6.0; older versions go straight to
                    // the action.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android6.0以上版本处理
                        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                        if (ContextCompat.checkSelfPermission(ReleTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReleTaskActivity.this, permissions, 100);
                        } else {
                            chooseGallery();
                        }
                    } else {
                        chooseGallery();
                    }
                }
                if (which == 1) {
                    picsSource = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android6.0以上版本处理
                        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
                        if (ContextCompat.checkSelfPermission(ReleTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(ReleTaskActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReleTaskActivity.this, permissions, 101);
                        } else {
                            takePhoto();
                        }
                    } else {
                        takePhoto();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * 选择图库
     */
    public void chooseGallery() {
        // ACTION_PICK over external images; the chosen item's URI comes back as data.getData()
        // under GALLERY_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        //判断Sd卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // Returns without a message when CommonUtil reports the camera permission missing.
                if (!CommonUtil.checkCameraPermissions(this)) return;
                //调用相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //创建文件
                File imageFile = createImgFile();
                // Below Android 7.0 a plain file URI is passed. From 7.0 a MediaStore row pointing
                // at the new file's path is inserted and its content URI is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    photoUri = Uri.fromFile(imageFile);
                } else {//7.0以上版本 FileUriExposedException对策
                    //实例化ContentValues对象
                    ContentValues contentValues = new ContentValues(1);
                    //设置要保存的文件
                    contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                    //检验系统权限是否获取
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // The MediaStore insert needs write storage, so without it the method stops
                    // after a toast.
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //插入外部存储：返回内容Uri
                    photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                //跳到照像界面
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The result comes back under CAMERA_REQUEST_CODE and is read from photoUri.
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Names the file img_yyyyMMdd_HHmmss.jpg, so two shots in the same second share a name and the
     * older file is deleted first. It uses the storage root when media is mounted, else the app's
     * pictures directory. A failed createNewFile is only logged, and the path is still returned.
     */
    private File createImgFile() {
        File imageFile = null;
        //获取要保存的图片的文件名
        String pic_name = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File rootDir;
        //判断Sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获得SD卡根路径
            rootDir = Environment.getExternalStorageDirectory();
        } else {
            //获得应用专属图片目录
            rootDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        //创建File对象
        imageFile = new File(rootDir, pic_name);
        try {
            //如果当前文件已经存在 删除
            if (imageFile.exists()) {
                imageFile.delete();
            }
            //创建一个新的文件
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //记录图片路径
        img_src = imageFile.getAbsolutePath();
        //返回创建的图片
        return imageFile;
    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Case 100 chains permissions. Once storage is granted it checks CAMERA and, if missing,
        // asks again with the same code 100, so the next result returns here. Example: gallery,
        // then storage granted, then camera requested and granted, then chooseGallery by
        // picsSource 0.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意相机拍照等
                    //同意
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        //申请相机权限
                        String[] permissions1 = {Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(this, permissions1, REQUEST_TAKE_PHOTO_PERMISSION);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (picsSource == 0) {
                            chooseGallery();
                        } else if (picsSource == 1) {
                            takePhoto();
                        }
                    }
                } else {
                    //用户授权拒绝之后，友情提示一下就可以了
                    Toast.makeText(ReleTaskActivity.this, "你拒绝了权限，该功能不可用\n可在应用设置里授权拍照哦", Toast.LENGTH_SHORT).show();
                }
                break;
            // Location result from detectGPS; a denial only warns, and the AMap request still goes
            // ahead.
            case 200:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ReleTaskActivity.this, "定位权限被禁止，相关地图功能无法使用！", Toast.LENGTH_LONG).show();
                }
                break;
            // Requests not handled above, including 101 from the camera choice.
            default:
                //其余请求交给父类处理
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * EventBus subscriber for CompressUtil's result. On success the loading view shown in
     * onActivityResult stays up until uploadImage finishes; on failure it is hidden here.
     */
    @Subscribe
    public void getCompressResult(CompressEvent event) {
        Log.i("wdyshow", event.file.getPath());
        if (event.isSuccess) {
            uploadImage(event.file);
        } else {
            hideLoading();
            ToastHelper.ShowTextShort(this, event.mesg);
        }
    }

    /**
     * 在子线程上传图片，上传成功后才把图片加入列表
     */
    public void uploadImage(final File _file) {
        // The upload runs on a new thread and the reply is parsed on the UI thread. picsNum rises
        // only when code is "1", filling uri1 then uri2. Example: first success sets uri1 and
        // picsNum 1, and list goes [+] to [] to [file] to [file, +].
        new Thread(() -> {
            final String reply = HttpConnect.uploadFeedBackFile(_file);
            runOnUiThread(() -> {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(reply);
                    code = object.optString("code");
                    if (code.equals("1")) {
                        url = object.optString("data");
                        if (picsNum == 0) {
                            uri1 = url;
                            picsNum++;
                        } else if (picsNum == 1) {
                            uri2 = url;
                            picsNum++;
                        }
                        Log.e("aaaaa", url);
                        deleteDefaultPhoto();
                        list.add(new ContractPhotoBean(_file.getPath(), 0));
                        addDefaultPhoto();
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        // A server-side failure shows the server's message and leaves picsNum and
                        // the list unchanged.
                        Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unparseable replies are only logged; the loader was already hidden above.
                    e.printStackTrace();
                }
            });
        }).start();
    }

    /**
     * Only RESULT_OK is handled. Each branch turns a URI into a path, shows the loader and starts
     * compression, whose result arrives later as a CompressEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String file_path;
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:   // 调用相机拍照
                    file_path = FilesPathUtil.getRealFilePathFromUriImgs(this, photoUri);
                    showLoading();
                    CompressUtil.compress(this, file_path);
                    break;

                case GALLERY_REQUEST_CODE: // 调用相册
                    try {
                        // 得到图片的uri
                        imageUri = data.getData();
                        Uri imageUri1 = imageUri;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 根据图片的uri获取图片地址
                    file_path = FilesPathUtil.getRealFilePathFromUriImgs(this, imageUri);
                    showLoading();
                    CompressUtil.compress(this, file_path);
                    break;
                // This branch reads imageUri, the URI stored by the last gallery pick.
                case CROP_PICTURE: // 取得裁剪后的图片
                    file_path = FilesPathUtil.getRealFilePathFromUriImgs(this, imageUri);
                    showLoading();
                    CompressUtil.compress(this, file_path);
                    break;

            }
        }
        // The superclass sees every result, handled or not, including 1315 from the GPS settings
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a fresh option on each call: high accuracy, address lookup, a single fix and mock
     * locations refused. The result arrives through mLocationListener.
     */
    private void setUpMap() {
        mLocationOption=new AMapLocationClientOption();

        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //获取地址信息
        mLocationOption.setNeedAddress(true);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //禁止模拟定位
        mLocationOption.setMockEnable(false);
        //两次定位间隔2000毫秒
        mLocationOption.setInterval(2*1000);
        //设置参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Error code 0 means success. The fix is written to the shared coordinate fields and shown
     * longitude first with six decimals, e.g. 116.4 and 39.9 give "116.400000    39.900000".
     * Failures are only logged, so the fields keep their earlier values.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //定位完成的回调
            if (aMapLocation!=null){
                if (aMapLocation.getErrorCode()==0){

                    //高德经纬度定位信息
                     present_latitude = aMapLocation.getLatitude();//纬度
                     present_longitude= aMapLocation.getLongitude();//经度

                    DecimalFormat df = new DecimalFormat("#.000000");

                    String l = df.format(present_latitude);
                    String lo = df.format(present_longitude);
                    ser_location.setText(lo + "    " + l);
                }else {
                    Log.e("Donald", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }

        }
    };

    private LocationManager locationManager;

    /**
     * 检测GPS是否打开
     */
    public void detectGPS() {
        UIUtils.getContext();
        //为获取地理位置信息时设置查询条件
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // With the GPS provider off, the dialog offers the system location settings, opened
            // with request code 1315; cancelling only shows a toast.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_tips);
            builder.setTitle("开启GPS定位服务提示").setMessage("提高定位精度,开启GPS定位服务?");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface mDialog, int id) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(ReleTaskActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                }
            }).show();
        } else {
            // 判断权限
            if (Build.VERSION.SDK_INT >= 23) {
                // Only fine location is checked, but all three LOCATIONGPS permissions are
                // requested under code 200.
                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, LOCATIONGPS, 200);
                }
            }
        }
    }

    /**
     * For clientActivity "3" the activity just finishes; otherwise onBackPressed runs first and
     * then finish.
     */
    View.OnClickListener getBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (clientActivity.equals("3")) {
                finish();
            } else {
                ReleTaskActivity.this.onBackPressed();
                finish();
            }
        }
    };

    /**
     * 通过线程直接提交反馈数据，结果交给myHandler处理
     */
    private Thread MyThread = new Thread() {
        @Override
        public void run() {
            // Builds the same submission as a form map: token, fields, six-decimal coordinates and
            // the same photo joining rule. The reply goes to myHandler as what 1 with the key
            // "info".
            Map pra = new HashMap<>();
            pra.put("token", token);
            pra.put("clientPhone", editPhone.getText().toString().trim());
            pra.put("clientCompany", editCompany.getText().toString().trim());
            pra.put("department", "");
            pra.put("description", editDescri.getText().toString().trim());
            DecimalFormat df = new DecimalFormat("#.000000");
            String l = df.format(present_latitude);
            String lo = df.format(present_longitude);
            pra.put("latitude", l);
            pra.put("longitude", lo);
            if (picsNum == 0) {
                pra.put("beforePicsUrl", "");
            } else if (picsNum == 1) {
                pra.put("beforePicsUrl", uri1);
            } else if (picsNum == 2) {
                pra.put("beforePicsUrl", uri1 + "," + uri2);
            }
            pra.put("emergentType", "EMERGENCY");
            pra.put("substationName", editStatus.getText().toString().trim());
            pra.put("remark", "");
            pra.put("expiredDate", ser_time.getText().toString().trim());
            info = HttpConnect.executeHttpPost("feedback/apply", pra, token);
            Bundle b = new Bundle();
            b.putString("info", info);
            Message msg = new Message();
            msg.setData(b);
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    };

    /**
     * 处理反馈提交结果
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // Reads the reply stored under "info"; code "1" closes the screen, any other code shows a
        // retry toast, and bad JSON is only logged.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String returnValue = b.get("info").toString();
            Log.e("故障提交回传信息：", returnValue);

            try {
                JSONObject json = new JSONObject(returnValue);
                if (json.optString("code").equals("1")) {
                    Toast.makeText(ReleTaskActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    back_title.performClick();
                } else {
                    Toast.makeText(ReleTaskActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 实现接口的功能，跳转图片预览
     *
     * @param path
     */


    @Override
    public void photoClick(String path) {
        // Opens a preview dialog showing the tapped photo's path.
        ImageDialog dialog = new ImageDialog(this);
        dialog.show();
        dialog.setImages(path);
    }

    /**
     * 实现接口的功能，添加照片
     *
     * @param path
     */
    @Override
    public void addPhoto(String path) {
        // Same two-photo limit as the add listener; the placeholder cell calls this.
        if (picsNum < 2) {
            showPicsDialog();
        } else {
            Toast.makeText(this, "只允许获取两张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 实现接口的功能，删除照片
     *
     * @param path
     */
    @Override
    public void delPhoto(int num, String path) {
        // num is the list index of the removed photo. Removing index 0 moves uri2 into uri1 so the
        // URLs stay in list order. Example: [A, B], delete 0, so uri1=B, picsNum 1, list [B], then
        // the placeholder gives [B, +].
        picsNum--;
        if (num == 0) uri1 = uri2;
        deleteDefaultPhoto();
        list.remove(num);
        addDefaultPhoto();
        photoAdapter.notifyDataSetChanged();
    }
}
