/*
 * Builds every server call as a form POST that carries module, cmd, params as JSON and the current
 * user key. Two clients share the same timeouts. On the listener path, start runs on the main
 * thread before the call is queued. Then exactly one of connectFail, success, logout or fail runs
 * on the main thread, followed by end. The Callback overloads hand OkHttp's response to the
 * caller, and doPostExcute blocks the calling thread. serverUrl can move any request to another
 * scheme, host and port.
 */
package com.norsalia.users.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.interfaces.OkHttpListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one way to the server: a form POST of module, cmd, params (the map as JSON) and userKey.
 * When the system property norsalia.server is set, every request goes to that server, keeping the
 * URL's path and query.
 */
public class OkHttpUtils {

    /**
     * Created on the first getInstance call; every caller shares it.
     */
    private static OkHttpUtils instance;

    /**
     * Connect timeout 15 seconds; read and write timeouts 30 seconds.
     */
    private final OkHttpClient client;
    /**
     * The same client without kept connections, for uploads: a file that can't be read breaks its request off after
     * the headers, so that connection must carry no later call.
     */
    private final OkHttpClient uploadClient;

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // newBuilder keeps the timeouts of client and changes only the connection pool.
        uploadClient = client.newBuilder().connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS)).build();
    }

    public static synchronized OkHttpUtils getInstance() {
        // getInstance is synchronized, so two threads cannot each create an instance.
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void doPost(String url, String module, String cmd, Map<String, ?> params, OkHttpListener listener) {
        // The listener overloads of doPost and doPostWithObject build the same request and share
        // enqueue.
        enqueue(buildRequest(url, module, cmd, params), listener);
    }

    public void doPost(String url, String module, String cmd, Map<String, ?> params, Callback callback) {
        // With a raw Callback, OkHttp calls back on its own thread, and the callback must close
        // the response.
        client.newCall(buildRequest(url, module, cmd, params)).enqueue(callback);
    }

    public void doPostWithObject(String url, String module, String cmd, Map<String, ?> params, OkHttpListener listener) {
        enqueue(buildRequest(url, module, cmd, params), listener);
    }

    public void doPostWithObject(String url, String module, String cmd, Map<String, ?> params, Callback callback) {
        client.newCall(buildRequest(url, module, cmd, params)).enqueue(callback);
    }

    /**
     * The same request, run on the caller's thread.
     */
    public Response doPostExcute(String url, String module, String cmd, Map<String, ?> params) throws IOException {
        // The caller owns the returned Response and must close it, as GeneralOnSubscribe does with
        // try-with-resources.
        return client.newCall(buildRequest(url, module, cmd, params)).execute();
    }

    /**
     * Uploads a file as the multipart field "file"; the answer body is the stored file's URL.
     */
    public void doFile(String url, String filePath, Callback callback) {
        File file = new File(filePath);
        // The part is built from the File itself, which is read only while the request is being
        // written.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Uploads go through uploadClient and serverUrl too, but carry no module, cmd or userKey
        // fields.
        uploadClient.newCall(new Request.Builder().url(serverUrl(url)).post(body).build()).enqueue(callback);
    }

    private Request buildRequest(String url, String module, String cmd, Map<String, ?> params) {
        // Null params are sent as "{}" and a null key as ""; a map with page 1 becomes
        // params={"page":1}.
        FormBody.Builder form = new FormBody.Builder()
                .add("module", module)
                .add("cmd", cmd)
                .add("params", params == null ? "{}" : JSON.toJSONString(params))
                .add("userKey", ContactUtils.USERKEY == null ? "" : ContactUtils.USERKEY);
        return new Request.Builder().url(serverUrl(url)).post(form.build()).build();
    }

    private static String serverUrl(String url) {
        // The property is read on every request, so setting it affects the next call.
        String server = System.getProperty("norsalia.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    private void enqueue(Request request, final OkHttpListener listener) {
        // Called on the main thread, start runs at once. From another thread it is posted before
        // the call is queued, and the main Handler runs posts in order, so start always comes
        // before the other callbacks.
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.start();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.connectFail(e.getMessage());
                        listener.end();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // A non-2xx status takes the same path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = response.body().string();
                } catch (final IOException e) {
                    // Going through onFailure gives the listener connectFail and then end.
                    onFailure(call, e);
                    return;
                } finally {
                    // The finally block closes the response on every path, including after the
                    // body has been read.
                    response.close();
                }
                // The body is copied into a final local so the main-thread Runnable can use it.
                final String result = body;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // end is called after answer, so it is always the listener's last
                        // callback.
                        answer(result, listener);
                        listener.end();
                    }
                });
            }
        });
    }

    /**
     * "0" and codes beginning with "1" are successes the callers tell apart; "0001" means the
     * user key is unknown; any other code is a failure with the server's description.
     */
    private static void answer(String result, OkHttpListener listener) {
        JSONObject object;
        try {
            // A body that is not JSON reaches connectFail with the parser's message.
            object = JSON.parseObject(result);
        } catch (RuntimeException e) {
            listener.connectFail(e.getMessage());
            return;
        }
        String code = object == null ? null : object.getString("resultcode");
        if (code == null) {
            // JSON without a resultcode passes the raw body to connectFail.
            listener.connectFail(result);
        } else if ("0".equals(code) || code.startsWith("1")) {
            listener.success(result);
        } else if ("0001".equals(code)) {
            listener.logout();
        } else {
            listener.fail(code, object.getString("resultdesc"));
        }
    }

    private void onMain(Runnable runnable) {
        // On the main thread the task runs at once; otherwise a new Handler on the main looper
        // posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
