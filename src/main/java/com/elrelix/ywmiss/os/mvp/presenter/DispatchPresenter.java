/*
 * Backs the dispatch screen with a province/city picker, a date picker and a detail request. At
 * construction it reads province.json from the app assets, decodes it into JsonBean entries, and
 * builds three parallel lists, one per picker level. The pickers are filled from these shared
 * lists. setTime refreshes the date fields before each dialog. getDetail forwards to the model.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.DispatchContract;
import com.elrelix.ywmiss.os.mvp.model.DispatchModel;
import com.elrelix.ywmiss.os.mvp.utils.GetJsonDataUtil;
import com.elrelix.ywmiss.os.mvp.utils.JsonBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class DispatchPresenter extends BasePresenter<DispatchContract.View> implements DispatchContract.Presenter {

    private Calendar cal;
    private int year, month, day;
    /**
     * Index i matches across all three lists: options2Items.get(i) holds province i's city names,
     * and options3Items.get(i).get(c) holds the areas of its city c.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private DispatchModel  model  = new DispatchModel();


    public DispatchPresenter(DispatchContract.View mView) {
        super(mView);
        // Parsing runs synchronously inside the constructor, and the view must be a Context for
        // the asset read.
        initJsonData(((Context) mView));
    }

    @Override
    public void showPickerView(TextView textView, Context context) {// 弹出选择器
        Log.i("wdyprcker","点击");
        // The picker returns indices. For example, options1 = 0 and options2 = 2 set the text to
        // the first province's picker text, then "/", then that province's third city.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            textView.setText(options1Items.get(options1).getPickerViewText() + "/"
                    + options2Items.get(options1).get(options2));

        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Only the first two levels are given to the picker, so the area lists in options3Items
        // are built but not shown here.
        pvOptions.setPicker(options1Items, options2Items);//一级选择器
        pvOptions.show();
    }

    @Override
    public void getDetail(int taskId, int typeId) {
      model.getDetail(taskId,typeId);
    }

    @Override
    public void initJsonData(Context context) {//解析数据

        //  获取assets目录下的json文件数据
        String JsonData = new GetJsonDataUtil().getJson(context, "province.json");//获取assets目录下的json文件数据

        // A parse failure yields an empty list or a partial one, so every loop below still runs
        // safely on what was decoded.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;


        // Each pass builds one province's city list and area list together, keeping the three
        // levels aligned by index.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市


                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃

                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);

            // Logs the whole province list as JSON once per province.
            Log.i("wdyoption",new Gson().toJson(options1Items));
        }

    }


    /**
     * Decodes a JSON array one element at a time with Gson. Any exception ends decoding, but
     * elements decoded before it are kept and returned. An invalid or empty string gives an empty
     * list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * These getters return the presenter's own lists, so changes made through them affect the
     * picker data.
     */
    public ArrayList<JsonBean> getOptions1Items() {
        return options1Items;
    }

    public ArrayList<ArrayList<String>> getOptions2Items() {
        return options2Items;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getOptions3Items() {
        return options3Items;
    }

    //日历
    //获取当前日期
    private void getDate() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        Log.i("wxy", "year" + year);
        month = cal.get(Calendar.MONTH);//获取的月份是实际月份减1
        day = cal.get(Calendar.DAY_OF_MONTH);
    }


    //弹出选择器
    public void setTime(TextView textView, Context context) {
        // Refreshes the fields so the dialog opens on today's date.
        getDate();

        // The lambda's year, month and day shadow the fields. The month arrives zero-based, so
        // month < 9 covers January to September. For example, month 2 and day 5 give "-03-05", and
        // month 9 gives "-10-".
        DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, day) -> {
            textView.setText(new StringBuilder()
                    .append(year).append("-")
                    .append((month < 9) ? ("0" + (month + 1)) : (month + 1)).append("-")
                    .append((day < 10) ? "0" + day : day));
        }, year, month, day);

        picker.show();
    }
}
