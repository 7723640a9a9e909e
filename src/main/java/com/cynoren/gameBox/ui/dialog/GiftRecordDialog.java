/*
 * Shows the gift record list in a vertical RecyclerView, with a back view that dismisses the
 * dialog. The records are fetched by calling GameService.getgiftRecord() synchronously in the
 * constructor, on whatever thread constructs the dialog. onCreate later hands that same list to
 * GiftRecordChildAdapter.
 */
package com.cynoren.gameBox.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GiftRecordBean;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.adapter.GiftRecordChildAdapter;

import java.util.List;

public class GiftRecordDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRecordRecyclerView;
    private GiftRecordChildAdapter mRecordAdapter;
    private List<GiftRecordBean> giftRecordList;
    public GiftRecordDialog(Context context) {
        super(context);
        mContext = context;
        // Must run before onCreate, because the adapter is built from giftRecordList there.
        requestrecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_record);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mRecordRecyclerView = findViewById(R.id.shop_rv_category_good);
        mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecordAdapter = new GiftRecordChildAdapter(getContext(), giftRecordList);
        mRecordRecyclerView.setAdapter(mRecordAdapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog is not registered as a listener here, and every id falls to the empty default
        // case.
        switch(v.getId()) {
            default:
                break;
        }
    }

    private void requestrecord() {
        giftRecordList = GameService.getgiftRecord();
    }
}
