/*
 * Shows category tabs beside a pager of per-category pages, but loads categories only after a
 * login. onCreate subscribes the fragment to the event bus and builds a presenter given this
 * fragment as its ICategoryView, and onDestroy unsubscribes. A LOGIN_SUCCESS message makes
 * getDataFromNet ask the presenter for data with the host activity. onGetCategorySuccess turns the
 * list into a tab adapter and a pager adapter and links the two widgets.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.presenter.GetCategoryPresenter;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.adapter.CategoryTabAdapter;
import com.cynoren.gameBox.ui.adapter.ClassifyViewPagerAdapter;
import com.cynoren.gameBox.ui.view.NoScrollViewPager;
import com.cynoren.gameBox.ui.view.verticaltablayout.VerticalTabLayout;
import com.cynoren.gameBox.view.ICategoryView;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 分类页面
 * */

public class CategoryFragment extends Fragment implements ICategoryView {

    private VerticalTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private  View mView;

    /**
     * Replaced on each success and handed to both adapters, so the tabs and the pages are built
     * from one list.
     */
    private List<CategoryBean> mCateList;       //分类数据源
    private CategoryTabAdapter tabAdapter;
    private ClassifyViewPagerAdapter viewPagerAdapter;
    private GetCategoryPresenter mGetCategoryPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so messages are received even while no view
        // has been created.
        EventManager.register(this);

        mGetCategoryPresenter = new GetCategoryPresenter(this);
        LogUtil.d("class oncreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("class onCreateView");
        mView = inflater.inflate(R.layout.fragment_category, container, false);
        initview();
        return mView;
    }



    private void getDataFromNet() {
        mGetCategoryPresenter.getCategoryDatas(getActivity());

    }

    private void initview() {
        tabLayout = mView.findViewById(R.id.tab_classify);
        viewPager = mView.findViewById(R.id.viewpager_classify);
    }


    @Override
    public void onGetCategoryFail(String errorMsg) {

    }

    @Override
    public void onGetCategorySuccess(List<CategoryBean> data) {
        // Needs tabLayout and viewPager from initview, so onCreateView must have run; each call
        // builds fresh adapters and drops the previous ones.
        mCateList = data;
        tabAdapter = new CategoryTabAdapter(mCateList);
        viewPagerAdapter = new ClassifyViewPagerAdapter(getContext(), getChildFragmentManager(), mCateList);

        tabLayout.setTabAdapter(tabAdapter);
        viewPager.setAdapter(viewPagerAdapter);
        // Linked after both adapters are set, so the tab layout reads a pager that already has its
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    /*
     * eventbus 在主线程处理接收的数据
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        LogUtil.i("MainIndexFragment:onMessageEvent");
        // Other message codes are ignored; each LOGIN_SUCCESS starts a new request, so repeated
        // logins fetch again.
        if (message.getCode() == MessageCode.LOGIN_SUCCESS) {
            getDataFromNet();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        /*unregister eventbus*/
        EventManager.unregister(this);
    }
}
