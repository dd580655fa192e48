/*
 * Adapter that binds each mainEntity of a caller-held list to a row showing an icon and a name,
 * inflating a row only when no recycled one is given. It reads the list by reference, so changes
 * show once the list view redraws.
 */
package com.galtevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevik.entity.mainEntity;
import com.jaldarex.smarthome.R;

import java.util.ArrayList;

/**
 * Shows each menu entry in an item_parameter_list cell: its icon and its name.
 */
public class ParameterListAdapter extends BaseAdapter {
	private ArrayList<mainEntity> mDatalist;
	private Context con;

	public ParameterListAdapter(Context context, ArrayList<mainEntity> mData) {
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
		if (convertView == null) {
			// Inflated against parent but not attached, as an adapter row must be; a recycled row
			// skips this and has both views overwritten below, with getMenu_Icon used as a
			// drawable id.
			convertView = LayoutInflater.from(con).inflate(R.layout.item_parameter_list, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(mDatalist.get(position).getMenu_Icon());
		((TextView) convertView.findViewById(R.id.menu_name)).setText(mDatalist.get(position).getMenu_name());
		return convertView;
	}
}
