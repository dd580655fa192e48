/*
 * Menu screen that ties nine buttons to graph demo activities. Every button goes through
 * startGraphActivity, which adds a "type" extra of "bar" or "line" depending on the radio_bar
 * button. The target screens read that extra to pick their graph class. Choosing bar for the
 * multiple-series demo shows a Toast and starts nothing.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jaldarex.smarthome.R;
import com.galtevik.SimpleGraph;

public class GraphMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_main);

		Button simpleGraphButton = (Button) findViewById(R.id.btn_simple);
		simpleGraphButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SimpleGraph is imported from com.galtevik. The other targets below are named
				// without a package, so they resolve to com.zxing.activity.
				startGraphActivity(SimpleGraph.class);
			}
		});
		
		Button advancedGraphButton = (Button) findViewById(R.id.btn_advanced);
		advancedGraphButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(AdvancedGraph.class);
			}
		});
		
		Button multipleSeriesGraphButton = (Button) findViewById(R.id.btn_muliple_series);
		multipleSeriesGraphButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(AdvancedMultipleSeriesGraph.class);
			}
		});
		
		Button realtimeGraphButton = (Button) findViewById(R.id.btn_realtime);
		realtimeGraphButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(RealtimeGraph.class);
			}
		});
		
		Button stylesGraphButton = (Button) findViewById(R.id.btn_styles);
		stylesGraphButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(StylesGraph.class);
			}
		});
		
		Button removeaddSeriesButton = (Button) findViewById(R.id.btn_removeadd);
		removeaddSeriesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(RemoveAddSeries.class);
			}
		});
		
		Button customLabelFormatterButton = (Button) findViewById(R.id.btn_customlabelformatter);
		customLabelFormatterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(CustomLabelFormatterActivity.class);
			}
		});
		
		Button ownModelAsDataButton = (Button) findViewById(R.id.btn_ownmodelasdata);
		ownModelAsDataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(OwnModelAsData.class);
			}
		});
		
		Button negativeValuesButton = (Button) findViewById(R.id.btn_negativevalues);
		negativeValuesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(NegativeValuesGraph.class);
			}
		});
		
		Button labelsButton = (Button) findViewById(R.id.btn_labels);
		labelsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGraphActivity(LabelsGraph.class);
			}
		});
	}
	
	/**
	 * Reads the radio button when a button is clicked, not in onCreate, so changing the choice
	 * between clicks takes effect.
	 */
	private void startGraphActivity(Class<? extends Activity> activity) {
		Intent intent = new Intent(this, activity);
		if (((RadioButton) findViewById(R.id.radio_bar)).isChecked()) {
			// Compares Class objects by identity, which is enough because each loaded class has a
			// single Class object.
			if (activity == AdvancedMultipleSeriesGraph.class) {
				Toast.makeText(GraphMainActivity.this, "Bar Charts are not implemented for multiple series, yet.", Toast.LENGTH_LONG).show();
				return;
			}
			// Every target screen calls equals on this extra, so it is always set before any
			// activity starts.
			intent.putExtra("type", "bar");
		} else {
			intent.putExtra("type", "line");
		}
		startActivity(intent);
	}
}
