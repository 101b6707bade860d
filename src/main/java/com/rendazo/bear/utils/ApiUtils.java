/*
 * Wraps the app's HTTP calls to the smart-home backend, the gateway's local set-up page and a map
 * geocoder behind one shared instance. Each public method usually runs a guard first: network
 * reachable, and for most calls a non-empty login token. It then builds an OkGo GET, POST or
 * DELETE, with the token in the X-REQUEST-TOKEN header plus its own parameters, and passes it to
 * one of the execute helpers. Those helpers attach a StringDialogCallback and send successful
 * replies through a body check that forwards only JSON object or array bodies to the caller's
 * ApiResultListener; errors go straight to its onError. When a guard fails, the method returns
 * with no request and no listener call, so the caller sees only the guard's toast.
 */
package com.rendazo.bear.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rendazo.bear.beans.FeedbackBean;
import com.rendazo.bear.callbacks.StringDialogCallback;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state of its own; every request and its callback are built fresh inside each
 * method, so calls made one after another do not affect each other.
 */
public class ApiUtils {
    /**
     * Created on the first getInstance call and then reused; it is the only mutable static in the
     * class.
     */
    private static ApiUtils apiUtils;
    /** Bases of the backend, the gateway's set-up page and the map service; a run may point them elsewhere. */
    public static final String API_BASE = System.getProperty("bear.api", "https://smarthome.example/api/");
    /**
     * Used only by the two set-up calls, okGoPostSoftApConfig and okgoGetGatewayDeviceToken, which
     * run without the network or token guards.
     */
    public static final String DEVICE_BASE = System.getProperty("bear.device", "http://192.168.42.1:80/");
    /**
     * Has no trailing slash, so okgoPostMapGeocoder supplies the leading slash of its own path.
     */
    public static final String MAP_BASE = System.getProperty("bear.map", "https://api.map.baidu.com");
    /** Image hosts: device icons and theme covers, and the covers the scene editors show. */
    public static final String ICON_BASE = System.getProperty("bear.icons", "https://iot-cloud.example/");
    public static final String CLOUD_BASE = System.getProperty("bear.cloud", "https://iot.devicecloud.example");
    public static final String IMAGE_BASE = System.getProperty("bear.images", "https://api.example/");
    public static final String COVER_BASE = System.getProperty("bear.covers", "https://iot.vendor.example/");
    public static final String LEGACY_COVER_BASE = System.getProperty("bear.covers.legacy", "https://iot.example/");

    /**
     * Private, so getInstance is the only way callers obtain an object.
     */
    private ApiUtils() {
    }

    /**
     * Returns the same instance on every call after the first, creating it on demand.
     */
    public static ApiUtils getInstance() {
        if (apiUtils == null) {
            apiUtils = new ApiUtils();
        }
        return apiUtils;
    }

    /**
     * 如果本地未持久化数据 也就是token为""表示用户未登录
     */
    private boolean checkUnConnectAndToken(Activity activity, String token) {
        // Returning true tells the caller to abort. The network check comes first, so when offline
        // only the network warning shows, even if the token is also empty.
        if (isUnNetWorkConnected(activity)) {
            return true;
        }
        // TextUtils.isEmpty treats null and "" alike, so a token that was never stored counts as
        // not logged in, and an error toast appears.
        if (TextUtils.isEmpty(token)) {
            MyToastUtils.error("您还未登录");
            return true;
        }
        return false;
    }

    /**
     * Adds the pair only when the value is non-empty, so a blank optional field is left out of the
     * request rather than sent as an empty value. The key and value are also written to the log
     * under the key as tag.
     */
    private void checkGetParams(String params, String key, GetRequest<String> request) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        request.params(key, params);
        Log.e(key, params);
    }

    /**
     * POST twin of checkGetParams. The value is added as a string field, so whatever text the
     * caller passes is sent as is; a null or "" value adds nothing.
     */
    private void checkPostParams(String params, String key, PostRequest<String> request) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        request.params(key, params);
        Log.e(key, params);
    }


    /**
     * Inverted sense: true means there is no connection, after a warning toast has been shown.
     * Every caller returns as soon as this is true.
     */
    private boolean isUnNetWorkConnected(Context context) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            MyToastUtils.warning("网络不可用");
            return true;
        }
        return false;
    }


    /**
     * 检查返回的数据 jsonArray json都要检查
     */
    private void onSuccess(Response<String> response, ApiResultListener apiResultListener) {
        // A null or empty body stops here, and the listener receives neither onSuccess nor onError
        // for that response.
        if (TextUtils.isEmpty(response.body())) {
            return;
        }
        // The parse only tests validity. The parsed object is dropped, and the listener gets the
        // raw Response to parse on its own.
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            apiResultListener.onSuccess(response);
        } catch (Exception e) {
            // Reached when the body is not a JSON object, or when the listener itself threw while
            // handling an object body; in both cases an array parse is tried next.
            e.printStackTrace();
            // For example, a body of "[1,2]" fails the object parse, passes here, and the
            // listener's onSuccess fires once. A body of "ok" fails both parses, and the listener
            // is never called.
            try {
                JSONArray jsonArray = new JSONArray(response.body());
                apiResultListener.onSuccess(response);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * isShowLoad goes to StringDialogCallback, which decides about a loading dialog. In each
     * branch the base handler runs before the listener.
     */
    private void getRequestExecute(Activity activity, GetRequest<String> request, boolean isShowLoad, ApiResultListener apiResultListener) {
        request.execute(new StringDialogCallback(activity, isShowLoad) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Qualified with ApiUtils.this because the anonymous class's own
                // onSuccess(Response) hides the outer two-argument method of the same name.
                ApiUtils.this.onSuccess(response, apiResultListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Error replies skip the body check and reach the listener unchanged, including
                // any empty or non-JSON body.
                apiResultListener.onError(response);
            }
        });
    }

    /**
     * Context overload, used here only by okgoPostAddBlueAddress. Callers that pass an Activity
     * bind to the more specific Activity overload below.
     */
    private void postRequestExecute(Context context, PostRequest<String> request, boolean isShowLoad, ApiResultListener apiResultListener) {
        request.execute(new StringDialogCallback(context, isShowLoad) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ApiUtils.this.onSuccess(response, apiResultListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                apiResultListener.onError(response);
            }
        });
    }

    /**
     * Picked by every POST method in this class that passes an Activity; it follows the same
     * success and error path as the GET helper.
     */
    private void postRequestExecute(Activity activity, PostRequest<String> request, boolean isShowLoad, ApiResultListener apiResultListener) {
        request.execute(new StringDialogCallback(activity, isShowLoad) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ApiUtils.this.onSuccess(response, apiResultListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                apiResultListener.onError(response);
            }
        });
    }


    /**
     * DELETE counterpart of the execute helpers. The reply goes through the same JSON body check
     * before the listener sees it.
     */
    private void deleteRequestExecute(Activity activity, DeleteRequest<String> request, boolean isShowLoad, ApiResultListener apiResultListener) {
        request.execute(new StringDialogCallback(activity, isShowLoad) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ApiUtils.this.onSuccess(response, apiResultListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                apiResultListener.onError(response);
            }
        });
    }

    /**
     * Paged device list. For example, from 0 and size 20 produce a GET on devices/ with from=0 and
     * size=20 as query parameters; no loading dialog is shown.
     */
    public void okgoGetDeviceList(Activity activity, String token, int from, int size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * device_id is concatenated into the path without a check, so a null id becomes the text
     * "null" in the URL.
     */
    public void okgoGetDevice(Activity activity, String token, String device_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/" + device_id + "/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Sign-in needs no token, so only the network guard runs. Username and password go as form
     * fields, and the listener reads the reply.
     */
    public void okgoPostSignin(Activity activity, String username, String passwd, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "signin/")
                .params("username", username)
                .params("passwd", passwd);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Same flow as okgoPostSignin, but it sends phone and code in place of username and password;
     * the path carries no trailing slash.
     */
    public void okgoPostPhoneSignin(Activity activity, String phone, String code, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "code/signin")
                .params("phone", phone)
                .params("code", code);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Token-free like the sign-in calls. Username, password and code are always sent, even when
     * empty.
     */
    public void okgoPostSignup(Activity activity, String username, String passwd, String code, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "signup")
                .params("username", username)
                .params("passwd", passwd)
                .params("code", code);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Four overloads post to the same devices/ endpoint and differ only in the fields they send.
     * This one sends just device_token and device_key. An empty device_key shows an error toast
     * and sends nothing, while device_token is not checked.
     */
    public void okgoPostAddDevice(Activity activity, String token, String device_token,
                                  String device_key, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        if (TextUtils.isEmpty(device_key)) {
            MyToastUtils.error("device_key nullerr");
            return;
        }

        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/")
                .headers("X-REQUEST-TOKEN", token)
                .params("device_token", device_token)
                .params("device_key", device_key);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * This overload adds device_type, note_token and note_key. It is the only one of the four
     * without the device_key emptiness check, so an empty key is sent as is.
     */
    public void okgoPostAddDevice(Activity activity, String token, String device_token, String device_key,
                                  String device_type, String note_token, String note_key, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/")
                .headers("X-REQUEST-TOKEN", token)
                .params("device_token", device_token)
                .params("device_key", device_key)
                .params("device_type", device_type)
                .params("note_token", note_token)
                .params("note_key", note_key);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * The overloads are told apart only by how many String parameters they take: eight arguments
     * in total pick the note variant above, seven pick this validate_code variant, and six pick
     * the next. An extra or missing argument therefore silently changes which fields are sent.
     */
    public void okgoPostAddDevice(Activity activity, String token, String device_token, String device_key,
                                  String device_type, String validate_code, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        if (TextUtils.isEmpty(device_key)) {
            MyToastUtils.error("device_key nullerr");
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/")
                .headers("X-REQUEST-TOKEN", token)
                .params("device_token", device_token)
                .params("device_key", device_key)
                .params("device_type", device_type)
                .params("validate_code", validate_code);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Sends device_type in addition to the token and key pair, with the same device_key check as
     * the two-field variant.
     */
    public void okgoPostAddDevice(Activity activity, String token, String device_token, String device_key,
                                  String device_type, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        if (TextUtils.isEmpty(device_key)) {
            MyToastUtils.error("device_key nullerr");
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/")
                .headers("X-REQUEST-TOKEN", token)
                .params("device_token", device_token)
                .params("device_key", device_key)
                .params("device_type", device_type);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * The path is wrapped in a File and added under "file", so OkGo sends it as a file part. This
     * upload is one of the calls that passes true for the loading dialog.
     */
    public void okgoPostFile(Activity activity, String token, String file, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "upload/avatar/")
                .headers("X-REQUEST-TOKEN", token)
                .params("file", new File(file));
        postRequestExecute(activity, request, true, apiResultListener);
    }


    /**
     * Same upload shape as okgoPostFile but to the feed upload path, with no loading dialog.
     */
    public void okgoPostUploadFeed(Activity activity, String token, String file, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "upload/feed/")
                .headers("X-REQUEST-TOKEN", token)
                .params("file", new File(file));
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Works without a login token, since the user is resetting a password. Phone, new passwd and
     * code are sent, and the loading dialog is requested.
     */
    public void okgoPostReSetPassword(Activity activity, String phone, String passwd, String code, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "reset_passwd/")
                .params("phone", phone)
                .params("passwd", passwd)
                .params("code", code);
        postRequestExecute(activity, request, true, apiResultListener);
    }


    /**
     * Needs the token, and sends both the current passwd and new_passwd as form fields, with the
     * loading dialog requested.
     */
    public void okgoPostUpdatePassword(Activity activity, String token, String passwd, String new_passwd, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "update_passwd")
                .headers("X-REQUEST-TOKEN", token)
                .params("passwd", passwd)
                .params("new_passwd", new_passwd);

        postRequestExecute(activity, request, true, apiResultListener);
    }

    /**
     * Token-free like the sign-in calls. phone and template are both sent as given, with the
     * loading dialog requested.
     */
    public void okgoPostSendSMSCode(Activity activity, String phone, String template, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "send_sms/")
                .params("phone", phone)
                .params("template", template);
        postRequestExecute(activity, request, true, apiResultListener);
    }


    /**
     * feedbackBean must be non-null, because its getters are read before the request is built.
     * content, phone and feed_type are always sent, while file is optional: checkPostParams drops
     * it when null or empty.
     */
    public void okgoPostFeedback(Activity activity, String token, FeedbackBean feedbackBean, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        // Read before the request is built, then passed to checkPostParams after the fixed fields.
        String file = feedbackBean.getFile();
        PostRequest<String> request = OkGo.<String>post(API_BASE + "feedback/")
                .headers("X-REQUEST-TOKEN", token)
                .params("content", feedbackBean.getContent())
                .params("phone", feedbackBean.getPhone())
                .params("feed_type", feedbackBean.getFeed_type());

        checkPostParams(file, "file", request);
        postRequestExecute(activity, request, true, apiResultListener);

    }


    /**
     * extra goes as a single string field; composing its contents is up to the caller.
     */
    public void okgoPostUpdateProfile(Activity activity, String token, String extra, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "update_profile")
                .headers("X-REQUEST-TOKEN", token)
                .params("extra", extra);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Creates a home from a name and three address parts, all sent as form fields without any
     * check.
     */
    public void okgoPostCreateHome(Activity activity, String token, String name, String province,
                                   String city, String county, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "homes/")
                .headers("X-REQUEST-TOKEN", token)
                .params("name", name)
                .params("province", province)
                .params("city", city)
                .params("county", county);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Fixed path with no parameters; only the token identifies whose default home is returned.
     */
    public void okgoGetDefaultHome(Activity activity, String token, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "homes/use/default")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * home_id forms the last path segment with no trailing slash, the same path that
     * okgoPostUpdateHome posts to.
     */
    public void okgoGetHomes(Activity activity, String token, String home_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "homes/" + home_id)
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Posts to the same homes/{id} path as okgoGetHomes. is_default is passed as a String and sent
     * as given.
     */
    public void okgoPostUpdateHome(Activity activity, String token, String home_id, String name, String province,
                                   String city, String county, String is_default, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "homes/" + home_id)
                .headers("X-REQUEST-TOKEN", token)
                .params("name", name)
                .params("province", province)
                .params("city", city)
                .params("county", county)
                .params("is_default", is_default);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * from and size are Strings here, while the device list takes ints; OkGo turns both into query
     * values the same way.
     */
    public void okgoGetHomeList(Activity activity, String token, String from, String size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "homes/")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Sends DELETE to the home path; the reply goes through the same JSON check as the GET and
     * POST calls.
     */
    public void okgoDeleteHome(Activity activity, String token, String home_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        DeleteRequest<String> request = OkGo.<String>delete(API_BASE + "homes/" + home_id)
                .headers("X-REQUEST-TOKEN", token);
        deleteRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * devices is one string field; encoding the list of devices into it is left to the caller.
     */
    public void okgoPostCreateRooms(Activity activity, String token, String home_id, String name, String devices, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "homes/" + home_id + "/rooms/")
                .headers("X-REQUEST-TOKEN", token)
                .params("name", name)
                .params("devices", devices);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Both ids are joined into the path; an empty room_id leaves the URL ending in "rooms/".
     */
    public void okgoGetRooms(Activity activity, String token, String home_id, String room_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "homes/" + home_id + "/rooms/" + room_id)
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * The URL is built once so that the same string can be both requested and logged.
     */
    public void okgoPostUpdateRooms(Activity activity, String token, String home_id, String room_id, String name, String devices, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        String url = API_BASE + "homes/" + home_id + "/rooms/" + room_id;
        PostRequest<String> request = OkGo.<String>post(url)
                .headers("X-REQUEST-TOKEN", token)
                .params("name", name)
                .params("devices", devices);
        Log.e("ApiUtils", "okgoPostUpdateRooms: url:" + url);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * The path ends in "rooms" with no slash, unlike the "rooms/" used by okgoPostCreateRooms.
     */
    public void okgoGetRoomsList(Activity activity, String token, String home_id, String from, String size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "homes/" + home_id + "/rooms")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Deletes one room by joining home_id and room_id into the path, with the token as the only
     * header.
     */
    public void okgoDeleteRooms(Activity activity, String token, String home_id, String room_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        DeleteRequest<String> request = OkGo.<String>delete(API_BASE + "homes/" + home_id + "/rooms/" + room_id)
                .headers("X-REQUEST-TOKEN", token);
        deleteRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Device paths under homes start with "devices/" and not "homes/". from and size are ints, and
     * react is sent as given.
     */
    public void okgoGetRoomsDevices(Activity activity, String token, String home_id, String room_id, int from, int size, String react, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/homes/" + home_id + "/rooms/" + room_id)
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size)
                .params("react", react);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Same paging and react parameters as okgoGetRoomsDevices, but over "devices/homes" with no
     * home or room in the path.
     */
    public void okgoGetHomesDevicesAddList(Activity activity, String token, String from, String size, String react, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/homes")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size)
                .params("react", react);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Adds a "select/" segment after the room path, and sends no paging parameters.
     */
    public void okgoGetRoomsDevicesList(Activity activity, String token, String home_id, String room_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/homes/" + home_id + "/rooms/" + room_id + "/select/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Relies on the token alone to identify the user.
     */
    public void okgoGetUserInfo(Activity activity, String token, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "users/me")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Deletes a device; device_type goes as a query parameter on the DELETE.
     */
    public void okGoDeleteDevice(Activity activity, String token, String device_id, String device_type, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        // An empty device_id returns quietly, with no toast and no listener call, unlike the
        // device_key checks above, which show an error toast.
        if (TextUtils.isEmpty(device_id)) {
            return;
        }
        DeleteRequest<String> request = OkGo.<String>delete(API_BASE + "devices/" + device_id)
                .headers("X-REQUEST-TOKEN", token)
                .params("device_type", device_type);
        deleteRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * The code becomes a path segment after "apps/".
     */
    public void okGoGetAppsData(Activity activity, String token, String code, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        // An empty code ends the call silently, after the token guard has passed.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "apps/" + code)
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Unlike okGoGetAppsData, code is not checked here, so a null code produces the text "null" in
     * the path.
     */
    public void okGoGetParametersRes(Activity activity, String token, String code, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "apps/" + code + "/parameters/res/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Same shape as okGoGetParametersRes, with "req" as the final segment.
     */
    public void okGoGetParametersReq(Activity activity, String token, String code, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "apps/" + code + "/parameters/req/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Creates a linkage under scene_id. All five fields are strings; source_info and targets are
     * sent as given, so any structure inside them is built by the caller.
     */
    public void okGoPostSceneLinkages(Activity activity, String token, String scene_id,
                                      String type, String name, String cover,
                                      String source_info, String targets, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "scene_linkages/" + scene_id)
                .headers("X-REQUEST-TOKEN", token)
                .params("type", type)
                .params("name", name)
                .params("cover", cover)
                .params("source_info", source_info)
                .params("targets", targets);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Same fields as creation, but the path adds linkage_id so the POST targets one existing
     * linkage.
     */
    public void okGoPostUpdataSceneLinkages(Activity activity, String token, String scene_id, String linkage_id,
                                            String type, String name, String cover,
                                            String source_info, String targets, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "scene_linkages/" + scene_id + "/" + linkage_id)
                .headers("X-REQUEST-TOKEN", token)
                .params("type", type)
                .params("name", name)
                .params("cover", cover)
                .params("source_info", source_info)
                .params("targets", targets);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Reads one linkage from the same scene_id and linkage_id path that the update and delete
     * calls use.
     */
    public void okGoGetSceneLinkages(Activity activity, String token, String scene_id, String linkage_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "scene_linkages/" + scene_id + "/" + linkage_id)
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * 获取一个场景列表
     */
    public void okGoGetSceneLinkageList(Activity activity, String token, String scene_id, String type, ApiResultListener apiResultListener) {
        // Uses a separate list path, "scene_linkage_list/", with type as a query filter, instead
        // of a GET on "scene_linkages/".
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "scene_linkage_list/" + scene_id)
                .headers("X-REQUEST-TOKEN", token)
                .params("type", type);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * DELETE on the same scene_id and linkage_id path that the update and read calls use.
     */
    public void okGoDeleteSceneLinkages(Activity activity, String token, String scene_id, String linkage_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        DeleteRequest<String> request = OkGo.<String>delete(API_BASE + "scene_linkages/" + scene_id + "/" + linkage_id)
                .headers("X-REQUEST-TOKEN", token);
        deleteRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * is_use is an int query parameter, sent exactly as passed.
     */
    public void okGoGetThemeList(Activity activity, String token, int is_use, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "theme_list/")
                .headers("X-REQUEST-TOKEN", token)
                .params("is_use", is_use);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Posts with no body fields; the action is chosen by the final "start" segment of the path.
     */
    public void okGoPostStartScene(Activity activity, String token, String scene_id, String linkage_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "scene_linkages/" + scene_id + "/" + linkage_id + "/start")
                .headers("X-REQUEST-TOKEN", token);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Posts status to the linkage's "linkage" sub-path; the value is sent as given.
     */
    public void okGoPostControlLinkageStatus(Activity activity, String token, String scene_id, String linkage_id,
                                             String status, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "scene_linkages/" + scene_id + "/" + linkage_id + "/linkage")
                .headers("X-REQUEST-TOKEN", token)
                .params("status", status);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Runs no guard at all, so the request goes out even when offline, and any failure reaches the
     * listener through onError.
     */
    public void okGoPostCheckThirdPartyIsBind(Activity activity, String type, String third_code, ApiResultListener apiResultListener) {

        PostRequest<String> request = OkGo.<String>post(API_BASE + "third_party/" + type + "/check/")
                .params("third_code", third_code);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * This longer overload adds phone and code to the same login path as the three-argument
     * version.
     */
    public void okGoPostThirdPartyLogin(Activity activity, String type, String third_code, String phone,
                                        String code, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "third_party/" + type + "/login/")
                .params("third_code", third_code)
                .params("phone", phone)
                .params("code", code);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Sends only third_code, after the network check.
     */
    public void okGoPostThirdPartyLogin(Activity activity, String type, String third_code, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "third_party/" + type + "/login/")
                .params("third_code", third_code);

        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * message_type is a path segment; from and size page the results as int query values.
     */
    public void okGoGetMessage(Activity activity, String token, String message_type, int from, int size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "messages/" + message_type)
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Lists the messages for one uuid, with the same from and size paging as okGoGetMessage.
     */
    public void okGoGetMessageDeviceList(Activity activity, String token, String uuid, int from, int size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "messages/uuid/" + uuid)
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * page and page_size are sent as from and size, matching the other paged lists. When offline,
     * this first check returns before the second one inside checkUnConnectAndToken runs, so the
     * warning toast shows once.
     */
    public void okGoGetProductsList(Activity activity, String token, String code, int page, int page_size, ApiResultListener apiResultListener) {
        if (isUnNetWorkConnected(activity)) {
            return;
        }
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "use/device_products/list/")
                .headers("X-REQUEST-TOKEN", token)
                .params("code", code)
                .params("from", page)
                .params("size", page_size);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * The code becomes a path segment, and the trailing slash is kept.
     */
    public void okGoGetProductsCode(Activity activity, String token, String code, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "products/" + code + "/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Fetches a token from the backend for the logged-in user; nothing is sent except the login
     * token.
     */
    public void okGoGetYsAccessToken(Activity activity, String token, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "ys7/account/access_token/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * device_token becomes a path segment; the reply goes through the usual JSON check.
     */
    public void okGoGetYsDeviceKey(Activity activity, String token, String device_token, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "device_key/" + device_token)
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * 这个网关地址默认保存在app中 不需要进行检验
     */
    public void okGoPostSoftApConfig(Activity activity, String ssid,
                                     String password, String token, ApiResultListener apiResultListener) {

        // Unlike the form posts, this sends a JSON body. The three values go into a map and then a
        // JSONObject, giving an object with the keys ssid, password and token; since the map is a
        // HashMap, the key order is not fixed. The token travels in the body here, not in a
        // header, and no guard runs.
        Map<String, String> param = new HashMap<String, String>();
        param.put("ssid", ssid);
        param.put("password", password);
        param.put("token", token);
        JSONObject jsonObject = new JSONObject(param);
        // upRequestBody makes this JSON text the entire request body, sent with a JSON content
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        PostRequest<String> request = OkGo.<String>post(DEVICE_BASE + "configure")
                .upRequestBody(body);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Fetches the gateway's device_token from the local set-up address, with no guard and no login
     * token.
     */
    public void okgoGetGatewayDeviceToken(Activity activity, ApiResultListener apiResultListener) {
        GetRequest<String> request = OkGo.<String>get(DEVICE_BASE + "device_token");

        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Asks the backend about one gateway, identified by device_token and device_key as query
     * parameters.
     */
    public void okgoGetGatewayState(Activity activity, String token, String device_token,
                                    String device_key, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "gateway/")
                .headers("X-REQUEST-TOKEN", token)
                .params("device_token", device_token)
                .params("device_key", device_key);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Pages the devices under one gateway, whose device_token is a path segment, using from and
     * size as int query values.
     */
    public void okgoGetGatewayDevice(Activity activity, String token, String device_token,
                                     int from, int size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/gateway/" + device_token + "/")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Same path and paging as okgoGetGatewayDevice, with an added "message/" segment.
     */
    public void okgoGetGatewayDeviceMessage(Activity activity, String token, String device_token,
                                            int from, int size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/gateway/" + device_token + "/message/")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * data is a caller-built string. format is always sent as "json", so callers only supply the
     * payload.
     */
    public void okgoPostDeviceRpc(Activity activity, String token, String device_id,
                                  String data, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/" + device_id + "/rpc/")
                .headers("X-REQUEST-TOKEN", token)
                .params("data", data)
                .params("format", "json");
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * The gateway_token forms part of the path; the only header sent is the login token.
     */
    public void okgoGetGatewayZigbeeDevice(Activity activity, String token, String gateway_token, ApiResultListener apiResultListener) {

        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "zigbees/gateway/" + gateway_token + "/devices/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * meta is posted as one string field to the device's "meta/" sub-path.
     */
    public void okGoPostUpdateDeviceInfo(Activity activity, String token, String device_id, String meta, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/" + device_id + "/meta/")
                .headers("X-REQUEST-TOKEN", token)
                .params("meta", meta);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * The path uses the singular "device/" with uuid, unlike the "devices/" paths used by the
     * other device calls.
     */
    public void okgoPostUpdateDeviceMessageInfo(Activity activity, String token, String uuid,
                                                String action, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "device/" + uuid + "/message/")
                .headers("X-REQUEST-TOKEN", token)
                .params("action", action);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Same action field as okgoPostUpdateDeviceMessageInfo, but posted to the gateway's "set/"
     * path.
     */
    public void okgoPostUpdateGatewayMessageInfo(Activity activity, String token, String uuid,
                                                 String action, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "device/gateway/" + uuid + "/set/")
                .headers("X-REQUEST-TOKEN", token)
                .params("action", action);
        postRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Posts room_id to the device's "room/" sub-path; neither id is checked before the request is
     * sent.
     */
    public void okgoPostCheckDeviceRoom(Activity activity, String token, String device_id, String room_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "devices/" + device_id + "/room/")
                .headers("X-REQUEST-TOKEN", token)
                .params("room_id", room_id);
        postRequestExecute(activity, request, false, apiResultListener);

    }

    /**
     * Asks for the device's share address; nothing is sent except the path and the token.
     */
    public void okgoGetDeviceShareUri(Activity activity, String token, String device_id, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "device/" + device_id + "/share/")
                .headers("X-REQUEST-TOKEN", token);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * Posts with no fields; the shared uuid is carried only in the path.
     */
    public void okgoPostAddShareDevice(Activity activity, String token, String uuid, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        PostRequest<String> request = OkGo.<String>post(API_BASE + "device/share/" + uuid + "/check/")
                .headers("X-REQUEST-TOKEN", token);
        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * No guard runs, and latitude and longitude are joined into the query string in that order.
     * For example, 30.1 and 120.2 give "location=30.1,120.2". The request is a POST with every
     * parameter in the URL, and the JSON reply passes through the same object or array check.
     */
    public void okgoPostMapGeocoder(Activity activity, String latitude, String longitude, ApiResultListener apiResultListener) {

        String url = MAP_BASE + "/geocoder/v2/?location=" + latitude + "," + longitude + "&output=json&pois=1&ak=YOUR_BAIDU_MAP_AK";

        PostRequest<String> request = OkGo.<String>post(url);

        postRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * The query text is fixed, so callers cannot choose the time range.
     */
    public void okgoGetBlueTelemetry(Activity activity, String token, String uuid, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/" + uuid + "/telemetry/")
                .headers("X-REQUEST-TOKEN", token)
                .params("query", "after now - 7d");
        getRequestExecute(activity, request, false, apiResultListener);
    }

    /**
     * Takes a Context and runs no guard, so an empty token or an offline state is not caught here.
     * content must already be JSON text, because it is sent as the raw body.
     */
    public void okgoPostAddBlueAddress(Context context, String token, String uuid, String content, ApiResultListener apiResultListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        PostRequest<String> request = OkGo.<String>post(API_BASE + "attributes/" + uuid + "/")
                .headers("X-REQUEST-TOKEN", token)
                .upRequestBody(body);
        postRequestExecute(context, request, false, apiResultListener);
    }

    /**
     * Pages the note devices with int from and size, the same way as okgoGetDeviceList.
     */
    public void okgoGetBlueNoteList(Activity activity, String token, int from, int size, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "devices/note/")
                .headers("X-REQUEST-TOKEN", token)
                .params("from", from)
                .params("size", size);
        getRequestExecute(activity, request, false, apiResultListener);
    }


    /**
     * host is sent as a query parameter to a fixed path.
     */
    public void okgoGetNoteDeviceKey(Activity activity, String token, String host, ApiResultListener apiResultListener) {
        if (checkUnConnectAndToken(activity, token)) {
            return;
        }
        GetRequest<String> request = OkGo.<String>get(API_BASE + "bluetooth/key/")
                .headers("X-REQUEST-TOKEN", token)
                .params("host", host);
        getRequestExecute(activity, request, false, apiResultListener);
    }

}
