/*
 * Temperature picker shown in a PopupWindow. The constructor inflates adjust_temperature and finds
 * the seek bar and the plus and minus images. Callers fetch those images to attach click handlers,
 * which then call addCurrentTemperature or subCurrentTemperature. Each of those moves
 * currentVolume by one and pushes it to the seek bar. showAsDropDown places the popup under an
 * anchor view. itemList, filled by addItem and addItems, backs PopAdapter.
 */
package com.quaretix;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldarex.smarthome.R;

import java.util.ArrayList;

public class AdjustTemperature{
	private final int maxVolume;
	private int currentVolume;
	private PopupWindow popupWindow;
	private final SeekBar soundSeekBar;
	private final Context context;
	private final ArrayList<String> itemList;
	private final ImageView add, sub;
	
	public AdjustTemperature(final Context context,int times) {
		this.context = context;
		this.itemList = new ArrayList<String>(5);
		View view = LayoutInflater.from(context).inflate(R.layout.adjust_temperature, null);
		soundSeekBar = (SeekBar) view.findViewById(R.id.volumn_bar);
		add = (ImageView) view.findViewById(R.id.plus);			
		sub = (ImageView) view.findViewById(R.id.reduce);
		
		// The seek bar runs from 0 to 33 and starts at 7.
		maxVolume = 33;
		soundSeekBar.setMax(maxVolume);
		currentVolume = 7;
		soundSeekBar.setProgress(currentVolume);
		popupWindow = new PopupWindow(view, 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Width comes from the temperature_menu_width dimension, and height wraps the content.
		popupWindow = new PopupWindow(view,
				context.getResources().getDimensionPixelSize(R.dimen.temperature_menu_width),ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A non-null background lets PopupWindow respond to the outside touches enabled in
		// showAsDropDown.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	
	}

		
	public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
		
	}

	public void addItems(final String[] items) {
		for (String s : items)
			itemList.add(s);
	}

	public void addItem(final String item) {
		itemList.add(item);
	}
	
	/**
	 * A flag of 1 or 2 picks the vertical-offset dimension, with a fixed x offset of 50 px. Any
	 * other flag shows nothing but still changes the flags. The focus and outside-touch settings,
	 * made after showing, take effect only through update().
	 */
	public void showAsDropDown(View parent,int flag) {
		
		if (flag == 1){
			popupWindow.showAsDropDown(parent,50,context.getResources().getDimensionPixelSize(R.dimen.temperature_menu_yoff_1));
		}else if (flag ==2){
			popupWindow.showAsDropDown(parent,50,context.getResources().getDimensionPixelSize(R.dimen.temperature_menu_yoff_2));
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public ImageView getSub(){
		return this.sub;
	}
	
	public ImageView getAdd(){
		return this.add;
	}
	
	/**
	 * Only stores the value; the seek bar moves at the next add or sub call, which starts from it.
	 * For example, set 20, then add, and the bar shows 21.
	 */
	public void setCurrentTemperature(int tem){
		currentVolume = tem;
	}
	
	public int getCurrentTemperature(){
		return currentVolume;
	}
	
	/**
	 * No bound check: at 33 an add makes currentVolume 34, while SeekBar clamps its progress to
	 * 33.
	 */
	public void addCurrentTemperature(){
		currentVolume ++ ;
		soundSeekBar.setProgress(currentVolume);	
		soundSeekBar.invalidate();
	}
	
	public void subCurrentTemperature(){
		currentVolume -- ;
		soundSeekBar.setProgress(currentVolume);
		soundSeekBar.invalidate();
	}
	
	public SeekBar getSeekBar(){
		return soundSeekBar;
	}

	/**
	 * List adapter over itemList; the item id is simply the position.
	 */
	private final class PopAdapter extends BaseAdapter {
		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int position) {
			return itemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated only when convertView is null; reused rows get their TextView from
		 * the ViewHolder tag without another findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.temperature_menu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.groupItem.setText(itemList.get(position));
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}
}
