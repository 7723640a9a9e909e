/*
 * Lists the news items from FloatMessageManager and tracks which ones the current user has read.
 * onCreate loads the read-id string from preferences, then either shows the empty label or binds
 * the list. Tapping an item opens FloatMessageContentDialog; on the first read of that item it
 * also appends the id, updates the manager's cache and unread count, and refreshes the home
 * panel's badges. onStop writes the read-id string back under a per-user key, so read state lasts
 * across sessions.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.adapter.MessageListAdapter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.yesdk.sdkbx.R;

import java.util.ArrayList;

/**
 * 消息列表界面
 */
public class FloatMessageListDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ArrayList<NewsBean> newsList;
    private ListView zw_lv_message;
    private MessageListAdapter messageListAdapter;
    private FloatMessageContentDialog floatMessageContenDialog;


    private StringBuilder readedMessageSb = new StringBuilder();
    private String readMessageIdCache;//缓存
    private String[] readedMessageIds;

    public FloatMessageListDialog(Context context) {
        super(context);
        this.context = context;
        // The list is taken once at construction; items the manager gets later appear only in a
        // newly built dialog.
        newsList = FloatMessageManager.getInstance().getNewsList();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_message);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);

        zw_lv_message = findViewById(R.id.zw_lv_message);
        TextView tv_message_no = findViewById(R.id.tv_message_no);
        ControlUI.getInstance().mFloatMessageListDialog = this;


        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //赋值缓存
        initMessageState();

        // A null or empty list shows the no-message label and sets no adapter, so no item click
        // handler is installed.
        if (newsList == null || newsList.size() == 0) {
            tv_message_no.setVisibility(View.VISIBLE);
            zw_lv_message.setVisibility(View.GONE);
        } else {
            messageListAdapter = new MessageListAdapter(context, R.layout.zw_item_message, newsList);
            zw_lv_message.setAdapter(messageListAdapter);
            zw_lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes newsList directly, because the adapter was built on
                    // this same list.
                    floatMessageContenDialog = new FloatMessageContentDialog(context, newsList.get(position));
                    floatMessageContenDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    floatMessageContenDialog.getWindow().setGravity(Gravity.BOTTOM);
                    floatMessageContenDialog.show();
                    //判断是否已经缓存
                    if (!FloatMessageManager.isRead(readMessageIdCache, newsList.get(position).getId())) {
                        readMessageIdCache = readMessageIdCache + newsList.get(position).getId() + "*";
                        //更新缓存
                        FloatMessageManager.getInstance().setReadMessageIdsCache(readMessageIdCache);

                        messageListAdapter.notifyDataSetChanged();

                        //减去未读个数
                        FloatMessageManager.getInstance().setNewMessageSize(
                                FloatMessageManager.getInstance().getNewMessageSize() - 1);
                        //刷新首页红点
                        if (ControlUI.getInstance().mFloatHomeDialog != null) {
                            ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving on stop covers both the close button and any other way the dialog goes away.
        saveReadMessageCache();
    }

    private void initMessageState() {
        // The key joins a fixed prefix with the user's login id, so each account keeps its own
        // read list.
        readMessageIdCache = CommonFunctionUtils.getStringKeyForValue(context,
                "zw_readed_message_id"
                        + ControlCenter.getInstance().getBaseInfo().login.getU());
        LogUtil.d("已读信息：" + readMessageIdCache);
    }

    private void saveReadMessageCache() {
        LogUtil.d("保存信息：" + readMessageIdCache);
        CommonFunctionUtils.setSharePreferences(context,
                "zw_readed_message_id"
                        + ControlCenter.getInstance().getBaseInfo().login.getU()
                , readMessageIdCache);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            dismiss();
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
        }
    }


    /**
     * 重新排列，已读取在后面，未读取在前面
     * 先判断是否全部读完，否则依次遍历，遇到就删除，移动到最后面
     */
    private void rankMessageList() {
        // Reloads the list from the manager and returns early, leaving the order unchanged, when
        // the unread count is zero.
        newsList = FloatMessageManager.getInstance().getNewsList();
        if (FloatMessageManager.getInstance().getNewMessageSize() == 0)
            return;
        String readMessageIdsCache = FloatMessageManager.getInstance().getReadMessageIdsCache();
        // Moving items within a copy leaves the loop over newsList undisturbed. Each item whose id
        // appears in the cache is moved to the end, so read items keep their relative order.
        // Example: [A, B, C] with A and B read becomes [C, A, B].
        ArrayList<NewsBean> newsBeans = new ArrayList<>(newsList);//方便遍历
        for (int i = 0; i < newsList.size(); i++) {
            NewsBean newsBean = newsList.get(i);
            if (readMessageIdsCache.contains(newsBean.getId())) {
                newsBeans.remove(newsBean);
                newsBeans.add(newsBean);
            }
        }
        FloatMessageManager.getInstance().setNewsList(newsBeans);
    }

}
