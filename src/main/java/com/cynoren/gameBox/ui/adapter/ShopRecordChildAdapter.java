/*
 * Shows a list of point-gain records, each row with its remark, its time and the points earned.
 * The list comes in through the constructor and is kept by reference. onCreateViewHolder inflates
 * item_shop_record_gain, ViewHolder looks up the three text views once, and onBindViewHolder fills
 * them by position.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.PointRecordBean;
import com.cynoren.gameBox.interfaces.OnItemClickListener;

import java.util.ArrayList;

/**
 * 积分获取记录适配器
 */
public class ShopRecordChildAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private OnItemClickListener onItemClickListener;

    /**
     * Null gives no rows; changes to this list appear once the RecyclerView is notified.
     */
    private ArrayList<PointRecordBean> rankList;



    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShopRecordChildAdapter(Context mContext, ArrayList<PointRecordBean> list) {
        this.rankList = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_record_gain, parent, false);

        ViewHolder vh = new ViewHolder(v, onItemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PointRecordBean item = rankList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(item.getRemark());
        viewHolder.time.setText(item.getAtime());
        // Amounts are shown as gains: a point value of 20 reads "+20积分".
        viewHolder.point.setText("+"+item.getPoint()+"积分");
    }


    @Override
    public int getItemCount() {
        if (rankList != null) {
            return rankList.size();
        }
        return 0;

    }


    /**
     * Holds the three text views, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener onItemClickListener;
        private TextView title;
        private TextView time;
        private TextView point;

        public ViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_items_goods_gain_title);
            time = itemView.findViewById(R.id.txt_items_goods_gain_time);
            point = itemView.findViewById(R.id.txt_items_goods_gain_point);
        }


        @Override
        public void onClick(View v) {
            // Passes the tapped row's layout position to the item listener.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
