/*
 * Adds common headers to every outgoing request: a token header when ApiUtils returns a login
 * token for the application context, and an apiVersion header carrying the app's version name.
 */
package com.elrelix.ywmiss.os.net.retrofit.interceptor;

import com.elrelix.ywmiss.os.application.BaseApplication;
import com.elrelix.ywmiss.os.mvp.utils.ApiUtils;
import com.elrelix.yw.utillib.CommonUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头：登录令牌和版本号
 */
public class HttpCommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = ApiUtils.getToken(BaseApplication.getContext());
        if (token != null) {
            // header() replaces any value of that name already set on the request.
            builder.header("token", token);
        }
        builder.header("apiVersion", CommonUtil.getLocalVersionName(BaseApplication.getContext()));
        return chain.proceed(builder.build());
    }
}
