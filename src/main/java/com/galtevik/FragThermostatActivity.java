/*
 * Hosts the thermostat screen: a bottom tab row swaps fragments in R.id.content, and a sub-row of
 * auto, manual and holiday buttons appears under the mode tab. onCreate looks up the views, shows
 * tab 1 and starts a self-reposting Runnable on a main-thread Handler, which refreshes the
 * thermostat fragment every Variable.LocalGap while that tab is current and noStopFlag is true.
 * Clicks go through onClick to setTabSelection. setTabSelection resets every button's look, hides
 * the known fragments, then shows and styles the chosen one in one transaction. The lifecycle
 * callbacks toggle the static noStopFlag, and onDestroy also removes the pending refresh.
 */
package com.galtevik;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.JasonCode;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class FragThermostatActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab and mode buttons: clearSelection puts all of them back to their plain look before
	 * setTabSelection highlights the chosen ones. The first five change their top drawable and the
	 * last three change their text colour.
	 */
	private Button btn_gw, btn_thermostat, btn_energy, btn_parameter, btn_mode,
			btn_auto, btn_man, btn_holiday;
	private LinearLayout mThermostatMode;
	private FragmentManager fragmentManager;
	/**
	 * Each fragment is created on first selection and kept in its field, so a tab reuses one
	 * instance for the life of the activity.
	 */
	private FragmentThermostat ThermostatFragment;
	private FragmentEnergy EnergyFragment;
	private FragmentParameter ParameterFragment;
	private FragmentMode ModeFragment;
	private FragmentHoliday HolidayFragment;
	private FragmentMan ManFragment;
	private TextView mTitle;
	private Button leftBtn, rightBtn;
	private final String TAG = "FragmentActivity";// 定义LOG TAG
	/**
	 * Static, so one value is shared by every instance of this activity, and the refresh task
	 * skips update while it is false. It is set true in onCreate, onRestart and onResume, and
	 * false in onPause, onStop and onDestroy.
	 */
	public static boolean noStopFlag = true;// 当前Activity是否运行
	private long exitTime = 0;
	/**
	 * Holds the last tab index that setTabSelection showed here. The periodic refresh only calls
	 * update when this is 1.
	 */
	private int selectid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here because the static value may still be false from an earlier instance that was
		// stopped or destroyed.
		FragThermostatActivity.noStopFlag = true;
		setContentView(R.layout.frag_thermostat);
		Log.d("xxx", "onCreate");
		fragmentManager = getSupportFragmentManager();
		initView();// 控件初始化设置控件的点击事件
		// Must come after initView, since setTabSelection uses the buttons and mThermostatMode
		// looked up there.
		setTabSelection(1);// 默认选中温控器tab
		// Started after the first tab is selected, so the first run of task, queued by post,
		// already sees selectid 1 and a non-null ThermostatFragment.
		startMinuteTimer();
	}

	private void startMinuteTimer() {
		// post queues the first run on the main-thread looper. Each run schedules the next, so
		// this one call keeps the loop going until onDestroy removes it.
		handler.post(task);
	}

	// 周期刷新温控器界面，间隔为Variable.LocalGap
	Runnable task = new Runnable() {
		@Override
		public void run() {
			// All three checks must hold. For example, with the mode tab current selectid is 2, so
			// the tick only reschedules itself.
			if (ThermostatFragment != null && selectid == 1
					&& FragThermostatActivity.noStopFlag == true) {
				Log.d("xxx", "FragThermostatActivity");
				ThermostatFragment.update();
			}
			// Rescheduled on every run, so the loop keeps ticking while paused or on other tabs
			// and just skips update.
			handler.postDelayed(task, Variable.LocalGap);
		}
	};

	/**
	 * Created on the thread that builds the activity, which is the main thread, so task runs there
	 * and can touch views.
	 */
	Handler handler = new Handler();

	/**
	 * Builds a new TitleView over title_layout on each call and restyles its buttons. The right
	 * button opens DeviceAddActivity for the thermostat currently selected in Variable.
	 */
	private void initTitle(boolean left, boolean right, String ss) {
		String mTitle = ss;
		@SuppressWarnings("unused")
		TitleView titleview = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), mTitle, left,
				right, "");
		leftBtn = titleview.getLeftButton();
		leftBtn.setBackgroundResource(R.drawable.jindu);
		leftBtn.setText("");

		rightBtn = titleview.getRightButton();
		rightBtn.setText("");
		rightBtn.setBackgroundResource(R.drawable.rename_edit);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ss = "";
				Intent intent = new Intent(FragThermostatActivity.this,
						DeviceAddActivity.class);
				Bundle bundle = new Bundle();
				// Read at click time, so Variable.thermostateIndex must then be a valid index into
				// Variable.ThermostatList, or get throws IndexOutOfBoundsException.
				ss = Variable.ThermostatList.get(Variable.thermostateIndex)
						.getid();
				bundle.putString(JasonCode.ID, ss);
				// Both the id and the list index travel in the extras, under JasonCode keys.
				bundle.putInt(JasonCode.Index, Variable.thermostateIndex);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});// 跳转到编辑界面
	}

	private void initView() {
		btn_gw = (Button) findViewById(R.id.button_tab_mall);
		btn_thermostat = (Button) findViewById(R.id.button_tab_buy);
		btn_mode = (Button) findViewById(R.id.button_tab_chat);
		btn_energy = (Button) findViewById(R.id.button_tab_person);
		btn_parameter = (Button) findViewById(R.id.button_tab_menu);
		mThermostatMode = (LinearLayout) findViewById(R.id.lay_thermostat_mode);
		btn_auto = (Button) findViewById(R.id.button_tab_auto);
		btn_man = (Button) findViewById(R.id.button_tab_man);
		btn_holiday = (Button) findViewById(R.id.button_tab_holiday);
		mTitle = (TextView) findViewById(R.id.title_center_text);

		btn_gw.setOnClickListener(this);
		btn_thermostat.setOnClickListener(this);
		btn_mode.setOnClickListener(this);
		btn_energy.setOnClickListener(this);
		btn_parameter.setOnClickListener(this);
		btn_auto.setOnClickListener(this);
		btn_man.setOnClickListener(this);
		btn_holiday.setOnClickListener(this);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示网关，1表示温控器，2表示模式，3表示节能，4表示参数，6表示手动，7表示假日。
	 */
	public void setTabSelection(int index) {
		// The gateway tab opens another activity and leaves this screen's tab as it is for the
		// return.
		if (index == 0) {
			startActivity(new Intent(FragThermostatActivity.this,
					FragManagerActivity.class));
			return;
		}
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// The auto/manual/holiday sub-row starts hidden for every tab. Cases 2, 6 and 7 show it
		// again.
		mThermostatMode.setVisibility(View.GONE);

		// Stored before the switch, so an index with no case, such as 5, still becomes selectid.
		// In that case only the hides and the reset styles are committed, and none of the
		// fragments is shown.
		selectid = index;
		switch (index) {
		case 1:
			// 当点击了温控器tab时，改变控件的图片和文字颜色
			initTitle(false, true, Variable.Thermostat_name);
			mTitle.setText(Variable.Thermostat_name);
			btn_thermostat.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_buy, 0, 0);
			// On the first visit the fragment is added into R.id.content. Later visits use
			// replace, which removes whatever the container holds and puts this instance back.
			if (ThermostatFragment == null) {
				// 如果ThermostatFragment为空，则创建一个并添加到界面上
				ThermostatFragment = new FragmentThermostat();
				transaction.add(R.id.content, ThermostatFragment);
				transaction.show(ThermostatFragment);
			} else {
				// 如果ThermostatFragment不为空，则直接将它显示出来
				transaction.replace(R.id.content, ThermostatFragment);
				transaction.show(ThermostatFragment);
			}
			break;
		case 2:
			// 当点击了模式tab时，改变控件的图片和文字颜色
			initTitle(false, false, this.getString(R.string.setwenduquxian));
			// Example: tapping auto calls setTabSelection(2). clearSelection has just turned auto,
			// manual and holiday black, and this turns auto blue and shows the sub-row.
			btn_auto.setTextColor(Color.BLUE);
			mThermostatMode.setVisibility(View.VISIBLE);
			btn_mode.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_chat, 0, 0);
			if (ModeFragment == null) {
				// 如果ModeFragment为空，则创建一个并添加到界面上
				ModeFragment = new FragmentMode();
				transaction.replace(R.id.content, ModeFragment);
				transaction.show(ModeFragment);
			} else {
				// 如果ModeFragment不为空，则直接将它显示出来
				transaction.replace(R.id.content, ModeFragment);
				transaction.show(ModeFragment);
			}
			break;
		case 3:
			// 当点击了节能tab时，改变控件的图片和文字颜色
			initTitle(false, false, getString(R.string.jieneng));
			btn_energy.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_person, 0, 0);
			if (EnergyFragment == null) {
				// 如果EnergyFragment为空，则创建一个并添加到界面上
				EnergyFragment = new FragmentEnergy();
				transaction.replace(R.id.content, EnergyFragment);
				transaction.show(EnergyFragment);
			} else {
				// 如果EnergyFragment不为空，则直接将它显示出来
				transaction.replace(R.id.content, EnergyFragment);
				transaction.show(EnergyFragment);
			}
			break;
		case 4:
			// 当点击了参数tab时，改变控件的图片和文字颜色
			initTitle(false, false, getString(R.string.parameter));
			btn_parameter.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_menu, 0, 0);
			if (ParameterFragment == null) {
				// 如果ParameterFragment为空，则创建一个并添加到界面上
				ParameterFragment = new FragmentParameter();
				transaction.replace(R.id.content, ParameterFragment);
				transaction.show(ParameterFragment);
			} else {
				// 如果ParameterFragment不为空，则直接将它显示出来
				transaction.replace(R.id.content, ParameterFragment);
				transaction.show(ParameterFragment);
			}
			break;
		case 6:
			// 当点击了手动tab时，改变控件的图片和文字颜色
			mTitle.setText(getString(R.string.setmantemperature));
			btn_man.setTextColor(Color.BLUE);
			btn_mode.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_chat, 0, 0);
			mThermostatMode.setVisibility(View.VISIBLE);
			if (ManFragment == null) {
				// 如果ManFragment为空，则创建一个并添加到界面上
				ManFragment = new FragmentMan();
				transaction.replace(R.id.content, ManFragment);
				transaction.show(ManFragment);
			} else {
				// 如果ManFragment不为空，则直接将它显示出来
				transaction.replace(R.id.content, ManFragment);
				transaction.show(ManFragment);
			}
			break;
		case 7:
			// 当点击了假日tab时，改变控件的图片和文字颜色
			mTitle.setText(getString(R.string.setholidaydate));
			btn_mode.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_chat, 0, 0);
			mThermostatMode.setVisibility(View.VISIBLE);
			btn_holiday.setTextColor(Color.BLUE);
			if (HolidayFragment == null) {
				// 如果HolidayFragment为空，则创建一个并添加到界面上
				HolidayFragment = new FragmentHoliday();
				transaction.replace(R.id.content, HolidayFragment);
				transaction.show(HolidayFragment);
			} else {
				// 如果HolidayFragment不为空，则直接将它显示出来
				transaction.replace(R.id.content, HolidayFragment);
				transaction.show(HolidayFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state was
		// saved. The change may then be missing if the activity is recreated from that saved
		// state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 根据点击的按钮选中对应的tab页。
	 */
	@Override
	public void onClick(View v) {
		// Maps view ids to tab indices. The gateway button maps to index 0, which starts
		// FragManagerActivity instead of switching fragments, and two ids both lead to index 2.
		switch (v.getId()) {
		case R.id.button_tab_mall:
			setTabSelection(0);
			break;
		case R.id.button_tab_chat:
			setTabSelection(2);
			break;
		case R.id.button_tab_person:
			setTabSelection(3);
			break;
		case R.id.button_tab_menu:
			setTabSelection(4);
			break;
		case R.id.button_tab_auto:
			// auto runs the weekly schedule, which the mode tab shows with auto highlighted
			setTabSelection(2);
			break;
		case R.id.button_tab_man:
			setTabSelection(6);
			break;
		case R.id.button_tab_holiday:
			setTabSelection(7);
			break;
		case R.id.button_tab_buy:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that were never opened, since fragments are created only on
		// first selection.
		if (ThermostatFragment != null) {
			transaction.hide(ThermostatFragment);
		}
		if (ModeFragment != null) {
			transaction.hide(ModeFragment);
		}
		if (EnergyFragment != null) {
			transaction.hide(EnergyFragment);
		}
		if (ParameterFragment != null) {
			transaction.hide(ParameterFragment);
		}

	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets every tab to its unfocus drawable and the three mode buttons to black.
		// Afterwards, only what the following switch case sets stays highlighted.
		btn_gw.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_mall_unfocus, 0, 0);
		btn_thermostat.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_buy_unfocus, 0, 0);
		btn_mode.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_chat_unfocus, 0, 0);
		btn_energy.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_person_unfocus, 0, 0);
		btn_parameter.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_menu_unfocus, 0, 0);

		btn_auto.setTextColor(Color.BLACK);
		btn_man.setTextColor(Color.BLACK);
		btn_holiday.setTextColor(Color.BLACK);
	}

	@Override
	protected void onResume() {
		Log.d("xxx", "onResume1");
		super.onResume();
		FragThermostatActivity.noStopFlag = true;
	}

	@Override
	protected void onPause() {
		Log.d("xxx", "onPause1");
		// Cleared before super.onPause, so refresh ticks that are still pending skip update while
		// the screen is not in front.
		FragThermostatActivity.noStopFlag = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d("xxx", "onDestroy1");
		FragThermostatActivity.noStopFlag = false;
		// Removing the callback is what stops the self-reposting loop. Without it, the Handler
		// keeps running task, and holding this activity, after destruction.
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.d("xxx", "onRestart1");
		FragThermostatActivity.noStopFlag = true;
		super.onRestart();
	}

	@Override
	protected void onStop() {
		Log.d("xxx", "onStop1");
		FragThermostatActivity.noStopFlag = false;
		super.onStop();
	}
}
