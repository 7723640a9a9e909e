/*
 * Shows at most two gifts, each with its name, game, detail, icon, a countdown, and a claim button
 * whose text and enabled state follow the gift's status code. Tapping the button requests a gift
 * code through GameService and shows it in a GiftDialog. It then marks the gift claimed and
 * rebinds every row. Each holder owns its CountDownTimer, and binding cancels the old timer before
 * starting a new one.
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

public class GiftIndexAdapter extends RecyclerView.Adapter {

    private List<GiftBean> giftBeanList;
    private Context mContext;

    public GiftIndexAdapter(Context mContext, List<GiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_index, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        final GiftBean giftBean = giftBeanList.get(position);
        mHolder.tv_gift_name.setText(giftBean.getGift_name());
        mHolder.tv_gift_gamename.setText(giftBean.getGame_name());
        mHolder.tv_gift_detail.setText(giftBean.getGift_detail());
        Glide.with(mContext).load(ApiConfig.CDN_URL + giftBean.getIcon()).into(mHolder.iv_gift_icon);

        // Codes 0 to 4 map to claim, not started, ended, claimed and sold out, and only 0 leaves
        // the button enabled. Any other code matches no case, so the button keeps the text and
        // enabled state from its previous bind.
        switch (giftBean.getStatus()) {
            // 可以领取
            case 0:
                mHolder.btn_gift_state.setText("领取");
                mHolder.btn_gift_state.setEnabled(true);
                break;
            // 该时间段内还不能领取，还没开始
            case 1:
                mHolder.btn_gift_state.setText("未开始");
                mHolder.btn_gift_state.setEnabled(false);
                break;
            case 2:
                mHolder.btn_gift_state.setText("已结束");
                mHolder.btn_gift_state.setEnabled(false);
                break;
            case 3:
                mHolder.btn_gift_state.setText("已领取");
                mHolder.btn_gift_state.setEnabled(false);
                break;
            case 4:
                mHolder.btn_gift_state.setText("已抢完");
                mHolder.btn_gift_state.setEnabled(false);
                break;
        }

        // 领取按钮点击
        mHolder.btn_gift_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GameService.getGift returns raw response text, which is parsed here. A code of 1
                // means success and carries the gift code under data.gift_code.
                String data = GameService.getGift(giftBean.getGift_id());
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        String gift_code = json.getString("gift_code");

                        GiftDialog dialog = new GiftDialog(mContext, gift_code);
                        dialog.show();

                        // Status 3 is the claimed case, so the rebind from notifyDataSetChanged
                        // turns this button into a disabled "已领取".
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

        // Start and end times are in seconds and are scaled to milliseconds so they can be
        // compared with System.currentTimeMillis.
        long startMillis = giftBean.getStart_time() * 1000;
        long endMillis = giftBean.getEnd_time() * 1000;
        long nowMills = System.currentTimeMillis();
        // The timer of the gift this holder showed before stops, and the counter shows again.
        if (mHolder.timer != null) {
            mHolder.timer.cancel();
        }
        mHolder.tv_gift_counter.setVisibility(View.VISIBLE);

        if (nowMills > endMillis) {
            // An end_time of 0 makes endMillis zero, which is always in the past, so such gifts
            // hide the counter instead of showing a finished countdown.
            if (giftBean.getEnd_time() == 0) {
                mHolder.tv_gift_counter.setVisibility(View.GONE);
            } else {
                mHolder.tv_gift_counter.setText("倒计时:00:00:00");
            }
        } else {
            // 开始时间大于现在时间说明还没有开始
            long endTime = startMillis > nowMills ? giftBean.getStart_time() : giftBean.getEnd_time();
            // Ticks once a second. onFinish does nothing, so the last tick's text stays. The
            // holder keeps the timer, so the next bind can stop it.
            mHolder.timer = new CountDownTimer(endTime * 1000 - nowMills, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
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
        // 最多返回两个
        if (giftBeanList != null) {
            // A list of five gifts shows two rows and a list of one shows one row; entries past
            // the second are never bound here.
            return giftBeanList.size() >= 2 ? 2 : giftBeanList.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_gift_icon;
        TextView tv_gift_name;
        TextView tv_gift_detail;
        TextView tv_gift_counter;
        Button btn_gift_state;
        TextView tv_gift_gamename;
        /**
         * This field stays null until a bind starts a countdown. It is kept so the next bind of
         * this holder can cancel that countdown.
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
