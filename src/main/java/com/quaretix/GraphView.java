/*
 * An Android View that keeps a list of series and an x viewport; each draw works out the x and y
 * ranges, draws title, grid and labels, then hands each series' visible points to the subclass's
 * drawSeries with those ranges and a colour. x comes from the viewport when its size is non-zero,
 * else from all the data, while y always comes from the visible points only. Drag moves
 * viewportStart and pinch changes viewportSize, both kept inside the data by clampViewport.
 */
package com.quaretix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart of one or more series: the title on top, y labels on the left, x labels below, and the
 * points of the viewport drawn by the subclass. Drag scrolls when scrollable; pinch scales when
 * scalable.
 */
public abstract class GraphView extends View {
	/**
	 * Gap in pixels round the plot; onDraw adds one text height to it above and below for the
	 * title and x labels.
	 */
	static final float BORDER = 20f;
	/** Each series in turn takes the next colour. */
	private static final int[] COLORS = { Color.rgb(0, 119, 204), Color.rgb(204, 68, 0),
			Color.rgb(0, 153, 68), Color.rgb(136, 0, 170) };

	/** One data point. */
	public static class GraphViewData implements GraphViewDataInterface {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}

		public double getX() {
			return valueX;
		}

		public double getY() {
			return valueY;
		}
	}

	/**
	 * Shared by onDraw and the subclasses, so each caller sets colour, alignment or style before
	 * drawing; the last setting carries over.
	 */
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String title;
	private final List<GraphViewSeries> graphSeries = new ArrayList<GraphViewSeries>();
	private final GraphViewStyle graphViewStyle = new GraphViewStyle();
	private final NumberFormat numberFormat = NumberFormat.getNumberInstance();
	private CustomLabelFormatter customLabelFormatter;
	private boolean showHorizontalLabels = true;
	private boolean showVerticalLabels = true;
	/**
	 * A size of 0 means no viewport: getMinX and getMaxX then span all points, and dragging is
	 * ignored.
	 */
	private double viewportStart;
	private double viewportSize;
	private boolean scrollable;
	private ScaleGestureDetector scaleDetector;
	/**
	 * NaN means no drag is under way; set from each touch and cleared on ACTION_UP.
	 */
	private float lastTouchX = Float.NaN;

	public GraphView(Context context, String title) {
		super(context);
		// A null title becomes empty so onDraw can always draw it.
		this.title = title == null ? "" : title;
		// Default labels keep at most two decimals, e.g. 3.14159 shows as 3.14.
		numberFormat.setMaximumFractionDigits(2);
	}

	/** Draws the points of one series that fall in the viewport. */
	protected abstract void drawSeries(Canvas canvas, GraphViewDataInterface[] values,
			float graphwidth, float graphheight, float border, double minX, double minY,
			double diffX, double diffY, float horstart, int color);

	public void addSeries(GraphViewSeries series) {
		graphSeries.add(series);
		invalidate();
	}

	public void setCustomLabelFormatter(CustomLabelFormatter customLabelFormatter) {
		this.customLabelFormatter = customLabelFormatter;
	}

	public void setShowHorizontalLabels(boolean showHorizontalLabels) {
		this.showHorizontalLabels = showHorizontalLabels;
		invalidate();
	}

	public void setShowVerticalLabels(boolean showVerticalLabels) {
		this.showVerticalLabels = showVerticalLabels;
		invalidate();
	}

	/** Shows x from start to start + size only; a size of 0 shows all the data. */
	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	public void setScrollable(boolean scrollable) {
		// Enables dragging only; pinch needs setScalable.
		this.scrollable = scrollable;
	}

	public void setScalable(boolean scalable) {
		if (!scalable) {
			scaleDetector = null;
			return;
		}
		// Pinching implies scrolling, because onTouchEvent ignores every gesture unless scrollable
		// is set.
		scrollable = true;
		scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Zooms about the viewport centre: start 0, size 20 and a factor of 2 keep
						// the centre at 10, give size 10 and start 5, then clampViewport keeps
						// that inside the data.
						double center = viewportStart + viewportSize / 2;
						viewportSize /= detector.getScaleFactor();
						viewportStart = center - viewportSize / 2;
						clampViewport();
						invalidate();
						return true;
					}
				});
	}

	public GraphViewStyle getGraphViewStyle() {
		return graphViewStyle;
	}

	/** The formatter's label, or the default number format where it gives none. */
	protected String formatLabel(double value, boolean isValueX) {
		// A null from the formatter falls back, so a formatter may handle only x or only y and
		// return null for the other.
		if (customLabelFormatter != null) {
			String label = customLabelFormatter.formatLabel(value, isValueX);
			if (label != null) {
				return label;
			}
		}
		return numberFormat.format(value);
	}

	private double getMinX(boolean ignoreViewport) {
		// With a viewport set, the edge comes from it even where no point lies.
		if (!ignoreViewport && viewportSize != 0) {
			return viewportStart;
		}
		double min = Double.MAX_VALUE;
		for (GraphViewSeries series : graphSeries) {
			for (GraphViewDataInterface v : series.values) {
				min = Math.min(min, v.getX());
			}
		}
		// 0 only when no series are added at all.
		return graphSeries.isEmpty() ? 0 : min;
	}

	private double getMaxX(boolean ignoreViewport) {
		if (!ignoreViewport && viewportSize != 0) {
			return viewportStart + viewportSize;
		}
		double max = -Double.MAX_VALUE;
		for (GraphViewSeries series : graphSeries) {
			for (GraphViewDataInterface v : series.values) {
				max = Math.max(max, v.getX());
			}
		}
		return graphSeries.isEmpty() ? 0 : max;
	}

	/** The points of values whose x lies in the viewport. */
	protected GraphViewDataInterface[] valuesInViewport(GraphViewDataInterface[] values) {
		// Both bounds are inclusive; with no viewport they are the data's own extremes, so every
		// point passes.
		double minX = getMinX(false);
		double maxX = getMaxX(false);
		List<GraphViewDataInterface> shown = new ArrayList<GraphViewDataInterface>();
		for (GraphViewDataInterface v : values) {
			if (v.getX() >= minX && v.getX() <= maxX) {
				shown.add(v);
			}
		}
		return shown.toArray(new GraphViewDataInterface[shown.size()]);
	}

	private void clampViewport() {
		double minX = getMinX(true);
		double maxX = getMaxX(true);
		// Keeps the viewport inside the data: with x from 0 to 99, size 20 and start 90, start
		// becomes 79; a size wider than the data shrinks to the data's span.
		viewportSize = Math.min(viewportSize, maxX - minX);
		viewportStart = Math.max(minX, Math.min(viewportStart, maxX - viewportSize));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without scrolling, the event goes to View's own handling.
		if (!scrollable) {
			return super.onTouchEvent(event);
		}
		if (scaleDetector != null) {
			// The pinch detector sees every event first so that isInProgress below is current.
			scaleDetector.onTouchEvent(event);
		}
		// Drags only on a move that follows a recorded touch, never during a pinch, and only when
		// a viewport is set.
		if (event.getAction() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastTouchX)
				&& (scaleDetector == null || !scaleDetector.isInProgress())
				&& viewportSize != 0) {
			float graphwidth = getWidth() - 2 * BORDER;
			// Converts pixels to x units: dragging 100 pixels right on a 400-pixel width with size
			// 20 moves start back by 5, so the data follows the finger.
			viewportStart -= (event.getX() - lastTouchX) * viewportSize / graphwidth;
			clampViewport();
			invalidate();
		}
		// Every other action, including ACTION_DOWN, records the position the next move is
		// measured from.
		lastTouchX = event.getAction() == MotionEvent.ACTION_UP ? Float.NaN : event.getX();
		// Returning true keeps the gesture's later events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textSize = graphViewStyle.getTextSize();
		paint.setTextSize(textSize);
		// Room for y labels is the width of six digits at the current text size, or none when they
		// are hidden.
		float horstart = showVerticalLabels ? paint.measureText("000000") : 0;
		float height = getHeight();
		float width = getWidth() - 1;
		// Top and bottom margins each add one text height, for the title above and the x labels
		// below.
		float border = BORDER + textSize;
		float graphheight = height - 2 * border;
		float graphwidth = width - horstart - BORDER;

		double minX = getMinX(false);
		double maxX = getMaxX(false);
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (GraphViewSeries series : graphSeries) {
			for (GraphViewDataInterface v : valuesInViewport(series.values)) {
				minY = Math.min(minY, v.getY());
				maxY = Math.max(maxY, v.getY());
			}
		}
		// With no visible points minY stays above maxY; both drop to 0 so labels and diffY stay
		// finite.
		if (minY > maxY) {
			minY = 0;
			maxY = 0;
		}
		double diffX = maxX - minX;
		double diffY = maxY - minY;

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(graphViewStyle.getLabelColor());
		canvas.drawText(title, horstart + graphwidth / 2, textSize, paint);

		int numV = graphViewStyle.getNumVerticalLabels();
		if (numV <= 0) {
			// Left at 0, the count follows the height, one label per three text heights and at
			// least 2: a 600-pixel plot with 24-pixel text gets 8.
			numV = Math.max(2, (int) (graphheight / (textSize * 3)));
		}
		for (int i = 0; i < numV; i++) {
			// Lines run evenly from the top border at i = 0, labelled maxY, down to the plot
			// bottom at the last i, labelled minY.
			float y = border + graphheight * i / (numV - 1);
			paint.setColor(graphViewStyle.getGridColor());
			canvas.drawLine(horstart, y, horstart + graphwidth, y, paint);
			if (showVerticalLabels) {
				paint.setColor(graphViewStyle.getLabelColor());
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(formatLabel(maxY - diffY * i / (numV - 1), false), 0, y, paint);
			}
		}
		int numH = graphViewStyle.getNumHorizontalLabels();
		for (int i = 0; i < numH; i++) {
			// x labels run evenly from minX at the left to minX + diffX at the right; with the
			// default 5 and x from 0 to 20 they read 0, 5, 10, 15, 20.
			float x = horstart + graphwidth * i / (numH - 1);
			paint.setColor(graphViewStyle.getGridColor());
			canvas.drawLine(x, border, x, border + graphheight, paint);
			if (showHorizontalLabels) {
				paint.setColor(graphViewStyle.getLabelColor());
				paint.setTextAlign(Paint.Align.CENTER);
				float lineY = height - BORDER;
				// A formatter may return several lines split by newlines; each is drawn one text
				// height lower, starting BORDER above the bottom.
				for (String line : formatLabel(minX + diffX * i / (numH - 1), true).split("\n")) {
					canvas.drawText(line, x, lineY, paint);
					lineY += textSize;
				}
			}
		}

		// Series take colours in the order added, wrapping after four; all get the same ranges, so
		// they share one scale.
		for (int i = 0; i < graphSeries.size(); i++) {
			drawSeries(canvas, valuesInViewport(graphSeries.get(i).values), graphwidth,
					graphheight, border, minX, minY, diffX, diffY, horstart,
					COLORS[i % COLORS.length]);
		}
	}
}
