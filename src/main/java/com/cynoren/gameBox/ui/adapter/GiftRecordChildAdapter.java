/*
 * Lists GiftRecordBean entries in item_gift_record_gain rows, each showing a game name, gift name
 * and gift code. The click listener is handed to each holder when the holder is created, not when
 * it is bound. So setOnItemClickListener must be called before RecyclerView creates its holders;
 * holders created earlier never get a click handler.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GiftRecordBean;
import com.cynoren.gameBox.interfaces.OnItemClickListener;

import java.util.List;

public class GiftRecordChildAdapter extends RecyclerView.Adapter {

    private List<GiftRecordBean> rankList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public GiftRecordChildAdapter(Context mContext, List<GiftRecordBean> rankList) {
        this.rankList = rankList;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // onItemClickListener is read at creation time, so changing it later affects only holders
        // created afterwards.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gift_record_gain, viewGroup, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftRecordBean giftRecordBean = rankList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        // Game name, gift name and gift code go, in that order, to the views found under the ids
        // ending in gain_giftname, gain_code and gain_time.
        mHolder.giftname.setText(giftRecordBean.getGame_name());
        mHolder.giftcode.setText(giftRecordBean.getGift_name());
        mHolder.point.setText(giftRecordBean.getGift_code());
    }

    @Override
    public int getItemCount() {

        return rankList != null ? rankList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView giftname;
        private TextView giftcode;
        private TextView point;

        private OnItemClickListener onItemClickListener;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            // Without a listener no click handler is attached, so onClick is never reached with a
            // null listener.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            giftname = itemView.findViewById(R.id.txt_items_gift_gain_giftname);
            giftcode = itemView.findViewById(R.id.txt_items_goods_gain_code);
            point = itemView.findViewById(R.id.txt_items_goods_gain_time);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position in the current layout, and the listener
            // receives it together with the clicked view.
            onItemClickListener.onItemClick(view, getLayoutPosition());
        }
    }
}
