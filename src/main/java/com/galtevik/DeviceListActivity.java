/*
 * Shows a grid of gateway devices through DeviceListAdapter and opens ThermostatActivity when a
 * cell is tapped. onCreate sets the layout. initTitle then wires the back button with a slide-out
 * animation, and initView fills mDatalist and binds it to the grid.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jaldarex.smarthome.R;
import com.galtevik.adapter.DeviceListAdapter;
import com.galtevik.entity.Device;
import com.utils.TitleView;

import java.util.ArrayList;

public class DeviceListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView mGridView;
	private DeviceListAdapter deviceListAdapter;
	private ArrayList<Device> mDatalist = new ArrayList<Device>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		initTitle();
		initView();
	}
	
	private void initTitle() {
		TitleView title = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "网关设备列表", true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceListActivity.this.finish();
				DeviceListActivity.this.overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}
	
	private void initView() {
		mGridView = (GridView) findViewById(R.id.devicelist);
		// Fills the grid with nine identical Device entries built from a fixed label and fixed
		// drawables; no stored device data is read.
		for(int i = 0; i < 9; i++) {
			Device dev = new Device("客厅", R.drawable.portrait, R.drawable.battery, R.drawable.w433, R.drawable.mada, R.drawable.fadian, 1, 0);
			mDatalist.add(dev);
		}

		deviceListAdapter = new DeviceListAdapter(DeviceListActivity.this, mDatalist);
		mGridView.setAdapter(deviceListAdapter);
		mGridView.setOnItemClickListener(this);		
	}
	
	@Override
	public void onClick(View v) {			
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same exit animation as the title back button.
		overridePendingTransition(0, R.anim.out_to_right);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is not passed on, so every cell opens the same screen.
		Intent intent = new Intent(this, ThermostatActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, 0);
	}
}
