/*
 * Fills each message row with the bean's title and creation time, plus a read or unread label. The
 * read state comes from FloatMessageManager's cached read ids, looked up on every getView call.
 */
package com.sdk.inner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.maneger.FloatMessageManager;
import com.yesdk.sdkbx.R;

import java.util.ArrayList;

/**
 * Message rows: title, date and whether the message has been read (its id in the read-ids cache).
 */
public class MessageListAdapter extends ArrayAdapter<NewsBean> {
    private final int layoutRes;

    public MessageListAdapter(Context context, int layoutRes, ArrayList<NewsBean> list) {
        super(context, layoutRes, list);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list hands one in, so the inflate cost is paid only for
        // rows never built before.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        NewsBean bean = getItem(position);
        // Read state is worked out again on each bind, so a row redrawn after a message is opened
        // picks up the change.
        boolean read = FloatMessageManager.isRead(FloatMessageManager.getInstance().getReadMessageIdsCache(), bean.getId());
        ((TextView) view.findViewById(R.id.zw_item_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.zw_item_date)).setText(bean.getCreate_time());
        TextView state = view.findViewById(R.id.zw_item_state);
        state.setText(read ? "已读" : "未读");
        // Read rows get opaque grey text and unread rows opaque red, matching the label set just
        // above.
        state.setTextColor(read ? 0xFF9E9E9E : 0xFFE53935);
        return view;
    }
}
