/*
 * Draws the same six fixed points in two graphs, each a bar or line graph chosen by the "type"
 * extra. Line graphs also mark every data point. The first graph puts "first line" above every
 * axis label. The second hides both label sets to show a bare plot. The X values are unevenly
 * spaced, with 2.5 between 2 and 3.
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

public class LabelsGraph extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);
		
		// Graph1: custom labels
		GraphViewSeries exampleSeries = new GraphViewSeries(new GraphView.GraphViewData[] {
				new GraphView.GraphViewData(1, 2.0d),
				new GraphView.GraphViewData(2, 1.5d),
				new GraphView.GraphViewData(2.5, 3d),
				new GraphView.GraphViewData(3, 2.5d),
				new GraphView.GraphViewData(4, 1.0d),
				new GraphView.GraphViewData(5, 3d)
		});

		GraphView graphView;
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this , "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this , "GraphViewDemo");
			((LineGraphView)graphView).setDrawDataPoints(true);
		}
		// Ignores isValueX, so both axes get the same two-line text. For example, 2.5 becomes
		// "first line\n2.5", and 1 becomes "first line\n1.0" because the value is a double.
		graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
			@Override
			public String formatLabel(double value, boolean isValueX) {
				return "first line"+"\n"+value;
			}
		});
		
		graphView.addSeries(exampleSeries); // data

		LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);
		layout.addView(graphView);

		
		// Graph2: labels hidden
		exampleSeries = new GraphViewSeries(new GraphView.GraphViewData[] {
				new GraphView.GraphViewData(1, 2.0d)
				, new GraphView.GraphViewData(2, 1.5d)
				, new GraphView.GraphViewData(2.5, 3d)
				, new GraphView.GraphViewData(3, 2.5d)
				, new GraphView.GraphViewData(4, 1.0d)
				, new GraphView.GraphViewData(5, 3d)
		});

		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this , "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this , "GraphViewDemo");
			((LineGraphView)graphView).setDrawDataPoints(true);
		}
		// Turns off both the X and Y labels for this graph only. The first graph keeps its custom
		// labels.
		graphView.setShowHorizontalLabels(false);
		graphView.setShowVerticalLabels(false);
		graphView.addSeries(exampleSeries); // data

		layout = (LinearLayout) findViewById(R.id.graph2);
		layout.addView(graphView);
	}

}
