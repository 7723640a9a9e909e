/*
 * Shows a paged game ranking in a pull-to-refresh list and opens a game's detail screen when a row
 * is tapped. The first page comes only after a LOGIN_SUCCESS bus event, which makes the presenter
 * fetch page 1 and report back through onGetRankSuccess. Pull-down refresh and pull-up load-more
 * call GameService.requestRankList directly and pass the result to the adapter. mRankList and page
 * are shared by all of these paths, and onItemClick reads mRankList by position, so the adapter
 * has to be fed that same list. A package broadcast receiver lives from onCreate to onDestroy and
 * redraws the rows when a package-added broadcast arrives.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.presenter.GetRankPresenter;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.adapter.RankingRvAdapter;
import com.cynoren.gameBox.view.IRankView;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingFragment extends BaseFragment implements OnItemClickListener, IRankView {

    private View mView;
    private RecyclerView rv_ranking;
    private RankingRvAdapter mRankingRvAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter and read by onItemClick. It is null until the first result, and it
     * can be null again after a refresh. A login result or a refresh replaces it, and load-more
     * appends to it.
     */
    private List<GameBean> mRankList;
    /**
     * Number of the last page loaded, counting from 1. Refresh and the login path reset it to 1,
     * and load-more moves it one step at a time.
     */
    private int page = 1;

    public RankingFragment() {
    }

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static RankingFragment newInstance(String param1, String param2) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration lasts until onDestroy, so login events arrive for the whole fragment
        // lifetime, not only while the view exists.
        EventManager.register(this);

        // getDataFromNet relies on this presenter. It was given this fragment as its IRankView,
        // which holds onGetRankSuccess and onGetRankFail.
        mRankPresenter = new GetRankPresenter(this);
        // Registration needs an attached Context, which is available in onCreate.
        registerInstallAppBroadcastReceiver();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ranking, container, false);
        initView();
        return mView;
    }

    /**
     * Every view is looked up inside mView, so this must run after the layout is inflated.
     */
    private void initView() {
        rv_ranking = mView.findViewById(R.id.rv_ranking);
        mRankingRvAdapter = new RankingRvAdapter(getContext());
        // Taps come back to this fragment's onItemClick.
        mRankingRvAdapter.setOnItemClickListener(this);
        rv_ranking.setAdapter(mRankingRvAdapter);
        rv_ranking.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        refreshLayout = mView.findViewById(R.id.rank_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Paging restarts at page 1, and the whole list is swapped for that page's result
                // as returned.
                page = 1;
                mRankList = GameService.requestRankList(page);
                refreshLayout.finishRefresh(true);
                LogUtil.d("refreshLayout 下拉刷新");
                mRankingRvAdapter.setData(mRankList);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request and is rolled back below if nothing comes back, so
                // the next pull asks for the same page again. For example, an empty page 4 leaves
                // page at 3. With no list loaded yet (no login result, or a failed refresh) the
                // pull brings page 1.
                if (mRankList == null) {
                    mRankList = new ArrayList<>();
                    page = 0;
                }
                page++;
                List<GameBean> res = GameService.requestRankList(page);
                if (res != null && res.size() > 0) {
                    // Appends in place to the list of the earlier pages.
                    mRankList.addAll(res);
                    mRankingRvAdapter.setData(mRankList);
                } else {
                    page--;
                    // Tells the user that no further rows exist.
                    Toast.makeText(getActivity(), "到底啦~", Toast.LENGTH_SHORT).show();
                }
                // Called in both branches, so the footer leaves its loading state and another pull
                // can start.
                refreshLayout.finishLoadMore(true);
                LogUtil.d("refreshLayout 下滑加载更多");
            }
        });
    }

    /**
     * The GameBean at position goes to GameDetailActivity under the extra key gamebean. putExtra
     * only compiles for it because GameBean is Serializable or Parcelable.
     */
    @Override
    public void onItemClick(View view, int position) {
        LogUtil.d("排行榜点击：" + position);
        LogUtil.d("分类游戏列表点击：" + position);
        Intent intent = new Intent(getContext(), GameDetailActivity.class);
        intent.putExtra("gamebean", mRankList.get(position));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private GetRankPresenter mRankPresenter;

    private void getDataFromNet() {
        // Always asks for page 1, so the next load-more goes on from page 2.
        page = 1;
        // The result is not read here. It reaches this fragment through the IRankView callbacks.
        mRankPresenter.getRankDatas(getActivity(), 1);
    }


    /**
     * ThreadMode.MAIN delivers this on the main thread. Every event code other than LOGIN_SUCCESS
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        LogUtil.i("RankingFragment:onMessageEvent");
        if (msg.getCode() == MessageCode.LOGIN_SUCCESS) {
            getDataFromNet();
        }
    }

    /**
     * Undoes the bus and receiver registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
        getContext().unregisterReceiver(mInstallAppBroadcastReceiver);
    }

    /**
     * Only ACTION_PACKAGE_ADDED with a data Uri is acted on; replaced and removed broadcasts also
     * match the filter but do nothing here. getSchemeSpecificPart of a package Uri is the bare
     * package name, so package:com.example.app gives com.example.app. The redraw is skipped while
     * mRankList is null, because no rows exist yet.
     */
    private BroadcastReceiver mInstallAppBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                    if (intent.getData() != null) {
                        LogUtil.d("安装的app的包名是-------->" + intent.getData().getSchemeSpecificPart());
                        if (mRankList != null)
                            mRankingRvAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };


    @Override
    public void onGetRankSuccess(List<GameBean> list) {
        LogUtil.d("onGetRankSuccess 获取数据成功");
        // Replaces the whole list, so pages added by load-more are dropped.
        mRankList = list;
        mRankingRvAdapter.setData(mRankList);
    }


    @Override
    public void onGetRankFail(String msg) {
        // Only logs the failure; the list and page keep their earlier values.
        LogUtil.d("onGetRankFail msg = " + msg);
    }

    /**
     * Package broadcasts carry a package: Uri, and a filter without a matching data scheme does
     * not receive them.
     */
    private void registerInstallAppBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        getContext().registerReceiver(mInstallAppBroadcastReceiver, filter);
    }
}
