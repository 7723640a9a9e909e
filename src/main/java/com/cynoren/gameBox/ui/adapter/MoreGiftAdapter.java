/*
 * Lists gifts in a RecyclerView while skipping the first two entries of the list; both the row
 * count and the index shift account for them. Each row shows the gift's name, game, detail and
 * icon, plus a claim button whose text and enabled state follow the gift's status code, plus a
 * countdown. Tapping the button asks GameService for the gift. On a success code it shows the
 * returned gift code in a GiftDialog and marks the gift claimed. Each ViewHolder owns its
 * CountDownTimer, which every bind cancels before it may start a new one.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.dialog.GiftDialog;
import com.cynoren.gameBox.utils.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

public class MoreGiftAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The click handler changes a bean's status directly in this list, and the next bind reads
     * that status.
     */
    private List<GiftBean> giftBeanList;

    public MoreGiftAdapter(Context context, List<GiftBean> list) {

        giftBeanList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_index, parent, false);
        return new MoreGiftAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row position p shows list index p + 2. With five gifts, rows 0 to 2 show indices 2 to 4,
        // which matches getItemCount.
        MoreGiftAdapter.ViewHolder mHolder = (MoreGiftAdapter.ViewHolder) holder;

        // 前两个礼包不在此列表中显示
        final GiftBean giftBean = giftBeanList.get(position + 2);

        mHolder.tv_gift_name.setText(giftBean.getGift_name());
        mHolder.tv_gift_gamename.setText(giftBean.getGame_name());
        mHolder.tv_gift_detail.setText(giftBean.getGift_detail());

        Glide.with(mContext)
                .load(ApiConfig.CDN_URL + giftBean.getIcon())
                .into(mHolder.iv_gift_icon);

        // Status 0 is the only state that enables the button; statuses 1 to 4 each set their own
        // label and disable it.
        if (0 == giftBean.getStatus()) {
            mHolder.btn_gift_state.setText("领取");
            mHolder.btn_gift_state.setEnabled(true);
        } else if (1 == giftBean.getStatus()) {
            mHolder.btn_gift_state.setText("未开始");
            mHolder.btn_gift_state.setEnabled(false);
        } else if (2 == giftBean.getStatus()) {
            mHolder.btn_gift_state.setText("已结束");
            mHolder.btn_gift_state.setEnabled(false);
        } else if (3 == giftBean.getStatus()) {
            mHolder.btn_gift_state.setText("已领取");
            mHolder.btn_gift_state.setEnabled(false);
        } else if (4 == giftBean.getStatus()) {
            mHolder.btn_gift_state.setText("已抢完");
            mHolder.btn_gift_state.setEnabled(false);
        }


        mHolder.btn_gift_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int gift_id = giftBean.getGift_id();
                // The reply is parsed as JSON. Code 1 carries data.gift_code, and any other code
                // carries msg, which is shown as a toast.
                String result = GameService.getGift(gift_id);
                JSONObject jsonObject;
                // A parse error or missing key shows a failure toast.
                try {
                    jsonObject = new JSONObject(result);
                    if (1 == jsonObject.getInt("code")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String gift_code = dataObject.getString("gift_code");
                        GiftDialog giftDialog = new GiftDialog(mContext, gift_code);
                        giftDialog.show();
                        // Status 3 makes this row rebind as claimed with a disabled button.
                        // notifyDataSetChanged redraws every row, so each visible row's timer is
                        // cancelled and started again.
                        giftBean.setStatus(3);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "领取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The bean's times are in seconds and are compared against this millisecond value, hence
        // the factor of 1000 below.
        long currentTime = System.currentTimeMillis();
        // The timer of the gift this holder showed before stops, and the counter shows again.
        if (mHolder.timer != null) {
            mHolder.timer.cancel();
        }
        mHolder.tv_gift_counter.setVisibility(View.VISIBLE);
        //已经结束的礼包显示"倒计时:00:00:00"
        if (currentTime > giftBean.getEnd_time() * 1000L) {
            if (0 == giftBean.getEnd_time()) {
                mHolder.tv_gift_counter.setVisibility(View.GONE);
            } else {
                mHolder.tv_gift_counter.setText("倒计时:" + "00:00:00");
            }
        } else {
            long itemTime;
            // Before the start time the countdown runs to the start; after it, the countdown runs
            // to the end. Example: now = 5,000,000 ms and start_time = 5,600 s gives 5,600,000 -
            // 5,000,000 = 600,000 ms, ticking once a second.
            if (giftBean.getStart_time() * 1000L > currentTime) {
                itemTime = giftBean.getStart_time();
            } else {
                itemTime = giftBean.getEnd_time();
            }
            // The holder keeps its timer, so the next bind can stop it.
            mHolder.timer = new CountDownTimer(itemTime * 1000 - currentTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // TimeUtil turns the remaining milliseconds into the text shown after the
                    // label.
                    mHolder.tv_gift_counter.setText("倒计时:" + TimeUtil.stringForTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }

    }

    @Override
    public int getItemCount() {

        if (giftBeanList != null) {
            // Two or fewer gifts give no rows; five gifts give three rows.
            if (giftBeanList.size() > 2) {
                return giftBeanList.size() - 2;
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_gift_name;
        TextView tv_gift_gamename;
        ImageView iv_gift_icon;
        TextView tv_gift_detail;
        Button btn_gift_state;
        TextView tv_gift_counter;
        /**
         * Set during binding, not in the constructor; it stays null until the first bind that
         * starts a countdown.
         */
        CountDownTimer timer;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_gift_name = itemView.findViewById(R.id.item_gift_name);
            tv_gift_gamename = itemView.findViewById(R.id.item_gift_gamename);
            iv_gift_icon = itemView.findViewById(R.id.item_gift_icon);
            tv_gift_detail = itemView.findViewById(R.id.item_gift_detail);
            btn_gift_state = itemView.findViewById(R.id.item_gift_btnstate);
            tv_gift_counter = itemView.findViewById(R.id.item_gift_counter);

        }
    }

}
