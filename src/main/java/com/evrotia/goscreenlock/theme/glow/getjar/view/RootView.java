/*
 * A frame that holds one UnlockView and records the screen size and scale in Global when it is
 * built. Its host drives it through these calls: onStart applies a settings bundle, onMonitor
 * applies single status changes, and onResume and onPause start and stop a draw thread. onStop and
 * onDestroy are passed on to UnlockView. While the thread runs, it calls UnlockView.threadRun and
 * postInvalidate about every 20 ms. The frame claims every touch that reaches it.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.glow.getjar.R;
import com.evrotia.goscreenlock.theme.glow.getjar.utils.Global;

/**
 * 
 * 类介绍:锁屏主控制界面，包含解锁视图和背景
 */
public class RootView extends FrameLayout {

	/**
	 * Sleep in milliseconds between draw ticks, which gives at most about 50 ticks per second.
	 */
	public static final long DRAW_UPDATE_INTERVAL = 20;

	/**
	 * Loop condition of the draw thread. It is set true in onResume before the thread starts and
	 * false in onPause before it is interrupted.
	 */
	public boolean mIsRunning;

	private DrawThread mDrawThread;

	private UnlockView mUnlockView;

	private boolean mIsFullScreen = false;
	private boolean mIsDisplayDate = true;
	private boolean mIsShake = true;
	private String mDateFormat = "default";
	private int mMyMusicMode = 1;
	private DisplayMetrics mDm = null;
	private Context mContext = null;
	private int mWidth = 480;
	private int mHeight = 800;
	private int mIsTime24 = 0;
	private int mCall = 0;
	private int mSMS = 0;
	private int mBatteryState = 0;
	private int mBatteryLevel = 0;
	/**
	 * 0 selects the default background; see updateBG.
	 */
	private int mLockBG = 0;

	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mDm = mContext.getResources().getDisplayMetrics();
		mWidth = mDm.widthPixels;
		mHeight = mDm.heightPixels;
		// The screen values go into Global before the UnlockView is built, so they are already in
		// place when it is created.
		Global.sScreenWidth = mWidth;
		Global.sScreenHeight = mHeight;
		Global.setScale(mContext);

		Global.getStatusBarHeight(mContext);

		mUnlockView = new UnlockView(mContext);
		addView(mUnlockView);
	}

	public class DrawThread extends Thread {
		public DrawThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			try {
				// The loop ends when mIsRunning is cleared or the thread is interrupted. An
				// interrupt during sleep raises InterruptedException, which also ends the thread.
				while (!interrupted() && mIsRunning) {
					if (mUnlockView != null) {
						mUnlockView.threadRun();
					}
					// postInvalidate is used because this runs off the UI thread.
					postInvalidate();
					Thread.sleep(DRAW_UPDATE_INTERVAL);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}
	}

	/**
	 * Missing keys read as false, 0 or null, so a bundle without them switches those features off.
	 */
	public void onStart(Bundle data) {
		setVisibility(View.VISIBLE);

		if (data != null) {
			mIsDisplayDate = data.getBoolean("isdisplaydate");
			mDateFormat = data.getString("dateformat");
			data.getBoolean("islocksound");
			data.getBoolean("isunlocksound");
			mIsShake = data.getBoolean("isquake");
			data.getString("name");
			mIsTime24 = data.getInt("istime24");
			mCall = data.getInt("call");
			mSMS = data.getInt("sms");
			mBatteryState = data.getInt("batterystate");
			mBatteryLevel = data.getInt("batterylevel");
			mLockBG = data.getInt("lockbg");
			mIsFullScreen = data.getBoolean("isfullscreen");
			// The background is chosen before the values are pushed to UnlockView.
			updateBG(mLockBG);

			if (mUnlockView != null) {
				mUnlockView.setHour24(mIsTime24);
				mUnlockView.setSms(mSMS);
				mUnlockView.setPhone(mCall);

				mUnlockView.setFull(mIsFullScreen);

				mUnlockView.setDateFormat(mDateFormat);

				mUnlockView.setBatteryState(mBatteryState);
				mUnlockView.setBatteryLevel(mBatteryLevel);

				mUnlockView.setDateDisplay(mIsDisplayDate);
				mUnlockView.setIsShake(mIsShake);
			}
		}
	}

	public void onMonitor(Bundle data) {
		if (data != null) {
			String typeString = data.getString("type");
			int param = data.getInt("param");
			// Only "call", "sms", "batterystate" and "batterylevel" are handled; any other type is
			// ignored.
			if (typeString.equals("call")) {
				mCall = param;
				if (mUnlockView != null) {
					mUnlockView.setPhone(param);
				}
			} else if (typeString.equals("sms")) {
				mSMS = param;
				if (mUnlockView != null) {
					mUnlockView.setSms(param);
				}
			} else if (typeString.equals("batterystate")) {
				mBatteryState = param;
				if (mUnlockView != null) {
					mUnlockView.setBatteryState(param);
				}
			} else if (typeString.equals("batterylevel")) {
				mBatteryLevel = param;
				if (mUnlockView != null) {
					mUnlockView.setBatteryLevel(param);
				}
			}

		}
	}

	private void startThread() {
		try {
			// Each call makes a new thread. stopThread only interrupts it and drops the reference
			// without waiting for it to finish.
			mDrawThread = new DrawThread("draw_thread");
			mDrawThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopThread() {
		try {
			if (mDrawThread != null) {
				mDrawThread.interrupt();
				mDrawThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStop() {
		if (mUnlockView != null) {
			mUnlockView.onStop();
		}
	}

	public void onResume() {
		// The flag is set before the thread starts, so the loop's first check passes.
		mIsRunning = true;
		startThread();

		if (mUnlockView != null) {
			mUnlockView.onResume();
		}
	}

	public void onPause() {
		// The flag is cleared before the interrupt, so the loop stops even if it is between sleeps
		// when interrupted.
		mIsRunning = false;
		stopThread();

		if (mUnlockView != null) {
			mUnlockView.onPause();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that children leave unhandled, so such touches never
		// go up to the parent.
		return true;
	}

	public void onDestroy() {
		if (mUnlockView != null) {
			mUnlockView.onDestroy();
		}
	}

	// 0 使用默认背景，其他值不使用背景
	private void updateBG(int skin) {
		if (skin == 0) {
			this.setBackgroundResource(R.drawable.bg);
		} else {
			// Any non-zero value removes the background entirely.
			this.setBackgroundDrawable(null);
		}
	}
}
