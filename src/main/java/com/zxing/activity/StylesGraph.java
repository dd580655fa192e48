/*
 * Shows the same five readings in two graphs of the kind the intent's type extra names. The first,
 * in graph1, draws data points of radius 12 or values on top of bars, with four vertical labels
 * and y labels in whole °C. The second, in graph2, hides the horizontal labels. Both come from
 * newGraph, so they are always the same kind.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quaretix.BarGraphView;
import com.quaretix.CustomLabelFormatter;
import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

/**
 * Two styles of one series: thick points with four y labels and degree labels, and a plain one
 * without x labels.
 */
public class StylesGraph extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);

		GraphView.GraphViewData[] data = new GraphView.GraphViewData[] {
				new GraphView.GraphViewData(1, 18d), new GraphView.GraphViewData(2, 21d),
				new GraphView.GraphViewData(3, 19.5d), new GraphView.GraphViewData(4, 23d),
				new GraphView.GraphViewData(5, 17d) };

		GraphView graphView = newGraph();
		// The cast to BarGraphView holds because newGraph returns only these two kinds.
		if (graphView instanceof LineGraphView) {
			((LineGraphView) graphView).setDrawDataPoints(true);
			((LineGraphView) graphView).setDataPointsRadius(12f);
		} else {
			((BarGraphView) graphView).setDrawValuesOnTop(true);
		}
		graphView.getGraphViewStyle().setNumVerticalLabels(4);
		graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
			public String formatLabel(double value, boolean isValueX) {
				// A y value of 19.5 is shown as 20°C, since Math.round rounds halves up.
				return isValueX ? null : Math.round(value) + "°C";
			}
		});
		graphView.addSeries(new GraphViewSeries(data));
		((LinearLayout) findViewById(R.id.graph1)).addView(graphView);

		graphView = newGraph();
		graphView.setShowHorizontalLabels(false);
		graphView.addSeries(new GraphViewSeries(data));
		((LinearLayout) findViewById(R.id.graph2)).addView(graphView);
	}

	private GraphView newGraph() {
		if (getIntent().getStringExtra("type").equals("bar")) {
			return new BarGraphView(this, "GraphViewDemo");
		}
		return new LineGraphView(this, "GraphViewDemo");
	}
}
