/*
 * List adapter that reads from a Device list it holds by reference and fills each row's texts and
 * images from the Device at that position. Positions double as item ids, and changes to the list
 * appear once the list view asks for its rows again.
 */
package com.galtevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevik.entity.Device;
import com.jaldarex.smarthome.R;

import java.util.ArrayList;

/**
 * Shows each Device of the list in an item_device_list cell: its name, readings, icon and four
 * status icons.
 */
public class DeviceListAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in, so adding to the caller's list changes getCount.
	 */
	private ArrayList<Device> mDatalist;
	private Context con;

	public DeviceListAdapter(Context context, ArrayList<Device> mData) {
		con = context;
		mDatalist = mData;
	}

	@Override
	public int getCount() {
		return mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a reused convertView skips inflation and still carries another
		// device's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.item_device_list, parent, false);
		}
		// Every view is therefore set on each call, not only after inflation; the five int getters
		// are used directly as drawable resource ids.
		Device dev = mDatalist.get(position);
		((TextView) convertView.findViewById(R.id.dev_name)).setText(dev.getDev_name());
		((TextView) convertView.findViewById(R.id.dev_temperature)).setText(dev.getDev_temperature());
		((TextView) convertView.findViewById(R.id.dev_humidity)).setText(dev.getDev_humidity());
		((ImageView) convertView.findViewById(R.id.dev_icon_id)).setImageResource(dev.getDev_icon());
		((ImageView) convertView.findViewById(R.id.battery_id)).setImageResource(dev.getBattery());
		((ImageView) convertView.findViewById(R.id.wuxian_id)).setImageResource(dev.getWifi());
		((ImageView) convertView.findViewById(R.id.motor_id)).setImageResource(dev.getMotor());
		((ImageView) convertView.findViewById(R.id.power_id)).setImageResource(dev.getPower());
		return convertView;
	}
}
