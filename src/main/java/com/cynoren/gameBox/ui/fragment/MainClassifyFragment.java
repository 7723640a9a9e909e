/*
 * Hosts a two-tab layout over a view pager whose pages come from MainClassifyAdapter. onCreateView
 * only inflates and keeps the root view. onViewCreated then looks up both widgets in it, adds a
 * tab per title, links the tab layout to the pager and finally sets the pager's adapter.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.ui.adapter.MainClassifyAdapter;
import com.google.android.material.tabs.TabLayout;

/*
 * 分类fragment
 * */

public class MainClassifyFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * One tab is added per entry, in array order.
     */
    private String [] tabTitles= {"分类", "排行榜"};

    private View mView;
    private MainClassifyAdapter mGameClassifyAdapter;
    private GestureDetector gd;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * A new fragment on each call: a shared one would keep a destroyed activity's views.
     */
    public static MainClassifyFragment newInstance(){
      return new MainClassifyFragment();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

       // mView was set by onCreateView, which the framework calls first, so these lookups find the
       // inflated layout.
       tabLayout = mView.findViewById(R.id.tab_classify);
        viewPager = mView.findViewById(R.id.viewpager_classify);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        tabLayout.setupWithViewPager(viewPager, false);

        // The child fragment manager makes the pages nested fragments of this one, tied to its
        // lifecycle rather than the activity's.
        mGameClassifyAdapter = new MainClassifyAdapter(getChildFragmentManager());
        viewPager.setAdapter(mGameClassifyAdapter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_classify, container, false);
        return mView;
    }

}
