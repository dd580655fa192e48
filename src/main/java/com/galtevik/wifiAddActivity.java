/*
 * Shows the Wi-Fi network the phone is on and takes a gateway address; Send stores both in the
 * defaultUser preferences and opens StartActivity, while back and cancel only close. Every click
 * that passes the empty check ends in finish, so the screen does not stay after a button press.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

/**
 * Joins the gateway on the phone's Wi-Fi: saves the current Wi-Fi name and the gateway address
 * typed here, which StartActivity reads to reach the gateway directly.
 */
public class wifiAddActivity extends Activity implements OnClickListener {
	private EditText address_edit;
	private String ssid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_add);
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), getString(R.string.wifi),
				true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(this);
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Read once at creation; if the phone changes network while this screen is open, the
		// stored name is still the one shown here.
		ssid = wifiMgr.getConnectionInfo().getSSID();
		((TextView) findViewById(R.id.sys_wifi_name)).setText(ssid);
		address_edit = (EditText) findViewById(R.id.address_edit);
		findViewById(R.id.sendbtn).setOnClickListener(this);
		findViewById(R.id.cancelbtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendbtn) {
			String address = address_edit.getText().toString().trim();
			// Only input that is blank after trimming is refused; nothing else is checked, so
			// whatever is typed is saved as the address.
			if (address.length() == 0) {
				Toast.makeText(this, getString(R.string.nullstring), Toast.LENGTH_SHORT).show();
				return;
			}
			// commit writes synchronously, so both values are stored before the next screen
			// starts.
			SharedPreferences.Editor editor = getSharedPreferences("defaultUser", MODE_PRIVATE).edit();
			editor.putString(Variable.wifi_ssid, ssid);
			editor.putString(Variable.gw_ip, address);
			editor.commit();
			startActivity(new Intent(this, StartActivity.class));
		}
		// Reached for the back button, cancel and a successful send alike; an empty address
		// returned earlier and keeps the screen open.
		finish();
		overridePendingTransition(0, R.anim.out_to_right);
	}
}
