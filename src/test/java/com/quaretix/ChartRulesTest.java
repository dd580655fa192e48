/*
 * Checks LineGraphView's viewport and label formatting on a 440 by 300 layout of points (i, 2i),
 * reading the points in view through valuesInViewport.
 */
package com.quaretix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private GraphView.GraphViewData[] data;

	private LineGraphView graphOf(int points) {
		data = new GraphView.GraphViewData[points];
		for (int i = 0; i < points; i++) {
			data[i] = new GraphView.GraphViewData(i, i * 2);
		}
		LineGraphView graph = new LineGraphView(context, "t");
		graph.addSeries(new GraphViewSeries(data));
		graph.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 440, 300);
		return graph;
	}

	private GraphViewDataInterface[] shown(GraphView graph) {
		return graph.valuesInViewport(data);
	}

	private void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void viewportShowsItsRangeAndScrollsWithinTheData() {
		LineGraphView graph = graphOf(101);
		assertEquals(101, shown(graph).length);
		// setViewPort takes a start and a size, and both ends are included, so 10 to 30 is 21
		// points.
		graph.setViewPort(10, 20);
		GraphViewDataInterface[] shown = shown(graph);
		assertEquals(21, shown.length);
		assertEquals(10, shown[0].getX(), 0);
		assertEquals(30, shown[20].getX(), 0);

		// Dragging does nothing until the graph is scrollable; after that, a 200 px drag left
		// moves the start from 10 to 20.
		drag(graph, 300, 100);
		assertEquals(10, shown(graph)[0].getX(), 0);
		graph.setScrollable(true);
		drag(graph, 300, 100);
		assertEquals(20, shown(graph)[0].getX(), 0);
		// Very long drags are clamped to the data: the start stops at 0, and at 80, which is the
		// last x of 100 less the size 20.
		drag(graph, 0, 4000);
		assertEquals(0, shown(graph)[0].getX(), 0);
		drag(graph, 4000, 0);
		assertEquals(80, shown(graph)[0].getX(), 0);
	}

	@Test
	public void customFormatterLabelsAndItsNullKeepsTheDefault() {
		LineGraphView graph = graphOf(3);
		assertEquals("2.5", graph.formatLabel(2.5, false));
		graph.setCustomLabelFormatter(new CustomLabelFormatter() {
			public String formatLabel(double value, boolean isValueX) {
				// Returning null for y values hands them back to the default, which here groups
				// thousands and rounds to two places.
				return isValueX ? (value < 5 ? "small" : "big") : null;
			}
		});
		assertEquals("small", graph.formatLabel(2, true));
		assertEquals("big", graph.formatLabel(7, true));
		assertEquals("1,234.57", graph.formatLabel(1234.567, false));
	}
}
