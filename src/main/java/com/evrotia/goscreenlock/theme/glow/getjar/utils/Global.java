/*
 * Static display values shared by the theme's views: screen size, density scale and status bar
 * height, the last two read from a Context by setScale and getStatusBarHeight before any view
 * sizes itself from them.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.utils;

import android.content.Context;

/**
 * 
 * 类介绍:屏幕尺寸等全局数值
 */
public class Global {
	public static int sScreenWidth;
	public static int sScreenHeight;
	/* 像素尺寸乘以的系数，即屏幕密度 */
	public static float sScale = 1;
	public static int sStatusBarHeight;

	public static void setScale(Context context) {
		sScale = context.getResources().getDisplayMetrics().density;
	}

	// 没有状态栏高度时为0
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		sStatusBarHeight = id > 0 ? context.getResources()
				.getDimensionPixelSize(id) : 0;
		return sStatusBarHeight;
	}
}
