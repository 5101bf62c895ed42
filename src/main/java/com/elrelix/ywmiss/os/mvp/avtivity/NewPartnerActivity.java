/*
 * Manages the list of partner members. A presenter loads and changes the data, and it reports
 * results as PartnerEvent posts that decide which view update runs. onCreate builds the presenter,
 * registers for events and calls initView, which asks the presenter to load. Events with tag 1
 * rebuild the RecyclerView, tag 2 opens the add-member dialog, and any other tag refreshes the
 * dialog's search results. Deleting goes through a confirmation dialog before the presenter is
 * called. Both subscriber methods take PartnerEvent, so every post runs both of them.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.NewPartnerAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.NewPartnerContract;
import com.elrelix.ywmiss.os.mvp.dialog.Add_people_partner_dialog;
import com.elrelix.ywmiss.os.mvp.event.PartnerEvent;
import com.elrelix.ywmiss.os.mvp.presenter.NewPartnerPresenter;
import com.elrelix.ywmiss.os.sys.PartnerAdapter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/NewPartner")
public class NewPartnerActivity extends BaseMvpActivity implements NewPartnerContract.View {
    private RecyclerView list_staff;
    private ImageView btn_add;
    private AlertDialog alertDialog;
    private View addPartnerDialogSpinnerView;
    private AlertDialog dialog;
    private Add_people_partner_dialog add_people_partner_dialog;
    private NewPartnerPresenter partnerPresenter;
    private String[] notPartner;
    private PartnerAdapter partnerAdapter;
    private LinearLayoutManager manager;
    private NewPartnerAdapter adapter;
    private String partnerName;
    private TextView btn_save;
    private TextView btn_delect;
    private int click_num=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("搭档成员",R.layout.activity_newpartner);
        // The presenter is created before registering and before initView, because initView calls
        // it straight away.
        partnerPresenter=new NewPartnerPresenter(this);
        EventBus.getDefault().register(this);
        Log.i("wdytest", "走");
        initView();

    }

    @Override
    public void initView() {
        Log.i("wdytestin", "走");
        btn_add=findViewById(R.id.btn_add);
        btn_add.setOnClickListener(btnlick);
        list_staff=findViewById(R.id.list_staff);
        partnerPresenter.initModeldata();
    }

    @Override
    public void setListAdapter() {
        Log.i("wdylisdt",new Gson().toJson(partnerPresenter.getMoudleDate()));
        // With no data the adapter is detached, so rows from an earlier load are not shown.
        if (partnerPresenter.getMoudleDate().size()>0){
            adapter=new NewPartnerAdapter(R.layout.item_new_partner,partnerPresenter.getMoudleDate(),partnerPresenter);
            manager=new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            list_staff.setLayoutManager(manager);
            list_staff.setAdapter(adapter);
        }else{
            list_staff.setAdapter(null);
        }
    }

    @Override
    public void setListArrayAdapter() {
        Log.i("wdydianjia",new Gson().toJson(partnerPresenter.getNotinListDate()));
        add_people_partner_dialog=new Add_people_partner_dialog(this);
        // The dialog gets the presenter so it can read the lists from it and act on them.
        add_people_partner_dialog.show(partnerPresenter);
    }

    @Override
    public void delete_item_view(final int position) {
        alertDialog=new android.support.v7.app.AlertDialog.Builder(this).setTitle("删除").setMessage("您确定要删除该搭档成员吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id of the row at this position is read from the presenter's data before the
                // delete request, and the adapter is then told to redraw.
                partnerPresenter.deleteDatatoList(String.valueOf(partnerPresenter.getMoudleDate().get(position).id));
                adapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        }).create();
        alertDialog.show();

    }

    View.OnClickListener btnlick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         switch (v.getId()){
             case R.id.btn_add:
                 partnerPresenter.getotherList(2);
                 break;
             case R.id.back_title:
                 finish();
                 break;
         }
        }
    };

    @Subscribe
    public void PartnerEventData(PartnerEvent event){
        Log.i("wdylisract",new Gson().toJson(event));
        // A failed event shows its message, but processing does not stop here; the tag handling
        // below still runs.
        if(!event.isSuccess){
            Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show();
        }
        // Events with isOther set are ignored by this handler.
        if (!event.isOther) {//搭档
            if (event.tag == 1) {
                setListAdapter();
            } else if (event.tag == 2) {
                setListArrayAdapter();
            } else {
                // Tag 3 clears the search text first. Then any tag other than 1 or 2 filters
                // getOtherDate by the current search text into the dialog's list. This needs the
                // dialog created by an earlier tag 2 event.
                if (event.tag == 3) {
                    add_people_partner_dialog.getEt_search().setText("");
                }
                // The search button and the click flag are turned back on once the list has been
                // refreshed.
                add_people_partner_dialog.btn_search.setClickable(true);
                Log.e("wdydianji", "clisck");
                add_people_partner_dialog.getList().clear();
                add_people_partner_dialog.getList().addAll(add_people_partner_dialog.search(add_people_partner_dialog.getEt_search().getText().toString(), partnerPresenter.getOtherDate()));
                add_people_partner_dialog.getAdapter().notifyDataSetChanged();
                add_people_partner_dialog.setClick(true);
            }
        }
    }
    /**
     * Receives the same events as PartnerEventData. When code is "1", it shows the message and
     * redraws the member list.
     */
    @Subscribe
    public void PartnerNotEventData(PartnerEvent event){
        if(!event.isSuccess){
            Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show();
        }
        // A failed event whose code is "1" shows its message twice: once as a Toast above and once
        // through ToastHelper.
        if(event.code.equals("1")) {
            ToastHelper.ShowTextShort(NewPartnerActivity.this, event.msg);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
