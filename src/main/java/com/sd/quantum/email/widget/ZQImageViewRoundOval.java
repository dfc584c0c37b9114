/*
 * Draws the view's drawable clipped to a circle, a rounded rectangle or an oval by painting it
 * through a BitmapShader. onMeasure makes the view square and records its width and radius for the
 * circle shape, while onSizeChanged records the full view rectangle used by the other two shapes.
 * onDraw rebuilds the shader from the current drawable on every pass, scaling it so the image
 * covers the shape. Changing the shape triggers layout again, so the circle figures are recomputed
 * before the next draw.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.DensityUtil;

public class ZQImageViewRoundOval extends ImageView {
	private Context context;
	private Paint mPaint;
	private Matrix mMatrix;
	private BitmapShader mBitmapShader;

	/**
	 * Only set in onMeasure while the shape is CIRCLE; it is the side of the square used to scale
	 * the circle's image.
	 */
	private int mWidth;
	private int mHeight;

	// 圆形的半径
	private int mRadius;

	// 圆角矩形的圆角的半径
	private int mRoundRadius;
	/**
	 * Full view bounds from onSizeChanged, used as the drawing area for the rounded rectangle and
	 * the oval; null until the first size change.
	 */
	private RectF mRect;

	// 图片显示的样式
	// CIRCLE表示设置圆形图片 ROUNDRECT表示设置圆角矩形图片
	private static final int CIRCLE = 0;
	// 圆角矩形
	private static final int ROUNDRECT = 1;

	// 椭圆
	private static final int TYPE_OVAL = 2;

	// 圆角矩形、圆形或者椭圆
	private int mType = ROUNDRECT;

	public ZQImageViewRoundOval(Context context) {
		this(context, null);
		init(context, null, 0, 0);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context, attrs, 0, 0);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		this.context = context;

		initView();
	}

	private void initView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mMatrix = new Matrix();
		// Default corner radius of 5 dp, converted to pixels for the screen density.
		mRoundRadius = DensityUtil.dip2px(context, 5);
	}

	/**
	 * 将Drawable转化为Bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is used as is, so its native size, not the view size,
		// drives the scale below.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 颜色、形状等没有固有大小的Drawable（-1）按控件大小绘制
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		// Any other drawable is rasterised into a new ARGB bitmap on every call.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 重新设置该ImageView的BitmapShader
	 */
	private void setBitmapShader() {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		Bitmap bitmap = drawableToBitmap(drawable);

		// Set BitmapShader，让该bitmap充满该ImageView
		mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		float scale = 1.0f;
		if (mType == CIRCLE) {

			// 拿到bitmap宽或高的小值
			int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// Example: a view 200 wide and a 400x600 bitmap give bSize 400 and scale 0.5, so the
			// short side spans exactly the circle's diameter.
			scale = mWidth * 1.0f / bSize;

		} else if (mType == ROUNDRECT || mType == TYPE_OVAL) {

			// 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
			scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
		}

		// shader的变换矩阵，用于当我们的内容(笔刷要着色的目标(例如bitmap))的大小与笔刷的大小不符合时对笔刷进行变换.
		// 我们在这里对笔刷进行缩放
		mMatrix.setScale(scale, scale);// 注意要先缩放再设置回笔刷
		mBitmapShader.setLocalMatrix(mMatrix);

		// 设置笔刷
		mPaint.setShader(mBitmapShader);
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (getDrawable() == null) {
			return;
		}

		setBitmapShader();

		if (mType == CIRCLE) {

			// The circle is centred at (mRadius, mRadius), so it fills the square set up in
			// onMeasure.
			canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);

		} else if (mType == ROUNDRECT) {

			mPaint.setColor(Color.RED);
			canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);

		} else if (mType == TYPE_OVAL) {

			canvas.drawOval(mRect, mPaint);

		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mType == CIRCLE) {

			int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
			mWidth = width;
			mRadius = width / 2;
			// Example: a measured size of 200x300 becomes 200x200 with radius 100.
			setMeasuredDimension(width, width);

		}

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRect = new RectF(0, 0, getWidth(), getHeight());
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		if (this.mType != mType) {
			this.mType = mType;
			// Layout runs again so that onMeasure recomputes mWidth and mRadius before the circle
			// is drawn.
			requestLayout();// 圆形的宽度、半径在onMeasure里计算
			invalidate();// 因为改变了model所以需要重绘界面
		}
	}

	public int getRoundRadius() {
		return mRoundRadius;
	}

	public void setRoundRadius(int roundRadius) {
		if (this.mRoundRadius != roundRadius) {
			this.mRoundRadius = roundRadius;
			invalidate();
		}
	}
}
