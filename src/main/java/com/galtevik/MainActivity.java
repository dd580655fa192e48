/*
 * Builds the home screen: a title bar whose left button spins when clicked and whose right button
 * opens DeviceAddActivity, and a grid filled with nine Device entries through the inner
 * DeviceListAdapter. Tapping any grid cell opens ThermostatActivity with a slide-in from the
 * right. onCreate calls setContentView first because both init methods look up their views in that
 * layout. The adapter is handed the same ArrayList instance as mDatalist, so changes made to the
 * list show up once the grid is redrawn by notifyDataSetChanged or invalidateViews.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.galtevik.entity.Device;
import com.utils.TitleView;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button leftBtn;
	private Button rightBtn;
	private GridView mGridView;
	private RotateAnimation animation;
	private TextView mLanguage;
	private RelativeLayout layDeviceAdd, layDeviceErrorList, layDviceList,
			layFeedback, layHelp;
	ImageView layService, layWifi;
	/**
	 * The adapter keeps a reference to this same list rather than its own, and each initView call
	 * appends nine more entries.
	 */
	private ArrayList<Device> mDatalist = new ArrayList<Device>();
	private DeviceListAdapter deviceListAdapter;
	private View oldView = null;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// findViewById returns null for the title and grid ids until this layout is set, so it
		// must come before initTitle and initView.
		setContentView(R.layout.main);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView((RelativeLayout) findViewById(R.id.title_layout),
				getString(R.string.app_name), true, true, "");
		leftBtn = title.getLeftButton();
		leftBtn.setBackgroundResource(R.drawable.jindu);
		// The text is cleared so only the background drawable shows on the button.
		leftBtn.setText("");
		rightBtn = title.getRightButton();
		rightBtn.setText("");
		rightBtn.setBackgroundResource(R.drawable.ic_add);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent loginIntent = new Intent(MainActivity.this,
						DeviceAddActivity.class);
				MainActivity.this.startActivity(loginIntent);
				// Called right after startActivity: the incoming screen slides in from the right,
				// and 0 means the outgoing screen has no exit animation.
				overridePendingTransition(R.anim.in_from_right, 0);
			}
		});

		// Spins the left button around its centre; duration is set on click
		animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// The rotation starts at zero length. The click handler raises it to 3000 ms before each
		// start, so every click turns the button one full 360° around its centre over three
		// seconds.
		animation.setDuration(0);
		leftBtn.setAnimation(animation);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// startAnimation restarts from 0°, so clicking during a spin begins a fresh
				// three-second turn.
				animation.setDuration(3000);
				leftBtn.startAnimation(animation);

			}
		});

	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.devicelist);
		Device dev;
		// All nine entries are built from identical arguments, so every cell shows the same data.
		for (int i = 0; i < 9; i++) {
			dev = new Device(
					"客厅",
					R.drawable.thermostat_logo,
					R.drawable.battery, R.drawable.w433,R.drawable.mada, R.drawable.fadian,
					1, 0);
			mDatalist.add(dev);

		}
		// Passes this same list to the adapter, and getCount reads its size directly.
		deviceListAdapter = new DeviceListAdapter(this, mDatalist);
		mGridView.setAdapter(deviceListAdapter);
		mGridView.setOnItemClickListener(this);
	}

	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed finishes the activity, so this screen leaves by
		// sliding out to the right with no enter animation.
		this.overridePendingTransition(0, R.anim.out_to_right);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position and id are not read, so every cell opens the same screen.
		Intent i = new Intent(this, ThermostatActivity.class);
		this.startActivity(i);
		overridePendingTransition(R.anim.in_from_right, 0);
	}
	public void invalidviewstest(){
		// Makes the grid rebuild its visible cells, so getView runs again and rebinds them from
		// the current list contents.
		mGridView.invalidateViews();
	}
	private void startThermostat() {
		Intent i = new Intent(this, ThermostatActivity.class);
		this.startActivity(i);
		overridePendingTransition(R.anim.in_from_right, 0);

	}

	/**
	 * Feeds the grid from the shared Device list. getCount follows the list size, and getView
	 * rebinds each cell by position.
	 */
	public class DeviceListAdapter extends BaseAdapter {
		private ArrayList<Device> mDatalist;
		private Context con;


		public DeviceListAdapter(Context context, ArrayList<Device> mData) {
			con = context;
			mDatalist = mData;
		};

		@Override
		public int getCount() {
			return mDatalist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated only when the grid has none to recycle. The holder is kept in the
			// view's tag so that a recycled view skips the four findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(con).inflate(
						R.layout.fm_list_item, null);
				holder.dev_temperature = (TextView) convertView
						.findViewById(R.id.dev_temperature);
				holder.dev_humidity = (TextView) convertView
						.findViewById(R.id.dev_humidity);
				holder.dev_name = (TextView) convertView
						.findViewById(R.id.dev_name);
				holder.dev_icon = (ImageView) convertView
						.findViewById(R.id.dev_icon_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rebinding runs for both fresh and recycled views, so a recycled cell never keeps the
			// previous cell's text or icon.
			setItemView(position, holder);
			return convertView;
		}

		private class ViewHolder {
			TextView dev_name, dev_temperature, dev_humidity, dev_info;
			ImageView dev_battery, dev_wifi, dev_motor, dev_power, dev_icon;
			LinearLayout lay_high_item, lay_comon_item, mdevicelist_item_id;
			int position;
		}

		/**
		 * Reads the Device at position once for each field; position must lie in 0 to size-1 or
		 * get throws IndexOutOfBoundsException.
		 */
		private void setItemView(int position, ViewHolder holder) {

			holder.dev_temperature.setText(mDatalist.get(position)
					.getDev_temperature());
			holder.dev_humidity.setText(mDatalist.get(position)
					.getDev_humidity());
			holder.dev_name.setText(mDatalist.get(position).getDev_name());
			holder.dev_icon.setImageResource(mDatalist.get(position)
					.getDev_icon());

		}

		// Marks the item at position as highlighted and all others as common
		private void setHM(int position) {
			// With 9 items and position 2, item 2 gets common 0 and high 1, while items 0, 1 and 3
			// to 8 get common 1 and high 0.
			for (int i = 0; i < mDatalist.size(); i++) {
				if (i == position) {
					mDatalist.get(i).setCommon(0);
					mDatalist.get(i).setHigh(1);
				} else {
					mDatalist.get(i).setCommon(1);
					mDatalist.get(i).setHigh(0);
				}
			}
			// This goes through the activity's deviceListAdapter field, which initView sets to
			// this adapter, so the grid redraws from the updated flags.
			deviceListAdapter.notifyDataSetChanged();
		}

	}

}
