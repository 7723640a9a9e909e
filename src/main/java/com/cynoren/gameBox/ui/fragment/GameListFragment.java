/*
 * Shows one category's games as a vertical list with pull-to-refresh and load-more paging.
 * onCreate restores the category from its arguments if needed, fetches page 1 from GameService and
 * registers a package broadcast receiver that onDestroy unregisters. onViewCreated then builds the
 * adapter on that list and wires the refresh layout: refresh replaces the list with page 1, and
 * load-more appends the next page. gameList and page are the state that these listeners and
 * onItemClick share, and a tapped row opens GameDetailActivity with the game at that position.
 */
package com.cynoren.gameBox.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.adapter.CategoryGameRvAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView rv_ranking;
    private View mView;
    private SmartRefreshLayout refreshLayout;

    private CategoryGameRvAdapter mCategoryGameRvAdapter;

    private List<GameBean> gameList;
    private CategoryBean mCategoryBean;
    private Context mContext;
    /**
     * Number of the last page appended to gameList; it starts at 1 because onCreate already loads
     * page 1, and refresh sets it back to 1.
     */
    private int page = 1;

    public GameListFragment() {
    }

    /**
     * The bean must be non-null because initData reads its id in onCreate. Its id is also kept in
     * the arguments, from which a fragment that the system recreates through the no-arg
     * constructor takes it back.
     */
    public GameListFragment(Context context, CategoryBean bean) {
        mCategoryBean = bean;
        mContext = context;
        Bundle args = new Bundle();
        args.putString("category_id", bean.getId());
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the id is restored from the arguments; the rebuilt bean's other fields stay at
        // CategoryBean's defaults, and the id is all that the requests here use.
        if (mCategoryBean == null) {
            mCategoryBean = new CategoryBean();
            mCategoryBean.setId(getArguments().getString("category_id"));
        }
        // The list is fetched before any view exists, so initView can hand the adapter an already
        // loaded page 1.
        initData();
        // Paired with the unregister in onDestroy; both go through getContext(), so they use the
        // same context.
        registerInstallAppBroadcastReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mView is set, and after onCreate, so gameList holds page 1
        // or whatever the service returned.
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("gamelistfragment : onCreateView");
        mView = inflater.inflate(R.layout.fragment_game_list, container, false);
        return mView;
    }

    private void initView() {
        rv_ranking = mView.findViewById(R.id.rv_category_game);
        refreshLayout = mView.findViewById(R.id.game_refreshlaytou);


    /*设置数据*/
        this.mCategoryGameRvAdapter = new CategoryGameRvAdapter(getContext(), gameList);
        mCategoryGameRvAdapter.setOnItemClickListener(this);
        rv_ranking.setAdapter(mCategoryGameRvAdapter);
        rv_ranking.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));



        /*下拉刷新与上拉加载*/
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Replaces the list rather than clearing it, so rows appended by load-more are
                // dropped, and page goes back to 1 to match.
                gameList = GameService.requestCategroyGame(mCategoryBean.getId(), 1);
                // Called after the request returns, so the header closes only once the new list is
                // in hand.
                refreshLayout.finishRefresh(true);
                LogUtil.d("refreshLayout 下拉刷新");
                mCategoryGameRvAdapter.setData(gameList);
                mCategoryGameRvAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request. On a null or empty result it is rolled
                // back, so the next pull asks for the same page again: page 3 empty -> back to 2,
                // next try requests 3. With no list loaded yet (a failed first load or refresh)
                // the pull brings page 1.
                if (gameList == null) {
                    gameList = new ArrayList<>();
                    page = 0;
                }
                page++;
                List<GameBean> temp = GameService.requestCategroyGame(mCategoryBean.getId(), page);
                if (temp != null && temp.size() > 0) {
                    gameList.addAll(temp);
                    mCategoryGameRvAdapter.setData(gameList);
                    mCategoryGameRvAdapter.notifyDataSetChanged();
                } else {
                    page--;
                    Toast.makeText(getActivity(), "到底啦~", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.finishLoadMore(true);
                LogUtil.d("refreshLayout 下滑加载更多");
            }
        });
    }

    /**
     * 获取数据源
     */
    private void initData() {
        gameList = GameService.requestCategroyGame(mCategoryBean.getId(), 1);
    }

    @Override
    public void onItemClick(View view, int position) {
        LogUtil.d("分类游戏列表点击：" + position);
        Intent intent = new Intent(getContext(), GameDetailActivity.class);
        // The position indexes gameList, which matches the adapter as long as every change to the
        // list is followed by setData.
        intent.putExtra("gamebean", gameList.get(position));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("gamelistfragment onResume ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mInstallAppBroadcastReceiver);
    }


    /**
     * 注册广播监听安装应用的广播
     */
    private void registerInstallAppBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);//接收安装广播
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);//接收替换广播
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);//接收卸载广播
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        getContext().registerReceiver(mInstallAppBroadcastReceiver, filter);
    }

    private BroadcastReceiver mInstallAppBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收安装广播
            if (intent != null && TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
                if (intent.getData() != null) {
                    // For a package: URI the scheme-specific part is the package name.
                    LogUtil.d("安装的app的包名是-------->" + intent.getData().getSchemeSpecificPart());
                    if (gameList != null) {
                        // Rebinds every visible row after an install; this is skipped while no
                        // game list is loaded.
                        mCategoryGameRvAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };


}
