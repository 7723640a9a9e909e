package com.sdk.inner.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red dot on a menu entry; with a number (unread messages) it shows the count.
 */
public class BadgeView extends TextView {
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xFFE53935);
		setBackground(dot);
		setTextColor(0xFFFFFFFF);
		setTextSize(10);
		setGravity(Gravity.CENTER);
	}

	public void setBadgeText(int count) {
		setText(String.valueOf(count));
	}
}
