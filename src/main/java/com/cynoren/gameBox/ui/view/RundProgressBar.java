package com.cynoren.gameBox.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the download float's icon: the arc shows progress / total.
 */
public class RundProgressBar extends View {

    private static final int TRACK = 0x33000000, DONE = 0xFFFF8A00;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int totalProgress;
    private int progress;

    public RundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setTotalProgress(int total) {
        totalProgress = total;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(TRACK);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        if (totalProgress > 0) {
            mPaint.setColor(DONE);
            canvas.drawArc(mRect, -90, 360f * Math.min(progress, totalProgress) / totalProgress, false, mPaint);
        }
    }
}
