/*
 * Sends one event synchronously on the calling thread: the event goes out as a UTF-8 JSON body and
 * the reply body is parsed into a ConfigResponse. Any exception on the way is logged and turned
 * into onFailure, so each call reaches exactly one of the two callback methods. setCallback must
 * come before uploadData.
 */
package com.garleria.ads;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs an event as JSON and hands the parsed config answer, or the failure, to its callback.
 */
final class DataUploader {
    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * Null until setCallback is called; uploadData calls it without a check.
     */
    private ResultCallback callback;

    interface ResultCallback {
        void onSuccess(ConfigResponse data);

        void onFailure();
    }

    DataUploader(Context context) {
        // The upload needs nothing of the context.
    }

    void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    void uploadData(ValueBag event, String url) {
        ConfigResponse response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // With output enabled, HttpURLConnection sends the request as a POST once the body is
            // written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(event).getBytes(StandardCharsets.UTF_8));
            }
            // An error status makes getInputStream throw.
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty body, and that null is reported through onFailure
                // just like an error.
                response = new Gson().fromJson(in, ConfigResponse.class);
            } finally {
                // Disconnects even when reading or parsing the reply throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            DebugLog.logError(e);
            response = null;
        }
        // The callback runs outside the try, so an exception it throws is neither caught nor
        // logged here.
        if (response != null) {
            this.callback.onSuccess(response);
        } else {
            this.callback.onFailure();
        }
    }
}
