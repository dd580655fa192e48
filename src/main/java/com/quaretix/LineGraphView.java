/*
 * Fills GraphView's drawSeries by mapping each visible point to pixels and building two paths in
 * one pass: a line through the points and a closed area down to the plot bottom. The area is
 * painted first, translucent, then the line on top; point circles are drawn during the pass.
 */
package com.quaretix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws each series as a line through its points, with the points or the area under the line
 * when asked.
 */
public class LineGraphView extends GraphView {
	private boolean drawDataPoints;
	private float dataPointsRadius = 10f;
	private boolean drawBackground;

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	public void setDrawDataPoints(boolean drawDataPoints) {
		this.drawDataPoints = drawDataPoints;
	}

	public void setDataPointsRadius(float dataPointsRadius) {
		this.dataPointsRadius = dataPointsRadius;
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	@Override
	protected void drawSeries(Canvas canvas, GraphViewDataInterface[] values,
			float graphwidth, float graphheight, float border, double minX, double minY,
			double diffX, double diffY, float horstart, int color) {
		Path line = new Path();
		Path area = new Path();
		float bottom = border + graphheight;
		for (int i = 0; i < values.length; i++) {
			// x maps minX to the left edge and minX + diffX to the right: minX 0, diffX 20 and x 5
			// on a 400-pixel plot land 100 pixels in. A zero range puts every point in the middle
			// instead of dividing by zero.
			float x = horstart + (float) (diffX == 0 ? graphwidth / 2
					: (values[i].getX() - minX) / diffX * graphwidth);
			float y = bottom - (float) (diffY == 0 ? graphheight / 2
					: (values[i].getY() - minY) / diffY * graphheight);
			if (i == 0) {
				line.moveTo(x, y);
				// The area starts on the bottom under the first point, runs through every point
				// and drops back to the bottom after the last, so filling it shades the region
				// under the line.
				area.moveTo(x, bottom);
			} else {
				line.lineTo(x, y);
			}
			area.lineTo(x, y);
			if (i == values.length - 1) {
				area.lineTo(x, bottom);
			}
			if (drawDataPoints) {
				// Circles are drawn as the loop reaches them, so the area and line drawn after the
				// loop paint over them.
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);
				canvas.drawCircle(x, y, dataPointsRadius, paint);
			}
		}
		if (drawBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			// Alpha 80 of 255 lets the grid show through; it is put back to 255 so later drawing
			// is opaque.
			paint.setAlpha(80);
			canvas.drawPath(area, paint);
			paint.setAlpha(255);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		paint.setColor(color);
		canvas.drawPath(line, paint);
		// Leaves the shared paint in fill style with no stroke width for the next series and for
		// text.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0f);
	}
}
