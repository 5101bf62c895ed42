package com.elrelix.ywmiss.os.net.retrofit;

/**
 * 服务端统一的返回格式：code 为 "1" 时成功，data 为数据，否则 message 为错误信息
 */
public class HttpResult<T> {

    public String code;
    public String message;
    public T data;
}
