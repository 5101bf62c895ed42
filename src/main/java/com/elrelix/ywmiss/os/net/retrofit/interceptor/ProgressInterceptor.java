/*
 * Wraps each response body so that reading it posts a ProgressEvent on the default EventBus with
 * the bytes read so far and the body's declared length; FileCallBack instances subscribe to these
 * events. Events are posted on whatever thread reads the body.
 */
package com.elrelix.ywmiss.os.net.retrofit.interceptor;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载进度：读取响应体时发出 ProgressEvent
 */
public class ProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
    }

    public static class ProgressEvent {
        public final long progress;
        public final long total;

        public ProgressEvent(long progress, long total) {
            this.progress = progress;
            this.total = total;
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so the running byte count spans every read of the body; a
            // fresh wrapper on each call would restart it at zero.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // A result of -1 marks end of stream and posts nothing. A 1000-byte body
                        // read as 600 then 400 posts (600, 1000) and then (1000, 1000); total is
                        // -1 when the length is unknown.
                        if (count != -1) {
                            read += count;
                            EventBus.getDefault().post(new ProgressEvent(read, contentLength()));
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
