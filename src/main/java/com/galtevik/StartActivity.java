/*
 * Shows the splash screen, then decides where to load gateway data from, using the "defaultUser"
 * preferences. With no saved gateway id it opens GwidActivity. Otherwise it loads the saved
 * thermostats into Variable.ThermostatList and picks a data source. If the current Wi-Fi SSID
 * matches the saved one and a gateway IP is saved, it posts to the gateway directly. With nothing
 * saved, it broadcasts UDP on port 21567 and retries on a timer up to Variable.udpMax times, then
 * falls back to the remote server. On any other network it goes straight to the server.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.jaldarex.smarthome.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galtevik.entity.ThermostatEntity;
import com.umeng.update.UmengUpdateAgent;
import com.norratec.HttpClientRequest;
import com.norratec.parser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

	private final String TAG = StartActivity.class.getSimpleName();
	private boolean isAnima = false;
	private boolean isLoadData = false;
	private String gwid = "";
	private String ssid = "";
	private ArrayList<HashMap<String, Object>> ThermostatArray = new ArrayList<HashMap<String, Object>>();
	private int count = 2;
	/**
	 * First three octets of the Wi-Fi address with a trailing dot, filled by getwifiState; stays
	 * "" until an address is read, and keeps its last value when a later read returns 0.
	 */
	private String ipString = "";
	/**
	 * Non-static inner instance, so discovery code can reach this activity's preferences, ssid
	 * field and getServiceDataThread.
	 */
	private UploadActivity mUploadActivity = new UploadActivity();
	private boolean IsReceive = false;
	private boolean IsEnd = false;
	// shared by the timer on the main thread and the receive thread
	private volatile short count1 = 0;
	/**
	 * Set by the receive thread and closed and cleared by the timer on the main thread; closing it
	 * is what makes a blocked receive throw and end that round.
	 */
	private volatile DatagramSocket RudpSocket = null;
	private DBAdapter db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		// One preferences store holds the gateway id, server IP, Wi-Fi SSID and gateway IP;
		// GateWayIp, getWifiSsid and SaveSsid use the same name.
		SharedPreferences sp = getSharedPreferences("defaultUser", MODE_PRIVATE);
		gwid = sp.getString(Variable.gw_id, "");
		// A saved server address replaces the default already in Variable.serverIp.
		Variable.serverIp = sp.getString(Variable.server_ip, Variable.serverIp);
		if (gwid.equals("")) {
			// No gateway id yet, so setup is handed to GwidActivity and this screen closes one
			// second later.
			startActivity(new Intent(StartActivity.this, GwidActivity.class));
			finishStart();
		} else {
			Variable.gw_name = gwid;

			db = DBAdapter.getInstance(StartActivity.this);
			try {
				db.openReadable();
				ThermostatArray = db.getThermostat(gwid);
				Variable.ThermostatList.clear();
				ThermostatEntity mThermostat;
				for (int i = 0; i < ThermostatArray.size(); i++) {

					String id = (String) ThermostatArray.get(i).get(JasonCode.ID);
					String name = (String) ThermostatArray.get(i).get(JasonCode.Name);
					String location = (String) ThermostatArray.get(i).get(JasonCode.Location);
					// The unboxing assumes DbId and Main are stored as Integer; a missing value
					// throws, and the catch below stops loading with the earlier rows already in
					// the list.
					int dbid = ((Integer) ThermostatArray.get(i).get(JasonCode.DbId)).intValue();
					int main = ((Integer) ThermostatArray.get(i).get(JasonCode.Main)).intValue();
					// A row without an id ends the loop, so any later rows are skipped; this check
					// runs after dbid and main are unboxed.
					if (id == null) {
						break;
					}
					mThermostat = new ThermostatEntity(id);
					if (name != null)
						mThermostat.setName(name);
					if (location != null)
						mThermostat.setLocation(location);
					mThermostat.setdbid(dbid);
					mThermostat.setmain(main);

					Variable.ThermostatList.add(mThermostat);

				}
				db.close();
			} catch (Exception e) {
				db.close();
				e.printStackTrace();
			}

			// The fade runs 0.2 to 1 over 30 s; its end calls finishStart, so the network path has
			// that long to open the next screen.
			AlphaAnimation anima = new AlphaAnimation(0.2f, 1f);
			anima.setDuration(30000);
			findViewById(R.id.splash).startAnimation(anima);
			
			Log.d("xjg","WifiConnected OK");
			
			if (getWifiSsid().equals("")) {
				Log.d("xjg","WifiConnected no save");
				if (getwifiState().equals("")) {
					Log.d("xjg","cant get wifi ip");
					initWifi();
				} else {
					Log.d("xjg","send udp for wangguan ip");
					getGwIp();
				}

				
			} else {
				Log.d("xjg","WifiConnected  saved"+ssid);
				// Called for its side effect of refreshing the ssid field with the current network
				// name before the comparison below.
				getwifiState();
				if(getWifiSsid().equals(ssid)){
					String LocalIp =  GateWayIp();
					Log.d("xjg","ssid saved");
					if(! LocalIp.equals("")){
						// Marks the session as using the gateway's local HTTP server at the saved
						// address.
						Variable.localServer = true;
						Variable.localIp = LocalIp;
						JSONArray arr = new JSONArray();
						JSONObject obj = new JSONObject();
						try {
							// Request body is a JSON array holding one object that maps the
							// Variable.gw_id key to the gateway name.
							obj.put(Variable.gw_id, Variable.gw_name);
							arr.put(obj);
							getServiceDataThread(MethodCode.GET_GW_DATA, LocalIp,
									Variable.LocalPort, Variable.localSurffix,
									arr.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}else{
						Log.d("xjg","local ip no saved");
						if (getwifiState().equals("")) {
							initWifi();
						} else {
							getGwIp();
						}
					}
				}else{
					
					Log.d("xjg","wifi is not family");
					JSONArray arr = new JSONArray();
					JSONObject obj = new JSONObject();
					try {
						obj.put(Variable.gw_id, Variable.gw_name);
						arr.put(obj);
						getServiceDataThread(MethodCode.GET_GW_DATA, Variable.serverIp,
								Variable.serverPort, Variable.serverSurffix,
								arr.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					
				}
			}
			// Update checks are allowed on any network, not only Wi-Fi.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);

			anima.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					finishStart();

				}
			});

		}
	}

	/**
	 * Delays finish by 1000 ms through a Handler on the main thread, the thread both callers run
	 * on.
	 */
	private void finishStart() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				finish();
			}
		}, 1000);
	}


	
	// Reads the current SSID and returns the first three octets of the Wi-Fi IP, e.g. "192.168.1."
	private String getwifiState(){
		// The return value is ignored; the state is not checked before reading the connection
		// info.
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiMgr.getWifiState(); 
		
		
		WifiInfo info = wifiMgr.getConnectionInfo();
		
		ssid = info.getSSID();
		int ipAddress = info.getIpAddress();
		
		// The int holds the address low byte first; e.g. 0x0101A8C0 gives 0xC0=192, 0xA8=168,
		// 0x01=1, so "192.168.1."; 0 means no address.
		if(ipAddress != 0){
			ipString = new StringBuilder().append(ipAddress & 0xFF).append(".").
					append(ipAddress >> 8 & 0xFF).append(".").
					append(ipAddress >> 16 & 0xFF).append(".").toString();
		}
				
		return ipString;
	}
	
	/**
	 * With a subnet prefix known it starts UDP discovery; without one it can only ask the remote
	 * server.
	 */
	private void getGwIp(){

		Log.d("xjg","getGwIp:"+ipString);
		if(! ipString.equals("")){

			 mUploadActivity.SetIpAddress(ipString);
			 mUploadActivity.getServiceIpAddress();
	
			
		}else{
			
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			try {
				obj.put(Variable.gw_id, Variable.gw_name);
				arr.put(obj);
				getServiceDataThread(MethodCode.GET_GW_DATA, Variable.serverIp,
						Variable.serverPort, Variable.serverSurffix,
						arr.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
	
	private String getCurrentSsid() {
		return ssid;
	}

	private void setReturnContent(String res) {
		if (!TextUtils.isEmpty(res)) {
			try {
				JSONObject mJSONObject = new JSONObject(res);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Answers from ConnectivityManager's TYPE_WIFI info whether Wi-Fi is connected.
	 */
	private boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();

	}


	/**
	 * Gateway address stored by SaveSsid after a discovery reply; "" until one has arrived.
	 */
	private String GateWayIp() {
		SharedPreferences sp = getSharedPreferences("defaultUser", MODE_PRIVATE);
		return sp.getString(Variable.gw_ip, "");
	}
	
	/**
	 * SSID of the network where the gateway last answered discovery.
	 */
	private String getWifiSsid() {
		SharedPreferences sp = getSharedPreferences("defaultUser", MODE_PRIVATE);
		String ssid = sp.getString(Variable.wifi_ssid, "");
		Log.d("xjg","getwifissid:"+ssid);
		return ssid;
	}

	/**
	 * Refreshes ipString first so getGwIp sees the current subnet prefix.
	 */
	private void initWifi() {
		RequestParams params = new RequestParams();
		getwifiState();
		getGwIp();

	}

	/**
	 * Runs gateway discovery: a broadcast, a timed wait on the same port, and retries driven by
	 * startTimer2.
	 */
	public class UploadActivity {
		public static final int DEFAULT_PORT = 21567;
		private static final int MAX_DATA_PACKET_LENGTH = 40;
		private EditText IPAddress;
		private String address;
		Button startButton;
		Button stopButton;
		private boolean start = true;
		/**
		 * Only seeds the outgoing packet; setData replaces it with the message bytes.
		 */
		private byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];

		private String mSsid = "";


		private String dataString = "xjg";
		/**
		 * Subnet prefix with trailing dot from SetIpAddress; "255" is appended to form the
		 * broadcast address.
		 */
		private String gwip = "";
		private String ServerAddress = "";
		/**
		 * One discovery round, and each timer retry calls it again, so every round starts its own
		 * timer and receive thread; the returned string is a constant.
		 */
		public String getServiceIpAddress() {
		
			Log.d("xjg","getLocalIpAddress");
			BroadcasrRun();	
			
			startTimer2();
			
			new Thread(new Runnable() {
				public void run() {
					ReceiveServiceUdp();
				}
			}).start();

			return "test";
		}
		
		// Closes the listening socket after each interval and retries the broadcast until udpMax is reached
		void startTimer2()
		{
			// Waits Variable.udpGap ms; ticks every second only log.
			new CountDownTimer(Variable.udpGap, 1000) {

			     public void onTick(long millisUntilFinished) {
			    	 Log.d("xjg","timer tick");
			     }

			     public void onFinish() {
			    	 Log.d("xjg","timer come");
			    	 // counted before the socket closes, so the receive thread that the close wakes
			    	 // and this timer agree on whether this was the last wait
			    	 count1++;
			    	
			    	 if(RudpSocket != null){
			    		 RudpSocket.close();
			    		 RudpSocket = null;
			    	 }
			    	 
			    	 // With udpMax = 3, rounds run while count1 is 0..3; after the fourth wait
			    	 // count1 is 4, no retry follows, and the woken receiver falls back to the
			    	 // server, so udpMax + 1 rounds in all.
			    	 if(count1 <= Variable.udpMax ){
			    		 getServiceIpAddress();
			    	 }
			    	 
			     }
			  }.start();
		}

		public void SetIpAddress(String ipAddress) {
			gwip = ipAddress;
		}

		// Sends a broadcast to x.x.x.255 so the gateway on the local network answers
		private void BroadcasrRun() {
			 DatagramSocket udpSocket = null;
			 try {
				 // Sends from port 21567, the same port the receiver binds after this socket is
				 // closed.
				 udpSocket = new DatagramSocket(21567);
				
				 DatagramPacket dataPacket = new DatagramPacket(buffer, 40);

				 byte[] data = dataString.getBytes();
				 dataPacket.setData(data);
				 dataPacket.setLength(data.length);
				 dataPacket.setPort(21567);
					Log.d("xjg","BroadCastUdp");
				 InetAddress broadcastAddr = InetAddress.getByName(gwip+"255");
				 dataPacket.setAddress(broadcastAddr);
				 udpSocket.send(dataPacket);
				  
				 udpSocket.close();
				
			 } catch (Exception e) {
					Log.d("xjg","+++" + e.toString());
					// frees the port for the receiver
					if (udpSocket != null) udpSocket.close();
			 }
			
		}

		/**
		 * Blocks for one datagram on port 21567. A reply saves the network and goes local. An
		 * error after the last round goes to the server. A bind failure goes to the server at
		 * once.
		 */
		public void ReceiveServiceUdp() {
			
			// Datagrams longer than 256 bytes are cut to this buffer's size.
			byte[] date = new byte[256];
			DatagramPacket udpPacket = new DatagramPacket(date, 256);
			
			Log.d("xjg","ReceiveServiceUdp");
			 try {
				 RudpSocket = new DatagramSocket(21567);
				 
				 Log.d("xjg","before while");

				 try {
					 Log.d("xjg","before_receive");
					 RudpSocket.receive(udpPacket);
	
				 	if(udpPacket.getLength() !=0)
				 	{  
				 		InetAddress ipaddress = udpPacket.getAddress();
				 		ServerAddress = ipaddress.toString();
						if(ServerAddress.startsWith("/")){
							ServerAddress = ServerAddress.substring(1);
						}
					
						Log.d("xjg","ipaddress"+ipaddress.toString());
				 		
				 		String codeString = new String(date, 0, udpPacket.getLength());
					 	
				
					 	System.out.println(codeString);
					 	
						Log.d("xjg","+++"+codeString.toString());
						
						// Stores the current network name and the reply's address so the next
						// start takes the direct local path.
						mUploadActivity.SetSsid(ssid);	
						mUploadActivity.SaveSsid();
						
						// Setting count1 to udpMax means the pending timer raises it past the
						// limit, so it closes the socket and starts no further round.
						count1 = Variable.udpMax; 
						
						Variable.localServer = true;
						Variable.localIp = ServerAddress;
					
						JSONArray arr = new JSONArray();
						JSONObject obj = new JSONObject();
						try {
							obj.put(Variable.gw_id, Variable.gw_name);
							arr.put(obj);
							Log.d("xjg", "udp local ip");
							getServiceDataThread(MethodCode.GET_GW_DATA, Variable.localIp,
									Variable.LocalPort, Variable.localSurffix,
									arr.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
	
				 	}
				 	Log.d("xjg","++_receive");
				} catch (Exception e) {
					Log.d("xjg","++socket no data");
					Log.d("xjg","errr"+e.toString());
					System.out.println(e.toString());
					
					// Before the last round the timer starts a new round, so this thread just
					// ends; only the final close falls back to the server.
					if(count1 > Variable.udpMax ){
						
						JSONArray arr = new JSONArray();
						JSONObject obj = new JSONObject();
						try {
							obj.put(Variable.gw_id, Variable.gw_name);
							arr.put(obj);
							Log.d("xjg", "udp remote ip");
							getServiceDataThread(MethodCode.GET_GW_DATA, Variable.serverIp,
									Variable.serverPort, Variable.serverSurffix,
									arr.toString());
						} catch (JSONException e4) {
						
						}	
					}
				}

			} catch (SocketException e) {
				// Only binding the socket reaches here, since receive errors are caught above; the
				// server is tried immediately.
				System.out.println(e.toString());
				Log.d("xjg","++socket create failure");		
				
				JSONArray arr = new JSONArray();
				JSONObject obj = new JSONObject();
				try {
					obj.put(JasonCode.gw_id, Variable.gw_name);
					arr.put(obj);
					Log.d("xjg","udp SocketException remote ip");
					getServiceDataThread(MethodCode.GET_GW_DATA, Variable.serverIp,
							Variable.serverPort, Variable.serverSurffix,
							arr.toString());
				} catch (JSONException e3) {
					e3.printStackTrace();
				}	
			
			}
		}
		
		public String GetServerIp(){
			return ServerAddress;
		}
		
		public void SetSsid(String ssid) {
			Log.d("xjg","setssid:"+ssid);
			mSsid = ssid;
		}
		
		/**
		 * commit writes synchronously; this runs on the receive thread.
		 */
		public void SaveSsid() {
			SharedPreferences sp = getSharedPreferences("defaultUser", MODE_PRIVATE);
			Log.d("xjg", "ssid" + mSsid);
			Log.d("xjg", "ServerAddress" + ServerAddress);

			SharedPreferences.Editor editor = sp.edit();
			editor.putString(Variable.wifi_ssid, mSsid);
			editor.putString(Variable.gw_ip, ServerAddress);
			editor.commit();
		}

	}
	
	
	private void getServiceData(short method, String ip, String port,
			String suffix, String data) {
		RequestParams params = new RequestParams();
		params.put("method", method + "");
		params.put(JasonCode.Gateway, data);

		String mUrl = "http://" + ip + ":" + port + suffix;
		Log.d("xjg",mUrl);

		HttpClientRequest.post(mUrl, params, 0, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			
				Log.d("xjg", "getServiceData ok");
				// The parsed response feeds the next screen, which opens only after parsing
				// returns.
				parser.parseData(content);

				startActivity(new Intent(StartActivity.this,
						FragManagerActivity.class));
				finish();
			}

			public void onFailure(int statusCode, Throwable error, String content) {

				Log.d("xjg", "getServiceData failer");
				// Any failure sends the user to NoServiceActivity carrying the network error text.
				Intent intent = new Intent();
				intent.setClass(StartActivity.this,
						NoServiceActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString(JasonCode.Network,
						getString(R.string.neterr));
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Set after both success and failure.
				isLoadData = true;

			}

		});

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}


	private void getServiceDataThread(final short method,
			final String ip, final String port, final String suffix,
			final String data) {

		// Each request starts on a new thread, so the receive thread and the main thread can both
		// call this.
		new Thread(new Runnable() {

			public void run() {
				Log.d("xjg", "ip:" + ip + ":" + port);
				getServiceData(method, ip, port, suffix, data);
			}
		}).start();

	}

}
