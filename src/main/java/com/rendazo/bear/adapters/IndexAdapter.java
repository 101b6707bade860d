package com.rendazo.bear.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.bear.R;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.OnRecyclerViewItemClickListener;
import com.rendazo.bear.utils.MyPicassoUtils;
import com.rendazo.bear.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of devices, each shown with its icon and name. Row clicks are reported with the row
 * position through OnRecyclerViewItemClickListener; pages are appended with addDataList.
 */
public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.ViewHolder>
        implements View.OnClickListener {
    private static final String IMAGE_BASE = System.getProperty("bear.images", "https://api.example/");

    private Context mContext;
    private List<DeviceBean> mDataList = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public List<DeviceBean> getmDataList() {
        return mDataList;
    }

    public void addDataList(List<DeviceBean> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearDataList() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_device, viewGroup, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The position is read back from the tag in onClick.
        viewHolder.itemView.setTag(i);
        DeviceBean deviceBean = mDataList.get(i);
        viewHolder.tvDeviceName.setText(deviceBean.getMeta() != null ? deviceBean.getMeta().getName() : "");
        viewHolder.ivDeviceIcon.setImageDrawable(null);
        if (deviceBean.getInfo() != null && !TextUtils.isEmpty(deviceBean.getInfo().getIcon())) {
            String url = IMAGE_BASE + deviceBean.getInfo().getIcon();
            int iconSize = WindowUtils.dip2px(mContext, 60);
            MyPicassoUtils.downSizeImageForUrl(iconSize, iconSize, url, viewHolder.ivDeviceIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnRecyclerViewItemClickListener != null) {
            mOnRecyclerViewItemClickListener.onClick(view, (Integer) view.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivDeviceIcon;
        final TextView tvDeviceName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
