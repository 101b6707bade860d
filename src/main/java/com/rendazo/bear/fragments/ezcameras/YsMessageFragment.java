/*
 * Shows one page of camera messages in a list. onCreateView binds the view, sets an adapter with
 * no data and starts the request, and the reply's messages array then replaces the adapter's data.
 * The token comes from the application object, and the device is found by parsing the host
 * activity's intent extra as a DeviceBean.
 */
package com.rendazo.bear.fragments.ezcameras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendazo.bear.MyApp;
import com.rendazo.bear.R;
import com.rendazo.bear.adapters.MessageQuickAdapter;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.beans.MessageBean;
import com.rendazo.bear.interfaces.ApiResultListener;
import com.rendazo.bear.utils.ApiUtils;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera's alarm messages, newest page first. The messages are kept per device uuid, which
 * this fragment takes from the "bean" extra of YsCameraActivity, the screen it lives in.
 */
public class YsMessageFragment extends Fragment {

    /**
     * The page size for the single request made, which is sent with 0; no further page is fetched.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.rv_ys_message)
    RecyclerView mRvYsMessage;

    private Unbinder unbinder;
    private MessageQuickAdapter mMessageQuickAdapter;
    private Gson mGson = new Gson();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Starts with null data, which the quick adapter shows as an empty list until the reply
        // arrives.
        mMessageQuickAdapter = new MessageQuickAdapter(null);
        mRvYsMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvYsMessage.setAdapter(mMessageQuickAdapter);
        httpGetMessageList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void httpGetMessageList() {
        // The cast requires the host activity's application to be MyApp; this runs from
        // onCreateView, while the fragment is attached.
        MyApp myApp = (MyApp) getActivity().getApplication();
        // If the extra is missing, fromJson returns null and the getUuid call on the next line
        // throws.
        DeviceBean deviceBean = mGson.fromJson(getActivity().getIntent().getStringExtra("bean"), DeviceBean.class);
        ApiUtils.getInstance().okGoGetMessageDeviceList(getActivity(), myApp.mToken, deviceBean.getUuid(), 0, PAGE_SIZE, new ApiResultListener() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The view may be gone when the reply arrives.
                    if (jsonObject.has("messages") && mRvYsMessage != null) {
                        // The array text is parsed again into a typed list; the anonymous
                        // TypeToken subclass keeps the generic element type that a plain class
                        // literal would lose.
                        List<MessageBean> list = mGson.fromJson(jsonObject.getString("messages"), new TypeToken<List<MessageBean>>() {
                        }.getType());
                        mMessageQuickAdapter.setNewData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing is done on error, so the list stays as it was created, empty.
            @Override
            public void onError(Response<String> response) {
            }
        });
    }
}
