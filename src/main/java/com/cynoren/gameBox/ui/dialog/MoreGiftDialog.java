/*
 * Shows a caller-supplied gift list in a vertical RecyclerView with dividers, or a "no more" text
 * instead. The close icon dismisses the dialog.
 */
package com.cynoren.gameBox.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.ui.adapter.MoreGiftAdapter;

import java.util.List;

public class MoreGiftDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private List<GiftBean> mGifeList;
    private MoreGiftAdapter mMoreGiftAdapter;
    private RecyclerView mGiftsRecycleView;
    private TextView mTvNoMore;

    public MoreGiftDialog(Context context, List<GiftBean> giftlist) {
        super(context);
        mContext = context;
        mGifeList = giftlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_list);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.img_dialog_gift_close).setOnClickListener(this);
        mGiftsRecycleView =  findViewById(R.id.rv_gifts);
        mTvNoMore =  findViewById(R.id.tv_no_more);
        // The list is shown only for more than two entries. Null, empty, one or two entries show
        // tv_no_more and hide the list, and three or more show the list. The adapter is still
        // built from the same list, even when it is hidden or null.
        if (mGifeList != null && mGifeList.size() > 2) {
            mTvNoMore.setVisibility(View.GONE);
            mGiftsRecycleView.setVisibility(View.VISIBLE);
        } else {
            mTvNoMore.setVisibility(View.VISIBLE);
            mGiftsRecycleView.setVisibility(View.GONE);
        }
        mGiftsRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mGiftsRecycleView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mMoreGiftAdapter = new MoreGiftAdapter(mContext, mGifeList);
        mGiftsRecycleView.setAdapter(mMoreGiftAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener, and any other id does nothing.
        switch (v.getId()) {
            case R.id.img_dialog_gift_close:
                dismiss();
                break;
        }
    }
}
