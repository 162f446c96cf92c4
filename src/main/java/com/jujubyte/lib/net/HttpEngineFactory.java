/*
 * An engine takes one request and one listener, and execute runs send on a shared cached thread
 * pool. send makes the HTTPS call and reads the body, then readEnvelope lifts code, msg and
 * timestamp out of a JSON reply. The request's parseResponse runs only when the resulting code is
 * 200. When that code is one of CommonError's, the error is posted on the event bus from the
 * worker thread before the listener is called on the main thread.
 */
package com.jujubyte.lib.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bralefen.manager.EventBusManager;
import com.bralefen.request.CommonError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jujubyte.lib.net.request.IRequest;
import com.jujubyte.lib.net.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Makes engines that send a request over HTTPS (HttpsURLConnection with its default socket factory, so a test may
 * install one that trusts its own server) and hand the parsed answer to the listener on the main thread.
 */
public final class HttpEngineFactory {
    /**
     * A cached pool makes new threads as needed and reuses idle ones, so concurrent requests never
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpEngineFactory() {
    }

    public static IHttpEngine create() {
        return new Engine();
    }

    private static final class Engine implements IHttpEngine {
        private IRequest request;
        private RequestListener listener;

        @Override
        public IHttpEngine setRequest(IRequest request) {
            this.request = request;
            return this;
        }

        @Override
        public IHttpEngine setListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void execute() {
            // The fields are copied first, so a later setRequest or setListener on the same engine
            // doesn't change a request already queued.
            final IRequest req = request;
            final RequestListener l = listener;
            EXECUTOR.execute(() -> {
                Response response = send(req);
                if (CommonError.isCommonError(response.statusCode)) {
                    EventBusManager.getInstance().getEventBus().post(new CommonError(response.statusCode, response.message));
                }
                // With no listener the response is dropped, though a CommonError is still posted.
                if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onResponse(req, response));
            });
        }
    }

    private static Response send(IRequest request) {
        Response response = new Response();
        HttpsURLConnection conn = null;
        try {
            Uri uri = request.getUriBuilder().build();
            // Uri.Builder.authority() escapes the ':' of host:port; the connection needs it plain
            if (uri.getAuthority() != null) uri = uri.buildUpon().encodedAuthority(uri.getAuthority()).build();
            conn = (HttpsURLConnection) new URL(uri.toString()).openConnection();
            // Both timeouts are 15 s, and a connect timeout surfaces as an exception with status
            // -1.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Passing null means a request whose getPostBody returns its argument, as
            // CommonHttpRequest's does, is sent as a GET. Only an override that returns text makes
            // it a POST with a UTF-8 JSON body.
            String body = request.getPostBody(null);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            response.statusCode = conn.getResponseCode();
            // Statuses of 400 and above come back on the error stream, which may be null and then
            // leaves raw empty.
            InputStream in = response.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = stream.read(buf)) > 0; ) bytes.write(buf, 0, n);
                }
            }
            response.raw = bytes.toString("UTF-8");
            // A numeric "code" in the envelope replaces the HTTP status: an HTTP 200 reply of
            // {"code":401} becomes 401, skips parseResponse and posts a CommonError.
            readEnvelope(response);
            if (response.statusCode == 200) response.data = request.parseResponse(response.raw);
        } catch (Exception e) {
            // A failure before any status (0) or after a 200 (such as parseResponse throwing) is
            // reported as -1, while a failure with an error status keeps that status. The message
            // becomes the exception's text, or "null" when it has none.
            if (response.statusCode == 200 || response.statusCode == 0) response.statusCode = -1;
            response.message = String.valueOf(e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response;
    }

    private static void readEnvelope(Response response) {
        try {
            JsonElement parsed = JsonParser.parseString(response.raw);
            if (!parsed.isJsonObject()) return;
            JsonObject o = parsed.getAsJsonObject();
            // Only a numeric code is taken; a string "200" is left alone and the HTTP status
            // stays.
            if (o.has("code") && o.get("code").isJsonPrimitive() && o.get("code").getAsJsonPrimitive().isNumber()) {
                response.statusCode = o.get("code").getAsInt();
            }
            if (o.has("msg") && o.get("msg").isJsonPrimitive()) response.message = o.get("msg").getAsString();
            if (o.has("timestamp") && o.get("timestamp").isJsonPrimitive()) {
                response.timestamp = o.get("timestamp").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: left to the request's parseResponse
        }
    }

    /**
     * Filled on the worker thread by send and read by the listener on the main thread.
     */
    private static final class Response implements IResponse {
        int statusCode;
        Object data;
        String raw;
        String message;
        String timestamp;

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public String getRawData() {
            return raw;
        }

        @Override
        public String errorMessage() {
            return message;
        }

        @Override
        public String getTimestamp() {
            return timestamp;
        }
    }
}
