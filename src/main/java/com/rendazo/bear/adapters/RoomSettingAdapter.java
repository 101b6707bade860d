/*
 * A RecyclerView adapter that lists devices by their meta name, with a check-box image whose
 * selected state mirrors each DeviceBean's isShow flag. Rows are inflated in onCreateViewHolder
 * with the adapter as their click listener. onBindViewHolder stores each row's position in its tag
 * for onClick to read. The list can be replaced with setNewData or extended with addData and
 * addDataList, and getItem returns the bean at a position or null.
 */
package com.rendazo.bear.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class RoomSettingAdapter extends RecyclerView.Adapter<RoomSettingAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Starts as an empty ArrayList. After setNewData it is the caller's own list object, so later
     * appends go into that list.
     */
    private List<DeviceBean> mDataList = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private ArrayList<View> mFootCouListInfo = new ArrayList<>();

    public void setNewData( List<DeviceBean> list) {
        // Unlike addData, this makes no notify call, so the caller must refresh the view after
        // swapping lists.
        mDataList = list;
    }

    public void setmOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.iv_checkBox)
        ImageView ivCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends to whichever list mDataList currently refers to, then redraws every row.
     */
    public void addDataList(List<DeviceBean> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData( DeviceBean deviceBean) {
        mDataList.add(deviceBean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for every later inflation.
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_room_setting, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        DeviceBean deviceBean = mDataList.get(position);
        // getMeta() must be non-null for every item.
        holder.tvDeviceName.setText(deviceBean.getMeta().getName());
        // Both states are set explicitly because a recycled check-box keeps its last selection.
        if (deviceBean.isShow()){
            holder.ivCheckBox.setSelected(true);
        }else {
            holder.ivCheckBox.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // instanceof already rejects null, and any tag that is not an Integer is ignored.
        if (tag != null && tag instanceof Integer){
            int position = (int) tag;
            DeviceBean deviceBean = mDataList.get(position);

        }
    }

    /**
     * Linear search that returns the index of the first element equal to value. It returns -1 when
     * value or the list is null, the list is empty, or nothing matches, so "b" in [a, b, b] gives
     * 1.
     */
    private int checkSelected(String value, List<String> mCheckBoxList) {
        if (value != null && mCheckBoxList != null && mCheckBoxList.size() > 0) {
            for (int i = 0; i < mCheckBoxList.size(); i++) {
                if (value.equals(mCheckBoxList.get(i))){
                    return i;
                }
            }
        }

        return -1;
    }


    public DeviceBean getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

}
