/*
 * Fragment for the energy tab: it inflates R.layout.quxian and, once the activity is created, runs
 * initView. The class also holds helpers that look up four tab buttons in that view, register this
 * fragment as their listener, and open a matching activity for each button id.
 */
package com.galtevik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldarex.smarthome.R;

public class FragmentEnergy extends Fragment implements View.OnClickListener {
	private final String Tag = "EnergyFragment";
	private View view;
	private TextView content;
	private TextView mText;
	private Button mCancel;
	private Button downloadButton;
	private Button mOk;
	private Button fmButton, bokeButton, recordButton, mainpageButton;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored in a field so initButton can find the tab buttons in it later.
		view = inflater.inflate(R.layout.quxian, container, false);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
	}

	private void initButton() {
		// view must already be set by onCreateView, or these lookups dereference a null field.
		fmButton = (Button) view.findViewById(R.id.main_tab_fm);
		bokeButton = (Button) view.findViewById(R.id.main_tab_boke);
		recordButton = (Button) view.findViewById(R.id.main_tab_record);
		mainpageButton = (Button) view.findViewById(R.id.main_tab_mainpage);
		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
		mainpageButton.setOnClickListener(this);
	}

	private void onButtonClick(View view) {
		Intent i;
		// An id that matches no case starts nothing.
		switch (view.getId()) {
		case R.id.main_tab_fm:
			i = new Intent(getActivity(), ThermostatActivity.class);
			// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity in
			// this task to the front instead of stacking a new one. If there is no instance, a new
			// one is started.
			startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_boke:
			i = new Intent(getActivity(), SetTemperatureActivity.class);
			startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_record:
			i = new Intent(getActivity(), QuxianActivity.class);
			startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_mainpage:
			i = new Intent(getActivity(), ListParameterActivity.class);
			startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn:
			break;
		default:
			break;
		}
	}
}
