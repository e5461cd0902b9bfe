/*
 * Sends the unlock broadcast, which carries this package's name under "theme" and can ask the
 * receiver to launch something after unlocking; it also offers a short vibration and a status bar
 * collapse done through reflection.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.lang.reflect.Method;

/**
 * 
 * 类介绍:功能类，发送广播开启应用等
 */
public class AppUtil {
	public static void sendUnlock(Context context) {
		Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
		intent.putExtra("theme", context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void sendUnlockWithIntent(Context context, String action,
			String pkg, String cls) {
		Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
		intent.putExtra("theme", context.getPackageName());
		// type: 2 按包名类名启动, 1 按action启动, 0 只解锁
		if (action == null && pkg != null && cls != null) {
			intent.putExtra("type", 2);
		} else if (action != null) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0);
		}
		// All three extras are always put, even when null, so the receiver reads "type" to tell
		// which of them apply.
		intent.putExtra("action", action);
		intent.putExtra("pkgname", pkg);
		intent.putExtra("classname", cls);
		context.sendBroadcast(intent);
	}

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 50, 50 };
		// The pattern waits 50 ms and then vibrates for 50 ms; a repeat index of -1 plays it once.
		vibrator.vibrate(pattern, -1);
	}

	public static final void collapseStatusbar(Context context) {
		// The service is looked up by the plain name "statusbar". The first public method named
		// "collapse" is called with no arguments, and the loop stops after that one attempt
		// whether it succeeds or fails.
		Object statusbarobj = context.getSystemService("statusbar");
		if (statusbarobj != null) {
			Method[] methods = statusbarobj.getClass().getMethods();
			for (Method m : methods) {
				if (m.getName().compareTo("collapse") == 0) {
					try {
						m.invoke(statusbarobj, (Object[]) null);
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}
		}
	}
}
