/*
 * An ImageView that draws an optional bitmap icon followed by one line of text, with an optional
 * one-pixel shadow and an optional moving light band. setText measures the text and the icon and
 * stores the size that onMeasure reports. setDrawable and setFontSize must therefore come before
 * setText for the size to include them. While the light band is on, onDraw moves the band and
 * invalidates the view, so it redraws every frame. onDestroy recycles the bitmap and drops the
 * paint, so the view must not be drawn or measured again after it.
 */
package com.evrotia.goscreenlock.theme.glow.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AlphaTextView extends ImageView {

	private static final int GRAY_COLOR = 0xff444444;
	private static final int WHITE_COLOR = 0xffffffff;
	/**
	 * The null positions passed to the gradient spread these colors evenly across its span, so
	 * only the right end is white. MIRROR tiling reflects the band outside the span.
	 */
	private static final int[] GRADIENT_COLOR = { GRAY_COLOR, GRAY_COLOR,
			GRAY_COLOR, GRAY_COLOR, WHITE_COLOR };

	/* 设置的文本 */
	private String mStrText = null;
	/* 设置的字体大小 */
	private int mFontSize = 15;
	/* 文本画笔 */
	private Paint mPaintText = null;
	/* 表示文本字颜色 */
	private int mFontColor = WHITE_COLOR;
	/* 表示阴影文本字颜色 */
	private int mShadowFontColor = 0x4c000000;
	/* 表示控件的透明度 默认值255，不透明 */
	private int mAlpha = 255;
	/* 是否使用阴影,默认为true */
	private boolean mShadow = true;

	/* 显示文本控件的高度 */
	private int mViewHeight = 0;
	/* 显示文本控件的宽度 */
	private int mViewWidth = 0;

	// 图片控件
	/* 图片显示对象 */
	private Bitmap mBitmap = null;
	/* 表示图片的宽 */
	private int mImgWidth = 0;
	/* 表示图片的高 */
	private int mImgHeight = 0;
	/* 表示文本与图标间距 */
	private int mSpace = 5;

	private boolean mLightMarquee = false;
	/**
	 * X where the gradient span starts. It runs from -mViewWidth to mViewWidth and steps through
	 * getLightOffset.
	 */
	private int mLightOffset = 0;

	/**
	 * 
	 * 描述：根据图片获取图标
	 * 
	 * @param drawable
	 */
	public void setDrawable(Drawable drawable) {
		// Only a BitmapDrawable replaces the icon; anything else keeps the previous bitmap. The
		// icon's size is read only by the next setText call.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	public AlphaTextView(Context context) {
		super(context);
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setStyle(Paint.Style.FILL);
		/* 文本尺寸 */
		mPaintText.setTextSize(mFontSize);
		/* 文本样式 */
		mPaintText.setTypeface(Typeface.DEFAULT);
		/* 文本 */
		mPaintText.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/* 判断文本和文本绘制对象是否为空 */
		if (mStrText == null || mPaintText == null) {
			return;
		}

		// 摆放自带图标
		int startWidth = 0;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			int startHeight = 0;
			if (mViewHeight > mImgHeight) {
				// Centres the icon in the measured height, which is mViewHeight plus 10. For
				// example, a text height of 20 and an icon height of 16 give (20 - 16 + 10) / 2 =
				// 7. An icon taller than the text is drawn at the top.
				startHeight = (mViewHeight - mImgHeight + 10) / 2;
			}
			canvas.drawBitmap(mBitmap, startWidth, startHeight, mPaintText);
			startWidth = startWidth + mImgWidth + mSpace;
		}

		// The shadow colour is fixed, so the shadow does not fade with setAlpha; it is skipped
		// only when alpha reaches 0.
		if (mShadow && mAlpha > 0) {
			mPaintText.setColor(mShadowFontColor);
			// The baseline sits at mViewHeight, and the shadow is drawn one pixel lower at the
			// same x.
			canvas.drawText(mStrText, startWidth, mViewHeight + 1, mPaintText);
		}

		mPaintText.setColor(mFontColor);
		if (mLightMarquee && mAlpha > 0) {
			// A new gradient is built each frame because it must follow the current mLightOffset.
			final LinearGradient gradient = new LinearGradient(mLightOffset, 0,
					mLightOffset + mViewWidth, 0, GRADIENT_COLOR, null,
					Shader.TileMode.MIRROR);
			mPaintText.setShader(gradient);
			canvas.drawText(mStrText, startWidth, mViewHeight, mPaintText);
			// The shader is cleared so that the shadow and the plain text on later frames use the
			// flat colour.
			mPaintText.setShader(null);
			mLightOffset = getLightOffset();

			// 重画
			invalidate();
		} else {
			canvas.drawText(mStrText, startWidth, mViewHeight, mPaintText);
		}
	}

	/**
	 * 
	 * 描述：设置文本并计算视图的高宽值
	 */
	public void setText(String text) {
		this.mStrText = text;

		mPaintText.setTextSize(mFontSize);
		Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
		// The height spans from the font's top to its descent, rounded up. For example, top -14.2
		// and descent 3.6 give ceil(17.8) = 18.
		mViewHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
		if (mStrText != null) {
			mViewWidth = (int) mPaintText.measureText(this.mStrText);
			// The band restarts one full width to the left of the text, so each new text sweeps in
			// from off the glyphs.
			mLightOffset = -mViewWidth;
		}

		// 如果有图片的话，就需要更新视图的宽高
		if (mBitmap != null) {
			mImgWidth = mBitmap.getWidth();
			mImgHeight = mBitmap.getHeight();
			// The icon width plus mSpace is added to match the x offset that onDraw gives the
			// text.
			mViewWidth += mImgWidth + mSpace;

		}
	}

	/**
	 * 获取文本内容
	 * */
	public String getText() {
		return mStrText;
	}

	/**
	 * 设置字体大小
	 * 
	 * */
	public void setFontSize(int fontsize) {
		this.mFontSize = fontsize;
		// This only changes the paint. The stored size stays as it was until setText runs again.
		mPaintText.setTextSize(this.mFontSize);
	}

	/**
	 * 获取字体颜色
	 * 
	 * */
	public int getFontColor() {
		return mFontColor;
	}

	/**
	 * 设置字体颜色
	 * 
	 * */
	public void setFontColor(int fontColor) {
		// The whole colour, alpha included, is replaced; a later setAlpha with a different value
		// re-applies mAlpha to it.
		this.mFontColor = fontColor;
	}

	/**
	 * 设置透明度，默认为255，不透明，0为完全透明
	 * 
	 * @param alpha
	 *            透明值
	 * */
	@Override
	public void setAlpha(int alpha) {
		// Alpha is folded into the alpha byte of mFontColor, not into the View's own alpha. For
		// example, 128 on white gives 0x80ffffff. A repeat of the current value does nothing, even
		// if the colour has changed since.
		if (mAlpha != alpha) {
			mAlpha = alpha;
			if (mAlpha <= 0) {
				mAlpha = 0;
			}
			mFontColor = Color.argb(mAlpha, Color.red(mFontColor),
					Color.green(mFontColor), Color.blue(mFontColor));
			invalidate();
		}
	}

	/**
	 * 设置是否有阴影
	 * 
	 * @param shadow
	 */
	public void setShadow(boolean shadow) {
		this.mShadow = shadow;
	}

	public void setLightMarquee(boolean isLight) {
		mLightMarquee = isLight;
	}

	/**
	 * 获取是否有阴影
	 * 
	 * */
	public boolean getShadow() {
		return mShadow;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are overridden by the size stored in setText, with 10 extra
		// pixels of height that the icon centring also assumes.
		setMeasuredDimension(mViewWidth, mViewHeight + 10);
	}

	/**
	 * 描述：获取当前文本控件的宽度
	 * 
	 * @return
	 */
	public int getViewWidth() {
		return mViewWidth;
	}

	/**
	 * 描述：获取当前文本控件的高度
	 * 
	 * @return
	 */
	public int getViewHeight() {
		return mViewHeight;
	}

	private int getLightOffset() {
		// Moves 5 px per frame and wraps once past the width. For a width of 100 the offset goes
		// -100, -95, … 100, 105, then back to -100.
		mLightOffset += 5;
		if (mLightOffset > mViewWidth) {
			mLightOffset = -mViewWidth;
		}
		return mLightOffset;
	}

	/**
	 * 
	 * 描述：销毁用到的对象
	 */
	public void onDestroy() {
		// The recycled bitmap is the one taken from the drawable given to setDrawable, so that
		// drawable's bitmap becomes unusable too.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mPaintText = null;
	}
}
