/*
 * Parses JSON into objects through one lazily created Gson instance shared by both methods.
 * getDatas parses the text as a JSON array and converts each element to the given class, keeping
 * the array order.
 */
package com.elrelix.yw.utillib;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonTools {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * json 转对象
     */
    public static <T> T getData(String json, Class<T> cls) {
        return getGson().fromJson(json, cls);
    }

    /**
     * json 数组转对象列表
     */
    public static <T> List<T> getDatas(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // getAsJsonArray throws if the top-level value is not an array; an empty array yields an
        // empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(getGson().fromJson(element, cls));
        }
        return list;
    }
}
