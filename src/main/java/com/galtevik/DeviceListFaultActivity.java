/*
 * Shows the same device grid layout as the gateway list, but with the _error variants of the
 * status drawables, through DeviceListAdapter. Tapping a cell only records its position in the
 * shared Variable.SELECTED and stays on this screen.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.galtevik.adapter.DeviceListAdapter;
import com.galtevik.entity.Device;
import com.utils.TitleView;

import java.util.ArrayList;

public class DeviceListFaultActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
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
		TitleView title = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "故障设备列表", true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceListFaultActivity.this.finish();
				DeviceListFaultActivity.this.overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}
	
	private void initView() {
		mGridView = (GridView) findViewById(R.id.devicelist);
		// Builds nine identical Device entries that use the error drawables; no real fault data is
		// read.
		for(int i = 0; i < 9; i++) {
			Device dev = new Device("客厅", R.drawable.portrait, R.drawable.battery_error, R.drawable.w433_error,  R.drawable.mada_error, R.drawable.fadian_error, 1, 0);
			mDatalist.add(dev);
		}

		deviceListAdapter = new DeviceListAdapter(DeviceListFaultActivity.this, mDatalist);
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
		// Records the tapped position in the shared Variable.SELECTED; no screen is opened.
		Variable.SELECTED = position;
	}
}
