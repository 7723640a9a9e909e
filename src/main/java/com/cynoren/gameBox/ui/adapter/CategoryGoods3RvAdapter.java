/*
 * Binds GoodsBean items into shop rows with the product name, the gift detail, a points cost label
 * and an image. Glide loads the image from the host prefix plus the image path. Tapping the cost
 * label opens a UserInfoDialog for that row's bean. The listener is attached during binding rather
 * than in the holder, so it refers to the bean currently shown.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GoodsBean;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.ui.dialog.UserInfoDialog;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 兑换券
 */
public class CategoryGoods3RvAdapter extends RecyclerView.Adapter {
    private List<GoodsBean> rankList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Joined directly in front of each image path, with no separator added.
     */
    private String urlHost;

    public CategoryGoods3RvAdapter(Context context, List<GoodsBean> list, String host) {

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

        viewHolder.txtTitle.setText(goodsBean.getProduct_name());
        viewHolder.txtDesc.setText(goodsBean.getGift_detail());
        // The cost text is the point value followed by the points suffix, so a point value of 50
        // becomes "50积分".
        viewHolder.txtCost.setText(goodsBean.getPoint() + "积分");
        Glide.with(mContext).load(urlHost + goodsBean.getImg_url()).into(viewHolder.imgAvatar);

        // Set on every bind so that a recycled label opens the dialog for the bean it shows now.
        viewHolder.txtCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the context, the row's bean and the fixed value 1.
                UserInfoDialog userInfoDialog = new UserInfoDialog(mContext, goodsBean, 1);
                userInfoDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are bound.
        if (rankList != null) {
            return rankList.size();
        } else {
            return 0;
        }

    }

    /**
     * Keeps the row's view references, which are looked up once per inflated layout so binding
     * does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener onItemClickListener;
        private TextView txtTitle, txtDesc, txtCost;
        private ImageView imgAvatar;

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
