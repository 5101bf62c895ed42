/*
 * Shows the patrol-record screen, where the station field opens a four-level region picker built
 * from a JSON asset. onCreate reads region.json into a string, parses it with Gson into a list of
 * AddressBean trees and hands that list to the picker. The picker's callback returns one index per
 * level. When all four indexes arrive, the labels along that path are joined into the field, and
 * the screen starts InspectStationActivity and finishes. The title-bar back button and the
 * hardware back key both return to ManageMineActivity.
 */
package com.elrelix.ywmiss.os.inspect;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.ManageMineActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ManageInspectActivity extends AppCompatActivity {

    private TextView tv_title;

    private ImageButton back_title;

    private ImageButton plus;
    //抬头部分

    private AreaPickerView areaPickerView;
    /**
     * Root of the region tree. The callback's indexes walk into it one level at a time.
     */
    private List<AddressBean> addressBeans;
    /**
     * Indexes from the last pick, null until the first pick. They are handed back to the picker so
     * it can reopen on the earlier choice.
     */
    private int[] selectedIds;
    private TextView station_picker;
    private String villageId;

    /**
     * Goes back by starting ManageMineActivity and then finishing this activity.
     */
    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ManageInspectActivity.this, ManageMineActivity.class);
            startActivity(intent);
            ManageInspectActivity.this.finish();
        }

    };

    View.OnClickListener mlick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_inspect);
        tv_title = findViewById(R.id.tv_title);

        tv_title.setText("巡查记录");
        back_title = (ImageButton)findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        plus = (ImageButton)findViewById(R.id.puls_title);
        plus.setVisibility(View.GONE);
        plus.setOnClickListener(mlick);
        station_picker = (TextView)findViewById(R.id.station_picker);

        Gson gson = new Gson();
        String text = getJsonFromAssets(ManageInspectActivity.this);
        // The anonymous TypeToken keeps the generic List<AddressBean> type so Gson can build typed
        // elements.
        addressBeans = gson.fromJson(text, new TypeToken<List<AddressBean>>() {
        }.getType());

        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);

        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... selects) {
                selectedIds = selects;
                // Only a full four-level selection fills the field; shorter arrays are stored but
                // leave the text as it was. For example, indexes {0,2,1,3} give the labels of root
                // 0, its child 2, that node's child 1 and that node's child 3, joined by hyphens.
                if (selectedIds.length == 4) {
                    station_picker.setText(addressBeans.get(selectedIds[0]).getLabel() + "-" +
                            addressBeans.get(selectedIds[0]).getChildren().get(selectedIds[1]).getLabel() + "-" +
                            addressBeans.get(selectedIds[0]).getChildren().get(selectedIds[1]).getChildren().get(selectedIds[2]).getLabel() + "-" +
                            addressBeans.get(selectedIds[0]).getChildren().get(selectedIds[1]).getChildren().get(selectedIds[2]).getChildren().get(selectedIds[3]).getLabel());
                    villageId = addressBeans.get(selectedIds[0]).getChildren().get(selectedIds[1]).getChildren().get(selectedIds[2]).getChildren().get(selectedIds[3]).getValue();

                    Intent intent = new Intent(ManageInspectActivity.this, InspectStationActivity.class);
                    startActivity(intent);
                    ManageInspectActivity.this.finish();
                }
            }
        });
        station_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialogvillage();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //系统返回键等同于标题栏返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            back_title.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Restores the previous selection before the dialog is shown.
     */
    private void showListDialogvillage() {
        areaPickerView.setSelect(selectedIds);
        areaPickerView.show();
    }

    /**
     * Reads region.json from assets line by line into one string. Line breaks are dropped, which
     * JSON tolerates. On IOException the stack trace is printed and whatever was read so far is
     * returned, which may be empty.
     */
    public static String getJsonFromAssets(Context context) {

        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
