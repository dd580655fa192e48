/*
 * Demo screen that draws two graphs of random data. Each is a bar or line graph, chosen by the
 * "type" intent extra, and each has its own formatter for the X axis labels. The first graph sorts
 * X into three word buckets. The second treats X as epoch milliseconds and prints it as a date.
 * The "type" extra must be present, because the code calls equals on it directly.
 */
package com.zxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quaretix.BarGraphView;
import com.quaretix.CustomLabelFormatter;
import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CustomLabelFormatterActivity extends Activity {
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);
		Random rand = new Random();

		// Graph1
		GraphView.GraphViewData[] data = new GraphView.GraphViewData[20];
		for (int i = 0; i < data.length; i++) {
			// X runs from 0 to 19, and Y is a random integer from 0 to 19 inclusive.
			data[i] = new GraphView.GraphViewData(i,rand.nextInt(20));
		}
		GraphViewSeries exampleSeries = new GraphViewSeries(data);

		GraphView graphView;
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this , "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this , "GraphViewDemo");
		}
		graphView.addSeries(exampleSeries); // data

		graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
			@Override
			public String formatLabel(double value, boolean isValueX) {
				// Both bounds are exclusive. For example, 3 gives "small", 5 and 10 give "middle",
				// and 15 gives "big".
				if (isValueX) {
					if (value < 5)
						return "small";
					if (value < 15)
						return "middle";
					else
						return "big";
				}
				return null; // vertical labels keep the default format
			}
		});
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);
		layout.addView(graphView);

		// Graph2
		
		long now = new Date().getTime();
		// Reuses the variable for the second graph. The first graph already holds its own series.
		data = new GraphView.GraphViewData[20]; 
		for (int i = 0; i < data.length; i++) {
			// One day is 86,400,000 ms. The product is computed in int, and its largest value is
			// 19 × 86,400,000 = 1,641,600,000, which is below 2,147,483,647, so it does not
			// overflow before being added to the long now.
			data[i] = new GraphView.GraphViewData(now + i*60*60*24*1000, rand.nextInt(20)); // next day
		}
		exampleSeries = new GraphViewSeries(data);
		
		if (getIntent().getStringExtra("type").equals("bar")) {
			graphView = new BarGraphView(this , "GraphViewDemo");
		} else {
			graphView = new LineGraphView(this , "GraphViewDemo");
			((LineGraphView)graphView).setDrawBackground(true);
		}
			
		graphView.addSeries(exampleSeries); // data
		
		// Uses the default locale, so a label looks like "Jan 5". The anonymous formatter below
		// captures f, so f must stay effectively final.
		SimpleDateFormat f = new SimpleDateFormat("MMM d");
		graphView.setCustomLabelFormatter(new CustomLabelFormatter() {
			@Override
			public String formatLabel(double value, boolean isValueX) {
				if (isValueX) {
					// The cast drops any fractional milliseconds.
					Date d = new Date((long)value);
					return f.format(d);
				}
				return null; // vertical labels keep the default format
			}
		});
		
		layout = (LinearLayout) findViewById(R.id.graph2);
		layout.addView(graphView);
	
	}
}
