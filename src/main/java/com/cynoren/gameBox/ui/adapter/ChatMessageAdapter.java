/*
 * Shows messages in two row layouts, chosen per position by getItemViewType. Messages with no
 * image use the text layout with an icon, time and content. Messages with an image use the
 * image-text layout, which adds a title and a banner. onCreateViewHolder inflates a layout by that
 * type, and onBindViewHolder fills whichever holder class it receives. Only image-text rows react
 * to taps, opening ImageTextWebViewActivity with either the bound bean or a bean fetched from
 * GameService.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.MessageBean;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.activity.ImageTextWebViewActivity;
import com.cynoren.gameBox.utils.GlideUtils;

import java.util.List;

/**
 * 描述：系统消息适配器
 */
public class ChatMessageAdapter extends RecyclerView.Adapter {
    private List<MessageBean> mMessageList;
    private Context mContext;
    /**
     * Any view type other than TYPE_TEXT is inflated as the image-text layout.
     */
    private int TYPE_TEXT = 1;
    private int TYPE_IMAGET_TEXT = 2;

    public ChatMessageAdapter(Context context, List<MessageBean> list) {
        mMessageList = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text, parent, false);
            return new TextViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_image_text, parent, false);
            return new ImageTextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageBean messageBean = mMessageList.get(position);
        // The instanceof checks match the holder classes created for each view type, so each
        // holder fits the image state the bean had when its view type was chosen.
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            GlideUtils.roundCorners(mContext, ApiConfig.CDN_URL + messageBean.getIcon(), textViewHolder.iv_icon);
            textViewHolder.tv_time.setText(messageBean.getCreate_time());
            textViewHolder.tv_message_content.setText(messageBean.getMsg());
        } else if (holder instanceof ImageTextViewHolder) {
            ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;
            // The banner URL is the CDN prefix joined to the message's image path.
            GlideUtils.roundCorners(mContext, ApiConfig.CDN_URL + messageBean.getImage(), imageTextViewHolder.iv_banner);
            imageTextViewHolder.tv_time.setText(messageBean.getCreate_time());
            imageTextViewHolder.tv_message_content.setText(messageBean.getMsg());
            imageTextViewHolder.tv_message_title.setText(messageBean.getTitle());
            imageTextViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three cases. With a URL, the bound bean is passed on as is. With
                    // no URL and an empty msg, the full notice is fetched by id inside the click
                    // handler and that bean is passed instead. With no URL but a non-empty msg,
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(messageBean.getUrl())) {
                        Intent intent = new Intent(mContext, ImageTextWebViewActivity.class);
                        // putExtra accepts the bean only because MessageBean is Serializable or
                        // Parcelable, and the activity reads it under the key message_bean.
                        intent.putExtra("message_bean", messageBean);
                        mContext.startActivity(intent);
                    } else {
                        if (TextUtils.isEmpty(messageBean.getMsg())) {
                            MessageBean bean = GameService.getNoticeContentText(messageBean.getId());
                            Intent intent = new Intent(mContext, ImageTextWebViewActivity.class);
                            intent.putExtra("message_bean", bean);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        MessageBean messageBean = mMessageList.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a message whose image is null or empty
        // becomes a text row. Any other value, even whitespace, selects the image-text row.
        if (TextUtils.isEmpty(messageBean.getImage())) {
            return TYPE_TEXT;
        } else {
            return TYPE_IMAGET_TEXT;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (mMessageList != null) {
            return mMessageList.size();
        }
        return 0;
    }

    /**
     * These static holders keep no listener; clicks are wired during binding instead.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_message_content;
        ImageView iv_icon;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }

    static class ImageTextViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_message_content;
        TextView tv_message_title;
        ImageView iv_banner;

        public ImageTextViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
            tv_message_title = itemView.findViewById(R.id.tv_message_title);
            iv_banner = itemView.findViewById(R.id.iv_message_iamge);
        }
    }
}
