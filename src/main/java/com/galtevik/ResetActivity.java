/*
 * Shows a confirmation screen for resetting the currently selected thermostat. Confirming builds a
 * one-element JSON array holding the thermostat's id, a reset flag of 1 and the gateway name, and
 * passes it to HttpClientRequest with the RESET method. Cancelling, or the title's back button,
 * closes the screen. The thermostat comes from the shared Variable.ThermostatList at
 * Variable.thermostateIndex, so that index must point at a listed thermostat before OK is pressed.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetActivity extends Activity implements View.OnClickListener{
	private Button mOk, mCancel;
	private TextView mText;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset);
		initTitle();
		initView();
	}
		
	private void initTitle() {
		TitleView titleView = new TitleView( (RelativeLayout) findViewById(R.id.title_layout),"恢复出厂设置",true, false, "");
		titleView.getLeftButton().setText("");
		titleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ResetActivity.this.finish();
				// Plays the out_to_right animation as the screen closes, with 0 meaning no enter
				// animation for the screen underneath.
				ResetActivity.this.overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}
	
	private void initView() {
		mOk = (Button)findViewById(R.id.ok_id);
		mCancel = (Button)findViewById(R.id.cancel_id);
		
		mText = (TextView)findViewById(R.id.conteng_id);
		mText.setText("恢复出厂设置后，你的修改将清除，系统恢复到出厂前的设置状态");
		
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.ok_id:
				{
	                JSONArray jsonArray = new JSONArray();
	                JSONObject jsonObject = new JSONObject();
	                try {		
	                	// Reads the shared list at the shared index; an index out of range throws
	                	// IndexOutOfBoundsException here, which the JSONException catch below does
	                	// not handle.
	                	jsonObject.put(JasonCode.ID,	Variable.ThermostatList.get( Variable.thermostateIndex ).getid());
	                	jsonObject.put(JasonCode.Reset,	1);
	                	jsonObject.put(JasonCode.gw_id,		Variable.gw_name);
	                	jsonArray.put(jsonObject);
	                	
	                	// The same method and payload go either to the local address, port and
	                	// suffix or to the server ones, chosen by Variable.localServer; only the
	                	// target differs.
	                	if (Variable.localServer) {
	                		HttpClientRequest.setThermostatDataThread(MethodCode.RESET, Variable.localIp, Variable.LocalPort, Variable.localSurffix, jsonArray.toString() );
	                	}
	                	else {
	                		HttpClientRequest.setThermostatDataThread(MethodCode.RESET, Variable.serverIp, Variable.serverPort, Variable.serverSurffix, jsonArray.toString() );
	                	}
	                } catch (JSONException e) {
	                }
	            }
				// The confirm path does not call finish, so the screen stays open after the
				// request is handed off.
				break;
			case R.id.cancel_id:
				finish();
				break;
			default:
				break;
		}
	}

	void resetThermostat( int cup ) {
		
	}
	
	

}
