/*
 * Creates Retrofit service proxies that share one OkHttp configuration with 30-second connect,
 * read and write timeouts, and unwraps the server's HttpResult envelope for Rx streams. The
 * Retrofit instance is cached and rebuilt lazily in getService when the base URL from HttpConnect
 * differs from the cached one, or when an interceptor was added since the last build. Interceptors
 * therefore need to be added before the services that depend on them are fetched.
 */
package com.elrelix.ywmiss.os.net.retrofit;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.net.http.HttpConnect;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Retrofit 客户端：服务地址取自 HttpConnect，返回统一解析 HttpResult
 */
public class HttpRetrofitClient {

    public static final String SUCCESS_CODE = "1";
    private static final String TAG = "HttpRetrofitClient";
    private static final int TIME_OUT = 30;

    /**
     * Kept as a builder rather than a client so interceptors can still be added; each rebuild of
     * retrofit builds a new client from it.
     */
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
    private Retrofit retrofit;
    private boolean isShowTips;

    public void addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        // Dropping the cached instance makes the next getService call build a client that includes
        // this interceptor.
        retrofit = null;
    }

    public void setIsShowTips(boolean isShowTips) {
        this.isShowTips = isShowTips;
    }

    public <T> Object getService(Class<T> serviceCls) {
        String baseUrl = HttpConnect.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        // The return type is Object, so callers cast the proxy to serviceCls themselves.
        return retrofit.create(serviceCls);
    }

    /**
     * 拆开 HttpResult：成功时发出 data，失败时抛出 APIException
     */
    public <T> Observable.Transformer<HttpResult<T>, T> applySchedulers() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> result) {
                        // Any code other than "1", including null, becomes an error. Code "0" with
                        // message "x" ends the stream with onError(APIException("0", "x")), and
                        // data is discarded.
                        if (!SUCCESS_CODE.equals(result.code)) {
                            throw new APIException(result.code, result.message);
                        }
                        return result.data;
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This only logs. The error still reaches the subscriber, and it covers
                        // upstream failures such as network errors as well as APIException.
                        if (isShowTips) {
                            LogUtils.d(TAG, "请求失败：" + throwable);
                        }
                    }
                });
            }
        };
    }

    /**
     * 服务端返回的错误
     */
    public static class APIException extends RuntimeException {
        public String code;
        public String msg;

        public APIException(String code, String msg) {
            // As a result, getMessage() returns the same text as msg.
            super(msg);
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
