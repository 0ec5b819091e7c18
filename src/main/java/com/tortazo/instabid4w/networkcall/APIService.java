package com.tortazo.instabid4w.networkcall;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The server's calls: form posts to the core URL, and the image upload as a multipart post.
 */
public interface APIService {
    @FormUrlEncoded
    @POST
    Call<String> getApiResult(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> coreApiResult(@Url String url, @FieldMap Map<String, String> params);

    @Multipart
    @POST
    Call<String> uploadImage(@Url String url, @Part MultipartBody.Part file, @PartMap Map<String, String> params);
}
