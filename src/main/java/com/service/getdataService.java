/*
 * A started service that polls a server for data on the main-thread Handler and hands each
 * response to parser.parseData. onCreate schedules the first poll after 10 seconds, publishes the
 * application context for applicationService, and registers a receiver for the stop action. Each
 * poll picks the local or remote address from Variable and posts itself again while isexit is
 * true. Stopping the service cancels the pending poll and unregisters the receiver.
 */
package com.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norratec.HttpClientRequest;
import com.norratec.parser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getdataService  extends Service {

	/**
	 * Static and shared by all instances. Once it is false, the next run only logs and does not
	 * post itself again, so polling ends.
	 */
	public static boolean isexit = true;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		Log.d("xjg","onCreate22");
		startTimer();
		// The first poll runs only after 10 seconds, so this static context is set well before it.
		applicationService.mActivityManager = getApplicationContext();
		// Handles the stop broadcast; it is unregistered in onDestroy.
		IntentFilter mFilter = new IntentFilter("com.jaldarex.service.stop");
		registerReceiver(mReceiver,mFilter);
	}
	Handler handler = new Handler();
	Runnable task = new Runnable() {
	    public void run() {
	    	// polls the server and re-posts itself while isexit is set
	    	Log.d("xjg", "get data timer test:"+Boolean.toString(Variable.localServer));  
	    	Log.d("xjg", "isexit:"+Boolean.toString(isexit));
	    	
	    	// Variable.localServer decides which host, port, path suffix and delay are used for
	    	// this round.
	    	if(isexit != true )
	    	{
	    		Log.d("xjg", "---------------------------------");
	    	}
	    	else if(Variable.localServer) 
	    	{
	    		getServiceData(MethodCode.GET_MINITURE_DATA,Variable.localIp,Variable.LocalPort,Variable.localSurffix);
	    		// Rescheduling happens here and not in the HTTP callbacks, so the polling keeps
	    		// going even when a request fails or gets no answer.
	    		handler.postDelayed(this, Variable.LocalGap);
	    	}
	    	else{
	    		
	    		getServiceData(MethodCode.GET_MINITURE_DATA,Variable.serverIp,Variable.serverPort,Variable.serverSurffix);
	    		handler.postDelayed(this, Variable.RemoteGap);
	    	}
	    	
	    	
	    }
	};
	
	public class MyBinder extends Binder{
        public getdataService getService(){
        	return getdataService.this;
        }
    }
	private void startTimer(){
	        // The first poll waits 10,000 ms; later delays come from Variable.LocalGap or
	        // Variable.RemoteGap.
	        handler.postDelayed(task, 10000);
	}

	private void getServiceData(short method,String ipAddress,String port,String url)
	{		
			RequestParams params = new RequestParams();
			
			// The URL is made of the scheme, the address, a colon, the port and then url appended
			// as it is, so url has to bring its own leading slash.
			params.put("method",Integer.toString(method));
			String mUrl="http://"+ipAddress + ":"+port+url;

			// For method 4, the request also sends a JSON array holding one {ID: id} object per
			// thermostat. If put throws for an entry, that entry is left out.
			if(method == 4){
				JSONArray array= new JSONArray();
				for(int i=0;i< Variable.ThermostatList.size();i++ )
				{
					JSONObject obj = new JSONObject();
					try {	
						    obj.put(JasonCode.ID, Variable.ThermostatList.get(i).getid());
							array.put(obj);				  
					} catch (JSONException e) {
							e.printStackTrace();
					}				
				}			
				params.put(JasonCode.Gateway, array.toString());			
			}
			Log.d("xjg",mUrl);
			HttpClientRequest.post(mUrl, params, 0,new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// The response body is parsed in the callback; failures are only logged.
					parser.parseData(content);
					Log.d("xjg","getServiceData ok  getdataService");
				}
				
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {	
					Log.d("xjg","getServiceData failer");
				}
				@Override
				public void onFinish() {
					super.onFinish();		
				}

			});
	
	}
	
	private boolean isAppOnForeground()
	{
		   ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
		   String packageName = getApplicationContext().getPackageName();
		   List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		   if (appProcesses == null)
			   return false;
		 
		   
		   for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) 
		   {
			   if (appProcess.processName.equals(packageName)	&& 	appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
		      {
				   return true;
		      }
		   }
		   return false;
	}
	
	@Override  
    public void onDestroy() {  

        Log.d("xjg","ondestory............"); 		
        // Removes the pending poll so it does not fire after the service has stopped.
        handler.removeCallbacks(task);
        unregisterReceiver(mReceiver);
        super.onDestroy();  
    }  
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
	      public void onReceive(Context context, Intent intent){
            String action = intent.getAction();    
            // stopSelf leads to onDestroy, which cancels the timer and unregisters this receiver.
            if(action.equals("com.jaldarex.service.stop")){
                Log.d("xjg","receive stop");
                getdataService.this.stopSelf();
            }
	    }
	};

}
