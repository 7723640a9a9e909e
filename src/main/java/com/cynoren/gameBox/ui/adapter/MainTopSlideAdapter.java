/*
 * Binds a list of ImageBean items through the CommonAdapter base class, which receives the
 * context, the item layout and the data. convert writes nothing into the holder, and the item
 * count comes from the base class.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;

import com.cynoren.gameBox.base.ImageBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MainTopSlideAdapter extends CommonAdapter<ImageBean> {

    public MainTopSlideAdapter(Context context, int layoutId, List<ImageBean> datas) {
        super(context, layoutId, datas);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(ViewHolder holder, ImageBean imageBean, int position) {


    }


}
