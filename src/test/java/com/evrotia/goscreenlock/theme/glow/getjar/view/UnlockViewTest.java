/*
 * Exercises UnlockView through RootView the way a host would: start pushes a settings bundle and
 * lays out the screen, monitor sends single updates, and slide drags an item by a chosen distance.
 * Items are read by child index, so the constructor's child order matters. Unlock requests come
 * from the broadcasts Robolectric records, and vibration from the shadow Vibrator.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.glow.getjar.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockViewTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private RootView mRoot;
	private UnlockView mUnlock;

	@Before
	public void setUp() {
		mRoot = new RootView(mApp);
		// UnlockView is expected to be RootView's first child.
		mUnlock = (UnlockView) mRoot.getChildAt(0);
	}

	// 0 time, 1 date, 2 calls, 3 messages, 4 battery, 5 hint
	private AlphaTextView item(int index) {
		return (AlphaTextView) mUnlock.getChildAt(index);
	}

	private void start(int hour24, String dateFormat, boolean date, boolean full,
			boolean shake, int call, int sms, int batteryState) {
		Bundle data = new Bundle();
		data.putInt("istime24", hour24);
		data.putString("dateformat", dateFormat);
		data.putBoolean("isdisplaydate", date);
		data.putBoolean("isfullscreen", full);
		data.putBoolean("isquake", shake);
		data.putInt("call", call);
		data.putInt("sms", sms);
		data.putInt("batterystate", batteryState);
		data.putInt("batterylevel", 80);
		mRoot.onStart(data);
		// Layout gives the items positions, which hit testing and sliding need.
		mRoot.measure(View.MeasureSpec.makeMeasureSpec(Global.sScreenWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Global.sScreenHeight, View.MeasureSpec.EXACTLY));
		mRoot.layout(0, 0, Global.sScreenWidth, Global.sScreenHeight);
	}

	private void monitor(String type, int param) {
		Bundle data = new Bundle();
		data.putString("type", type);
		data.putInt("param", param);
		mRoot.onMonitor(data);
	}

	private void touch(int action, float x, float y) {
		mRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// slides from the middle of the item by dx and lifts
	private void slide(AlphaTextView from, float dx) {
		// Starting at the item's centre makes the down event land inside its hit rect.
		float x = from.getLeft() + from.getWidth() / 2f;
		float y = from.getTop() + from.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y);
		// While moving, the item has shifted by exactly dx.
		assertEquals(dx, from.getTranslationX(), 0.01);
		touch(MotionEvent.ACTION_UP, x + dx, y);
		// Lifting always snaps the item back, whether or not it unlocks.
		assertEquals(0, from.getTranslationX(), 0);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private List<Intent> unlocks() {
		return shadowOf(mApp).getBroadcastIntents();
	}

	private Vibrator vibrator() {
		return mApp.getSystemService(Vibrator.class);
	}

	@Test
	public void showsTheSettings() {
		// Arguments: 24-hour time, an explicit date pattern, date shown, not full screen, shake
		// on, 2 calls, no messages, battery charging.
		start(1, "yyyy-MM-dd", true, false, true, 2, 0, 1);
		assertEquals(now("HH:mm"), item(0).getText());
		assertEquals(now("yyyy-MM-dd"), item(1).getText());
		assertEquals(View.VISIBLE, item(1).getVisibility());
		assertEquals("2", item(2).getText());
		assertEquals(View.VISIBLE, item(2).getVisibility());
		assertEquals(View.GONE, item(3).getVisibility());
		assertEquals("80%", item(4).getText());
		assertEquals(View.VISIBLE, item(4).getVisibility());
		assertEquals("Slide to unlock", item(5).getText());
		// When not full screen, the view is padded by the status bar height.
		assertEquals(Global.sStatusBarHeight, mUnlock.getPaddingTop());

		// A null date format falls back to EEE, MMM d. The hidden date still gets its text.
		start(0, null, false, true, true, 0, 0, 0);
		assertEquals(now("hh:mm"), item(0).getText());
		assertEquals(now("EEE, MMM d"), item(1).getText());
		assertEquals(View.GONE, item(1).getVisibility());
		assertEquals(View.GONE, item(2).getVisibility());
		assertEquals(View.GONE, item(4).getVisibility());
		assertEquals(0, mUnlock.getPaddingTop());
	}

	@Test
	public void monitorUpdatesTheCounts() {
		start(0, "default", true, true, true, 0, 0, 0);
		monitor("call", 3);
		monitor("sms", 4);
		monitor("batterystate", 1);
		monitor("batterylevel", 55);
		// An unknown type such as wifi is ignored and changes nothing.
		monitor("wifi", 9);
		assertEquals("3", item(2).getText());
		assertEquals("4", item(3).getText());
		assertEquals(View.VISIBLE, item(3).getVisibility());
		assertEquals("55%", item(4).getText());
		assertEquals(View.VISIBLE, item(4).getVisibility());
		// Dropping the count back to 0 hides calls again.
		monitor("call", 0);
		assertEquals(View.GONE, item(2).getVisibility());
	}

	@Test
	public void slideToUnlockVibrates() {
		start(0, null, true, true, true, 0, 0, 0);
		// At 720 pixels wide the threshold is 240, so a 239 pixel slide stays locked and a 241
		// pixel slide unlocks.
		float third = Global.sScreenWidth / 3f;
		slide(item(5), third - 1);
		assertTrue(unlocks().isEmpty());
		// There is no vibration when nothing unlocks.
		assertFalse(shadowOf(vibrator()).isVibrating());

		slide(item(5), third + 1);
		assertEquals(1, unlocks().size());
		Intent unlock = unlocks().get(0);
		assertEquals("com.evrotia.goscreenlock.unlock", unlock.getAction());
		assertEquals(mApp.getPackageName(), unlock.getStringExtra("theme"));
		// A plain unlock carries the theme's package name and no type extra.
		assertFalse(unlock.hasExtra("type"));
		// With shake on, the pattern waits 50 ms and then vibrates for 50 ms.
		assertArrayEquals(new long[] { 50, 50 }, shadowOf(vibrator()).getPattern());
	}

	@Test
	public void slideFromCountsUnlocksIntoCallsAndMessages() {
		// Shake is off here, and there is one call and one message, so both counters are visible
		// and can be grabbed.
		start(0, null, true, true, false, 1, 1, 0);
		slide(item(2), Global.sScreenWidth / 2f);
		slide(item(3), Global.sScreenWidth / 2f);
		// Each slide sends its own broadcast, in the order of the slides.
		assertEquals(2, unlocks().size());
		Intent calls = unlocks().get(0);
		// The calls unlock carries type 1 and the call-button action; the messages unlock carries
		// type 2 with a package and class name.
		assertEquals(1, calls.getIntExtra("type", -1));
		assertEquals(Intent.ACTION_CALL_BUTTON, calls.getStringExtra("action"));
		Intent messages = unlocks().get(1);
		assertEquals(2, messages.getIntExtra("type", -1));
		assertEquals("com.android.mms", messages.getStringExtra("pkgname"));
		assertEquals("com.android.mms.ui.ConversationList", messages.getStringExtra("classname"));
		// With shake off, neither unlock vibrates.
		assertFalse(shadowOf(vibrator()).isVibrating());
	}

	@Test
	public void drawThreadKeepsTheClockGoing() throws Exception {
		start(1, null, true, true, true, 0, 0, 0);
		mRoot.onResume();
		Thread thread = null;
		// RootView.onResume is expected to start a thread named draw_thread.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("draw_thread")) {
				thread = t;
			}
		}
		// The stale text makes threadRun see a mismatch and post updateTime.
		item(0).setText("stale");
		// Polls for up to about two seconds, idling the main looper each time so the posted update
		// can run.
		for (int i = 0; i < 100 && item(0).getText().equals("stale"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(now("HH:mm"), item(0).getText());

		mRoot.onPause();
		// Pausing is expected to end the drawing thread within a second.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}
}
