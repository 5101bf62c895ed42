/*
 * Downloads a file from a full URL that bypasses the base path, returning the raw unparsed body.
 */
package com.elrelix.ywmiss.os.mvp.apiService;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadFileApiService {

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
