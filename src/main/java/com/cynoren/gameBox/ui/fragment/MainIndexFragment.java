/*
 * Builds a screen of game lists: a recent-play row, a hot-game row with videos, a guess-like row,
 * a banner, category tabs with a pager, and a paged featured list. Index data first comes from the
 * presenter's cache, requested in initView, and later from the network after a login event. Each
 * presenter success rebuilds the banner, tabs and rows through initData. Pull-to-refresh and
 * onStart read the index from ControlCenter instead. Featured page 1 comes from GetYzjxPresenter
 * and later pages from GameService, sharing mYzjxList and jingxuanPage. Scroll listeners start a
 * settled row's video on wifi only, and a package receiver redraws install state.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.base.ImageBean;
import com.cynoren.gameBox.bean.BannerBean;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.callback.DownloadRedCallback;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.presenter.GetIndexPresenter;
import com.cynoren.gameBox.presenter.GetYzjxPresenter;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.activity.DownloadActivity;
import com.cynoren.gameBox.ui.adapter.MainBannerAdapter;
import com.cynoren.gameBox.ui.adapter.MainCategorySecondAdapter;
import com.cynoren.gameBox.ui.adapter.MainGuessLikeAdapter;
import com.cynoren.gameBox.ui.adapter.MainHotGameAdapter;
import com.cynoren.gameBox.ui.adapter.MainJingXuanAdapter;
import com.cynoren.gameBox.ui.adapter.MainRecentGameAdapter;
import com.cynoren.gameBox.utils.DimensionUtil;
import com.cynoren.gameBox.utils.NetworkUtils;
import com.cynoren.gameBox.utils.PreferenceUtil;
import com.cynoren.gameBox.view.IIndexView;
import com.cynoren.gameBox.view.IYzjxView;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters and as the download red-dot callback. Its views are found
 * in onCreateView before any data is applied, so every presenter callback expects mView's widgets
 * and adapters to exist already.
 */
public class MainIndexFragment extends BaseFragment implements View.OnClickListener, DownloadRedCallback, IIndexView, IYzjxView {

    private GetIndexPresenter getIndexPresenter;
    private GetYzjxPresenter mGetYzjxPresenter;
    /**
     * Last featured page loaded. refreshData resets it to 1, and load-more raises it, or lowers it
     * back when a page comes back empty.
     */
    private int jingxuanPage = 1;

    private View mView;
    private RecyclerView mTopRecyclerView;
    private RecyclerView mRecentRecyclerView;
    private RecyclerView mGuessLikeRecylerView;
    private RecyclerView mJingxuanRecylerView;
    private TabLayout mTab_category;
    private ViewPager mViewPager_category;
    private MainHotGameAdapter mainHotGameAdapter;
    private MainGuessLikeAdapter mainGuessLikeAdapter;
    private MainRecentGameAdapter mainrecentGameAdapter;
    private MainJingXuanAdapter mainJingXuanAdapter;
    private Banner mBanner;
    private MainBannerAdapter mainBannerAdapter;
    private MainCategorySecondAdapter mMainCategorySecondAdapter;
    private ImageView iv_download;
    /**
     * Mirrors the persisted "show_download_red" preference read in initView; showDownloadRed and
     * dismissDownloadRed write the preference, not this field.
     */
    private boolean show_download_red;
    private SmartRefreshLayout mRefreshLayout;
    private NestedScrollView main_scrollview;
    private RelativeLayout mRlRecent;
    private List<GameBean> playDatas;
    private List<GameBean> hotDatas;
    private List<GameBean> likeDatas;
    private List<BannerBean> bannerDatas;
    private ArrayList<CategoryBean> categoryTabList;
    private List<ImageBean> mdata;
    /**
     * Featured games shown so far. It stays null until onGetYzjxSuccess or the first load-more,
     * and load-more appends each further page to it.
     */
    private List<GameBean> mYzjxList;
    private int screenWidth;
    /**
     * Set in initRecycleScrollListener to the display height less the 50dp bottom and 70dp title
     * bars, in pixels. The featured listener divides it by the row height to count rows on screen.
     */
    private int screenHeight;
    /**
     * Latest index result from the cache, network or ControlCenter; the play, hot, like and banner
     * lists are read from it.
     */
    private IndexResult mIndexResult;
    /**
     * Set once initData has registered the install receiver, so later index results do not
     * register it again and onDestroy releases it.
     */
    private boolean mInstallReceiverRegistered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("main fragment onCreate");
        // Registered here and unregistered in onDestroy, so login events reach onMessageEvent for
        // the fragment's whole life, not just while its view exists.
        EventManager.register(this);
        getIndexPresenter = new GetIndexPresenter(this);
        mGetYzjxPresenter = new GetYzjxPresenter(this);
    }

    /**
     * A new fragment on each call: a shared one would keep a destroyed activity's views.
     */
    public static MainIndexFragment newInstance() {
        return new MainIndexFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and wired before the listeners are added, because initRecycleScrollListener and
        // initRefreshLayout use the views found by initView.
        mView = inflater.inflate(R.layout.fragment_main_index, container, false);
        LogUtil.d("main fragment onCreateView");
        initView();
        initRefreshLayout();
        initRecycleScrollListener();
        initScrollViewListener();

        return mView;
    }


    /**
     * Shows the recent-play block only when the current index result has at least one played game,
     * and hides it for a null or empty list. With no index result it changes nothing.
     */
    private void updateRecentUI() {
        if (mIndexResult != null) {
            playDatas = mIndexResult.getPlay();
            if (playDatas != null && playDatas.size() > 0) {
                mRlRecent.setVisibility(View.VISIBLE);
                mainrecentGameAdapter.setDatas(playDatas);
                mainrecentGameAdapter.notifyDataSetChanged();
            } else {
                mRlRecent.setVisibility(View.GONE);
            }
        }
        LogUtil.d("main fragment updateUI");
    }


    private void initRecycleScrollListener() {
        // The screen size is read from the default display in pixels. The bars' dp sizes are
        // converted to pixels with DimensionUtil so all three values use the same unit.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        int bottomHeight = DimensionUtil.dip2px(50, getContext());
        final int topTitleHeight = DimensionUtil.dip2px(70, getContext());
        screenHeight = screenHeight - bottomHeight - topTitleHeight;
        final int[] location = new int[2];

        // Hot-game row: when scrolling stops on wifi, starts the video of the last fully visible
        // item. It does not restart the video if that item is the same as last time.
        mRecentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int thisPosition = -1;
            private int firstVisibleItem;
            private int lastVisibleItem;
            private int eddVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // videos only auto-play on wifi
                if (!NetworkUtils.getCurrentNetworkType(getContext()).equals("wifi")) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d("滚动停止");

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();//可见的最前面的一项
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition(); //可见的最后一项
                        eddVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition(); //完整可见的最后一项
                        LogUtil.d("显示firstVisibleItem:" + firstVisibleItem + " lastVisibleItem=" + eddVisibleItem + " eddVisibleItem = " + eddVisibleItem);

                        // thisPosition holds the last item played, so settling again on the same
                        // item returns before touching the video.
                        if (eddVisibleItem == thisPosition) {
                            return;
                        } else {
                            thisPosition = eddVisibleItem;
                        }

                        // Turns the adapter position into a child index among the laid-out views.
                        // Example: first visible 2 and last fully visible 4 give child 2.
                        int index = eddVisibleItem - firstVisibleItem;
                        if (layoutManager != null
                                && layoutManager.getChildAt(index) != null
                                && layoutManager.getChildAt(index).findViewById(R.id.video_hot_game_icon) != null) {
                            JzvdStd jz = layoutManager.getChildAt(index).findViewById(R.id.video_hot_game_icon);
                            jz.startVideo();
                            LogUtil.d("开始播放新视频");
                        }
                    }

                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Featured list: uses the list's on-screen top and an average row height to pick which
        // laid-out child should play when scrolling stops. startPosition holds the last chosen
        // child and is used to skip a repeat pick.
        mJingxuanRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int thisPosition = -1;
            private int itemHeight = 0;
            private int startPosition = -1;
            private int tempPosition = -1;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!NetworkUtils.getCurrentNetworkType(getContext()).equals("wifi")) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LogUtil.d("滚动停止");
                    // Nothing to play before onGetYzjxSuccess or load-more has filled mYzjxList.
                    if (mYzjxList == null || mYzjxList.size() == 0) {
                        return;
                    }
                    // location[1] is the list's top edge in screen pixels. It goes negative once
                    // the list has scrolled above the screen top inside the outer scroll view.
                    recyclerView.getLocationOnScreen(location);
                    // Average row height, which assumes rows of equal height.
                    itemHeight = recyclerView.getHeight() / mYzjxList.size();
                    // Number of whole rows that fit in the usable screen height; for example, 1600
                    // / 520 gives 3.
                    int playItem = screenHeight / itemHeight;
                    LogUtil.d("位置 播放 = " + Math.abs(location[1]) + " screenHeight/itemHeight=" + screenHeight / itemHeight);
                    // While the list's top is still on screen, child 0 is the one chosen. Each
                    // branch returns early when its startPosition check matches instead of
                    // choosing again, and a top exactly one row down matches neither branch.
                    if (location[1] > 0) {
                        if (location[1] < itemHeight) {
                            if (startPosition == 1) {
                                return;
                            } else {
                                startPosition = 0;
                            }

                        } else if (location[1] > itemHeight) {
                            if (startPosition == 0) {
                                return;
                            } else {
                                startPosition = 0;
                            }
                        }

                    } else {
                        // Pixels scrolled past, less both bars. Example: rows of 520 (a list 5200
                        // high with 10 items) and screenHeight 1600 give playItem 3. A diff of
                        // 1040 then gives tempPosition 1040 / 520 + 3 = 5.
                        int diff = Math.abs(location[1]) - topTitleHeight - bottomHeight;
                        tempPosition = diff / itemHeight + playItem;
                        LogUtil.d(" 大小：Math.abs(location[1]) = " + diff + " itemHeight*tempPosition= " + (itemHeight * tempPosition) + " 屏幕：" + screenHeight + " " + screenWidth);
                        if (startPosition == tempPosition) {
                            return;
                        }
                        // Carries on only when diff plus one row reaches the rows scrolled past
                        // (tempPosition less the playItem rows on screen); with the example above,
                        // 1560 >= 1040, so row 5 plays.
                        if (diff + itemHeight < itemHeight * (tempPosition - playItem)) {
                            return;
                        }
                        // Remembered so the next idle state at the same spot returns at the check
                        // above.
                        startPosition = tempPosition;
                    }

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // startPosition is used as a child index of the laid-out views, not an adapter
                    // position. A child that is missing or has no jz_video view starts nothing.
                    if (layoutManager != null
                            && layoutManager != null
                            && layoutManager.getChildAt(startPosition) != null
                            && layoutManager.getChildAt(startPosition).findViewById(R.id.jz_video) != null) {
                        JzvdStd jz = layoutManager.getChildAt(startPosition).findViewById(R.id.jz_video);
                        jz.startVideo();
                        LogUtil.d("屏幕高度：" + screenHeight + " recyclerView ：y = " + recyclerView.getY() + " 位置：" + startPosition);
                        LogUtil.d("屏幕高度：" + screenHeight + " view y=  " + layoutManager.getChildAt(startPosition).getY() + " 位置：" + startPosition);
                        LogUtil.d("开始播放新视频");
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.d("onScrolled：" + dx + " dy = " + dy);
            }
        });
    }

    private void initScrollViewListener() {
    }

    private void initView() {
        iv_download = mView.findViewById(R.id.iv_download);
        iv_download.setOnClickListener(this);
        mRefreshLayout = mView.findViewById(R.id.main_refresh);
        main_scrollview = mView.findViewById(R.id.main_scrollview);
        mRlRecent = mView.findViewById(R.id.rl_recent);
        mBanner = mView.findViewById(R.id.banner);
        mTopRecyclerView = mView.findViewById(R.id.main_rv_recent_game);
        mGuessLikeRecylerView = mView.findViewById(R.id.main_rv_guess_like);
        mTab_category = mView.findViewById(R.id.main_tab_category);
        mViewPager_category = mView.findViewById(R.id.main_viewpager_category);
        mJingxuanRecylerView = mView.findViewById(R.id.main_rv_yzjx);
        mRecentRecyclerView = mView.findViewById(R.id.main_rv_hot_game);

        //刚开始玩
        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mainrecentGameAdapter = new MainRecentGameAdapter(getContext());
        mTopRecyclerView.setAdapter(mainrecentGameAdapter);

        //热玩推荐
        mRecentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mainHotGameAdapter = new MainHotGameAdapter(getActivity());
        mRecentRecyclerView.setAdapter(mainHotGameAdapter);

        //猜你喜欢
        mGuessLikeRecylerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mainGuessLikeAdapter = new MainGuessLikeAdapter(getContext());
        mGuessLikeRecylerView.setAdapter(mainGuessLikeAdapter);

        //精选
        mJingxuanRecylerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mainJingXuanAdapter = new MainJingXuanAdapter(getActivity());
        mJingxuanRecylerView.setAdapter(mainJingXuanAdapter);

        // Restores the download icon's red dot saved by showDownloadRed, so it survives the
        // fragment being rebuilt.
        show_download_red = PreferenceUtil.getBoolean(getContext(), "show_download_red", false);
        if (show_download_red) {//显示小红点
            showDownloadRed();
        }
        // Asked last, after every view and adapter above exists, because the cached result is
        // applied through onGetIndexSuccess and initData, which use them.
        getDataFromCache();
    }


    private void initRefreshLayout() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                refreshLayout.finishRefresh(true);
                refreshData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                // With no featured result yet (only the cached index loaded) the pull brings page 1.
                if (mYzjxList == null) {
                    mYzjxList = new ArrayList<>();
                    jingxuanPage = 0;
                }
                // Example: after page 1 from the presenter the next pull asks for page 2. When the
                // list was still null the page is set to 0 first, so the pull asks for 1.
                jingxuanPage++;
                // Fetched with the call's result used on the next line, then appended; a null or
                // empty page counts as the end of the list.
                List<GameBean> temp = GameService.requestCategroyGame("28", jingxuanPage);
                if (temp != null && temp.size() > 0) {
                    // Appends to the list of the earlier pages.
                    mYzjxList.addAll(temp);
                    mainJingXuanAdapter.setData(mYzjxList);
                    mainJingXuanAdapter.notifyDataSetChanged();
                } else {
                    // Undone so the next pull asks for the same page again rather than skipping
                    // it.
                    jingxuanPage--;
                    Toast.makeText(getActivity(), "到底啦~", Toast.LENGTH_SHORT).show();
                }
                // Called on both paths so the footer never stays in its loading state.
                refreshLayout.finishLoadMore(true);
                LogUtil.d("refreshLayout 下滑加载更多");
            }
        });
    }

    /**
     * Applies mIndexResult to the rows and builds the category tabs, pager and banner. It runs on
     * every index success, and from refreshData when the banner was never built. It also registers
     * the install receiver once.
     */
    private void initData() {
        LogUtil.d("记录：mainfragment 初始化 initData");
        if (mIndexResult != null) {
            playDatas = mIndexResult.getPlay();
            hotDatas = mIndexResult.getHot();
            likeDatas = mIndexResult.getLike();
            bannerDatas = mIndexResult.getBanner();
        }
        mainrecentGameAdapter.setDatas(mIndexResult.getPlay());
        mainHotGameAdapter.setData(mIndexResult.getHot());
        mainGuessLikeAdapter.setData(mIndexResult.getLike());

        // Tabs are added one per category name; a null list adds no tabs and still gives the pager
        // adapter that null list.
        categoryTabList = GameService.requestCategoryList();
        mTab_category.setSelectedTabIndicatorHeight(0);
        if (categoryTabList != null) {
            for (int i = 0; i < categoryTabList.size(); i++) {
                mTab_category.addTab(mTab_category.newTab().setText(categoryTabList.get(i).getName()));
            }
        }
        mTab_category.setupWithViewPager(mViewPager_category);

        mMainCategorySecondAdapter = new MainCategorySecondAdapter(categoryTabList, getChildFragmentManager());
        mViewPager_category.setAdapter(mMainCategorySecondAdapter);

        mainBannerAdapter = new MainBannerAdapter(getActivity(), bannerDatas);
        mBanner.setAdapter(mainBannerAdapter);
        // Ties the banner's autoplay to this fragment's lifecycle, alongside the explicit stop and
        // destroy calls in onStop and onDestroy.
        mBanner.addBannerLifecycleObserver(this);//添加生命周期观察者
        mBanner.setIndicator(new CircleIndicator(getActivity()));
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Opens the clicked banner's jump URL, looked up by position in bannerDatas, which
                // refreshData can replace.
                if (null != bannerDatas) {
                    //跳转链接
                    GameUtils.jumpUrl(getContext(), bannerDatas.get(position).getJump_url());
                }
            }
        });
        mBanner.start();

        mdata = new ArrayList<>();
        mdata.add(new ImageBean());
        mdata.add(new ImageBean());
        mdata.add(new ImageBean());
        mdata.add(new ImageBean());

        // Hands this fragment to GameUtils as its DownloadRedCallback, so the red-dot methods
        // below can be reached from there.
        GameUtils.mDownloadCallback = this;
        registerInstallAppBroadcastReceiver();
    }

    /**
     * Pull-to-refresh path: reloads the index through ControlCenter rather than the presenter. It
     * resets the featured list to page 1 through the presenter and re-feeds every row. With a null
     * index result only the featured request is made.
     */
    private void refreshData() {
        jingxuanPage = 1;
        // Read directly here, so no onGetIndexSuccess follows and the CDN URL is not updated on
        // this path.
        mIndexResult = ControlCenter.getInstance().index(getActivity());
        mGetYzjxPresenter.getYzjxDatas(getActivity(), jingxuanPage);
        if (mIndexResult != null) {
            playDatas = mIndexResult.getPlay();
            hotDatas = mIndexResult.getHot();
            likeDatas = mIndexResult.getLike();
            bannerDatas = mIndexResult.getBanner();

            mainrecentGameAdapter.setDatas(playDatas);

            if (mIndexResult != null) {
                playDatas = mIndexResult.getPlay();
                if (playDatas != null && playDatas.size() > 0) {
                    mRlRecent.setVisibility(View.VISIBLE);
                    mainrecentGameAdapter.setDatas(playDatas);
                    mainrecentGameAdapter.notifyDataSetChanged();
                } else {
                    mRlRecent.setVisibility(View.GONE);
                }
            }

            // Only the data is handed over here; these two adapters get no notify call on this
            // path.
            mainHotGameAdapter.setData(hotDatas);
            mainGuessLikeAdapter.setData(likeDatas);
            // No index result was applied before (the cached one failed to load), so the banner,
            // tabs and category pages are built now.
            if (mainBannerAdapter == null) {
                initData();
            } else {
                // Replaces the banner's data in place instead of rebuilding the tabs and pager as
                // initData would.
                mainBannerAdapter.setDatas(bannerDatas);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                startActivity(new Intent(getContext(), DownloadActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner field outlives the view, so it is released here together with the EventBus
        // registration from onCreate.
        mBanner.destroy();
        EventManager.unregister(this);
        // Checked because the receiver exists only once initData has run. Unregistering one that
        // was never registered throws IllegalArgumentException.
        if (mInstallReceiverRegistered) {
            getContext().unregisterReceiver(mInstallAppBroadcastReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("mainIndex fragment onStart");
        // Uses the SDK's login state, not the app's ControlCenter imported above. When signed in,
        // each start refreshes the recent-play row from ControlCenter.
        if (com.sdk.inner.platform.ControlCenter.getInstance().isLogin()) {
            recentUpdateUI();
        }
    }


    /**
     * 显示下载的小红点
     */
    @Override
    public void showDownloadRed() {
        // Swaps the icon and saves the flag, so initView restores the red dot on the next
        // creation.
        iv_download.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.download_red));
        PreferenceUtil.putBoolean(getContext(), "show_download_red", true);
    }

    @Override
    public void dismissDownloadRed() {
        // Loads the plain icon through Glide and clears the flag that initView reads.
        Glide.with(getContext()).load(R.mipmap.download).into(iv_download);
        PreferenceUtil.putBoolean(getContext(), "show_download_red", false);
    }

    private BroadcastReceiver mInstallAppBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_PACKAGE_ADDED is handled. REPLACED and REMOVED broadcasts match the
            // filter too but fall through without any change.
            if (intent != null && TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
                if (intent.getData() != null) {
                    LogUtil.d("安装的app的包名是-------->" + intent.getData().getSchemeSpecificPart());

                    // Receives only after initData has run and created every adapter used here.
                    // The adapters are redrawn so install state shows, and the recent-play row is
                    // reloaded from ControlCenter's stored index result.
                    if (mIndexResult != null) {
                        mMainCategorySecondAdapter.notifyDataSetChanged();
                        mainHotGameAdapter.notifyDataSetChanged();
                        mainJingXuanAdapter.notifyDataSetChanged();

                        IndexResult indexResult = ControlCenter.getInstance().getIndexResult(context);
                        mainrecentGameAdapter.setDatas(indexResult.getPlay());
                        mainrecentGameAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Guarded by mInstallReceiverRegistered, so repeated initData calls from later index results
     * register one receiver only.
     */
    private void registerInstallAppBroadcastReceiver() {
        if (mInstallReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        //接收安装广播
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        //接收替换广播
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        //接收卸载广播
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        // Registered on the host context, which onDestroy uses again to unregister.
        getContext().registerReceiver(mInstallAppBroadcastReceiver, intentFilter);
        mInstallReceiverRegistered = true;
    }

    /**
     * 登录成功，重新刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        LogUtil.i("MainIndexFragment:onMessageEvent");
        // Runs on the main thread because of the subscription mode. A login success fetches the
        // index and featured list from the network, using the current jingxuanPage rather than
        // resetting it.
        if (msg.getCode() == MessageCode.LOGIN_SUCCESS) {
            getDataFromNet();
        }
    }

    @Override
    public void onGetIndexSuccess(IndexResult indexResult) {
        LogUtil.d("onGetIndexSuccess 获取数据成功");
        mIndexResult = indexResult;
        // A non-empty URL in the result replaces the global ApiConfig.CDN_URL for all later
        // requests; an empty one keeps the old value.
        if (mIndexResult != null && !TextUtils.isEmpty(mIndexResult.getUrl())) {
            ApiConfig.CDN_URL = mIndexResult.getUrl();
        }
        // Rebuilds tabs, pager and banner each time an index result arrives; the install receiver
        // is registered on the first.
        initData();
        updateRecentUI();

    }

    @Override
    public void onGetIndexFail(String msg) {
        LogUtil.d("MainIndexFragment onGetIndexFail msg = " + msg);
    }

    private void getDataFromNet() {
        // Both requests report back through onGetIndexSuccess/onGetIndexFail and
        // onGetYzjxSuccess/onGetYzjxFail.
        getIndexPresenter.getIndexDatas(getActivity());
        mGetYzjxPresenter.getYzjxDatas(getActivity(), jingxuanPage);
    }

    private void getDataFromCache() {
        // Same callbacks as the network path, so a cached result goes through initData like a
        // fresh one.
        getIndexPresenter.getIndexDatasFromCache(getActivity());
    }

    @Override
    public void onGetYzjxSuccess(List<GameBean> gameBeans) {
        // Replaces the list rather than appending, so load-more then continues from the page given
        // by jingxuanPage. No notify call is made here.
        mYzjxList = gameBeans;
        mainJingXuanAdapter.setData(mYzjxList);
    }

    @Override
    public void onGetYzjxFail(String msg) {
        LogUtil.d("MainIndexFragment onGetYzjxFail msg = " + msg);
    }

    /**
     * Same as updateRecentUI, except it first replaces mIndexResult with ControlCenter's index, so
     * the row reflects play history recorded since the last presenter result.
     */
    private void recentUpdateUI() {
        mIndexResult = ControlCenter.getInstance().index(getActivity());
        if (mIndexResult != null) {
            playDatas = mIndexResult.getPlay();
            if (playDatas != null && playDatas.size() > 0) {
                mRlRecent.setVisibility(View.VISIBLE);
                mainrecentGameAdapter.setDatas(playDatas);
                mainrecentGameAdapter.notifyDataSetChanged();
            } else {
                mRlRecent.setVisibility(View.GONE);
            }
        }
        LogUtil.d("main fragment updateUI");
        LogUtil.d("main fragment updateUI");
    }
}
