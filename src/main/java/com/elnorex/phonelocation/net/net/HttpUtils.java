/*
 * Turns each call on a service interface into a blocking JSON POST. getService returns a dynamic
 * proxy whose handler serializes the first argument, and post sends it with the cached login token
 * and parses the reply. The handler then checks for the invalid-token code before converting the
 * JSON to the method's declared return type. Every failure in post yields null, which the proxy
 * returns to the caller.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.util.ConfigUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Makes the server's services: each method of a service interface posts its argument as JSON to the
 * server's URL plus the method's name and parses the reply into the method's return type.
 */
public class HttpUtils {
    /** The code of a reply whose token the server no longer knows. */
    public static final int TOKEN_INVALID = 401;
    /**
     * One shared instance; Gson is thread-safe, so calls from several worker threads can share it.
     */
    private static final HttpUtils instance = new HttpUtils();
    private final Gson gson = new Gson();

    public static HttpUtils getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                (proxy, method, args) -> {
                    // Methods without parameters send an empty object; for the others only the
                    // first argument is serialized.
                    String body = args == null ? "{}" : gson.toJson(args[0]);
                    JsonElement reply = post(method.getName(), body);
                    if (reply == null) {
                        return null;
                    }
                    JsonElement code = reply.isJsonObject() ? ((JsonObject) reply).get("code") : null;
                    // Posts a TokenEvent on the EventBus so subscribers can react, and still
                    // parses and returns the reply.
                    if (code != null && code.getAsInt() == TOKEN_INVALID) {
                        EventBus.getDefault().post(new TokenEvent());
                    }
                    // The generic return type lets a result such as DataResponse<List<String>> get
                    // typed elements instead of raw maps.
                    return gson.fromJson(reply, method.getGenericReturnType());
                });
    }

    private JsonElement post(String name, String body) {
        try {
            // The endpoint is the SERVER_URL meta-data followed directly by the method name, so
            // the base must end with whatever separator the server expects.
            HttpURLConnection connection = (HttpURLConnection) new URL(ConfigUtils.getMetaData("SERVER_URL") + name).openConnection();
            // Connecting and reading each wait at most 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = CacheUtils.getLoginData().getToken();
            // A session without a token sends an empty header.
            connection.setRequestProperty("token", token == null ? "" : token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // A non-2xx status makes getInputStream throw, and the catch below turns that into
            // null.
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers treat null as a network error.
            return null;
        }
    }
}
