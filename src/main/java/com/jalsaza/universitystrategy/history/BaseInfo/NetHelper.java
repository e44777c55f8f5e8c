/*
 * Static network layer that every caller shares. init stores the application context and builds
 * the Volley queue, the Gson instance, an AsyncHttpClient with a persistent cookie store, and the
 * header values that GkStringRequest and GkPostRequest read. get and post wrap an HttpCallback in
 * listener objects and queue the request, so the callback sees onStart, then onResponse or
 * onErrorResponse, then onFinsh. Because all state is static, there is one queue for the whole
 * app.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.util.VersionUtil;
import com.loopj.android.http.PersistentCookieStore;

import java.util.HashMap;

public class NetHelper {
    private static Context appContext;
    private static PersistentCookieStore cookieStore;
    /**
     * Package-visible so the request classes can copy these into headers; they stay empty until
     * init runs.
     */
    static String appVersion = "";
    static String appType = "";
    static String deviceUuid = "";
    private static Gson gson = null;
    private static com.loopj.android.http.AsyncHttpClient httpClient;
    public static RequestQueue volleyQueue;

    /**
     * Each call replaces the client, cookie store, Gson and queue with new ones;
     * mBaseActivity.onResume calls it on every resume.
     */
    public static void init(Context context) {
        appContext = context;
        httpClient = new com.loopj.android.http.AsyncHttpClient();
        // AsyncHttpClient takes the timeout in milliseconds, so this is 3 seconds.
        httpClient.setTimeout(3000);
        cookieStore = new PersistentCookieStore(appContext);
        httpClient.setCookieStore(cookieStore);
        gson = new GsonBuilder().create();
        appVersion = VersionUtil.getVersion(appContext);
        appType = "2";
        deviceUuid = new AppUtils().getDeviceId(appContext);
        volleyQueue = Volley.newRequestQueue(appContext);
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    /**
     * onStart runs synchronously before the request is queued, so the caller sees it even if
     * queuing fails.
     */
    public static void get(String url, HttpCallback httpCallback) {
        try {
            if (httpCallback != null) {
                httpCallback.onStart();
                DebugLog.log("网络请求==");
            }
            GkStringRequest gk_string_request = new GkStringRequest(url, new GetSuccessListener(httpCallback), new GetErrorListener(httpCallback));
            // A 60000 ms first timeout, one retry and backoff 1.0: Volley adds timeout times
            // backoff on each retry, so the second attempt waits up to 120000 ms.
            gk_string_request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            if (volleyQueue != null) {
                volleyQueue.add(gk_string_request);
                return;
            }
            // With no queue, one is built from appContext, which only init sets.
            volleyQueue = Volley.newRequestQueue(appContext);
            volleyQueue.add(gk_string_request);
        } catch (Exception e) {
            // Any exception is reported as onErrorResponse(null) with no onFinsh, so callbacks
            // must accept a null error.
            if (httpCallback != null) {
                httpCallback.onErrorResponse(null);
            }
        }
    }

    /**
     * This affects only the AsyncHttpClient, not the Volley requests, and httpClient exists only
     * after init.
     */
    public static void addHeader(String header, String value) {
        httpClient.addHeader(header, value);
    }

    /**
     * Unlike get, a missing queue is not rebuilt: the callback gets onErrorResponse(null) and no
     * onFinsh.
     */
    public static void post(String url, HashMap<String, String> params, HttpCallback httpCallback) {
        try {
            if (httpCallback != null) {
                DebugLog.log("网络请求==");
                httpCallback.onStart();
            }
            GkPostRequest postRequest = new GkPostRequest(Request.Method.POST, url, new PostSuccessListener(httpCallback), new PostErrorListener(httpCallback), params);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            if (volleyQueue != null) {
                volleyQueue.add(postRequest);
            } else if (httpCallback != null) {
                httpCallback.onErrorResponse(null);
            }
        } catch (Exception e) {
            if (httpCallback != null) {
                httpCallback.onErrorResponse(null);
            }
        }
    }

    public static void request(String url, HashMap<String, String> params, HttpCallback httpCallback) {
        post(url, params, httpCallback);
    }

    /**
     * The filter accepts every request, so everything queued or in flight is cancelled; Volley
     * delivers nothing to cancelled requests, so their callbacks, onFinsh included, do not run.
     */
    public static void cancelAll() {
        if (volleyQueue != null) {
            volleyQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * Cancels everything, stops the old queue and builds a new one from appContext; does nothing
     * while no queue exists yet.
     */
    public static void resetQueue() {
        if (volleyQueue != null) {
            cancelAll();
            volleyQueue.stop();
            volleyQueue = Volley.newRequestQueue(appContext);
        }
    }
}
