/*
 * Splits a free-text Chinese address into province and city parts with one regex that uses named
 * groups, returning one ordered map per match. Each match's two parts become a row, and the whole
 * table is logged as JSON before it is returned.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressResolutionUtil {
    /**
     * Matcher.group(String) by group name needs API 26 on Android, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<Map<String, String>> addressResolution(String address) {
        // Lazy quantifiers stop the province at its first suffix and the city at the next unit.
        // Example: 广东省深圳市南山区 gives province 广东省 and city 深圳市.
        String regex = "(?<province>[^省]+自治区|.*?省|.*?行政区|.*?市)(?<city>[^市]+自治州|.*?地区|.*?行政单位|.+盟|市辖区|.*?市|.*?县)";
        Matcher m = Pattern.compile(regex).matcher(address);
        String province = null, city = null;
        List<Map<String, String>> table = new ArrayList<Map<String, String>>();
        Map<String, String> row = null;
        // Repeated find() gives one row per province-city pair; text with no match yields an empty
        // list.
        while (m.find()) {
            row = new LinkedHashMap<String, String>();
            province = m.group("province");
            // Null becomes an empty string, so every row holds both keys.
            row.put("province", province == null ? "" : province.trim());
            city = m.group("city");
            row.put("city", city == null ? "" : city.trim());
            table.add(row);
        }
        Log.i("wdyaddress", new Gson().toJson(table));
        return table;
    }
}
