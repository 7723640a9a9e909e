package com.cynoren.gameBox.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：横向进度，右侧显示百分比
 */
public class NumberProgressBar extends View {
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(Color.parseColor("#FF5A8CF0"));
        mReachedPaint.setStrokeWidth(3 * density);
        mUnreachedPaint.setColor(Color.parseColor("#FFDDDDDD"));
        mUnreachedPaint.setStrokeWidth(3 * density);
        mTextPaint.setColor(Color.parseColor("#FF5A8CF0"));
        mTextPaint.setTextSize(12 * density);
    }

    public void setMaxProgress(int maxProgress) {
        if (maxProgress > 0) {
            mMaxProgress = maxProgress;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress * 100 / mMaxProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textWidth - mTextPaint.getTextSize() / 2;
        float centerY = getHeight() / 2f;
        float reached = left + (right - left) * mProgress / mMaxProgress;
        canvas.drawLine(left, centerY, reached, centerY, mReachedPaint);
        canvas.drawLine(reached, centerY, right, centerY, mUnreachedPaint);
        canvas.drawText(text, getWidth() - getPaddingRight() - textWidth,
                centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
