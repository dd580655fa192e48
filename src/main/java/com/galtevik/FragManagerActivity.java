/*
 * Hosts the main screen: four tab buttons switch between fragments in one container. onCreate
 * picks or stores a main thermostat, shows the gateway tab, offers to add the first thermostat
 * without a database id, starts both data services and posts a repeating task. Each run of that
 * task refreshes the gateway fragment while it is visible. When not in local mode, it also sends
 * queued set temperatures to the server. noStopFlag tracks whether the screen is in the
 * foreground. Pressing back twice on the gateway tab stops the services, sends modified thermostat
 * settings and ends the process.
 */
package com.galtevik;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.jaldarex.smarthome.R;
import com.service.getdataService;
import com.service.setdataService;
import com.norratec.HttpClientRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragManagerActivity extends FragmentActivity implements
		OnClickListener {
	private final String TAG = "FragmentActivity";
	private FragmentManager fragmentManager;
	private FragmentGw GwFragment;
	private FragmentAbout AboutFragment;
	private FragmentHelp HelpFragment;
	private FragmentSysSetting SysSettingFragment;
	private FragmentFeedback feedbackFragment;
	/**
	 * Static, so the selected tab survives a new instance of the activity while the process lives.
	 * Both the timer refresh and the key handling depend on it.
	 */
	private static int selectid = 0;
	private Button btn_gw, btn_feedback, btn_help, btn_syssetting;
	/**
	 * Time of the last back press that showed the "press again" toast; 0 means none yet.
	 */
	private long exitTime = 0;
	private DBAdapter db = null;
	private boolean noStopFlag = true;
	private getdataService mGetdataService = null;
	private setdataService mSetdataService = null;
	/**
	 * Holds the service instance handed over through the binder, and clears it to null on
	 * disconnect.
	 */
	public ServiceConnection getConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mGetdataService = ((getdataService.MyBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			Log.d("xjg", "onServiceDisconnected111");
			mGetdataService = null;
		}
	};
	public ServiceConnection setConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mSetdataService = ((setdataService.MyBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			Log.d("xjg", "onServiceDisconnected");
			mSetdataService = null;
		}
	};
	/**
	 * Created during construction on the main thread, so the task runs on the UI thread and can
	 * touch fragments.
	 */
	Handler handler = new Handler();
	Runnable task = new Runnable() {

		@SuppressWarnings("unchecked")
		public void run() {
			Log.d("xjg", "timer 10s come");
			if (GwFragment != null && selectid == 0 && noStopFlag) {
				Log.d("xxx", "FragManagerActivity");
				GwFragment.update();
			}
			if(!Variable.localServer){
			int count = 0;
			JSONArray arr = new JSONArray();
			for (int i = 0; i < Variable.ThermostatList.size(); i++) {
				// A nonzero set temperature marks a pending change. It is reset to 0 once queued,
				// so each value is sent once. For example, with set temperatures 0, 215 and 0, one
				// object goes out. If a put throws before the reset, the value stays and is
				// retried on the next run.
				if (Variable.ThermostatList.get(i).getSetTemperature() != 0) {

					JSONObject obj = new JSONObject();
					try {
						obj.put(JasonCode.ID, Variable.ThermostatList.get(i)
								.getid());
						obj.put(JasonCode.Temperature, Variable.ThermostatList
								.get(i).getSetTemperature());
						obj.put(JasonCode.gw_id,Variable.gw_name);
						Variable.ThermostatList.get(i).setSetTemperature(0);
						count++;
						arr.put(obj);
					} catch (JSONException e) {
					}
				}
			}
			if (count > 0) {
				String mString = arr.toString();
				// One request carries every queued thermostat as a JSON array.
				HttpClientRequest.setThermostatDataThread(MethodCode.SET_TEMPERATURE,
						Variable.serverIp,Variable.serverPort,Variable.serverSurffix, mString);
			}}
			// Reposts itself on every run until the activity is destroyed, including while it is
			// paused or stopped. Only the fragment refresh checks noStopFlag.
			handler.postDelayed(this, Variable.LocalGap);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noStopFlag = true;
		setContentView(R.layout.frag_manager);
		fragmentManager = getSupportFragmentManager();
		// Runs before the first tab is shown, so Variable.SELECTED is already set when the gateway
		// fragment is created.
		checkMain();
		initView();
		setTabSelection(0);
		checkNewDevice();
		Intent getIntent = new Intent(this, getdataService.class);
		startService(getIntent);
		Intent setIntent = new Intent(this, setdataService.class);
		startService(setIntent);
		// The first run happens at once; later runs follow every Variable.LocalGap ms.
		startMinuteTimer();
	}

	/*
	 * Selects the last main thermostat; if there is none, makes the last
	 * thermostat the main one and stores it.
	 */
	private void checkMain() {
		// Main flag stored for a thermostat chosen here.
		int main = 1;
		int index = -1;
		for (int i = 0; i < Variable.ThermostatList.size(); i++) {
			if (Variable.ThermostatList.get(i).getmain() == 1) {
				index = i;
			}
		}
		if (index != -1) {
			Variable.SELECTED = index;
		}
		if (index == -1 && Variable.ThermostatList.size() > 0) {
			SharedPreferences sp = this.getSharedPreferences("defaultUser", MODE_PRIVATE);
			String gwid = sp.getString(Variable.gw_id, "");
			HashMap<String, Object> mThermostat = new HashMap<String, Object>();
			// For example, with 4 thermostats and none marked main, index 3 is selected and saved
			// with the flag 1.
			index = Variable.ThermostatList.size() - 1;
			Variable.SELECTED = index;
			db = DBAdapter.getInstance(this);
			mThermostat.put(JasonCode.DbId,
					Variable.ThermostatList.get(index).getdbid());
			mThermostat.put(JasonCode.Gateway, gwid);
			mThermostat.put(JasonCode.ID,
					Variable.ThermostatList.get(index).getid());
			mThermostat.put(JasonCode.Name,
					Variable.ThermostatList.get(index).getName());
			mThermostat.put(JasonCode.Location,
					Variable.ThermostatList.get(index).getLocation());
			mThermostat.put(JasonCode.Main, main);
			try {
				db.openWriteable();
				// insertThermostat returns the new row id, or -1 on failure. On -1 the in-memory
				// dbid is left unchanged, so checkNewDevice may still offer that device for
				// adding.
				long mm = db.insertThermostat(mThermostat);
				db.close();
				if (mm != -1) {
					Variable.ThermostatList.get(index).setdbid((int) mm);
				}
			} catch (Exception e) {
				// Closes the database on failure as well as on success.
				db.close();
				e.printStackTrace();
			}
		}
	}

	private void startMinuteTimer() {
		handler.post(task);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset before the check so returning to the screen refreshes the gateway tab at once
		// instead of waiting for the next timer run.
		noStopFlag = true;
		if (GwFragment != null && selectid == 0 && noStopFlag) {
			GwFragment.update();
		}
	}

	@Override
	protected void onPause() {
		// Cleared on pause and stop so the timer skips the fragment refresh while the screen is
		// not visible.
		noStopFlag = false;
		super.onPause();
	}

	protected void onDestroy() {
		Log.d("xxx", "onDestroy1");
		noStopFlag = false;
		// The only place that stops the self-reposting task.
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		noStopFlag = true;
		super.onRestart();
	}

	protected void onStop() {
		Log.d("xxx", "onStop1");
		noStopFlag = false;
		super.onStop();
	}

	private void initView() {
		btn_gw = (Button) findViewById(R.id.button_tab_mall);
		btn_feedback = (Button) findViewById(R.id.button_tab_chat);
		btn_help = (Button) findViewById(R.id.button_tab_person);
		btn_syssetting = (Button) findViewById(R.id.button_tab_menu);
		btn_gw.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_syssetting.setOnClickListener(this);

	}

	public void setTabSelection(int index) {

		// All icons are reset to unfocused first, so exactly one tab is shown highlighted.
		clearSelection();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Hiding every fragment that exists before adding or showing the chosen one keeps a single
		// fragment visible. Each fragment is created once and afterwards only hidden or shown, so
		// its state is kept.
		hideFragments(transaction);
		selectid = index;
		switch (index) {
		case 0:
			btn_gw.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_mall, 0, 0);
			if (GwFragment == null) {
				GwFragment = new FragmentGw();
				transaction.add(R.id.content, GwFragment);
			} else {
				transaction.show(GwFragment);
			}
			break;
		case 1:
			btn_feedback.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_chat, 0, 0);
			if (feedbackFragment == null) {
				feedbackFragment = new FragmentFeedback();
				transaction.add(R.id.content, feedbackFragment);
			} else {
				transaction.show(feedbackFragment);
			}
			break;
		case 2:
			btn_help.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_person, 0, 0);
			if (AboutFragment == null) {
				AboutFragment = new FragmentAbout();
				transaction.add(R.id.content, AboutFragment);
			} else {
				transaction.show(AboutFragment);
			}
			break;
		case 3:
			btn_syssetting.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_menu, 0, 0);
			if (SysSettingFragment == null) {
				SysSettingFragment = new FragmentSysSetting();
				transaction.add(R.id.content, SysSettingFragment);
			} else {
				transaction.show(SysSettingFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss does not throw if the activity state has already been saved. The
		// trade-off is that the change may be lost if the state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_tab_mall:
			setTabSelection(0);
			break;
		case R.id.button_tab_chat:
			setTabSelection(1);
			break;
		case R.id.button_tab_person:
			setTabSelection(2);
			break;
		case R.id.button_tab_menu:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (GwFragment != null) {
			transaction.hide(GwFragment);
		}
		if (feedbackFragment != null) {
			transaction.hide(feedbackFragment);
		}
		if (AboutFragment != null) {
			transaction.hide(AboutFragment);
		}
		if (SysSettingFragment != null) {
			transaction.hide(SysSettingFragment);
		}
	}

	private void clearSelection() {
		btn_gw.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_mall_unfocus, 0, 0);
		btn_feedback.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_chat_unfocus, 0, 0);
		btn_help.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_person_unfocus, 0, 0);
		btn_syssetting.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_menu_unfocus, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On any tab other than the gateway tab, the key press switches to the gateway tab and is
		// consumed (return true below).
		if (selectid != 0) {
			setTabSelection(0);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Two back presses within 2000 ms end the app. For example, a press at t=0 shows the
			// toast; a second press at t=1500 exits, but one at t=2500 shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else
			{
				Log.d("xjg", "exit");
				getdataService.isexit = false;
				setdataService.isexit = false;
				Intent currentIntent1 = new Intent(this, getdataService.class);
				this.stopService(currentIntent1);
				Intent currentIntent2 = new Intent(this, setdataService.class);
				this.stopService(currentIntent2);
				// Pending setting changes are sent before System.exit ends the process: with
				// changes, the exit waits for the send to finish.
				if (!SetUserdata()) System.exit(0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("xjg","onActivityResult+++requestCode:"+Integer.toString(requestCode)+",resultCode:"+Integer.toString(resultCode));
		// Only answers to the request made by checkNewDevice are handled, and only when
		// DeviceAddActivity returned OK with extras.
		if (requestCode == Variable.REQUEST_CODE&&resultCode ==RESULT_OK)
        { 
			Log.d("xjg","onActivityResult");
              Bundle bundle = intent.getExtras(); 
              if(bundle!=null){
            bundle.getString("phonenumber");
            if (GwFragment != null && noStopFlag) {
				GwFragment.update();
				// Checking again offers the next thermostat that still has no database id, so new
				// devices are added one dialog at a time.
				checkNewDevice();
			
            }}
        }
	}

	private void checkNewDevice() {
		for (int i = 0; i < Variable.ThermostatList.size(); i++) {
			// A dbid of -1 marks a thermostat not yet stored in the database. The break at the end
			// means only the first such thermostat gets a dialog.
			if (Variable.ThermostatList.get(i).getdbid() == -1) {
				// Final because the confirm listener captures it. It carries the list index and
				// device id to DeviceAddActivity.
				final Intent intent = new Intent();
				intent.setClass(this, DeviceAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt(JasonCode.Index, i);
				bundle.putString(JasonCode.ID, Variable.ThermostatList.get(i)
						.getid());
				intent.putExtras(bundle);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("发现新设备，是否添加？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								startActivityForResult(intent,
										Variable.REQUEST_CODE);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			}
		}
	}

	/**
	 * Sends only the changed fields of each modified thermostat, plus its gateway and id, as
	 * command 12. The target is the local or server address, depending on localServer. When there
	 * is something to send, it returns true and the process ends once the send has finished.
	 */
	private boolean SetUserdata() {
		int count = 0;
		JSONArray arr = new JSONArray();
		for (int i = 0; i < Variable.ThermostatList.size(); i++) {
			// Only thermostats flagged as modified are sent. Within each one, a field is included
			// only when its own modify flag is set.
			if (Variable.ThermostatList.get(i).isModify()) {
				JSONObject obj = new JSONObject();
				try {
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Monday))
						obj.put(JasonCode.Monday,
								Variable.ThermostatList.get(i).getMonday());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Tuesday))
						obj.put(JasonCode.Tuesday,
								Variable.ThermostatList.get(i).getTuesday());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Wednesday))
						obj.put(JasonCode.Wednesday,
								Variable.ThermostatList.get(i).getWednesday());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Thursday))
						obj.put(JasonCode.Thursday,
								Variable.ThermostatList.get(i).getThursday());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Friday))
						obj.put(JasonCode.Friday, Variable.ThermostatList
								.get(i).getFriday());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Saturday))
						obj.put(JasonCode.Saturday,
								Variable.ThermostatList.get(i).getSaturday());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Sunday))
						obj.put(JasonCode.Sunday,
								Variable.ThermostatList.get(i).getSunday());
					if (Variable.ThermostatList.get(i).getModify(JasonCode.Mode))
						obj.put(JasonCode.Mode, Variable.ThermostatList.get(i)
								.getmode());
					if (Variable.ThermostatList.get(i).getModify(JasonCode.ADJ))
						obj.put(JasonCode.ADJ, Variable.ThermostatList.get(i)
								.getAdj());
					if (Variable.ThermostatList.get(i).getModify(JasonCode.Reg))
						obj.put(JasonCode.Reg, Variable.ThermostatList.get(i)
								.getReg());
					if (Variable.ThermostatList.get(i).getModify(JasonCode.Hour))
						obj.put(JasonCode.Hour, Variable.ThermostatList.get(i)
								.gethour());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Frost))
						obj.put(JasonCode.Frost, Variable.ThermostatList.get(i)
								.getFrost());
					if (Variable.ThermostatList.get(i).getModify(
							JasonCode.Temperature))
						obj.put(JasonCode.Temperature,
								Variable.ThermostatList.get(i)
										.getTemperature());
					// Gateway name and device id are always added so the receiver can match the
					// entry. For example, a thermostat with only Mode changed is sent as {Mode,
					// gw_id, ID}.
					obj.put(JasonCode.gw_id, Variable.gw_name);
					obj.put(JasonCode.ID,
							Variable.ThermostatList.get(i).getid());
					arr.put(obj);
					count++;

				} catch (JSONException e) {
				}
			}
		}
		if (count > 0) {
			RequestParams params = new RequestParams();
			// The command number goes in the "method" form field; the whole array goes under the
			// JasonCode.Gateway key.
			params.put("method", Integer.toString(MethodCode.SET_GW));
			params.put(JasonCode.Gateway, arr.toString());
			AsyncHttpResponseHandler exit = new AsyncHttpResponseHandler() {
				@Override
				public void onFinish() {
					// onFinish runs after both success and failure, so the process ends whatever
					// the server replies.
					System.exit(0);
				}
			};
			if(Variable.localServer){
			HttpClientRequest.post("http://" + Variable.localIp + ":" + Variable.LocalPort + Variable.localSurffix, params, 0, exit);}
			else{
				HttpClientRequest.post("http://" + Variable.serverIp + ":" + Variable.serverPort + Variable.serverSurffix, params, 0, exit);
			}
		}
		return count > 0;
	}
}
