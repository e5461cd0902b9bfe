/*
 * Lays out six text items over the lock screen, keeps the clock and counters current, and turns a
 * rightward drag into an unlock request. The constructor adds the items in a fixed child order
 * (time, date, calls, messages, battery, hint), which onDestroy and the tests rely on, then shows
 * zero counts and the current time. A drawing thread calls threadRun, which posts updateTime to
 * the main looper only when the shown time differs. ACTION_DOWN picks the item under the finger,
 * moves drag it sideways, and ACTION_UP sends the unlock that matches that item once the drag
 * passes a third of the screen width.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.glow.getjar.R;
import com.evrotia.goscreenlock.theme.glow.getjar.utils.AppUtil;
import com.evrotia.goscreenlock.theme.glow.getjar.utils.Global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 类介绍:解锁视图，显示时间、日期、未接来电、短信、电量和解锁提示，右滑解锁
 */
public class UnlockView extends FrameLayout {

	private static final String DEFAULT_DATE_FORMAT = "EEE, MMM d";

	private AlphaTextView mTimeView;
	private AlphaTextView mDateView;
	private AlphaTextView mCallView;
	private AlphaTextView mSmsView;
	private AlphaTextView mBatteryView;
	private AlphaTextView mHintView;

	private boolean mIsHour24 = false;
	private String mDateFormat = DEFAULT_DATE_FORMAT;
	private boolean mIsShake = true;

	/* 按下时的x坐标和跟随手指的控件 */
	private float mDownX;
	private AlphaTextView mTouchView;

	/**
	 * Bound to the main looper so that updateTime, which changes views, runs on the UI thread even
	 * when threadRun posts it from the drawing thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdateTime = new Runnable() {
		@Override
		public void run() {
			updateTime();
		}
	};

	public UnlockView(Context context) {
		super(context);
		// Font sizes and top offsets are in dp and scaled by Global.sScale. The three counters
		// share the row at 140dp and are split by left, centre and right gravity.
		mTimeView = addItem(56, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 20);
		mDateView = addItem(18, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 100);
		mCallView = addItem(18, Gravity.TOP | Gravity.LEFT, 140);
		mSmsView = addItem(18, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 140);
		mBatteryView = addItem(18, Gravity.TOP | Gravity.RIGHT, 140);
		mHintView = addItem(22, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);

		// 图标位图归控件所有，onDestroy时回收，所以每次解码新的位图
		Resources res = getResources();
		mCallView.setDrawable(new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.call)));
		mSmsView.setDrawable(new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.sms)));
		setItemText(mHintView, context.getString(R.string.unlock_hint));

		// Zero counts and a zero battery state hide calls, messages and battery until the host
		// sends its values.
		setPhone(0);
		setSms(0);
		setBatteryState(0);
		updateTime();
	}

	private AlphaTextView addItem(int fontSize, int gravity, int top) {
		AlphaTextView view = new AlphaTextView(getContext());
		view.setFontSize((int) (fontSize * Global.sScale));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, gravity);
		int margin = (int) (20 * Global.sScale);
		// At sScale 2 the time item gets a font of 112, a top margin of 40 and side margins of 40
		// pixels.
		params.setMargins(margin, (int) (top * Global.sScale), margin, margin);
		addView(view, params);
		return view;
	}

	// 文本决定控件大小，所以要重新布局
	private void setItemText(AlphaTextView view, String text) {
		view.setText(text);
		view.requestLayout();
		view.invalidate();
	}

	/**
	 * The twelve-hour pattern hh has no AM/PM marker, so 13:05 shows as 01:05.
	 */
	private String getTime() {
		return new SimpleDateFormat(mIsHour24 ? "HH:mm" : "hh:mm",
				Locale.getDefault()).format(new Date(System.currentTimeMillis()));
	}

	private void updateTime() {
		setItemText(mTimeView, getTime());
		setItemText(mDateView, new SimpleDateFormat(mDateFormat,
				Locale.getDefault()).format(new Date(System.currentTimeMillis())));
	}

	public void setHour24(int hour24) {
		// Only 1 selects 24-hour time; any other value keeps twelve-hour time.
		mIsHour24 = hour24 == 1;
		updateTime();
	}

	// null或"default"使用默认格式
	public void setDateFormat(String format) {
		mDateFormat = format == null || format.equals("default") ? DEFAULT_DATE_FORMAT
				: format;
		updateTime();
	}

	public void setDateDisplay(boolean display) {
		mDateView.setVisibility(display ? View.VISIBLE : View.GONE);
	}

	public void setPhone(int count) {
		setItemText(mCallView, String.valueOf(count));
		// Any nonzero count shows the item, negative counts included. The text is set even while
		// the item is hidden.
		mCallView.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
	}

	public void setSms(int count) {
		setItemText(mSmsView, String.valueOf(count));
		mSmsView.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
	}

	// 0 未充电，隐藏电量
	public void setBatteryState(int state) {
		mBatteryView.setVisibility(state != 0 ? View.VISIBLE : View.GONE);
	}

	public void setBatteryLevel(int level) {
		setItemText(mBatteryView, level + "%");
	}

	public void setFull(boolean full) {
		// When not full screen the view is padded by the status bar height, which is 0 unless
		// Global.getStatusBarHeight has already run.
		setPadding(0, full ? 0 : Global.sStatusBarHeight, 0, 0);
	}

	public void setIsShake(boolean shake) {
		mIsShake = shake;
	}

	// 绘制线程调用，分钟变化时在UI线程刷新时间
	public void threadRun() {
		// Any shown text that differs from the formatted time triggers a refresh, including text
		// set from elsewhere.
		if (!getTime().equals(mTimeView.getText())) {
			// The drawing thread keeps calling this method, so removing first keeps at most one
			// update queued while the main thread catches up.
			mHandler.removeCallbacks(mUpdateTime);
			mHandler.post(mUpdateTime);
		}
	}

	public void onResume() {
		updateTime();
		// The marquee light runs only while the view is resumed; onPause and onStop turn it off.
		mHintView.setLightMarquee(true);
		mHintView.invalidate();
		AppUtil.collapseStatusbar(getContext());
	}

	public void onPause() {
		mHintView.setLightMarquee(false);
	}

	public void onStop() {
		mHintView.setLightMarquee(false);
	}

	public void onDestroy() {
		// Pending time updates are dropped first so that updateTime cannot touch items after they
		// are destroyed.
		mHandler.removeCallbacks(mUpdateTime);
		// Every child is cast to AlphaTextView, so only such views may be added to this layout.
		for (int i = 0; i < getChildCount(); i++) {
			((AlphaTextView) getChildAt(i)).onDestroy();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			// The item is chosen once per gesture. Later moves and the lift act on it even if the
			// finger leaves it.
			mTouchView = findItem((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// The item follows the finger by the signed distance from the down point, left or
			// right.
			mTouchView.setTranslationX(event.getX() - mDownX);
			break;
		case MotionEvent.ACTION_UP:
			// The item snaps back before the unlock decision. On a screen 720 pixels wide the
			// finger must end more than 240 pixels right of where it went down; leftward drags
			// never unlock.
			mTouchView.setTranslationX(0);
			// 右滑超过屏幕宽度的三分之一才解锁
			if (event.getX() - mDownX > Global.sScreenWidth / 3f) {
				unlock(mTouchView);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchView.setTranslationX(0);
			break;
		}
		return true;
	}

	// 手指下的控件，没有则为解锁提示
	private AlphaTextView findItem(int x, int y) {
		Rect rect = new Rect();
		// Children are walked from last added to first, so later items win where hit rects
		// overlap. Hidden items are skipped.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			child.getHitRect(rect);
			if (child.getVisibility() == View.VISIBLE && rect.contains(x, y)) {
				return (AlphaTextView) child;
			}
		}
		// A touch outside every visible item drags the hint, so a slide starting anywhere can
		// unlock.
		return mHintView;
	}

	private void unlock(AlphaTextView view) {
		Context context = getContext();
		if (mIsShake) {
			AppUtil.vibrate(context);
		}
		// Calls and messages unlock straight into their apps. Any other item, the time included,
		// sends a plain unlock.
		if (view == mCallView) {
			AppUtil.sendUnlockWithIntent(context, Intent.ACTION_CALL_BUTTON, null, null);
		} else if (view == mSmsView) {
			AppUtil.sendUnlockWithIntent(context, null, "com.android.mms",
					"com.android.mms.ui.ConversationList");
		} else {
			AppUtil.sendUnlock(context);
		}
	}
}
