/*
 * A plain RecyclerView adapter that lists rooms with their name and device count, backed by an
 * internal list that callers can only append to. Each row is inflated in onCreateViewHolder with
 * the adapter itself as its click listener. onBindViewHolder fills the texts and stores the row's
 * position in the view tag, and onClick reads that tag back to report the tapped position to the
 * registered listener. getItem maps a position back to its RoomsBean.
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
import com.rendazo.bear.beans.RoomsBean;
import com.rendazo.bear.interfaces.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerAdapter extends RecyclerView.Adapter<RoomManagerAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Starts empty and is only added to; no method here removes or replaces entries.
     */
    private List<RoomsBean> mDataList = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;


    public void setmOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_room_name)
        TextView tvRoomName;
        @BindView(R.id.tv_device_number)
        TextView tvDeviceNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public void addDataList(List<RoomsBean> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(RoomsBean roomsBean) {
        mDataList.add(roomsBean);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RoomManagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for every later inflation.
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_room_manager, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.itemView.setOnClickListener(this);

        // Returning false leaves the long press unconsumed.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RoomManagerAdapter.ViewHolder holder, int position) {
        // The tag holds the bind-time position, which onClick relies on. addData and addDataList
        // redraw every row, so tags are refreshed after each append.
        holder.itemView.setTag(position);
        RoomsBean roomsBean = mDataList.get(position);
        holder.tvRoomName.setText(roomsBean.getName());
        // Shows the count followed by a fixed text suffix.
        holder.tvDeviceNumber.setText(roomsBean.getDevice_count() + "个设备");
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnRecyclerViewItemClickListener != null){
            // Requires the Integer tag set in onBindViewHolder.
            int adapterPosition = (int) v.getTag();
            mOnRecyclerViewItemClickListener.onClick(v,adapterPosition);
        }
    }

    public RoomsBean getItem(int position) {
        // Out-of-range positions, such as -1 or the list size, give null instead of throwing.
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

}
