/*
 * Shows a demo graph of five fixed points, drawn as a bar or a line chart inside the graph1 layout
 * according to the type field. onCreate reads the "type" extra, where "bar" selects bars and ticks
 * the bar radio button before the first graph is built; any other or absent extra leaves lines.
 * Switching the radio group removes the current graph view and builds a fresh one, so the layout
 * holds one graph at a time.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quaretix.BarGraphView;
import com.quaretix.GraphView;
import com.quaretix.GraphViewSeries;
import com.quaretix.LineGraphView;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class SimpleGraph extends Activity {
	private GraphView graphView;
	private RadioGroup radioGroup;
	private LinearLayout layout;
	/**
	 * Graph kind: 1 draws bars, any other value draws lines. Starts as the "type" extra picks.
	 */
	private int type = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.graphs);
		
		initTitle();
		
		radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		layout = (LinearLayout) this.findViewById(R.id.graph1);
		// Comparing from the literal side avoids a NullPointerException when the extra is absent.
		if ("bar".equals(getIntent().getStringExtra("type"))) {
			// The bar radio button is ticked before the listener below is registered, so it does
			// not trigger a rebuild; initGraph then draws the first graph once.
			type = 1;
			((RadioButton) findViewById(R.id.radio_bar)).setChecked(true);
		}
		initGraph();

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == R.id.radio_line) {
							type = 2;
							// The old view is removed before initGraph adds the new one; otherwise
							// both graphs would stay in the layout.
							layout.removeView(graphView);
							initGraph();
						} else if (checkedId == R.id.radio_bar) {
							type = 1;
							layout.removeView(graphView);
							initGraph();
						}
					}
				});

	}
	
	private void initGraph() {

		// Each point is an (x, y) pair, such as x 10 with y 25, and a new series object is built
		// on every call.
		GraphViewSeries exampleSeries = new GraphViewSeries(
				new GraphView.GraphViewData[] { new GraphView.GraphViewData(10, 25),
						new GraphView.GraphViewData(20, 35), new GraphView.GraphViewData(30, 32),
						new GraphView.GraphViewData(40, 20), new GraphView.GraphViewData(50, 60) });

		

		if (type == 1) {
			graphView = new BarGraphView( this , "智能家居");
			((BarGraphView) graphView).setDrawValuesOnTop(true);
		}
		else {
			graphView = new LineGraphView(this, "智能家居");
			((LineGraphView) graphView).setDrawDataPoints(true);
			((LineGraphView) graphView).setDataPointsRadius(15f);
		}
		
		
		graphView.addSeries(exampleSeries); // data
		layout.addView(graphView);

	}
	
	private void initTitle() {
		TitleView titleView = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "数据分析图", true, false, "");
		titleView.getLeftButton().setText("");
		titleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SimpleGraph.this.finish();
				SimpleGraph.this.overridePendingTransition(0, R.anim.out_to_right);
			}
		});

	}
	
	/**
	 * The back key uses the same out_to_right exit animation as the title's back button.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.out_to_right);
	}

}
