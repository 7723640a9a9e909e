package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynoren.gameBox.R;

/**
 * The exchange rules, a fixed text.
 */
public class ShopRuleFragment extends BaseFragment {

    public static ShopRuleFragment newInstance() {
        ShopRuleFragment fragment = new ShopRuleFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_rule, container, false);
    }
}
