/*
 * Binds GoodsBean items into shop rows that show the product name, a points line and an image.
 * Glide loads the image from the host prefix joined to the item's image path. Each holder keeps
 * the OnItemClickListener that was current when it was created and reports whole-row taps with the
 * row's laid-out position.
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
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 积分商城
 */
public class CategoryGoods2RvAdapter extends RecyclerView.Adapter {
    private List<GoodsBean> rankList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Prepended as-is to each relative image path, so it must carry any separator the path lacks,
     * for example a trailing slash when paths have no leading one.
     */
    private String urlHost;

    public CategoryGoods2RvAdapter(Context context, List<GoodsBean> list, String host) {
        this.rankList = list;
        this.mContext = context;
        this.urlHost = host;
    }

    /**
     * Takes effect only for holders created afterwards, because each ViewHolder copies the
     * listener in its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_goods_category2, parent, false);
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GoodsBean goodsBean = rankList.get(position);

        viewHolder.txtTitle.setText(goodsBean.getProduct_name());
        viewHolder.txtDesc.setText("积分：" + goodsBean.getPoint());
        // Glide.with(mContext) ties the load to that context's lifecycle.
        Glide.with(mContext).load(urlHost + goodsBean.getImg_url()).into(viewHolder.imgAvatar);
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
        private TextView txtTitle, txtDesc;
        private ImageView imgAvatar;

        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);
            onItemClickListener = listener;
            txtTitle = view.findViewById(R.id.txt_items_goods_title);
            txtDesc = view.findViewById(R.id.txt_items_goods_desc);
            imgAvatar = view.findViewById(R.id.image_items_goods_avatar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Called without a null check, so a listener has to be set before rows are tapped.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
