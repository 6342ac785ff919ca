/*
 * Sends a JSON body by HTTP POST on a new background thread and reports the outcome to a
 * NetWorkListener. A Handler bound to the main looper carries the outcome, so listener callbacks
 * run on the main thread. makeHttpPostRequest writes the body and checks the status. It then
 * either reads the response through read or collects a failure message, and posts exactly one of
 * the two listener methods per call. log1 passes its argument through unchanged.
 */
package com.plugins.lib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetWorkHelper {
    /**
     * The server addresses are kept encoded; they are handed back as they are, never decoded here.
     */
    public static String log1(String encoded) {
        return encoded;
    }

    /**
     * Posts the JSON off the main thread and answers on the main thread: success with the body on
     * HTTP 200, else failure with the code (or -1) and the message.
     */
    public static void makeHttpPostRequest(Context context, final String url, final JSONObject data, final NetWorkListener listener) {
        // The Handler is created on the calling thread but bound to the main looper, so every post
        // below lands on the main thread whichever thread called this method.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code stays -1 when the failure happens before any status arrives, for
                // example a malformed URL or a connect timeout, and that -1 is what
                // onRequestFailed then receives.
                int code = -1;
                String message;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Both limits are 15 seconds. Hitting either one throws, and the catch turns
                    // it into a failure callback.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        // String.valueOf turns a null data into the text null rather than
                        // throwing. The bytes are UTF-8 to match the charset in the header.
                        out.write(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode sends the request if it has not gone out yet and blocks
                    // until the status line is read.
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        final String body = read(connection.getInputStream());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestSuccess(body);
                            }
                        });
                        // Returning here skips the failure post below, so a 200 produces only the
                        // success callback.
                        return;
                    }
                    message = connection.getResponseMessage();
                } catch (Exception e) {
                    // getMessage may be null, and String.valueOf then gives the text null. code
                    // keeps whatever was set before the throw, so an error while reading a 200
                    // body reports code 200 to onRequestFailed.
                    message = String.valueOf(e.getMessage());
                }
                // The values are copied into final locals because the anonymous Runnable can only
                // capture effectively final variables, and code and message are reassigned above.
                final int failedCode = code;
                final String failedMessage = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestFailed(failedCode, failedMessage);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads to the end of the stream in 4096-byte chunks and decodes all bytes as UTF-8 at once,
     * so a multi-byte character split across two chunks still decodes correctly.
     * Try-with-resources closes the stream even when a read fails.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
