/*
 * Shows and edits the settings of one thermostat: the entry at Variable.thermostateIndex in the
 * shared Variable.ThermostatList. Three toggles mirror integer flags on that entry. Each change
 * writes the flag back to the entry and, when Variable.localServer is true, passes a one-object
 * JSON array to HttpClientRequest.setThermostatDataThread. The adjustment value is stored as a
 * count of half degrees and shown in degrees. Plus and minus clicks change it and restart a
 * countdown timer, and the value is sent only when a timer finishes with no click since its last
 * tick. Reset opens ResetActivity.
 */
package com.galtevik;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentParameter extends Fragment implements View.OnClickListener{
	private final String Tag = "HelpFragment";
	private Button bokeButton;
	private Button fmButton;
	private Button recordButton;
	private Button downloadButton;
	private Button mainpageButton;
	/**
	 * Each plus or minus click sets this flag, each timer tick clears it, and onFinish reads it to
	 * decide whether to send.
	 */
	private Boolean IsClick = false;// 时间事件是否结束，false为结束，true为发生点击事件
	/**
	 * Holds the countdown started by the latest plus or minus click, or null before the first
	 * click, so the next click can cancel it.
	 */
	private CountDownTimer timer = null;
	
	private ToggleButton xialiangshi_toggle = null;
	private ToggleButton fangdongbaohu_toggle = null;
	private ToggleButton hour_toggle = null;
	private View view;
	private Button mReset;
	
	private TextView mAdjTemperature ;
	private ImageView mAdjPlus;
	private ImageView mAdjReduce;
	
		public FragmentParameter() {
			
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The inflated root is kept because initView and initParaWidget look up every widget
			// through it later, in onActivityCreated.
			view = inflater.inflate(R.layout.listparameter, container, false);
			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			Log.d(Tag, "onActivityCreated");
			// Both calls need the view from onCreateView and index the list directly, so an
			// out-of-range thermostateIndex throws here.
			initView();
			initParaWidget();
		}
		private void initTitle()
		{
			TitleView title = new TitleView((RelativeLayout)view.findViewById(R.id.title_layout),
					"参数设置",true,false,"");
			title.getLeftButton().setText("");
			title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
			title.getLeftButton().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getActivity().finish();
					getActivity().overridePendingTransition(0, R.anim.out_to_right);
				}
			});
		
		}
		/**
		 * 添加属性控件
		 */
		private void initView()
		{
			
			xialiangshi_toggle = (ToggleButton)view.findViewById(R.id.xialingshi_toggle);
			// Only a stored value of 1 shows the toggle as on, and any other value shows it off;
			// the same rule applies to the two toggles below.
			if(Variable.ThermostatList.get(Variable.thermostateIndex).getReg() == 1)
			{
				xialiangshi_toggle.setChecked(true);
			}
			else
			{
				xialiangshi_toggle.setChecked(false);
			}
			fangdongbaohu_toggle = (ToggleButton)view.findViewById(R.id.fangdongbaohu_toggle);
			if(Variable.ThermostatList.get(Variable.thermostateIndex).getFrost() == 1)
			{
				fangdongbaohu_toggle.setChecked(true);
			}
			else
			{
				fangdongbaohu_toggle.setChecked(false);
			}
			hour_toggle = (ToggleButton)view.findViewById(R.id.hour_toggle);
			if(Variable.ThermostatList.get(Variable.thermostateIndex).gethour() == 1)
			{
				hour_toggle.setChecked(true);
			}
			else
			{
				hour_toggle.setChecked(false);
			}
			// The listeners are attached only after every setChecked call above, so showing the
			// stored state sends nothing.
			hour_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Log.d("xjg","hour_toggle ischeckd:"+Boolean.toString(isChecked));
					Log.d("xjg","Variable.thermostateIndex:"+Integer.toString(Variable.thermostateIndex));
					// The local model is updated first, whether or not a server is in use.
					if(isChecked == true)
					{
						Variable.ThermostatList.get(Variable.thermostateIndex).sethour(1);
					}
					else
					{
						Variable.ThermostatList.get(Variable.thermostateIndex).sethour(0);
					}
					
					// With localServer false the change stays in the model only and nothing is
					// sent.
					if(Variable.localServer == true)
					{
						// The payload is a JSON array holding one object with the gateway id, the
						// thermostat id and the new flag. All three toggles use command code 11,
						// MethodCode.HOUR, though only this one sets the hour flag.
						JSONObject obj = new JSONObject();
						JSONArray arr = new JSONArray();
						try {
							obj.put(JasonCode.gw_id, Variable.gw_name);
							obj.put(JasonCode.ID, Variable.ThermostatList.get(Variable.thermostateIndex).getid());
							if(isChecked == true)
							{
								obj.put(JasonCode.Hour, 1);
							}
							else
							{
								obj.put(JasonCode.Hour, 0);
							}
							arr.put(obj);
							HttpClientRequest.setThermostatDataThread(MethodCode.HOUR,Variable.localIp,Variable.LocalPort,Variable.localSurffix,arr.toString());
						} catch (JSONException e) {
								}
						
							}
						}
				});
			xialiangshi_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.d("xjg","xialiangshi_toggle ischeckd:"+Boolean.toString(isChecked));
						if(isChecked == true)
						{
							Variable.ThermostatList.get(Variable.thermostateIndex).setReg(1);
						}
						else
						{
							Variable.ThermostatList.get(Variable.thermostateIndex).setReg(0);
						}
						
						if(Variable.localServer == true)
						{
							JSONObject obj = new JSONObject();
							JSONArray arr = new JSONArray();
							try {
								obj.put(JasonCode.gw_id, Variable.gw_name);
								obj.put(JasonCode.ID, Variable.ThermostatList.get(Variable.thermostateIndex).getid());
								if(isChecked == true)
								{
									obj.put(JasonCode.Reg, 1);
								}
								else
								{
									obj.put(JasonCode.Reg, 0);
								}
								arr.put(obj);
								// This sends the same command code as the hour toggle; only the
								// JSON key (Reg) tells the flags apart.
								HttpClientRequest.setThermostatDataThread((short)11,Variable.localIp,Variable.LocalPort,Variable.localSurffix,arr.toString());
							} catch (JSONException e) {
									}
							
								}
							}
					});
			fangdongbaohu_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.d("xjg","fangdongbaohu_toggle ischeckd:"+Boolean.toString(isChecked));
						if(isChecked == true)
						{
							Variable.ThermostatList.get(Variable.thermostateIndex).setFrost(1);
						}
						else
						{
							Variable.ThermostatList.get(Variable.thermostateIndex).setFrost(0);
						}
						
						if(Variable.localServer == true)
						{
							JSONObject obj = new JSONObject();
							JSONArray arr = new JSONArray();
							try {
								obj.put(JasonCode.gw_id, Variable.gw_name);
								obj.put(JasonCode.ID, Variable.ThermostatList.get(Variable.thermostateIndex).getid());
								if(isChecked == true)
								{
									obj.put(JasonCode.Frost, 1);
								}
								else
								{
									obj.put(JasonCode.Frost, 0);
								}
								arr.put(obj);
								// This uses command code 11 again, and the flag travels under the
								// Frost key.
								HttpClientRequest.setThermostatDataThread((short)11,Variable.localIp,Variable.LocalPort,Variable.localSurffix,arr.toString());
							} catch (JSONException e) {
									}
							
								}
							}
					});
		}
		
		
		private void initParaWidget() {

			mAdjTemperature = (TextView)view.findViewById(R.id.adj_value);
			mAdjPlus = (ImageView)view.findViewById(R.id.adj_temperature_plus);
			mAdjPlus.setOnClickListener(this);
			mAdjReduce = (ImageView)view.findViewById(R.id.adj_temperature_reduce);
			mAdjReduce.setOnClickListener(this);
			mReset = (Button)view.findViewById(R.id.reset_id);
			mReset.setOnClickListener(this);
	
			// The stored value counts half degrees; for example, 3 becomes 1.5 and is shown as
			// "1.5℃".
			float STem = Variable.ThermostatList.get(Variable.thermostateIndex).getAdj();
			STem = (float) (STem*0.5);
			String strtem = Float.toString(STem) + "℃";
			mAdjTemperature.setText(strtem);
		}
		private void initButton()
		{
			fmButton = (Button)view.findViewById(R.id.main_tab_fm);
			bokeButton = (Button)view.findViewById(R.id.main_tab_boke);
			recordButton = (Button)view.findViewById(R.id.main_tab_record);
			mainpageButton = (Button)view.findViewById(R.id.main_tab_mainpage);
			
			bokeButton.setOnClickListener(this);
			recordButton.setOnClickListener(this);
			fmButton.setOnClickListener(this);
			mainpageButton.setOnClickListener(this);
		}
		
		private CountDownTimer startTimer2()
	    {
			// The timer runs 7000 ms and ticks every 5000 ms; each tick clears IsClick, and
			// onFinish sends only if a click has not set it again since then.
			CountDownTimer timer = new CountDownTimer(7000,5000)
			{

				@Override
				public void onTick(long millisUntilFinished) {
					IsClick = false;
					Log.d("xjg","gw timer tick");
				}

				@Override
				public void onFinish() {
					if(IsClick == false)
					{
						Log.d("xjg","gw onfinish");
						if(Variable.localServer == true)
						{
							Log.d("xjg","send data");
							JSONArray arr = new JSONArray();
							JSONObject obj = new JSONObject();
							try {
								obj.put(JasonCode.ID, Variable.ThermostatList.get(Variable.thermostateIndex).getid());
								// This sends the raw half-degree count, not degrees, together with
								// the id and gateway, under MethodCode.SET_ADJ.
								obj.put(JasonCode.ADJ, Variable.ThermostatList.get(Variable.thermostateIndex).getAdj());
								obj.put(JasonCode.gw_id, Variable.gw_name);
								arr.put(obj);
								HttpClientRequest.setThermostatDataThread(MethodCode.SET_ADJ,Variable.localIp,Variable.LocalPort,Variable.localSurffix,arr.toString());
							}
							catch (JSONException e) {
							}
						}
					}
				}
				
				
			}.start();
			// The returned timer is already running; onClick keeps it so the next click can cancel
			// it.
			return timer;
	    }
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			
		case R.id.adj_temperature_reduce:
			
			// IsClick is set before the old timer's onFinish is called by hand, so that call sends
			// nothing. Only the timer started by the last click in a burst can send.
			IsClick = true;
			if(timer != null)
			{
				timer.cancel();
				timer.onFinish();
			}
			timer = startTimer2();
			// The stored count is turned into degrees; for example, -9 becomes -4.5.
			float mTem = Variable.ThermostatList.get(Variable.thermostateIndex).getAdj() / 2.0F;
			String STem;
			int madj =0;
			
			// A value at -5 or below is left as it is, so the lower limit is -5.0 (count -10). For
			// example, -4.5 becomes -5.0, and another click keeps it at -5.0.
			if (mTem > -5)
				mTem -= (0.5);
			
			// The cast is exact because an integer count halved and moved by 0.5 is always a whole
			// number of half steps.
			madj = (int)(mTem*2);
			Variable.ThermostatList.get(Variable.thermostateIndex).setAdj(madj);
			STem = Float.toString(mTem)+"℃";
			mAdjTemperature.setText(STem);

			break;

		case R.id.adj_temperature_plus:
					
			IsClick = true;
			if(timer != null)
			{
				timer.cancel();
				timer.onFinish();
			}
			timer = startTimer2();
			mTem = Variable.ThermostatList.get(Variable.thermostateIndex).getAdj() / 2.0F;
			
			// The upper limit is 5.0 (count 10). For example, a count of 9 gives 4.5, which
			// becomes 5.0 and is stored as 10.
			if (mTem < 5)
				mTem += (0.5);            

			STem = Float.toString(mTem)+"℃";
			madj = (int)(mTem*2);
			Variable.ThermostatList.get(Variable.thermostateIndex).setAdj(madj);
			mAdjTemperature.setText(STem);
			
			break;
		case R.id.reset_id:
			// REORDER_TO_FRONT brings a ResetActivity that is already in the task to the front
			// instead of starting another one.
			intent = new Intent(getActivity(), ResetActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(intent);
					
			break;

			default:
			break;
		}
	}	
}
