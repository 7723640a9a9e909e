/*
 * Shows the message list for one game's notice in a vertical RecyclerView. onCreate reads a
 * NoticeBean from the "notice_bean" extra. initData then loads that game's messages from
 * GameService by game id. initView reverses the list in place, binds it to ChatMessageAdapter and
 * scrolls to the end. initData must come first, because initView reads messageList.
 */
package com.cynoren.gameBox.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.MessageBean;
import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.adapter.ChatMessageAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView messageRecycleView;
    private ChatMessageAdapter mChatMessageAdapter;
    private ArrayList<MessageBean> messageList;
    private NoticeBean mNoticeBean;
    private TextView mTvGameName;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // initData calls getGame_id on this bean, so the activity expects the extra to be present.
        mNoticeBean = (NoticeBean) getIntent().getSerializableExtra("notice_bean");
        initData();
        initView();
    }

    private void initView() {
        mTvGameName = findViewById(R.id.tv_game_name);
        messageRecycleView = findViewById(R.id.rv_message);
        iv_back = findViewById(R.id.iv_back);
        if (mNoticeBean != null) {
            mTvGameName.setText(mNoticeBean.getGame_name());
        }

        messageRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The loaded list is reversed in place, so the first element GameService returned is shown
        // at the bottom: [a, b, c] is shown top to bottom as c, b, a.
        Collections.reverse(messageList);
        mChatMessageAdapter = new ChatMessageAdapter(this, messageList);
        messageRecycleView.setAdapter(mChatMessageAdapter);
        // Starts the view at the last position, which is the first element of the original list.
        messageRecycleView.scrollToPosition(messageList.size() - 1);

        iv_back.setOnClickListener(this);
    }


    private void initData() {
        messageList = GameService.getNoticeList(mNoticeBean.getGame_id());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back only finishes this activity; nothing is sent to other screens.
                finish();
                break;
        }
    }
}
