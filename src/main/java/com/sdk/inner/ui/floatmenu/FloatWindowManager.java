package com.sdk.inner.ui.floatmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.yesdk.sdkbx.R;

/**
 * The SDK's float ball over the game activity: shown after login, a tap opens the float menu
 * (FloatHomeDialog), a red dot tells of unread messages.
 */
public class FloatWindowManager {
	private static FloatWindowManager instance;
	private View mBall;
	private View mRedDot;

	public static synchronized FloatWindowManager getInstance() {
		if (instance == null) instance = new FloatWindowManager();
		return instance;
	}

	/** Adds the ball, hidden, to the activity's window. */
	public void initFloatWindow(final Activity activity) {
		if (mBall != null && mBall.getParent() != null) {
			((ViewGroup) mBall.getParent()).removeView(mBall);
		}
		mBall = activity.getLayoutInflater().inflate(R.layout.zw_float_ball, null);
		mRedDot = mBall.findViewById(R.id.zw_float_red);
		mBall.setVisibility(View.GONE);
		mBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall.setVisibility(View.GONE);
				new FloatHomeDialog(activity).show();
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mBall, lp);
	}

	public void show() {
		if (mBall == null) return;
		mBall.setVisibility(View.VISIBLE);
		updateRedState();
	}

	public void hide() {
		if (mBall != null) mBall.setVisibility(View.GONE);
	}

	public void updateRedState() {
		if (mRedDot != null) {
			mRedDot.setVisibility(FloatMessageManager.getInstance().getNewMessageSize() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** Back to the ball once the menu is gone, while logged in. */
	public void updateView() {
		if (ControlCenter.getInstance().isLogin()) show();
	}
}
