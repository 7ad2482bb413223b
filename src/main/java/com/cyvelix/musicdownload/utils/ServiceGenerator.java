package com.cyvelix.musicdownload.utils;

import com.cyvelix.musicdownload.Consts;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the Jamendo API. The base URL is the system property jamendo.url, else
 * Consts.BASE_URL_JAMENDO_API; each request carries the client id that Consts.API_KEY_JAMENDO
 * holds when it is sent. The models' fields that the API sends are the ones marked @Expose.
 */
public class ServiceGenerator {

    public static <S> S getClient(Class<S> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().addQueryParameter("client_id", Consts.API_KEY_JAMENDO).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("jamendo.url", Consts.BASE_URL_JAMENDO_API))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .build();
        return retrofit.create(serviceClass);
    }
}
