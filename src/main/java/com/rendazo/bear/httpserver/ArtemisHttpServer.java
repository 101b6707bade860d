/*
 * Runs a small embedded HTTP server that sends a stored network name, password and token back as
 * JSON. A single shared instance comes from getInstance, and each call to it overwrites the stored
 * values. start registers catch-all GET and POST routes on one callback and begins listening.
 * onRequest then picks a handler by exact path.
 */
package com.rendazo.bear.httpserver;

import android.util.Log;

import com.rendazo.bear.interfaces.eventbus.MessageEvent;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtemisHttpServer implements HttpServerRequestCallback {

    private static final String TAG = "ArtemisHttpServer";

    /**
     * Port passed to listen in start; it is public and non-final, so assigning it before start
     * changes where the server binds.
     */
    public static int PORT_DEFALT = 8080;

    private static ArtemisHttpServer mInstance;

    /**
     * Creates the shared instance on first call under a class lock. Every call, including later
     * ones, replaces the stored values with its arguments, so /configure returns whatever the
     * latest caller passed.
     */
    public static ArtemisHttpServer getInstance(String ssid, String pass, String token) {
        if (mInstance == null) {
            synchronized (ArtemisHttpServer.class) {
                if (mInstance == null) {
                    mInstance = new ArtemisHttpServer(ssid,pass,token);
                }
            }
        }
        mInstance.ssid = ssid;
        mInstance.password = pass;
        mInstance.token = token;
        return mInstance;
    }

    private String ssid;
    private String password;
    private String token;
    /**
     * Gates handleConfigure: true after construction and after each start, set false once a
     * /configure reply has been sent.
     */
    private boolean state = true;
    public ArtemisHttpServer(String ssid, String pass, String token){
        this.ssid = ssid;
        this.password = pass;
        this.token = token;
    };

    AsyncHttpServer mServer = new AsyncHttpServer();

    public void start() {
        Log.d(TAG, "Starting http server...");
        state = true;
        // The pattern [\d\D]* matches any sequence of characters, so every GET and POST path
        // reaches onRequest, which does its own routing.
        mServer.get("[\\d\\D]*", this);
        mServer.post("[\\d\\D]*", this);
        mServer.listen(PORT_DEFALT);
    }

    public void stop() {
        Log.d(TAG, "Stopping http server...");
        // Stopping leaves state untouched; only start sets it back to true.
        mServer.stop();
    }

    private void sendResponse(AsyncHttpServerResponse response, JSONObject result) {
        response.send(result);
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String route = request.getPath();
        Log.d(TAG, "onRequest " + route);

        Object params = null;

        if (request.getMethod().equals("GET")) {
            params = request.getQuery();
        } else if (request.getMethod().equals("POST")) {
            if ("application/json".equals(request.getHeaders().get("Content-Type"))) {
                params = request.getBody().get();
            } else {
                params = request.getBody().get();
            }
        } else {
            // Methods other than GET and POST return here without sending any response.
            Log.d(TAG, "Unsupported Method");
            return;
        }

        if (params != null) {
            Log.d(TAG, "params = " +params.toString());
        }

        // Paths are compared as whole strings, so for example GET /foo or /configure/ falls to the
        // default branch and gets {"error":"Invalid API"}.
        switch (route) {
            case "/configure":
                handleConfigure(params, response);
                break;
            case "/device_token":
                handlePost(params, response);
                break;
            default:
                handleInvalidRequest(params, response);
                break;
        }
    }

    /**
     * Answers /device_token with {"result":"OK"} whatever the request carried.
     */
    private void handlePost(Object param, AsyncHttpServerResponse response) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("result", "OK");
            sendResponse(response, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // The network credentials are handed out once per start; later requests get no reply.
    private void handleConfigure(Object param, AsyncHttpServerResponse response) {
        if (state) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("ssid", ssid);
                jo.put("password", password);
                jo.put("token", token);
                // Posts an event on the default EventBus before replying, so subscribers learn
                // that a client fetched the configuration.
                EventBus.getDefault().post(new MessageEvent("addJJdog", "null", 0));
                sendResponse(response, jo);
                // Cleared only after send returns; if building the JSON or sending throws, state
                // stays true and a later request can still receive the values.
                state = false;
            } catch (Exception e) { }
        }
    }

    private void handleInvalidRequest(Object param, AsyncHttpServerResponse response) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("error", "Invalid API");
            sendResponse(response, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
