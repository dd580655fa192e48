/*
 * Builds one graph from 24 hourly readings of its own reading class, which the graph reads through
 * getX and getY, and adds it to the graph1 layout. The intent's type extra picks a bar graph for
 * "bar" and a line graph for any other value.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quaretix.BarGraphView;
import com.quaretix.GraphView;
import com.quaretix.GraphViewDataInterface;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

/**
 * A series of the screen's own data class: a room temperature by hour of day.
 */
public class OwnModelAsData extends Activity {
	/** One reading: the hour and the temperature then. */
	private static class HourReading implements GraphViewDataInterface {
		private final int hour;
		private final double temperature;

		HourReading(int hour, double temperature) {
			this.hour = hour;
			this.temperature = temperature;
		}

		public double getX() {
			return hour;
		}

		public double getY() {
			return temperature;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);

		HourReading[] readings = new HourReading[24];
		for (int h = 0; h < readings.length; h++) {
			// Hours 7 to 21 read 21 and the rest read 17, so the curve steps up at hour 7 and down
			// at hour 22.
			readings[h] = new HourReading(h, h >= 7 && h < 22 ? 21 : 17);
		}
		GraphView graphView;
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this, "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this, "GraphViewDemo");
		}
		graphView.addSeries(new GraphViewSeries(readings));
		((LinearLayout) findViewById(R.id.graph1)).addView(graphView);
	}
}
