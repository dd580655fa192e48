/*
 * A started service that regularly pushes changed thermostat settings to a server. onCreate
 * schedules the task 10 seconds later. Each run calls SetUserdata, which gathers the modified
 * fields of every thermostat in Variable.ThermostatList into one JSON array. That array is sent
 * with MethodCode.SET_GW to the local or remote server, and the task then posts itself again with
 * the matching delay while isexit is true. onDestroy removes the pending run.
 */
package com.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.norratec.HttpClientRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class setdataService  extends Service {

	/**
	 * Static and shared. It is checked only after SetUserdata has run, so one last send still
	 * happens on the run that finds it false.
	 */
	public static boolean isexit = true;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		Log.d("xjg","onCreate11");
		startTimer();
	}
	Handler handler = new Handler();
	Runnable task = new Runnable() {
	    // Both branches send in the same way; only the delay before the next run differs: LocalGap
	    // for the local server, RemoteGap otherwise.
	    public void run() {
	    	// sends pending changes and re-posts itself while isexit is set
	    	Log.d("xjg", "set data timer test:"+Boolean.toString(Variable.localServer));  
	    	Log.d("xjg", "isexit:"+Boolean.toString(isexit));
	    	if(Variable.localServer)
	    	{
	    		Log.d("xjg", "app close111");
	    		
	    		SetUserdata();
	    		if(isexit) handler.postDelayed(this, Variable.LocalGap);
	    	}
	    	else{
	    		
	    		 SetUserdata();
	    		 if(isexit) handler.postDelayed(this, Variable.RemoteGap);
	    	}
	    	
	    	
	    }
	};
	
	private void startTimer(){
	        handler.postDelayed(task, 10000);
	}
	/**
	 * Builds one JSON object for each thermostat whose isModify is true and sends them all in one
	 * request. If no thermostat qualifies, nothing is sent.
	 */
	private void SetUserdata()
	{
		JSONArray jArray = new JSONArray();
		JSONObject subObj;
		int setnum = 0;
		for(int i=0;i<Variable.ThermostatList.size();i++)
		{
			 // Thermostats with no pending change add nothing to the batch.
			 if(Variable.ThermostatList.get(i).isModify())
		     {		
				subObj = new JSONObject();
		    	 try {		    		  
	
		    			  // Each setting is added only when its getModify flag is set, so an
		    			  // object carries just the changed fields. Example: if only Mode and
		    			  // Temperature changed, the object has Mode, Temperature, gw_id and ID.
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Monday)) subObj.put(JasonCode.Monday, Variable.ThermostatList.get(i).getMonday());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Tuesday)) subObj.put(JasonCode.Tuesday, Variable.ThermostatList.get(i).getTuesday());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Wednesday)) subObj.put(JasonCode.Wednesday, Variable.ThermostatList.get(i).getWednesday());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Thursday)) subObj.put(JasonCode.Thursday, Variable.ThermostatList.get(i).getThursday());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Friday)) subObj.put(JasonCode.Friday, Variable.ThermostatList.get(i).getFriday());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Saturday)) subObj.put(JasonCode.Saturday, Variable.ThermostatList.get(i).getSaturday());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Sunday)) subObj.put(JasonCode.Sunday, Variable.ThermostatList.get(i).getSunday());

		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Mode)) subObj.put(JasonCode.Mode, Variable.ThermostatList.get(i).getmode());
	
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.ADJ)) subObj.put(JasonCode.ADJ,Variable.ThermostatList.get(i).getAdj());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Reg))   subObj.put(JasonCode.Reg,Variable.ThermostatList.get(i).getReg());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Hour))   subObj.put(JasonCode.Hour,Variable.ThermostatList.get(i).gethour());
	
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Frost))   subObj.put(JasonCode.Frost,Variable.ThermostatList.get(i).getFrost());
		    			  if(Variable.ThermostatList.get(i).getModify(JasonCode.Temperature))   subObj.put(JasonCode.Temperature,Variable.ThermostatList.get(i).getTemperature());
	
		    			  // The gateway name and the thermostat id are added every time so the
		    			  // server can tell which device each entry is for.
		    			  subObj.put(JasonCode.gw_id, Variable.gw_name);
		    			  subObj.put(JasonCode.ID, Variable.ThermostatList.get(i).getid());
	
		    			  jArray.put(subObj);
		    			  
		    			  // setnum grows only after the object has been added to the array. If a
		    			  // put throws, the catch drops that thermostat and it is neither sent nor
		    			  // counted.
		    			  setnum =setnum+1;
			        	}catch (JSONException e) {						
						}
    		}
		}
		
		 // Example: of three thermostats only the second is modified, so setnum is 1 and a
		 // one-element array is sent.
		 if(setnum>0)
		 {
			 
		    	// Variable.localServer chooses the local or the remote address, port and suffix;
		    	// the JSON array is passed as a string.
		    	if(Variable.localServer)
		    	{
					HttpClientRequest.setThermostatDataThread(MethodCode.SET_GW,Variable.localIp,Variable.LocalPort,Variable.localSurffix,jArray.toString());	    		
		    	}
		    	else{
		    		HttpClientRequest.setThermostatDataThread(MethodCode.SET_GW,Variable.serverIp,Variable.serverPort,Variable.serverSurffix,jArray.toString());
		    	}
 
		 }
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
	public class MyBinder extends Binder{
        public setdataService getService(){
        	return setdataService.this;
        }
    }
	@Override  
    public void onDestroy() {  
        Log.d("xjg","setdata ondestory............");  
        // Cancels the pending run so no further sends happen after the service stops.
        handler.removeCallbacks(task);
        super.onDestroy();  
    }  

}
