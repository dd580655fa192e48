/*
 * Tests the gateway setup screens. StartActivity should take the local path when the current Wi-Fi
 * network matches the saved one. EditGwidActivity should check and store the gateway id, and
 * wifiAddActivity should save the network name and gateway address. currentSsid reads whatever
 * network name Robolectric's WifiManager reports, so the saved value always matches it.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GatewayJobsTest extends AppTestBase {

	private String currentSsid() {
		return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				.getSSID();
	}

	@Test
	public void launchOnHomeWifiAsksTheGatewayDirectly() throws Exception {
		// The saved SSID equals the current one and the gateway address is loopback, while the
		// server address names another host. Getting t0001 from this test's server therefore shows
		// that the local path was used.
		startServer().addThermostat("g1001", "t0001");
		prefs().edit().putString(Variable.gw_id, "g1001").putString(Variable.server_ip, "192.0.2.1")
				.putString(Variable.wifi_ssid, currentSsid())
				.putString(Variable.gw_ip, "127.0.0.1").commit();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(FragManagerActivity.class.getName(),
				awaitStartedActivity().getComponent().getClassName());
		assertTrue(Variable.localServer);
		// localIp is taken from the saved gateway address.
		assertEquals("127.0.0.1", Variable.localIp);
		assertEquals("t0001", Variable.ThermostatList.get(0).getid());
	}

	@Test
	public void editGatewayShowsStoredIdAndStoresANewOne() {
		EditGwidActivity edit = Robolectric.buildActivity(EditGwidActivity.class).setup().get();
		EditText field = (EditText) edit.findViewById(R.id.id_edit);
		// With no gateway id saved, the field shows -1.
		assertEquals("-1", field.getText().toString());
		field.setText("x2002");
		edit.findViewById(R.id.sendbtn).performClick();
		// The x-prefixed id is refused with a toast; the g-prefixed one is saved and closes the
		// screen.
		assertEquals("网关id不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		field.setText("g2002");
		edit.findViewById(R.id.sendbtn).performClick();
		assertEquals("g2002", prefs().getString(Variable.gw_id, ""));
		assertTrue(edit.isFinishing());

		edit = Robolectric.buildActivity(EditGwidActivity.class).setup().get();
		assertEquals("g2002", ((EditText) edit.findViewById(R.id.id_edit)).getText().toString());
		// Cancel finishes the screen without changing the saved id.
		edit.findViewById(R.id.cancelbtn).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("g2002", prefs().getString(Variable.gw_id, ""));
	}

	@Test
	public void wifiScreenSavesNetworkAndGatewayAddress() {
		wifiAddActivity wifi = Robolectric.buildActivity(wifiAddActivity.class).setup().get();
		assertEquals(currentSsid(),
				((TextView) wifi.findViewById(R.id.sys_wifi_name)).getText().toString());
		// Sending with the address blank shows the nullstring text as a toast.
		wifi.findViewById(R.id.sendbtn).performClick();
		assertEquals(app.getString(R.string.nullstring), ShadowToast.getTextOfLatestToast());
		((EditText) wifi.findViewById(R.id.address_edit)).setText("127.0.0.1");
		wifi.findViewById(R.id.sendbtn).performClick();
		assertEquals(currentSsid(), prefs().getString(Variable.wifi_ssid, ""));
		assertEquals("127.0.0.1", prefs().getString(Variable.gw_ip, ""));
		assertEquals(StartActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wifi.isFinishing());

		wifi = Robolectric.buildActivity(wifiAddActivity.class).setup().get();
		wifi.findViewById(R.id.cancelbtn).performClick();
		assertTrue(wifi.isFinishing());
	}
}
