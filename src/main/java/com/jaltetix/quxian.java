/*
 * Plots a sine curve over a grid on top of the normal scroll view drawing, inside a fixed 800 by
 * 300 pixel frame whose top-left corner is at (0, 480). onDraw draws the grey grid and black axes
 * first, then the red points. Both scaled helpers map value ranges onto the frame around the
 * shared origin (Ox, Oy).
 */
package com.jaltetix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class quxian extends HorizontalScrollView {

	private int[] location = new int[2];

	/**
	 * L and U are the frame's left and top edges in pixels, and W and H are its width and height;
	 * every drawing call clips its loops to these bounds.
	 */
	float L = 0;
    float U = 480;
	float W = 800;
	float H = 300;
	/**
	 * The origin is the frame's centre: Ox = 0 + 800/2 = 400 and Oy = 480 + 300/2 = 630.
	 */
	float Ox = L + W/2;
	float Oy = U + H/2;

	public quxian(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getLocationOnScreen(location);
		super.onDraw(canvas);
		Paint mPaint = new Paint();
		mPaint.setARGB(0xff, 175, 175, 175);
		// x runs over ±2π and y over ±2; grid steps are 0.4 on x and 0.1 on y.
		drawGrid(canvas, mPaint, 0.4f, 0.1f, (float)(Math.PI*2), 2);

		// drawGrid leaves the paint black after drawing the axes, so the colour must be set again
		// here.
		mPaint.setARGB(0xff, 0xff, 0, 0);
		// A 0.001 step across 4π gives about 12,566 single-pixel points, which is enough to look
		// like a continuous line.
		for (float i = -(float)(Math.PI*2); i < (float)(Math.PI*2); i += 0.001) {
			drawPoint(canvas, mPaint, i, (float)Math.sin(i), (float)(Math.PI*2), 2);
		}
	}

	private void drawGrid(Canvas canvas, Paint mPaint, float x, float y) {
		// grid lines spreading out from the origin
		for (float i = Ox; i > L; i -= x) {
			canvas.drawLine(i, U, i, U + H, mPaint);
		}
		for (float i = Ox; i < L + W; i += x) {
			canvas.drawLine(i, U, i, U + H, mPaint);
		}
		for (float i = Oy; i > U; i -= y) {
			canvas.drawLine(L, i, L + W, i, mPaint);
		}
		for (float i = Oy; i < U + H; i += y) {
			canvas.drawLine(L, i, L + W, i, mPaint);
		}
		mPaint.setARGB(0xff, 0, 0, 0);
		canvas.drawLine(Ox, U, Ox, U + H, mPaint);
		canvas.drawLine(L, Oy, L + W, Oy, mPaint);
	}

	private void drawGrid(Canvas canvas, Paint mPaint, float x, float y, float xRange, float yRange) {
		// grid step converted from value units to pixels
		float xx = W*x/2/xRange;
		// Example: 800*0.4/2/(2π) ≈ 25.5 px between vertical lines, and 300*0.1/2/2 = 7.5 px
		// between horizontal lines.
		float yy = H*y/2/yRange;
		// Each direction is stepped outward from the origin so that a line always passes through
		// the axis.
		for (float i = Ox; i > L; i -= xx) {
			canvas.drawLine(i, U, i, U + H, mPaint);
		}
		for (float i = Ox; i < L + W; i += xx) {
			canvas.drawLine(i, U, i, U + H, mPaint);
		}
		for (float i = Oy; i > U; i -= yy) {
			canvas.drawLine(L, i, L + W, i, mPaint);
		}
		for (float i = Oy; i < U + H; i += yy) {
			canvas.drawLine(L, i, L + W, i, mPaint);
		}
		mPaint.setARGB(0xff, 0, 0, 0);
		canvas.drawLine(Ox, U, Ox, U + H, mPaint);
		canvas.drawLine(L, Oy, L + W, Oy, mPaint);
	}

	private void drawPoint(Canvas canvas, Paint mPaint, float x, float y) {
		canvas.drawPoint(Ox + x, Oy - y, mPaint);
	}

	private void drawPoint(Canvas canvas, Paint mPaint, float x, float y, float xRange, float yRange) {
		// W/2 pixels cover xRange: 400/(2π) ≈ 63.7 px per unit. With yRange 2, y gets 75 px per
		// unit, so sin(π/2)=1 lands at pixel y 630-75=555. The y value is subtracted because
		// screen y grows downward.
		float xx = W/2/xRange;
		float yy = H/2/yRange;
		drawPoint(canvas, mPaint, xx*x, yy*y);
	}
}
