/*
 * Shows a screen with four tab buttons. Each click goes through onClick to onButtonClick, which
 * starts the mapped activity with REORDER_TO_FRONT. The record tab targets this same class, so it
 * brings the existing instance forward rather than stacking a copy.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldarex.smarthome.R;

public class QuxianActivity extends Activity implements View.OnClickListener {
	private Button mainpageButton;
	private Button downloadButton;
	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;
	private Button mCancel,mOk;
	private TextView mText;
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.quxian);
		// Must run after setContentView, because initButton looks up the four buttons in the
		// quxian layout.
		initView();
	}

	private void initView() {
		initButton();
	}

	private void initButton() {
		fmButton = (Button) findViewById(R.id.main_tab_fm);
		bokeButton = (Button) findViewById(R.id.main_tab_boke);
		recordButton = (Button) findViewById(R.id.main_tab_record);
		mainpageButton = (Button) findViewById(R.id.main_tab_mainpage);

		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
		mainpageButton.setOnClickListener(this);

	}

	private void onButtonClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.main_tab_fm:
			i = new Intent(this, ThermostatActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(i);
			break;
		case R.id.main_tab_record:
			// Because of REORDER_TO_FRONT, an instance already in the task is moved to the front,
			// so pressing this tab does not create a second copy.
			i = new Intent(this, QuxianActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(i); 
			break;
		case R.id.main_tab_boke:
			i = new Intent(this, SetTemperatureActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(i);
			break;
		case R.id.main_tab_mainpage:
			// The mainpage tab leads to ListParameterActivity, not to a home screen.
			i = new Intent(this, ListParameterActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(i);
			break;
		default:
			break;
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		// The empty switch has only a default branch, so every registered button reaches
		// onButtonClick.
		QuxianActivity.this.onButtonClick(v);
	}
}
