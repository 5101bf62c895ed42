/*
 * Records a maintenance visit for the task stored in the "user" preferences. The user signs in
 * locally, writes a description, names helpers and attaches up to two photos from the gallery or
 * camera, then submits. Each chosen photo is shown as a thumbnail in the pics_box row and uploaded
 * at once on a worker thread. The server URL from each successful upload fills uri1 and then uri2,
 * in the order the replies arrive, and picsNum counts them. Submitting runs MyThread, which posts
 * the form with those URLs and the stored token; myHandler reads the reply on the main thread and
 * closes the screen when its code is "1". picsSource carries the gallery-or-camera choice across
 * the runtime permission prompt, so the permission callback can resume the right action.
 */
package com.elrelix.ywmiss.os.manage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.net.utils.ImageDialog;
import com.elrelix.ywmiss.os.net.utils.LoadingDialog;
import com.elrelix.ywmiss.os.sys.StaffInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRecordActivity extends AppCompatActivity {

    private TextView tv_title,edit_title,chose_names,chosen_names;
    private ImageButton back_title;
    private EditText ser_descri,et_assistant_name;
    private ImageButton serpic1,serpic2;
    private Button btn_submit;
    private LinearLayout picsLlayout;
    private ImageView sample;
    /**
     * Local sign-in flag: "0" until the 签到 title action is tapped, then "1". Submitting is refused
     * while it is "0"; setting it involves no network call.
     */
    private String Sign="0";
    private SharedPreferences userInfo;
    private String token, taskId, taskStatus;
    private String  info, message;
    LoadingDialog loading;
    private String userNames;
    private Uri imageUri;
    private String code, url,userID;
    /**
     * Picker options, in dialog order: index 0 opens the gallery and index 1 opens the camera,
     * matching the which values tested in showPicsDialog.
     */
    private String[] items = new String[]{"图库选取", "拍照获取"};
    /**
     * Server URLs returned by successful uploads. uri1 is sent as beforePicsUrl and uri2 as
     * afterPicsUrl.
     */
    private String uri1, uri2;
    /**
     * Counts uploads the server confirmed with code "1", not images picked. It only moves 0→1→2
     * and caps the pics_box picker at two.
     */
    private int picsNum = 0;
    /**
     * Last source picked: 0 for gallery, 1 for camera. onRequestPermissionsResult reads it to
     * decide which action to resume after a grant.
     */
    private int picsSource=0;
    private String fileName;
    /**
     * Both updateLoad and fileName are declared here. The case blocks in onActivityResult declare
     * their own local fileName.
     */
    private int updateLoad = 0;
    private String img_src = "";
    /**
     * Request code for a cropped-image result, handled in onActivityResult from the value already
     * held in imageUri.
     */
    private  static final int CROP_PICTURE = 2;
    private Uri photoUri = null;
    public static final int CAMERA_REQUEST_CODE = 0;
    public static final int GALLERY_REQUEST_CODE = 1;
    /**
     * Equals the code (100) the gallery path passes to requestPermissions. Only results with this
     * code are handled in onRequestPermissionsResult.
     */
    private int REQUEST_TAKE_PHOTO_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_record);

        userInfo = getSharedPreferences("user", AppCompatActivity.MODE_PRIVATE);
        token = userInfo.getString("token", "");
        taskId = userInfo.getString("taskId", "");
        taskStatus = userInfo.getString("taskStatus", "");
        // userNames is set elsewhere in the app under the "user" preferences and is read here on
        // each creation of the screen.
        userNames=userInfo.getString("userNames","");

        // A non-empty stored list loses its first character before it is shown and submitted; for
        // example, a 5-character value becomes 4 characters. userID is read only in that case, so
        // an empty name list always submits an empty staffing field.
        if(!userNames.equals("")){
            userNames=userNames.substring(1);
            userID=userInfo.getString("userID","");
        }else{
            userID="";
        }

        //SDK版本大于9时放开主线程的StrictMode限制
        int sdkINT = Build.VERSION.SDK_INT;
        // Loosens the thread policy for API 10 and up, so disk or network work run on the main
        // thread after this point is not flagged by StrictMode.
        if (sdkINT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        loading = new LoadingDialog(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("维护记录详情");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        edit_title = (TextView) findViewById(R.id.edit_title);
        edit_title.setText("签到");
        edit_title.setVisibility(View.VISIBLE);
        // Sign-in only flips the local flag; a second tap shows the "already signed in" toast and
        // leaves Sign at "1".
        edit_title.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View view){
            if(Sign.equals("0")){
                Toast.makeText(ServiceRecordActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                Sign="1";
            }else{
                Toast.makeText(ServiceRecordActivity.this, "已签到，无需重复签到", Toast.LENGTH_SHORT).show();
            }
        } });

        ser_descri = (EditText) findViewById(R.id.ser_descri);

        serpic1 = (ImageButton) findViewById(R.id.serpic1);
        serpic1.setOnClickListener(mclick);

        serpic2 = (ImageButton) findViewById(R.id.serpic2);
        serpic2.setOnClickListener(mclick);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(mclick);

        picsLlayout = (LinearLayout) findViewById(R.id.pics_box);
        picsLlayout.setOnClickListener(mclick);
        sample=(ImageView)findViewById(R.id.sample);

        chose_names=(TextView)findViewById(R.id.chose_names);
        chose_names.setOnClickListener(mclick);
        chosen_names=(TextView) findViewById(R.id.chosen_names);
        chosen_names.setText(userNames);
        et_assistant_name=(EditText)findViewById(R.id.et_assistant_name);


    }

    /**
     * Shared by the title back button and the hardware back key, so both simply finish the
     * activity.
     */
    View.OnClickListener getBack = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            ServiceRecordActivity.this.finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the title button's listener and returns true, so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener serves the picture row, the submit button and the staff chooser, dispatching on
     * the clicked view's id.
     */
    View.OnClickListener mclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pics_box:
                    // picsNum rises only when an upload reply arrives with code "1". So the limit
                    // counts confirmed uploads, not thumbnails already added to the row.
                    if (picsNum < 2) {
                        showPicsDialog();
                    } else {
                        Toast.makeText(ServiceRecordActivity.this, "只允许获取两张图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_submit:
                    // Checks run in a fixed order: an empty or whitespace-only description is
                    // rejected first, and only then is the sign-in flag checked.
                    if (ser_descri.getText().toString().trim().equals("")) {
                        Toast.makeText(ServiceRecordActivity.this, "工作描述不能为空!", Toast.LENGTH_SHORT).show();
                    }else {
                        if(Sign.equals("1")) {
                            // Starts the single MyThread instance created with the activity; its
                            // run method reads the form fields and posts them.
                            new Thread(MyThread).start();
                        }else{
                            Toast.makeText(ServiceRecordActivity.this, "请先签到", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Opens the staff chooser and finishes this screen, so returning means a fresh
                // onCreate that rereads userNames and userID from preferences. With no break,
                // control falls into default, which only breaks.
                case R.id.chose_names:
                    Intent intent2 = new Intent(ServiceRecordActivity.this, StaffInfoActivity.class);
                    ServiceRecordActivity.this.startActivity(intent2);
                    ServiceRecordActivity.this.finish();
                default:
                    break;

            }
        }
    };

    /**
     * Sets picsSource before any permission prompt, so a later grant can resume the same source.
     * If permission is already held, or the device is below API 23, it goes straight to
     * chooseGallery or takePhoto.
     */
    protected void showPicsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceRecordActivity.this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    picsSource=0;
                    //6.0动态授权
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The gallery path asks only for write storage, under code 100, which
                        // onRequestPermissionsResult handles.
                        String[] mPermissionList = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        //ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)是方法返回值，
                        // 如果有权限返回 PERMISSION_GRANTED否则返回 PERMISSION_DENIED
                        if (ContextCompat.checkSelfPermission(ServiceRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            //没有授权，编写申请权限代码
                            ActivityCompat.requestPermissions(ServiceRecordActivity.this, mPermissionList, 100);
                        } else {
                            chooseGallery();
                        }
                    } else {
                        chooseGallery();
                    }
                }
                if(which == 1){
                    picsSource=1;
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The camera path asks for write and read storage under code 101.
                        // onRequestPermissionsResult passes results with that code to the
                        // superclass without retrying takePhoto.
                        String[] mPermissionList = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                        if (ContextCompat.checkSelfPermission(ServiceRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(ServiceRecordActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ServiceRecordActivity.this, mPermissionList, 101);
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

    public void chooseGallery() {
        // Launches the system image picker. The chosen image's Uri comes back in onActivityResult
        // under GALLERY_REQUEST_CODE as data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        //接着就是指定数据和限制类型 这里说明得很清楚 通过 setDataAndType 来限制
        //MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*"意思是只能获取所有图片
        //MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,"audio/*"限制获取所有音频文件

        //这里我们只想要图片
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        //然后 直接跳转 到系统图库 待会我们要在onActivityResult获取我们想要的东西
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Prepares an output file and hands it to the camera app. The full-size photo is written to
     * photoUri rather than returned as a thumbnail in the result intent.
     */
    private void takePhoto(){
        String sdstatus = Environment.getExternalStorageState();
        // Stops with a toast when external storage is not mounted, before any file is created.
        if (!sdstatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ServiceRecordActivity.this,"内存卡不存在",Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Returns silently when CommonUtil.checkCameraPermissions reports false; no photo
            // intent is started in that case.
            if (!CommonUtil.checkCameraPermissions(ServiceRecordActivity.this)) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tempFile = createImgFile();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(tempFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                // The MediaStore insert needs write storage, so without it the method stops with a
                // toast and photoUri keeps its previous value.
                if (ContextCompat.checkSelfPermission(ServiceRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ServiceRecordActivity.this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            //拍照成功后，会执行onActivityResult
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            // Any failure while preparing the capture is printed and swallowed; the camera is then
            // not started.
            e.printStackTrace();
        }
    }

    /**
     * Builds a name of the form img_yyyyMMdd_HHmmss.jpg, so two captures in the same second map to
     * the same name; the existing file is then deleted and recreated empty.
     */
    private File createImgFile() {
        File imgfile;
        File file;
        String tempname = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        //判断是否存在存储卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取存储卡根目录
            file = Environment.getExternalStorageDirectory();
        } else {
            //获取应用的图片目录
            file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        imgfile = new File(file, tempname);
        try {
            if (imgfile.exists())
            { imgfile.delete(); }
            // A failed create is only printed; the File is still returned and its path still
            // stored.
            imgfile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // img_src keeps the absolute path of the most recent capture file.
        img_src = imgfile.getAbsolutePath();
        return imgfile;
    }

    /**
     * Only results for code 100 are handled here. Once storage is granted, it also makes sure the
     * camera permission is held, asking again under the same code, so a second callback resumes
     * the picked action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //判断是否有拍照权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
                } else {
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Resumes by picsSource: 0 reopens the gallery, 1 starts the camera. Both
                    // re-run their own checks.
                    if (picsSource == 0) {
                        chooseGallery();
                    } else if (picsSource == 1) {
                        takePhoto();
                    }
                }
            } else {
                // Reached when the dialog was dismissed (empty grantResults) or the first
                // permission was denied.
                Toast.makeText(this, "你拒绝了权限，该功能不可用\n可在应用设置里授权拍照哦", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks skip all handling and go straight to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo was written to photoUri, so the returned intent is not
                // read.
                case CAMERA_REQUEST_CODE:
                    loading.show();
                    loading.setContent("图片上传中...");
                    try {
                        //得到图片对应的uri然后得到bitmap进行展示
                        ImageView imageView = new ImageView(ServiceRecordActivity.this);
                        // A new thumbnail copies the sample view's layout params, so each added
                        // image matches the placeholder's size in the row.
                        imageView.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri)));
                        //获取图片(uri)
                        final Uri uri = photoUri;
                        String fileName = null;
                        if (picsSource == 0) {
                            fileName = FilesPathUtil.getRealFilePathFromUriImgs(ServiceRecordActivity.this,photoUri);
                            File tuPianImgFile = new File(fileName);
                        }
                        imageView.setLayoutParams((LinearLayout.LayoutParams) sample.getLayoutParams());
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a thumbnail opens ImageDialog on the local Uri captured
                                // when it was added, not on the uploaded URL.
                                ImageDialog imageDialog = new ImageDialog(ServiceRecordActivity.this);
                                imageDialog.show();
                                imageDialog.setImages(uri);
                            }
                        });
                        // Thumbnails are appended to pics_box in pick order. If decoding throws,
                        // no thumbnail is added and the exception is only printed.
                        picsLlayout.addView(imageView);
                        loading.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Resolves the content or file Uri to a filesystem path, because
                    // HttpConnect.uploadFile takes a File.
                    fileName = FilesPathUtil.getRealFilePathFromUriImgs(ServiceRecordActivity.this,photoUri);
                    File uploadImgFile = new File(fileName);
                    // Upload runs off the main thread, and the reply is parsed back on the main
                    // thread through runOnUiThread. That is why code, url, uri1, uri2 and picsNum
                    // are only changed on the UI thread.
                    new Thread(() -> {
                        //在子线程上传，结果回到主线程处理
                        final String reply = HttpConnect.uploadFile(uploadImgFile,taskId);  //上传
                        //解析返回的json数据
                        runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject(reply);
                                code = jsonObject.optString("code");
                                // Success fills the first free slot: with picsNum 0 the URL goes
                                // to uri1 and picsNum becomes 1; the next success fills uri2 and
                                // makes it 2. A third success leaves both unchanged.
                                if(code.equals("1")){
                                    url=jsonObject.optString("data");
                                    if (picsNum == 0) {
                                        uri1 = url;
                                        picsNum++;
                                    } else if (picsNum == 1) {
                                        uri2 = url;
                                        picsNum++;
                                    }
                                    Log.e("aaaaa",url);
                                }else{
                                    // A non-"1" code shows the server's message and leaves picsNum
                                    // as it was, so that pick does not count toward the limit.
                                    Toast.makeText(ServiceRecordActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }).start();
                    break;


                case GALLERY_REQUEST_CODE:
                    loading.show();
                    loading.setContent("图片上传中...");

                    try {
                        // A null result intent makes getData throw; the exception is printed and
                        // imageUri keeps whatever value it held before.
                        imageUri = data.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        //得到图片对应的uri然后得到bitmap进行展示
                        ImageView imageView1 = new ImageView(ServiceRecordActivity.this);
                        imageView1.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)));

                        //获取图片(uri)
                        final Uri uri1 = imageUri;
                        String fileName = null;
                        if(picsSource==0){
                            fileName = FilesPathUtil.getRealFilePathFromUriImgs(ServiceRecordActivity.this,imageUri);
                            File tuPianImgFile = new File(fileName);
                        }

                        //设置展示图片的样式和大小、设置点击事件
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sample.getLayoutParams();
                        imageView1.setLayoutParams(layoutParams);
                        imageView1.setAdjustViewBounds(true);
                        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageDialog imageDialog = new ImageDialog(ServiceRecordActivity.this);
                                imageDialog.show();
                                imageDialog.setImages(uri1);
                            }
                        });
                        //使得图片能够插入进去，最重要的一步
                        picsLlayout.addView(imageView1);
                        loading.dismiss();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                    // The path is resolved from imageUri again outside the try, so the upload
                    // starts even when the thumbnail step failed.
                    fileName = FilesPathUtil.getRealFilePathFromUriImgs(ServiceRecordActivity.this,imageUri);
                    File galleryImgFile = new File(fileName);
                    new Thread(() -> {
                        //在子线程上传，结果回到主线程处理
                        final String reply = HttpConnect.uploadFile(galleryImgFile,taskId);
                        //解析返回的json数据
                        runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject(reply);
                                code = jsonObject.optString("code");
                                if(code.equals("1")){
                                    url=jsonObject.optString("data");
                                    if (picsNum == 0) {
                                        uri1 = url;
                                        picsNum++;
                                    } else if (picsNum == 1) {
                                        uri2 = url;
                                        picsNum++;
                                    }
                                    Log.e("aaaaa",url);
                                }else{
                                    Toast.makeText(ServiceRecordActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }).start();
                    break;
                // Cropped result: reads the image from imageUri as already set, not from the
                // result intent. Unlike the other cases, this branch neither shows nor dismisses
                // the loading dialog.
                case CROP_PICTURE:
                    try {
                        //如果是裁剪后的图片，先得到图片对应的uri然后得到bitmap进行展示
                        ImageView imageView2 = new ImageView(ServiceRecordActivity.this);
                        imageView2.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)));

                        //获取图片(uri)
                        final Uri uri2 = imageUri;
                        String fileName1 = null;
                        if(picsSource==0){
                            fileName1 = FilesPathUtil.getRealFilePathFromUriImgs(ServiceRecordActivity.this,imageUri);
                            File tuPianImgFile = new File(fileName1);
                        }

                        //设置展示图片的样式和大小、设置点击事件
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sample.getLayoutParams();
                        imageView2.setLayoutParams(layoutParams);
                        imageView2.setAdjustViewBounds(true);
                        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageDialog imageDialog = new ImageDialog(ServiceRecordActivity.this);
                                imageDialog.show();
                                imageDialog.setImages(uri2);
                            }
                        });
                        //使得图片能够插入进去，最重要的一步
                        picsLlayout.addView(imageView2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    String fileName1 = FilesPathUtil.getRealFilePathFromUriImgs(ServiceRecordActivity.this, imageUri);
                    File cropImgFile = new File(fileName1);
                    new Thread(() -> {
                        //在子线程上传，结果回到主线程处理
                        final String reply = HttpConnect.uploadFile(cropImgFile,taskId);
                        //解析返回的json数据
                        runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject(reply);
                                code = jsonObject.optString("code");
                                if(code.equals("1")){
                                    url=jsonObject.optString("data");
                                    if (picsNum == 0) {
                                        uri1 = url;
                                        picsNum++;
                                    } else if (picsNum == 1) {
                                        uri2 = url;
                                        picsNum++;
                                    }
                                    Log.e("aaaaa",url);
                                }else{
                                    Toast.makeText(ServiceRecordActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }).start();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A single Thread object created with the activity. run reads the form on the worker thread,
     * posts it, and hands the raw reply to myHandler.
     */
    private Thread MyThread = new Thread(){
        @Override
        public void run(){
            Map<String, String> map = new HashMap<>();
            // An empty id is sent with the taskId from preferences. attendance carries the trimmed
            // userNames, and staffing carries userID.
            map.put("id","");
            map.put("taskId",taskId);
            map.put("attendance",userNames);
            map.put("outsiders",et_assistant_name.getText().toString().trim());
            map.put("staffing",userID);
            map.put("description",ser_descri.getText().toString().trim());
            // Photo URLs follow the count of confirmed uploads: 0 sends both empty, 1 sends only
            // beforePicsUrl, 2 sends both.
            if(picsNum==0){
                map.put("beforePicsUrl","");
                map.put("afterPicsUrl","");
            }else if(picsNum == 1){
                map.put("beforePicsUrl",uri1);
                map.put("afterPicsUrl","");
            }else if(picsNum == 2){
                map.put("beforePicsUrl",uri1);
                map.put("afterPicsUrl",uri2);
            }
            // Blocking POST to the repair/record/submit endpoint, authorised with the stored
            // token. The reply string is also kept in the info field.
            info = HttpConnect.executeHttpPost("repair/record/submit",map,token);
            Bundle data = new Bundle();  data.putString("info",info);
            Message msg = new Message();  msg.setData(data);
            // what=1 tags the message, though handleMessage does not check what and treats every
            // message as a submit reply.
            msg.what=1;
            myHandler.sendMessage(msg);
        }
    };

    /**
     * Created as a field on the main thread, so it is bound to the main looper and handleMessage
     * runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        //重写消息处理函数
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info_returned = msg.getData().get( "info" ).toString();
            Log.e("信息：",info_returned);
            JSONObject jsonObject = null;
            // code starts as the string "null", so a reply that fails to parse falls into the
            // failure branch instead of counting as success.
            String code = "null";
            try {
                jsonObject = new JSONObject(info_returned);
                code = jsonObject.optString("code");
                message = jsonObject.optString( "message" );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On code "1" the screen shows a success toast and closes. Otherwise it stays open and
            // shows the server's message, or the message field's earlier value when parsing
            // failed.
            if (code.equals("1")) {
                Toast.makeText(ServiceRecordActivity.this,"上传成功", Toast.LENGTH_SHORT).show();
                ServiceRecordActivity.this.finish();
            } else {
                Toast.makeText(ServiceRecordActivity.this,message, Toast.LENGTH_SHORT).show();
            }

        }
    };
}
