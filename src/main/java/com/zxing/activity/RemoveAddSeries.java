/*
 * Keeps a list of series that the two buttons grow and shrink, and after every change removes the
 * shown graph and builds a new bar or line graph holding all series in list order. The first graph
 * is empty because onCreate draws before any series exists.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quaretix.BarGraphView;
import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

import java.util.ArrayList;

/**
 * button1 adds a series, button2 removes the last one; the graph is built anew each time.
 */
public class RemoveAddSeries extends Activity {
	private final ArrayList<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private LinearLayout layout;
	private GraphView graphView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);
		layout = (LinearLayout) findViewById(R.id.graph1);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The series' number scales its amplitude and shifts its phase, so the second
				// series is 2 * sin(i * 0.5 + 2) for i from 0 to 9.
				int n = series.size() + 1;
				GraphView.GraphViewData[] data = new GraphView.GraphViewData[10];
				for (int i = 0; i < data.length; i++) {
					data[i] = new GraphView.GraphViewData(i, n * Math.sin(i * 0.5 + n));
				}
				series.add(new GraphViewSeries(data));
				showGraph();
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removing from an empty list is skipped, but the graph is still rebuilt.
				if (!series.isEmpty()) {
					series.remove(series.size() - 1);
				}
				showGraph();
			}
		});
		showGraph();
	}

	private void showGraph() {
		layout.removeView(graphView);
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this, "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this, "GraphViewDemo");
		}
		for (GraphViewSeries s : series) {
			graphView.addSeries(s);
		}
		layout.addView(graphView);
	}
}
