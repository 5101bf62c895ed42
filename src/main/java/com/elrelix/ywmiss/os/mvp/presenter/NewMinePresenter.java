/*
 * Backs the "mine" menu: the model supplies the menu items, and a click is dispatched by
 * reflection to the public no-argument method whose name the item carries. Most handlers navigate
 * by ARouter path or start an activity, and some first write a value to the "user"
 * SharedPreferences. Three handlers only show a not-yet-available toast, and the map entry asks
 * for fine-location permission before opening the point picker.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.NewMineContract;
import com.elrelix.ywmiss.os.mvp.entities.MineMenuItem;
import com.elrelix.ywmiss.os.mvp.model.NewMineModel;
import com.elrelix.ywmiss.os.service.ReleTaskActivity;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MineMessageActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NewMinePresenter extends BasePresenter<NewMineContract.View> implements NewMineContract.Presenter ,NewMineContract.ItemClick{



    /**
     * The private "user" preferences file, opened once in the constructor and written by some
     * click handlers before they navigate.
     */
    private SharedPreferences userInfo;

    private NewMineModel mineModel;

    /**
     * Used for preferences, toasts and intents; checkPermiss also casts it to Activity, so it must
     * be one.
     */
    private Context context;

    private AppUtils appUtils;

    public static final String TAG = "NewMinePresenter";

    public NewMinePresenter(NewMineContract.View view,Context context) {
        super(view);
        this.context = context;
        mineModel = new NewMineModel();
        userInfo=context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public void initData() {
        mineModel.initData(context);
    }

    @Override
    public List<MineMenuItem> getData() {
        return mineModel.getData();
    }

    //每个Item点击事件
    @Override
    public void onItemClick(MineMenuItem item) {
        // Every menu item with the clicked item's id triggers a call, so duplicate ids run the
        // handler more than once. getMethod finds only public methods, so each handler must stay
        // public, take no parameters and keep the exact name held in methodName. A renamed handler
        // only prints a NoSuchMethodException, and the click does nothing.
        try {
            for(MineMenuItem la:mineModel.getData()){
                if(la.id==item.id){
                    Method method = this.getClass().getMethod(item.methodName);
                    if (method!=null){
                        method.invoke(this);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSignLocation(String lat, String lng) {
        mineModel.signLocation(lat,lng);
    }

    /**
     * 合作工区
     */
    public void cooperateClick() {
        // Clears the stored taskId before opening the partner screen.
        AppUtils.UpdateSharedPreferences(userInfo,"taskId","");
        ARouter.getInstance().build("/main/NewPartner").navigation();
    }

    /**
     * 故障录入
     */
    public void faultClick(){
        // Stores "3" under clientActivity before starting ReleTaskActivity.
        AppUtils.UpdateSharedPreferences(userInfo,"clientActivity","3");
        Intent intent = new Intent(context, ReleTaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * 余额
     */
    public void balanceClick() {
        ToastHelper.ShowTextShort(context,"功能暂未开放，敬请期待");
    }

    /**
     * 发表评论
     */
    public void commentClick() {
        ToastHelper.ShowTextShort(context,"功能暂未开放，敬请期待");
    }

    /**
     * 物资管理
     */
    public void partnerClick() {
        ToastHelper.ShowTextShort(context,"功能暂未开放，敬请期待");
    }

    /**
     * 配电历史
     */
    public void stationClick() {
        // Clears the stored companyName before opening the substation tree.
        AppUtils.UpdateSharedPreferences(userInfo,"companyName","");
        ARouter.getInstance().build("/main/SubstationsTree").navigation();
    }

    /**
     * 我的小组
     */
    public void mygroupClick() {
        Intent intent = new Intent(context, MineMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我申请的
     */
    public void pnApplyClick() {
        ARouter.getInstance().build("/main/partnerapply").navigation();
    }

    /**
     * 合作审批
     */

    public void pnApproveClick() {
        ARouter.getInstance().build("/main/partnerprojectlist").navigation();
    }

    /**
     * 任务审批（抢修或维护任务的审批）
     */
    public void taskApproveClick() {
        ARouter.getInstance().build("/main/ApprovalTaskList").navigation();
    }

    /**
     * 地图选点选择区域
     */
    public void mapClick() {
        checkPermiss();
    }

    public void checkPermiss() {
        // Without the permission it only requests it with request code 200 and does not navigate;
        // the point picker opens on a click made after the permission is granted.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},200);
        }else{
            ARouter.getInstance().build("/main/PointSelectionActivity").navigation();
        }
    }

    /**
     * 故障上报
     */
    public void errClick() {
        ARouter.getInstance().build("/main/ReleTask").navigation();
    }

    /**
     * 班组任务
     */
    public void taskClick() {
        ARouter.getInstance().build("/main/StaffTaskList").withBoolean("needFloatBtn", true).navigation();
    }

    /**
     * 我的审批
     */
    public void flowClick() {
        ARouter.getInstance().build("/main/SelectApproval").navigation();
    }

    /**
     * 意见反馈
     */
    public void opinionClick() {
        ARouter.getInstance().build("/main/IdeaFeedBackActivity").navigation();

    }

    /**
     * 我发起的
     */
    public void initiatedClick() {
        // Shares the ApprovalList route with dealtWithClick: flag 1 with the title "我发起的" selects
        // this list, and flag 0 with "待办事项" selects the other.
        ARouter.getInstance().build("/main/ApprovalList").withInt("flag",1).withString("title","我发起的").navigation();
    }

    /**
     * 待办事项
     */
    public void dealtWithClick() {
        ARouter.getInstance().build("/main/ApprovalList").withInt("flag",0).withString("title","待办事项").navigation();
    }
}
