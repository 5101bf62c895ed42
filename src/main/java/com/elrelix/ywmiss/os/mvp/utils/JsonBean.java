/*
 * Holds one province of a province, city and area list, as parsed from province.json, and supplies
 * its name as the text shown in the picker. Each CityBean carries a city name and its list of area
 * names.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区数据 province.json：
 * [{"name":"省","city":[{"name":"市","area":["区"]}]}]
 */
public class JsonBean implements IPickerViewData {

    public String name;
    public List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    // 实现 IPickerViewData 接口，
    // 这个用来显示在PickerView上面的字符串，
    // PickerView会通过getPickerViewText方法获取字符串显示出来。
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * One city entry with its plain list of area names.
     */
    public static class CityBean {

        public String name;
        public List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
