/*
 * Shows two graphs whose X and Y values are both negative, each a bar or line graph chosen by the
 * "type" extra. The first graph plots 150 sine points through a window the user can scroll. The
 * second plots 500 randomised points through a window the user can scale.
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

public class NegativeValuesGraph extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);
		
		// Graph1
		GraphView.GraphViewData[] data = new GraphView.GraphViewData[150];
		double v = 0;
		for (int i = 0; i < data.length; i++) {
			v += 0.2;
			// v runs from 0.2 to 30.0, so Y = 15·sin(v) − 10 stays within −25 to 5, while X runs
			// from −100 to 49.
			data[i] = new GraphView.GraphViewData(i - 100, Math.sin(v) * 15 - 10);
		}
		
		GraphView graphView;
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this , "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this , "GraphViewDemo");
		}
		graphView.addSeries(new GraphViewSeries(data)); // data

		// Limits the visible range to a window set by these arguments. Scrolling then lets the
		// user move that window across the 150 points.
		graphView.setViewPort(2, 40);
		graphView.setScrollable(true);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);
		layout.addView(graphView);
		
		// Graph2
		data = new GraphView.GraphViewData[500];
		// Starting at 70 makes the sine's argument range grow from about 0 to 70.2 up to about 0
		// to 170.
		v = 70;
		for (int i = 0; i < data.length; i++) {
			v += 0.2;
			// X runs from −510 (at i = 0) to −11 (at i = 499). Y = 30·sin(random·v) − 40 stays
			// within −70 to −10.
			data[i] = new GraphView.GraphViewData(i - data.length - 10, Math.sin(Math.random() * v) * 30 - 40);
		}
		
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this , "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this , "GraphViewDemo");
			((LineGraphView)graphView).setDrawBackground(true);
		}
		graphView.addSeries(new GraphViewSeries(data)); // data

		graphView.setViewPort(-300, 50);
		graphView.setScalable(true);
		// optional - important because we have negative values in y-axis
		graphView.getGraphViewStyle().setNumVerticalLabels(9);

		layout = (LinearLayout) findViewById(R.id.graph2);
		layout.addView(graphView);
	}
}
