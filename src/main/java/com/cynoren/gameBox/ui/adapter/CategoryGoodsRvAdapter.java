/*
 * Binds gift GoodsBean items into shop rows with the gift name, detail, points cost and an icon
 * that Glide loads from the host prefix plus the icon path. Tapping the cost label claims the
 * gift: GameService.getGift is called inside the click handler and its reply is parsed as JSON
 * right there. A reply with code 1 shows the returned gift code in a GiftDialog and then posts an
 * EventManager message with code MessageCode.MENBERINFO_UPDATE. Any other code shows the server's
 * msg, and any exception shows a failure toast.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GoodsBean;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.dialog.GiftDialog;
import com.bumptech.glide.Glide;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.List;

import org.json.JSONObject;

/**
 * 游戏券
 */
public class CategoryGoodsRvAdapter extends RecyclerView.Adapter {
    private List<GoodsBean> rankList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private String urlHost;

    public CategoryGoodsRvAdapter(Context context, List<GoodsBean> list, String host) {

        this.rankList = list;
        this.mContext = context;
        this.urlHost = host;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_goods_category, parent, false);
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GoodsBean goodsBean = rankList.get(position);

        viewHolder.txtTitle.setText(goodsBean.getGift_name());
        viewHolder.txtDesc.setText(goodsBean.getGift_detail());
        viewHolder.txtCost.setText(goodsBean.getPoint() + "积分");
        // Unlike the other goods adapters, the image path here comes from getIcon rather than
        // getImg_url.
        Glide.with(mContext).load(urlHost + goodsBean.getIcon()).into(viewHolder.imgAvatar);

        // Set on every bind so a recycled label claims the gift of the bean it shows now.
        viewHolder.txtCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = GameService.getGift(goodsBean.getGift_id());
                JSONObject json = null;
                // A malformed reply or a missing key throws a JSONException, and the catch shows a
                // failure toast.
                try {
                    json = new JSONObject(message);
                    // Only code 1 counts as success. A reply like
                    // {"code":1,"data":{"gift_code":"A1"}} opens the dialog with A1, while
                    // {"code":0,"msg":"none left"} just toasts "none left".
                    if (json.getInt("code") == 1) {
                        JSONObject dataJson = json.getJSONObject("data");
                        String code = dataJson.getString("gift_code");
                        GiftDialog giftDialog = new GiftDialog(mContext, code);
                        giftDialog.show();

                        // The event is sent only on success and only after the dialog is shown, so
                        // a failed claim posts nothing.
                        EventMessage eventMessage = EventManager.getMessage();
                        eventMessage.setCode(MessageCode.MENBERINFO_UPDATE);
                        EventManager.sendMessage(eventMessage);
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "领取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (rankList != null) {
            return rankList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener onItemClickListener;
        private TextView txtTitle, txtDesc, txtCost;
        private ImageView imgAvatar;

        /**
         * Holds the row's view references, which are looked up once per inflated layout.
         */
        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_items_goods_title);
            txtDesc = view.findViewById(R.id.txt_items_goods_desc);
            txtCost = view.findViewById(R.id.txt_items_goods_cost);
            imgAvatar = view.findViewById(R.id.image_items_goods_avatar);
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
