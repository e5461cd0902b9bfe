/*
 * Checks how the text item measures itself and folds alpha into its colour, comparing the results
 * against a plain Paint set to the same text size.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlphaTextViewTest {

	@Test
	public void setTextMeasuresTextAndIcon() {
		AlphaTextView view = new AlphaTextView(RuntimeEnvironment.getApplication());
		view.setFontSize(30);
		view.setText("12:45");
		Paint paint = new Paint();
		paint.setTextSize(30);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The expected height runs from the font's top to its descent, rounded up. The expected
		// width is the measured text width, truncated.
		int height = (int) Math.ceil(metrics.descent - metrics.top);
		int width = (int) paint.measureText("12:45");
		assertEquals(height, view.getViewHeight());
		assertEquals(width, view.getViewWidth());
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The measured view height is the text height plus 10 pixels.
		assertEquals(height + 10, view.getMeasuredHeight());

		// an icon set before setText adds its width and the 5 pixel space
		view.setDrawable(new BitmapDrawable(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Sizes are worked out in setText, so it is called again after the icon is added.
		view.setText("12:45");
		assertEquals(width + 8 + 5, view.getViewWidth());
	}

	@Test
	public void alphaIsFoldedIntoTheTextColour() {
		AlphaTextView view = new AlphaTextView(RuntimeEnvironment.getApplication());
		view.setFontColor(0xff336699);
		// 0x80 replaces the colour's top byte, which is its alpha, and leaves 336699 unchanged.
		view.setAlpha(0x80);
		assertEquals(0x80336699, view.getFontColor());
		// below 0 counts as fully transparent
		view.setAlpha(-5);
		assertEquals(0x00336699, view.getFontColor());
	}
}
