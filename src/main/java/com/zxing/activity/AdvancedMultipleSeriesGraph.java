/*
 * Plots sin and cos of 0.3x for x from 0 to 29 as two series in one line graph with 5-pixel point
 * circles. Both go into the same GraphView, so they share one y scale of about -1 to 1 and take
 * its first two colours.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

/**
 * Two series, sine and cosine, in one line graph (GraphMainActivity refuses bars here).
 */
public class AdvancedMultipleSeriesGraph extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);

		GraphView.GraphViewData[] sin = new GraphView.GraphViewData[30];
		GraphView.GraphViewData[] cos = new GraphView.GraphViewData[30];
		for (int i = 0; i < sin.length; i++) {
			// Both arrays use the same x values, so each sine point sits directly above or below
			// its cosine partner.
			sin[i] = new GraphView.GraphViewData(i, Math.sin(i * 0.3));
			cos[i] = new GraphView.GraphViewData(i, Math.cos(i * 0.3));
		}
		LineGraphView graphView = new LineGraphView(this, "GraphViewDemo");
		graphView.setDrawDataPoints(true);
		graphView.setDataPointsRadius(5f);
		graphView.addSeries(new GraphViewSeries(sin));
		graphView.addSeries(new GraphViewSeries(cos));
		((LinearLayout) findViewById(R.id.graph1)).addView(graphView);
	}
}
