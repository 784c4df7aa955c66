/*
 * Runs one remote call per invocation. call() builds a JSON-RPC 2.0 request, and a new thread
 * posts it and parses the reply. The callback then receives either a failure message, or the
 * records and the remaining values. The callback runs on that worker thread, so receivers that
 * touch views must hand off to the main thread, as GameSubmitUtility does with a Handler.
 * ActiveRecord.setContext must have run first, since the server URL is read through its context.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Posts one JSON-RPC call to the game server (R.string.game_server_url) on a thread of its own.
 * The rows of the result's "rows" array become records, its other values go into the Bundle.
 */
public class JSONRPCWebService {

    /** Makes one record of a result row. */
    public interface RecordFactory {
        /**
         * Lets each caller choose the ActiveRecord subclass a row becomes, for example
         * LeaderboardAttendee.
         */
        public ActiveRecord create(JSONObject row) throws JSONException;
    }

    private final WebServiceCallback mCallback;

    public JSONRPCWebService(WebServiceCallback callback) {
        mCallback = callback;
    }

    public void call(final String method, final JSONObject params, final RecordFactory factory) {
        // Read on the calling thread, before the worker starts.
        final String url = ActiveRecord.getContext().getString(R.string.game_server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ActiveRecord> records = new ArrayList<ActiveRecord>();
                Bundle bundle = new Bundle();
                try {
                    JSONObject reply = post(url, new JSONObject().put("jsonrpc", "2.0").put("id", 1)
                            .put("method", method).put("params", params));
                    // A JSON-RPC error object ends the call: its message goes to webServiceFail,
                    // and no records are delivered.
                    if (reply.has("error")) {
                        mCallback.webServiceFail(reply.getJSONObject("error").getString("message"), bundle);
                        return;
                    }
                    JSONObject result = reply.getJSONObject("result");
                    for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (key.equals("rows")) {
                            JSONArray rows = result.getJSONArray(key);
                            for (int i = 0; i < rows.length(); i++) {
                                // factory must be non-null whenever the result has rows, and each
                                // element must be a JSON object.
                                records.add(factory.create(rows.getJSONObject(i)));
                            }
                        } else {
                            // getString turns numbers into text, so a result of {"points":10} is
                            // read back as "10".
                            bundle.putString(key, result.getString(key));
                        }
                    }
                } catch (IOException e) {
                    // Covers connection failures and also HTTP error statuses, for which
                    // getInputStream throws.
                    mCallback.webServiceFail("Could not reach the game server: " + e.getMessage(), bundle);
                    return;
                } catch (JSONException e) {
                    mCallback.webServiceFail("Unreadable answer from the game server: " + e.getMessage(), bundle);
                    return;
                }
                // Reached only after the whole result was read; every failure above returns before
                // it.
                mCallback.webServiceCallback(records, bundle);
            }
        }).start();
    }

    private static JSONObject post(String url, JSONObject request) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // setDoOutput makes the connection a POST with a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole body in 4096-byte chunks until the end of the stream, then decodes
            // it as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Runs on every path, including failures to parse the reply.
            connection.disconnect();
        }
    }
}
