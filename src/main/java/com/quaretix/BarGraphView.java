/*
 * Fills GraphView's drawSeries with bars: the plot width is split into equal columns, one per
 * visible point, whatever the points' x values. Bar heights scale y between the graph's minY and
 * minY + diffY.
 */
package com.quaretix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws each point of a series as a bar from the bottom, with its value on top when asked.
 */
public class BarGraphView extends GraphView {
	private boolean drawValuesOnTop;

	public BarGraphView(Context context, String title) {
		super(context, title);
	}

	public void setDrawValuesOnTop(boolean drawValuesOnTop) {
		this.drawValuesOnTop = drawValuesOnTop;
	}

	@Override
	protected void drawSeries(Canvas canvas, GraphViewDataInterface[] values,
			float graphwidth, float graphheight, float border, double minX, double minY,
			double diffX, double diffY, float horstart, int color) {
		if (values.length == 0) {
			return;
		}
		// Columns come from the count, not from x: 20 points on a 400-pixel plot give each bar a
		// 20-pixel column, drawn 1 pixel in from each side.
		float colwidth = graphwidth / values.length;
		float bottom = border + graphheight;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < values.length; i++) {
			// A flat series (diffY 0) draws every bar at half height instead of dividing by zero;
			// otherwise minY gets zero height, e.g. minY -10, diffY 20 and y 0 reach half the
			// plot.
			float top = bottom - (float) (diffY == 0 ? graphheight / 2
					: (values[i].getY() - minY) / diffY * graphheight);
			float left = horstart + i * colwidth;
			paint.setColor(color);
			canvas.drawRect(left + 1, top, left + colwidth - 1, bottom, paint);
			if (drawValuesOnTop) {
				// Drawn 4 pixels above the bar top, centred by the CENTER alignment set before the
				// loop.
				canvas.drawText(formatLabel(values[i].getY(), false), left + colwidth / 2,
						top - 4, paint);
			}
		}
	}
}
