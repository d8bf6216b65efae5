/*
 * Turns a base URL into a Retrofit ApiService. getApiService runs the URL through resolveHost,
 * adds a missing trailing slash, and builds Retrofit over the one shared OkHttpClient with the
 * Gson and RxJava 2 adapters. resolveHost reads the property on every call, so setting it changes
 * only services built afterwards.
 */
package com.jalrolix.cameraplatform.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService for a base URL. The callers build the base from the chosen domain or from
 * a built-in "*.example" host; the system property "cameraplatform.server" (unset in a normal run),
 * e.g. "http://127.0.0.1:43211/", points those built-in hosts at another server.
 */
public class ApiClient {

    private static final String SERVER_PROPERTY = "cameraplatform.server";

    private static final Pattern URL = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*)://([^/?#]*)(.*)$", Pattern.DOTALL);

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The context is not used and may be null.
     */
    public static ApiService getApiService(Context context, String baseUrl) {
        String url = resolveHost(baseUrl);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                // Call.enqueue callbacks touch views: they run on the main thread on any VM
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Returns the URL with its scheme and host (and port) replaced by those of the
     * "cameraplatform.server" property when the property is set and the URL's host ends with
     * ".example"; the path and query stay. A ws/wss URL keeps a websocket scheme (ws for http,
     * wss for https). Any other URL comes back as it is.
     */
    public static String resolveHost(String url) {
        Matcher target = URL.matcher(url);
        Matcher with = URL.matcher(System.getProperty(SERVER_PROPERTY, ""));
        // An unset property reads as "", which fails the pattern, so the URL comes back unchanged.
        // The host test accepts "cam.example:8080" and rejects "example.com".
        if (!with.matches() || !target.matches() || !target.group(2).matches(".*\\.example(:\\d*)?")) {
            return url;
        }
        String scheme = with.group(1);
        if (target.group(1).startsWith("ws")) {
            scheme = scheme.replace("http", "ws");
        }
        return scheme + "://" + with.group(2) + target.group(3);
    }
}
