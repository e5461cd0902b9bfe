/*
 * Checks that building a RootView fills Global from the display, and that the lockbg value in
 * onStart chooses the background.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.evrotia.goscreenlock.theme.glow.getjar.R;
import com.evrotia.goscreenlock.theme.glow.getjar.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RootViewTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void fillsGlobalFromDisplay() {
		new RootView(RuntimeEnvironment.getApplication());
		// At xhdpi the density is 2, so 360 by 640 dp gives 720 by 1280 pixels.
		assertEquals(720, Global.sScreenWidth);
		assertEquals(1280, Global.sScreenHeight);
		assertEquals(2f, Global.sScale, 0);
		// the platform's status_bar_height, 24dp
		assertEquals(48, Global.sStatusBarHeight);
	}

	@Test
	public void lockbgZeroGivesDefaultBackground() {
		RootView root = new RootView(RuntimeEnvironment.getApplication());
		Bundle data = new Bundle();
		data.putInt("lockbg", 0);
		root.onStart(data);
		// Robolectric records the resource id a drawable was created from.
		assertEquals(R.drawable.bg, shadowOf(root.getBackground()).getCreatedFromResId());
		// Any nonzero lockbg, here 1, clears the background.
		data.putInt("lockbg", 1);
		root.onStart(data);
		assertNull(root.getBackground());
	}
}
