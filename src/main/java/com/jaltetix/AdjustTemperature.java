/*
 * Shows a popup for stepping a temperature up or down in half-degree units. The value is kept as
 * an integer count of halves, currentVolume, seeded from Variable.shushi in the constructor. The
 * seek bar progress holds that count and the text shows it divided by two. The plus and minus
 * images are handed out through getAdd and getSub, while addCurrentTemperature and
 * subCurrentTemperature move the count by one, clamp it to 0..66 and refresh the bar, text and
 * status icon.
 */
package com.jaltetix;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;

import java.util.ArrayList;

public class AdjustTemperature {
	private final Context context;
	/**
	 * Menu strings filled by addItem and addItems and read back by PopAdapter; the initial
	 * capacity of 5 is not a limit.
	 */
	private final ArrayList<String> itemList;
	private final SeekBar soundSeekBar;
	private TextView temval;
	private ImageView temImg;
	private final ImageView add;
	private final ImageView sub;
	/**
	 * Upper bound of the half-step count: 66 halves show as 33.0.
	 */
	private final int maxVolume;
	/**
	 * Temperature times two, kept within 0..maxVolume by the step methods.
	 */
	private int currentVolume;
	private PopupWindow popupWindow;

	/** 初始化 */
	public AdjustTemperature(Context context, int width, View anchor) {
		this.context = context;
		itemList = new ArrayList<String>(5);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.adjust_temperature, null);
		soundSeekBar = (SeekBar) view.findViewById(R.id.volumn_bar);
		
		add = (ImageView) view.findViewById(R.id.plus);
		sub = (ImageView) view.findViewById(R.id.reduce);
		maxVolume = 66;
		soundSeekBar.setMax(maxVolume);
		// Doubling and rounding turns the stored reading into half steps, e.g. 25.3 becomes
		// round(50.6) = 51, shown below as 25.5.
		currentVolume = Math.round(Variable.shushi * 2);
		soundSeekBar.setProgress(currentVolume);
		temval = (TextView) view.findViewById(R.id.tem_value_id);
		temval.setText(Float.toString((float) (currentVolume * 0.5)));
		temImg = (ImageView) view.findViewById(R.id.tem_value_sign);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 监听ListView里的item点击事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

	}

	/**
	 * 添加多个Popup里的菜单项
	 */
	public void addItems(String[] items) {
		for (String s : items) {
			itemList.add(s);
		}
	}

	/**
	 * 添加一个Popup里的菜单项
	 */
	public void addItem(String item) {
		itemList.add(item);
	}

	/**
	 * The width parameter is not read. The anchor only supplies the window, and the popup is
	 * placed at its top centre, 100 px down. Focus and outside-touch dismissal are set after
	 * showing, so update() is called to apply them to the visible popup.
	 */
	public void showAsDropDown(View anchor, int width) {
		popupWindow.showAtLocation(anchor, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
		
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
		
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public ImageView getSub() {
		return sub;
	}

	public ImageView getAdd() {
		return add;
	}

	/**
	 * Stores a raw half-step count without clamping; the seek bar, text and icon keep their old
	 * state until the next add or sub call refreshes them.
	 */
	public void setCurrentTemperature(int tem) {
		currentVolume = tem;
	}

	public int getCurrentTemperature() {
		return currentVolume;
	}

	/**
	 * At the limit the count stays put, but the views are still refreshed. The icon compares the
	 * count with the doubled thresholds: with Variable.jiebing at 5, any count below 10 (under
	 * 5.0) shows ice, and a count equal to either threshold shows green.
	 */
	public void addCurrentTemperature() {
		if (currentVolume < maxVolume) {
			currentVolume++;
		}
		soundSeekBar.setProgress(currentVolume);
		soundSeekBar.invalidate();
		temval.setText(Float.toString((float) (currentVolume * 0.5)));
		temval.invalidate();
		if(currentVolume<Variable.jiebing*2){temImg.setImageResource(R.drawable.ice);}
		else if(currentVolume>Variable.gaowen*2){temImg.setImageResource(R.drawable.fire);}
		else{temImg.setImageResource(R.drawable.green);}
		temImg.invalidate();
	}

	/**
	 * Mirrors addCurrentTemperature with a floor of 0 instead of maxVolume; the icon rules are the
	 * same.
	 */
	public void subCurrentTemperature() {
		if (currentVolume > 0) {
			currentVolume--;
		}
		soundSeekBar.setProgress(currentVolume);
		soundSeekBar.invalidate();
		temval.setText(Float.toString((float) (currentVolume * 0.5)));
		temval.invalidate();
		if(currentVolume<Variable.jiebing*2){temImg.setImageResource(R.drawable.ice);}
		else if(currentVolume>Variable.gaowen*2){temImg.setImageResource(R.drawable.fire);}
		else{temImg.setImageResource(R.drawable.green);}
		temImg.invalidate();
	}
	
	public SeekBar getSeekBar() {
		return soundSeekBar;
	}
	
	public ImageView getTemvalSign() {
		return temImg;
	}
	public TextView getTemVal() {
		return temval;
	}
	
	/**
	 * Adapter over itemList, with one temperature_menu_item row per entry and the position used as
	 * the id.
	 */
	private final class PopAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return itemList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is passed in; the holder kept in the
			// tag avoids repeating findViewById on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.temperature_menu_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.groupItem = (TextView) convertView
						.findViewById(R.id.textView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.groupItem.setText(itemList.get(position));
			
			return convertView;
		}
		
		private final class ViewHolder {
			TextView groupItem;
		}
	}
	
	
	
}
