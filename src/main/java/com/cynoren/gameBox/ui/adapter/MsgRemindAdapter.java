/*
 * Shows message notices in a RecyclerView, one row per NoticeBean, with its title, game name,
 * creation time, an unread-count badge and a game icon loaded from the CDN path. Tapping a row
 * opens ChatActivity with the bound notice and hides that row's badge. Tapping the delete view
 * sends the game id to GameService.operGame with 0, then calls removeData, which only signals the
 * shared follow callback in FollowManager when one is set. setData swaps the whole list and
 * refreshes it, while addData only announces an insertion.
 */
package com.cynoren.gameBox.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.manager.FollowManager;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.activity.ChatActivity;
import com.cynoren.gameBox.utils.GlideUtils;
import com.liji.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MsgRemindAdapter extends RecyclerView.Adapter<MsgRemindAdapter.RemindViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's, which may be null; getItemCount
     * handles that case.
     */
    private ArrayList<NoticeBean> mDatas = new ArrayList<>();
    private Activity mContext;
    private RecyclerView mRecyclerView;

    public MsgRemindAdapter(Activity mContext, ArrayList<NoticeBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        return new RemindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RemindViewHolder holder, final int position) {
        final NoticeBean noticeBean = mDatas.get(position);
        holder.tvMessageContent.setText(noticeBean.getTitle());
        holder.tvGameName.setText(noticeBean.getGame_name());
        holder.tvTime.setText(noticeBean.getCreate_time());

        // The number is a string, so only the exact text "0" hides the badge; any other value,
        // such as "12", is shown as it is.
        if (noticeBean.getNumber().equals("0")) {
            holder.tvMessageAccount.setVisibility(View.GONE);
        } else {
            holder.tvMessageAccount.setVisibility(View.VISIBLE);
            holder.tvMessageAccount.setText(noticeBean.getNumber());
        }

        GlideUtils.setImage(mContext, ApiConfig.CDN_URL+noticeBean.getIcon(), holder.ivGameIcon);

        holder.tvMsgRemindDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game id is the bound row's, while removeData receives the holder's current
                // adapter position.
                String gameId = noticeBean.getGame_id()+"";
                GameService.operGame(gameId,0);
                removeData(holder.getAdapterPosition());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("notice_bean", noticeBean);
                mContext.startActivity(intent);
                // Only this holder's view changes here; the bean's number is left as it was, and
                // any later bind of this row reads it again.
                holder.tvMessageAccount.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        if (mDatas==null){
            return 0;
        }else {
            return mDatas.size();
        }
    }


    /**
     * Replaces the list with the one given and redraws every row.
     */
    public void setData(ArrayList<NoticeBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    /**
     * This only tells RecyclerView that a row appeared at position. The item must already be in
     * mDatas at that index, or the counts and the rows fall out of step.
     */
    public void addData(int position) {
        notifyItemInserted(position);

    }


    /**
     * Leaves mDatas as it is. When FollowManager holds a callback, followStatusChange is called on
     * it; with no callback set, the method does nothing.
     */
    public void removeData(int position) {
        if (FollowManager.mFollowCallback!=null){
            FollowManager.mFollowCallback.followStatusChange();
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. The views are looked up
     * once per holder in the constructor.
     */
    public class RemindViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMsgRemindMain;
        CircleImageView ivGameIcon;
        TextView tvGameName;

        TextView tvTime;
        TextView tvMessageContent;
        TextView tvMessageAccount;
        TextView tvMsgRemindDelete;

        public RemindViewHolder(View itemView) {
            super(itemView);
            llMsgRemindMain = itemView.findViewById(R.id.ll_msg_remind_main);
            ivGameIcon = itemView.findViewById(R.id.iv_message_game_icon);
            tvGameName = itemView.findViewById(R.id.tv_message_game_name);
            tvTime = itemView.findViewById(R.id.tv_message_time);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvMessageAccount = itemView.findViewById(R.id.tv_message_account);
            tvMsgRemindDelete = itemView.findViewById(R.id.tv_msg_remind_delete);
        }
    }
}
