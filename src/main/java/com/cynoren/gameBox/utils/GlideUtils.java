/*
 * Loads an image URL into an ImageView through Glide, either as it is or with rounded corners.
 */
package com.cynoren.gameBox.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void roundCorners(Context context, String url, ImageView imageView) {
        // The corner radius is 8 dp, converted to pixels for this context's screen density before
        // Glide rounds the bitmap.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DimensionUtil.dip2px(8, context))))
                .into(imageView);
    }
}
