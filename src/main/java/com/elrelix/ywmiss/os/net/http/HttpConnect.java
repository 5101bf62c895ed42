/*
 * Builds requests against a server address read on each call and runs them synchronously through
 * one shared OkHttp client. The public helpers differ only in method, headers and body. All of
 * them go through execute, the one place that turns every outcome, including failure, into a JSON
 * string.
 */
package com.elrelix.ywmiss.os.net.http;

import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.application.BaseApplication;
import com.elrelix.ywmiss.os.mvp.utils.ApiUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 服务地址和旧页面的同步请求（在调用者的线程里执行）。
 * 服务地址存在 "key_server_ip"（SetIpActivity 写入），没有时用本机的默认服务。
 * 返回服务端的 json 文本；请求失败时返回 code 为 "0" 的 json，不返回 null。
 */
public class HttpConnect {

    public static final String DEFAULT_IP = "127.0.0.1:8080";

    public static List<String> ipList = new ArrayList<>();

    static {
        ipList.add(DEFAULT_IP);
    }

    /**
     * One client for all calls, so OkHttp can reuse its connection pool; connect and read each
     * time out after 30 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String getIp() {
        // Read on every call, so a newly saved address is used from the next request on.
        String ip = SharedPreferencesUtil.getInstance(BaseApplication.getContext()).getString("key_server_ip");
        return StringUtil.isEmpty(ip) ? DEFAULT_IP : ip;
    }

    public static String getBaseUrl() {
        // Ends with a slash, so paths are passed without a leading one.
        return "http://" + getIp() + "/";
    }

    /**
     * 带令牌的 GET，path 为相对服务地址的路径（可带参数）
     */
    public static String executeHttpGet(String path, String token, String apiVersion) {
        // OkHttp rejects a null header value, so a null token or apiVersion is sent as an empty
        // header.
        Request request = new Request.Builder().url(getBaseUrl() + path)
                .header("token", token == null ? "" : token)
                .header("apiVersion", apiVersion == null ? "" : apiVersion)
                .build();
        return execute(request);
    }

    /**
     * 不带令牌的 GET
     */
    public static String executeHttpGet1(String path) {
        return execute(new Request.Builder().url(getBaseUrl() + path).build());
    }

    /**
     * 带令牌的表单 POST
     */
    public static String executeHttpPost(String path, Map<String, String> params, String token) {
        // params must be non-null: a null map fails here, before execute, and the exception
        // reaches the caller. Null values are sent as empty fields.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(getBaseUrl() + path)
                .header("token", token == null ? "" : token)
                .post(form.build())
                .build();
        return execute(request);
    }

    /**
     * 上传任务的图片
     */
    public static String uploadFile(File file, String taskId) {
        return upload("file/upload/task?taskId=" + taskId, file);
    }

    /**
     * 上传故障反馈的图片
     */
    public static String uploadFeedBackFile(File file) {
        return upload("file/upload?type=feedback", file);
    }

    private static String upload(String path, File file) {
        // Unlike executeHttpPost, the token is looked up through ApiUtils with the application
        // Context rather than passed in.
        String token = ApiUtils.getToken(BaseApplication.getContext());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder().url(getBaseUrl() + path)
                .header("token", token == null ? "" : token)
                .post(body)
                .build();
        return execute(request);
    }

    private static String execute(Request request) {
        // try-with-resources closes the response after the whole body has been read into a string,
        // which frees the connection.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            try {
                return new JSONObject().put("code", "0").put("message", "网络请求失败").toString();
            } catch (Exception ignored) {
                // Used if building the JSONObject throws; it yields the same text.
                return "{\"code\":\"0\",\"message\":\"网络请求失败\"}";
            }
        }
    }
}
