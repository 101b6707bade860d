/*
 * Plain RecyclerView adapter for the device-manager list. It holds a list of DeviceBean rows,
 * shows each device's name and whether it is shared or owned, and reports row taps to a single
 * external listener. The adapter itself is the click listener of every row. Each bind stores the
 * row's position in the view tag, and onClick reads it back. Every mutator calls
 * notifyDataSetChanged, so all rows and their position tags are refreshed after each change.
 */
package com.rendazo.bear.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendazo.bear.R;
import com.rendazo.bear.beans.DeviceBean;
import com.rendazo.bear.interfaces.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerAdapter extends RecyclerView.Adapter<DeviceManagerAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts as an empty mutable list. setmDataList replaces it with the caller's own list object,
     * so later addData and addDataList calls modify that list and need it to be mutable.
     */
    private List<DeviceBean> mDataList = new ArrayList<>();

    public void setmDataList(List<DeviceBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list rather than replacing it; for example, 3 rows plus a page of 2
     * gives 5.
     */
    public void addDataList(List<DeviceBean> mDataList) {
        this.mDataList.addAll(mDataList);
        notifyDataSetChanged();
    }

    public void clearDataList() {
        if (mDataList != null) {
            this.mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Indexes directly into the list, so position must be within 0 to getItemCount() - 1.
     */
    public DeviceBean getItemData(int position) {
        return mDataList.get(position);
    }

    public void addData(DeviceBean deviceBean) {
        mDataList.add(deviceBean);
        notifyDataSetChanged();
    }

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public void setmOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is taken from the first parent and reused for every later inflation.
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_devices_manager,
                        viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One shared listener for all rows. onClick tells the rows apart by the position tag set
        // in onBindViewHolder.
        viewHolder.itemView.setOnClickListener(this);  //设置监听
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Stores the bound position as an Integer in the tag. onClick casts it back, so the tag
        // must not be replaced with another type.
        viewHolder.itemView.setTag(i);
        DeviceBean deviceBean = mDataList.get(i);
        if (deviceBean != null) {
            // A null meta leaves the name text that the recycled row already showed.
            DeviceBean.MetaBean metaBean = deviceBean.getMeta();
            if (metaBean != null) {
                viewHolder.tvDeviceName.setText(metaBean.getName());
            }
            // A row whose uuid differs from orig_uuid is marked as shared, any other as owned.
            if (!deviceBean.getUuid().equals(deviceBean.getOrig_uuid())) {
                viewHolder.tvDeviceStatus.setText("分享");
            } else {
                viewHolder.tvDeviceStatus.setText("自有");
            }
        }
        // The status label is put in the pressed state on every bind, including when the item is
        // null.
        viewHolder.tvDeviceStatus.setPressed(true);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnRecyclerViewItemClickListener != null) {
            // Nothing happens on a tap when no listener has been set.
            mOnRecyclerViewItemClickListener.onClick(view, (Integer) view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_status)
        TextView tvDeviceStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
