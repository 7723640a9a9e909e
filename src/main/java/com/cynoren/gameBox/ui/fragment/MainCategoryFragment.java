package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.adapter.MainCategoryAdapter;

import java.util.List;

/**
 * Horizontal strip of one category's games. When scrolling stops, the video in the last fully
 * visible item starts.
 */
public class MainCategoryFragment extends BaseFragment {

    private View mView;

    private RecyclerView rv_category_game;
    private MainCategoryAdapter mainClasssifyItemAdapter;

    private List<GameBean> mGameList;
    private CategoryBean mCategoryBean;

    public MainCategoryFragment() {
    }

    /**
     * With a null bean, as from the no-arg constructor, no games are requested and the adapter
     * gets a null list. The bean's id is also kept in the arguments, from which a fragment that
     * the system recreates through the no-arg constructor takes it back.
     */
    public MainCategoryFragment(CategoryBean bean) {
        mCategoryBean = bean;
        Bundle args = new Bundle();
        args.putString("category_id", bean.getId());
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCategoryBean == null && getArguments() != null) {
            mCategoryBean = new CategoryBean();
            mCategoryBean.setId(getArguments().getString("category_id"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("class onStart");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fetched before inflating so initview can pass mGameList to the adapter; this runs again
        // each time the view is created.
        requestCategoryGameListData();
        mView = inflater.inflate(R.layout.fragment_main_category, container, false);
        initview();
        return mView;
    }

    private void requestCategoryGameListData() {
        if (mCategoryBean != null) {
            mGameList = GameService.requestCategroyGame(mCategoryBean.getId(), 1);
        }
    }

    private void initview() {
        rv_category_game = mView.findViewById(R.id.main_rv_category_game);
        mainClasssifyItemAdapter = new MainCategoryAdapter(getContext(), mGameList);
        rv_category_game.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_category_game.setAdapter(mainClasssifyItemAdapter);

        /**
         * 滑动监听，滚动停止时自动播放最后一个完整可见项的视频
         */
        rv_category_game.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last position whose video was started; -1 means none yet, so the first idle state
            // always tries one.
            private int thisPosition = -1;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d("滚动停止");
                    //Logic to use here:
                    //1. Find eddVisibleItem poistion for horizontal line of your recycler view
                    //2. we will be checking if that position we already seen ?
                    //and if not last seen should be updated and logic should be implemented

                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null) {
                        int firstVisibleItem = manager.findFirstVisibleItemPosition();
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        int eddVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        LogUtil.d("显示firstVisibleItem:" + firstVisibleItem + " lastVisibleItem=" + eddVisibleItem + " eddVisibleItem = " + eddVisibleItem);
                        // Stopping again with the same last fully visible item does not restart
                        // its video.
                        if (eddVisibleItem == thisPosition) {
                            //this position has already been handled
                        } else {
                            //we are seeing first for this position Set this positin as last seen
                            //and implement expected logic of on scrolling
                            thisPosition = eddVisibleItem;
                            // Adapter position minus first visible position gives the index among
                            // the laid-out children: item 7 with item 5 first visible is child 2.
                            int childPostion = eddVisibleItem - firstVisibleItem;
                            if (manager != null && manager.getChildAt(childPostion) != null) {
                                JzvdStd videoplayer = manager.getChildAt(childPostion).findViewById(R.id.video_category_game_icon);
                                if (videoplayer != null) {
                                    videoplayer.startVideo();
                                    LogUtil.d("开始播放新视频");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all items each time the fragment resumes.
        mainClasssifyItemAdapter.notifyDataSetChanged();
        LogUtil.d("mainClasssifyItemAdapter  onResume");
    }
}
