/*
 * Drives the graph screens under Robolectric's native graphics and checks what they draw. Each
 * graph is rendered into a 480 by 320 bitmap, and the test counts pixels of an exact series
 * colour. The tests cover the line and bar switch in SimpleGraph and the type extra
 * GraphMainActivity passes to each screen. They also check that every chart screen draws its first
 * series, and that RealtimeGraph and RemoveAddSeries replace their graph view rather than redraw
 * it.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jaldarex.smarthome.R;
import com.quaretix.BarGraphView;
import com.quaretix.GraphView;
import com.quaretix.LineGraphView;
import com.zxing.activity.AdvancedGraph;
import com.zxing.activity.AdvancedMultipleSeriesGraph;
import com.zxing.activity.CustomLabelFormatterActivity;
import com.zxing.activity.GraphMainActivity;
import com.zxing.activity.LabelsGraph;
import com.zxing.activity.NegativeValuesGraph;
import com.zxing.activity.OwnModelAsData;
import com.zxing.activity.RealtimeGraph;
import com.zxing.activity.RemoveAddSeries;
import com.zxing.activity.StylesGraph;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes draw calls produce real pixels, which the colour counts rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest extends AppTestBase {
	/**
	 * These are the exact colours the tests expect for the first and second series. Matching is by
	 * equal ARGB value, so blended edge pixels are not counted.
	 */
	private static final int FIRST_SERIES = Color.rgb(0, 119, 204);
	private static final int SECOND_SERIES = Color.rgb(204, 68, 0);

	/** Draws a graph as the screen would and counts its pixels of a colour. */
	private int pixels(View graph, int color) {
		// The graph is measured and laid out at a fixed 480 by 320 before drawing, so counts do
		// not depend on the activity window's size.
		graph.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 480, 320);
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 320; y++) {
				if (bitmap.getPixel(x, y) == color) {
					count++;
				}
			}
		}
		return count;
	}

	private View graphIn(Activity screen, int layout) {
		LinearLayout holder = (LinearLayout) screen.findViewById(layout);
		// The last child is taken because rebuilding screens remove the old graph and add a new
		// one; the tests check separately that only one child remains.
		return holder.getChildAt(holder.getChildCount() - 1);
	}

	@Test
	public void simpleGraphSwitchesBetweenLineAndBar() {
		SimpleGraph simple = Robolectric.buildActivity(SimpleGraph.class).setup().get();
		LinearLayout holder = (LinearLayout) simple.findViewById(R.id.graph1);
		assertEquals(1, holder.getChildCount());
		assertTrue(holder.getChildAt(0) instanceof LineGraphView);
		assertTrue(pixels(holder.getChildAt(0), FIRST_SERIES) > 0);
		((RadioButton) simple.findViewById(R.id.radio_bar)).setChecked(true);
		assertEquals(1, holder.getChildCount());
		assertTrue(holder.getChildAt(0) instanceof BarGraphView);
		// More than 1000 pixels in the series colour shows filled bars rather than a thin line.
		assertTrue(pixels(holder.getChildAt(0), FIRST_SERIES) > 1000);
		((RadioButton) simple.findViewById(R.id.radio_line)).setChecked(true);
		assertTrue(holder.getChildAt(0) instanceof LineGraphView);
	}

	@Test
	public void graphMainButtonsOpenEachChartAsLineOrBar() {
		GraphMainActivity main = Robolectric.buildActivity(GraphMainActivity.class).setup().get();
		int[] buttons = { R.id.btn_simple, R.id.btn_advanced, R.id.btn_muliple_series,
				R.id.btn_realtime, R.id.btn_styles, R.id.btn_removeadd,
				R.id.btn_customlabelformatter, R.id.btn_ownmodelasdata, R.id.btn_negativevalues,
				R.id.btn_labels };
		Class<?>[] screens = { SimpleGraph.class, AdvancedGraph.class,
				AdvancedMultipleSeriesGraph.class, RealtimeGraph.class, StylesGraph.class,
				RemoveAddSeries.class, CustomLabelFormatterActivity.class, OwnModelAsData.class,
				NegativeValuesGraph.class, LabelsGraph.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Each click starts one activity, which this call removes from the queue, so the next
			// pass sees only its own intent. With the line radio as default, every screen gets
			// type "line".
			Intent open = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), open.getComponent().getClassName());
			assertEquals("line", open.getStringExtra("type"));
		}
		((RadioButton) main.findViewById(R.id.radio_bar)).setChecked(true);
		main.findViewById(R.id.btn_muliple_series).performClick();
		// With bar chosen, the multiple-series button starts nothing and shows a toast instead.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bar Charts are not implemented"));
		main.findViewById(R.id.btn_labels).performClick();
		assertEquals("bar", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
		main.findViewById(R.id.btn_simple).performClick();
		// The SimpleGraph built from the started intent must open with bar checked and exactly one
		// bar graph, so it applies the type extra before its first draw.
		SimpleGraph simple = Robolectric.buildActivity(SimpleGraph.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertTrue(((RadioButton) simple.findViewById(R.id.radio_bar)).isChecked());
		assertTrue(graphIn(simple, R.id.graph1) instanceof BarGraphView);
		assertEquals(1, ((LinearLayout) simple.findViewById(R.id.graph1)).getChildCount());
	}

	@Test
	public void eachChartScreenDrawsItsCharts() {
		Class<?>[] screens = { AdvancedGraph.class, StylesGraph.class,
				CustomLabelFormatterActivity.class, OwnModelAsData.class, NegativeValuesGraph.class,
				LabelsGraph.class, AdvancedMultipleSeriesGraph.class };
		for (Class<?> screen : screens) {
			for (String type : new String[] { "line", "bar" }) {
				// AdvancedMultipleSeriesGraph is opened only as a line graph, matching the main
				// screen's refusal to open it as a bar chart.
				if (screen == AdvancedMultipleSeriesGraph.class && type.equals("bar")) {
					continue;
				}
				Intent intent = new Intent(app, screen).putExtra("type", type);
				@SuppressWarnings("unchecked")
				Activity chart = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
				View graph = graphIn(chart, R.id.graph1);
				assertTrue(screen.getSimpleName() + " " + type, graph instanceof GraphView);
				assertTrue(screen.getSimpleName() + " " + type, pixels(graph, FIRST_SERIES) > 0);
				if (screen == AdvancedMultipleSeriesGraph.class) {
					assertTrue(pixels(graph, SECOND_SERIES) > 0);
				}
			}
		}
	}

	@Test
	public void realtimeAndRemoveAddBuildNewGraphs() {
		Intent line = new Intent(app, RealtimeGraph.class).putExtra("type", "line");
		RealtimeGraph realtime = Robolectric.buildActivity(RealtimeGraph.class, line).setup().get();
		View first = graphIn(realtime, R.id.graph1);
		// Two seconds of main-looper time run the 500 ms timer several times, and each run
		// replaces the graph view.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View later = graphIn(realtime, R.id.graph1);
		assertTrue(later != first);
		assertEquals(1, ((LinearLayout) realtime.findViewById(R.id.graph1)).getChildCount());
		assertTrue(pixels(later, FIRST_SERIES) > 0);

		Intent bar = new Intent(app, RemoveAddSeries.class).putExtra("type", "bar");
		RemoveAddSeries series = Robolectric.buildActivity(RemoveAddSeries.class, bar).setup().get();
		// RemoveAddSeries starts with no series, so its first graph has no pixels in the first
		// series colour.
		assertEquals(0, pixels(graphIn(series, R.id.graph1), FIRST_SERIES));
		series.findViewById(R.id.button1).performClick();
		series.findViewById(R.id.button1).performClick();
		// After two adds the second series shows; removing the last one leaves only the first.
		assertTrue(pixels(graphIn(series, R.id.graph1), SECOND_SERIES) > 0);
		series.findViewById(R.id.button2).performClick();
		assertEquals(0, pixels(graphIn(series, R.id.graph1), SECOND_SERIES));
		assertTrue(pixels(graphIn(series, R.id.graph1), FIRST_SERIES) > 0);
	}
}
