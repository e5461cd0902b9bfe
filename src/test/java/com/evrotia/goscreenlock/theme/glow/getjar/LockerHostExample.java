/*
 * Runs one full lock screen session the way a host app would: start with a settings bundle,
 * resume, push a monitor update, draw the screen to a PNG under target, slide to unlock, then shut
 * down. A receiver registered for the theme's unlock action prints each unlock broadcast. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.evrotia.goscreenlock.theme.glow.getjar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.glow.getjar.utils.Global;
import com.evrotia.goscreenlock.theme.glow.getjar.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: stands in for the locker app that loads this theme (the host is not part of this
 * project). Run with: mvn -B -q test -Dtest=LockerHostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockerHostExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the host unlocks on the theme's broadcast
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("unlock broadcast: " + intent.getAction() + " " + intent.getExtras());
			}
		}, new IntentFilter("com.evrotia.goscreenlock.unlock"), Context.RECEIVER_EXPORTED);

		// Building the RootView fills Global's screen size, which the measure and layout below
		// use.
		RootView root = new RootView(app);
		Bundle data = new Bundle();
		data.putBoolean("isdisplaydate", true);
		// "default" selects the built-in EEE, MMM d pattern.
		data.putString("dateformat", "default");
		data.putBoolean("islocksound", false);
		data.putBoolean("isunlocksound", false);
		data.putBoolean("isquake", true);
		data.putString("name", "glow");
		// Only 1 selects the 24-hour clock.
		data.putInt("istime24", 1);
		data.putInt("call", 2);
		data.putInt("sms", 1);
		// A nonzero battery state shows the battery level item.
		data.putInt("batterystate", 1);
		data.putInt("batterylevel", 76);
		// A lockbg of 0 gives the default drawable background.
		data.putInt("lockbg", 0);
		data.putBoolean("isfullscreen", false);
		root.onStart(data);
		root.onResume();
		Bundle update = new Bundle();
		// Raises the message count from 1 to 3 after start.
		update.putString("type", "sms");
		update.putInt("param", 3);
		root.onMonitor(update);

		int width = Global.sScreenWidth;
		int height = Global.sScreenHeight;
		// No window is attached, so measure and layout are done by hand. Without them the children
		// have no size and nothing is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File file = new File("target/lockscreen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("lock screen drawn to " + file.getAbsolutePath());

		// the user's finger: one slide to the right across the middle of the screen
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 8f, height / 2f, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, width / 2f, height / 2f, 0));
		// The lift lands three quarters of the width right of the down point, 540 of 720 pixels
		// for example, which is past the one-third threshold of 240, so an unlock is sent.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 7 / 8f, height / 2f, 0));
		// Runs the queued main-looper work, which includes delivering the broadcast to the
		// receiver.
		shadowOf(Looper.getMainLooper()).idle();

		// The host calls these in the order pause, stop, destroy.
		root.onPause();
		root.onStop();
		root.onDestroy();
	}
}
