/*
 * Builds 100 points of 10 * sin(0.2x) for x from 0 to 99 and shows them twice: once in a 20-wide
 * viewport that can be dragged and pinched, once whole with five y labels. The graph kind comes
 * from the string extra "type".
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quaretix.BarGraphView;
import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

/**
 * A long sine series in a viewport that scrolls and scales, and the same data drawn whole.
 */
public class AdvancedGraph extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);

		GraphView.GraphViewData[] data = new GraphView.GraphViewData[100];
		for (int i = 0; i < data.length; i++) {
			data[i] = new GraphView.GraphViewData(i, Math.sin(i * 0.2) * 10);
		}

		GraphView graphView = newGraph();
		graphView.addSeries(new GraphViewSeries(data));
		// Shows x from 0 to 20 at first; setScalable also turns on dragging.
		graphView.setViewPort(0, 20);
		graphView.setScalable(true);
		((LinearLayout) findViewById(R.id.graph1)).addView(graphView);

		graphView = newGraph();
		graphView.addSeries(new GraphViewSeries(data));
		// Five labels over a y range of about -10 to 10 give steps of about 5.
		graphView.getGraphViewStyle().setNumVerticalLabels(5);
		((LinearLayout) findViewById(R.id.graph2)).addView(graphView);
	}

	private GraphView newGraph() {
		// Needs the "type" extra; any value other than "bar" gives a line graph with the area
		// under it shaded.
		if (getIntent().getStringExtra("type").equals("bar")) {
			return new BarGraphView(this, "GraphViewDemo");
		}
		LineGraphView graphView = new LineGraphView(this, "GraphViewDemo");
		graphView.setDrawBackground(true);
		return graphView;
	}
}
