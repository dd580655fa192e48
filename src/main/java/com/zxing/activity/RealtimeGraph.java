/*
 * Appends a point every 500 ms while the screen is resumed, and each time replaces the shown graph
 * with a new one over all points so far, its viewport set to the last 20. The timer reposts
 * itself, so onResume starts the loop and onPause must remove it or it keeps running.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.quaretix.BarGraphView;
import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

import java.util.ArrayList;

/**
 * Adds a point every half second and shows the last 20 in a new graph.
 */
public class RealtimeGraph extends Activity {
	private final Handler handler = new Handler();
	private final ArrayList<GraphView.GraphViewData> data = new ArrayList<GraphView.GraphViewData>();
	private LinearLayout layout;
	private GraphView graphView;
	private final Runnable timer = new Runnable() {
		public void run() {
			// x is the count before adding, so x runs 0, 1, 2 without gaps, and y is a sine of
			// amplitude 10 plus up to 2 of noise.
			double x = data.size();
			data.add(new GraphView.GraphViewData(x, Math.sin(x * 0.3) * 10 + Math.random() * 2));
			showGraph();
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);
		layout = (LinearLayout) findViewById(R.id.graph1);
	}

	private void showGraph() {
		layout.removeView(graphView);
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this, "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this, "GraphViewDemo");
		}
		graphView.addSeries(new GraphViewSeries(
				data.toArray(new GraphView.GraphViewData[data.size()])));
		// With 25 points the window starts at 5 and spans 19, covering x 5 to 24; below 20 points
		// it starts at 0.
		graphView.setViewPort(Math.max(0, data.size() - 20), 19);
		layout.addView(graphView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(timer);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(timer);
		super.onPause();
	}
}
