/*
 * Presenter for location punch-in. It passes clock-in and clock-out uploads, attribute list
 * requests, POI search and distance checks to PositioningPunchInModel, and shows a dialog for
 * tasks not yet accepted. It also drives a once-per-second clock: startThread launches TimeThread,
 * which sends message 1 to handler every second while startClock is true. For each message,
 * handler starts a thread that passes model.getTime() to mView.newUiThread.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.amap.api.location.DPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.PositioningPunchInContract;
import com.elrelix.ywmiss.os.mvp.entities.AttributeListBean;
import com.elrelix.ywmiss.os.mvp.entities.PunchInPersonnelMessageBean;
import com.elrelix.ywmiss.os.mvp.entities.SignInOutMess;
import com.elrelix.ywmiss.os.mvp.model.PositioningPunchInModel;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PositioningPunchInPresenter extends BasePresenter<PositioningPunchInContract.View>implements PositioningPunchInContract.Presenter{
    private PositioningPunchInModel model;
    /**
     * Loop flag for TimeThread. Setting it to false ends the loop only after the current sleep and
     * message, and since the loop is do-while, at least one tick is always sent.
     */
    public boolean startClock=true;

    public PositioningPunchInPresenter(PositioningPunchInContract.View view) {
        super(view);
        model=new PositioningPunchInModel();
    }

    @Override
    public void uploadClickIn(SignInOutMess signInOutMess) {
        // Delegates to the model's uploadClockIn despite this method's name.
        model.uploadClockIn(signInOutMess);
    }

    @Override
    public void uploadClockOut(SignInOutMess signInOutMess) {
        model.uploadClockOut(signInOutMess);
    }

    @Override
    public PunchInPersonnelMessageBean getMessage() {
        return model.getMessage();
    }

    @Override
    public void getAttributeList(String type) {
        model.getAttributeList(type);
    }

    @Override
    public List<AttributeListBean> getAttributeList() {
        return model.getListBeans();
    }
    /**
     * A Handler built with no Looper uses the Looper of the thread that constructs the presenter,
     * so construction must happen on a thread with a Looper, normally the main thread.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the clock tick, is handled; each tick starts a new thread, so
            // mView.newUiThread is called off the handler's thread.
            switch (msg.what){
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mView.newUiThread(model.getTime());

                        }
                    }).start();
                    break;
            }
        }
    };
    /**
     * Opens a connection and reads the response's Date header through URLConnection.getDate, in
     * milliseconds since the epoch or 0 if absent, then sends model.getTime() to the view. This is
     * blocking network I/O, which Android forbids on the main thread. Any exception is printed,
     * and the view is then not updated.
     */
    public void getNetTime() {
        URL url = null;//取得资源对象
        try {
            url = new URL("http://www.baidu.com");
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间

            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ld);
            Date date=calendar.getTime();
            sdf.format(date);
            mView.newUiThread(model.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getNowTime() {
        return model.getNowTime();
    }

    @Override
    public void showDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示：");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("该任务未接单，是否先去接单？");
        builder.setCancelable(false);
        //设置一个PositiveButton
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.finish();
            }
        });
        //设置一个NegativeButton
        builder.setNegativeButton("否，继续打卡", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //显示AlertDialog
        builder.create().show();
    }
    /**
     * Sleeps one second, then sends a what = 1 message to handler, repeating while startClock is
     * true. If interrupted, it prints the trace and checks the flag again rather than stopping.
     */
    public class TimeThread extends Thread{
        @Override
        public void run() {
            super.run();
            do{
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    //发送到主线程的消息队列
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }while(startClock);
        }
    }
    @Override
    public void startThread() {
        new TimeThread().start();

    }

    @Override
    public void getLocationPOI(String latitude,Context longitude,PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        model.getLocationPOI(latitude,longitude,onPoiSearchListener);
    }

    @Override
    public Float getDistance(DPoint dPoint, DPoint curLatlng) {
        return model.getDistance(dPoint,curLatlng);
    }


}
