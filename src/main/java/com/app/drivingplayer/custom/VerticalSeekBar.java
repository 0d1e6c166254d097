package com.app.drivingplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar shown upright, 0 at the bottom. A vertical drag sets the progress and tells the
 * listener.
 */
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener mListener;
	
	public VerticalSeekBar(Context context) {
		super(context);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
		super.setOnSeekBarChangeListener(listener);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Turned a quarter left, so the bar's start lies at the bottom
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
			// the press sets the progress as a move does
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int nProgress = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(Math.max(0, Math.min(getMax(), nProgress)));
			// moves the thumb to the new progress
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			if (event.getAction() == MotionEvent.ACTION_UP && mListener != null)
				mListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}
}
