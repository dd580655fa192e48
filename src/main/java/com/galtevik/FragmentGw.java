/*
 * Shows the thermostats of one gateway as a grid, and the one at Variable.SELECTED in a large
 * panel, all read from the shared static Variable.ThermostatList. onActivityCreated sets up the
 * title bar, builds the grid through initView and fills the panel through initThermostat. update
 * repeats the grid build and refreshes the panel; it runs after a refresh click, a power-on click
 * and a long-press. Temperatures are stored as integers in half-degree steps and shown multiplied
 * by 0.5. The up and down buttons change the selected thermostat's setting and restart a countdown
 * whose finish sends the pending value to the local gateway over HTTP.
 */
package com.galtevik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.jaldarex.smarthome.R;
import com.galtevik.adapter.DeviceListAdapter;
import com.galtevik.entity.Device;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the grid's click and long-click listener and as the click listener for the panel's up,
 * down and power-off views.
 */
public class FragmentGw extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener  {
	private final String Tag = "GwFragment";
	private View view;
	/**
	 * Grid rows, in reverse order of Variable.ThermostatList; rebuilt by each initView call.
	 */
	private ArrayList<Device> mDatalist = new ArrayList<Device>();
	private GridView mGridView;
	private DeviceListAdapter deviceListAdapter;
	private ImageView downButton,upButton;
	private Button leftBtn;
	private Button rightBtn;
	private View oldView  = null;
	private TextView nowTemperature,workMode,mLanguage,location,batteryLife,humidity,currentTemperature,settingTemperature,workModeName,battery,air_condition_id,airCondition;
	private LinearLayout lay_high_device_item;
	private ImageView layService,layWifi,batteryIcon;
	private ImageView powerOff;
	private TextView off_name;
	/**
	 * Setting temperature of the selected thermostat in half-degree units, so 44 stands for 22.0;
	 * loaded in initThermostat and update and moved by one on each up or down click.
	 */
	private int IntTem = 0;
    private RelativeLayout layFeedback;
    private RelativeLayout layDviceList;
    private RelativeLayout layDeviceAdd;
    private RelativeLayout layDeviceErrorList;
    private RelativeLayout layHelp;
    private RotateAnimation animation;
    private RelativeLayout lay_thermostat;
    /**
     * Shared by every instance; fetched again through DBAdapter.getInstance before each write in
     * onItemLongClick.
     */
    private static DBAdapter db = null;
    private ImageView workIcon;
    
    private String [] ListName = new String[]{"客厅", "卧室", "书房", "儿童卧室"};
    
    /**
     * Set on each up or down click and cleared by the countdown's onTick; onFinish sends only
     * while it is false.
     */
    private Boolean IsClick = false;
    /**
     * Countdown started by the latest up or down click; null until the first click.
     */
    private CountDownTimer timer = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main, container, false);
		
		return view;

	}
	
	
	@Override 
	public  void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
	
		 initTitle();		 
		 // the fragment keeps its list when its view is made again
		 mDatalist.clear();
		 initView();
		 // Binds the panel buttons whether or not a thermostat is selected, and fills the panel
		 // only when one is.
		 initThermostat();

	}
	
	private void initTitle(){
		//取得登录信息
		SharedPreferences sp = this.getActivity().getSharedPreferences("defaultUser", Context.MODE_PRIVATE);
		// With no gateway id saved, the default empty string leaves the title as the bare prefix.
		String gwid = sp.getString(Variable.gw_id, "");
		String mTitle = "网关" + gwid;
		
		TitleView title = new TitleView((RelativeLayout)view.findViewById(R.id.title_layout),mTitle,true,true,"");
		leftBtn = title.getLeftButton();
		leftBtn.setBackgroundResource(R.drawable.jindu);
		leftBtn.setText("");
		rightBtn=title.getRightButton();
		rightBtn.setText("");
		rightBtn.setBackgroundResource(R.drawable.ic_add);
		rightBtn.setOnClickListener(new View.OnClickListener() {	
		
			@Override
			public void onClick(View v) {
				Intent loginIntent = new Intent(getActivity(),DeviceAddActivity.class);
				// Started through the activity, so the result is delivered to the activity's
				// onActivityResult, not to this fragment.
				getActivity().startActivityForResult(loginIntent, Variable.REQUEST_CODE);
			}
		});
		// RotateAnimation的参数表示为(fromDegrees,toDegrees,pivotXType,pivotXValue,pivotYType,pivotYValue)      
        // 点(pivotXValue,pivotYValue)为其旋转中心点   X|Y Value 值：ABSOLUTE(绝对的),RELATIVE_TO_PARENT(相对于父容器),RELATIVE_TO_SELF(相对自己本身) 
        animation = new RotateAnimation(0, 360,    
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,    
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);    
        animation.setDuration(0);      //初始动画执行时间为0   
        leftBtn.setAnimation(animation);    //为 leftBtn 设定动画   
        //button初始化结束，设置button事件 
        leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click spins the button once over 3 seconds, and update reloads the grid and
				// panel straight away without waiting for the spin.
				animation.setDuration(3000);
				leftBtn.startAnimation(animation);
				update();
			}
		});

	}
	private void initView(){ 
		     
   	   
	        mGridView=(GridView)view.findViewById(R.id.devicelist);

			//根据需求，手动创建设备对象，出入相关的信息
	        //初始化恒温调控器
	        for (int i = Variable.ThermostatList.size() - 1; i >= 0; i--){
				Device dev = new Device(Variable.ThermostatList.get(i).getLocation(),
		        		R.drawable.thermostat_logo,R.drawable.battery,R.drawable.w433,R.drawable.mada,R.drawable.fadian,1,0);
				float tem = Variable.ThermostatList.get(i).getTemperature();
				// The stored value is in half degrees: 45 becomes 22.5 and is shown as "22.5℃".
				tem = (float) (tem * 0.5);
		        dev.setDev_temperature(Float.toString(tem) + "℃");
		        dev.setDev_humidity(Integer.toString(Variable.ThermostatList.get(i).getHumidity()) + "%");
		        // Battery levels 1 to 4 each pick their own icon; any other value, including 0,
		        // falls to the fifth.
		        switch(Variable.ThermostatList.get(i).getBattery()){
		        case 1:
		        	dev.setBattery(R.drawable.batttery_icon1);
		        	break;
		        case 2:
		        	dev.setBattery(R.drawable.batttery_icon2);
		        	break;
		        case 3:
		        	dev.setBattery(R.drawable.batttery_icon3);
		        	break;
		        case 4:
		        	dev.setBattery(R.drawable.batttery_icon4);
		        	break;
		        default:
		        	dev.setBattery(R.drawable.batttery_icon5);
		        }
		        // A zero flag swaps the matching status icon for its error version; any other
		        // value keeps the icon given to the constructor.
		        if (Variable.ThermostatList.get(i).getM433() == 0){
		        	dev.setWifi(R.drawable.w433_err);
		        }
		        if (Variable.ThermostatList.get(i).getMotor() == 0){
		        	dev.setMotor(R.drawable.mada_err);
		        }
		        if (Variable.ThermostatList.get(i).getfadian() == 0){
		        	dev.setPower(R.drawable.fadian_err);
		        }
		        // Power 0 overrides everything set above: the text becomes the power-off string
		        // and every status icon is blanked, so error flags do not show for a device that
		        // is off.
		        if (Variable.ThermostatList.get(i).getPower() == 0){
		        	dev.setDev_temperature(getString(R.string.poweroff));
		        	dev.setDev_humidity("");
		        	dev.setBattery(R.drawable.nothing);
		        	dev.setMotor(R.drawable.nothing);
		        	dev.setPower(R.drawable.nothing);
		        	dev.setWifi(R.drawable.nothing);
		        }

		        mDatalist.add(dev);
			}

			// A new adapter is created on each call, because update clears mDatalist and calls
			// this method again.
			deviceListAdapter = new DeviceListAdapter(getActivity(), mDatalist);
		
			mGridView.setAdapter(deviceListAdapter);
			mGridView.setOnItemClickListener(this);
			mGridView.setOnItemLongClickListener(this);
			mGridView.setOnTouchListener(new View.OnTouchListener(){
				   @Override
				   public boolean onTouch(View v, MotionEvent event) {
					   // The hint appears on every touch. The method returns false so that click
					   // and long-click events still reach the grid.
					   if(event.getAction()==MotionEvent.ACTION_DOWN)
						{
						   Toast toast = Toast.makeText(getActivity(), "长按设为主温控阀,放大显示", Toast.LENGTH_SHORT);
						   toast.show();
						}

					   return false;
				   }
			});
			// Both selection callbacks show the same hint as the touch listener.
			mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Toast toast = Toast.makeText(getActivity(), "长按设为主温控阀,放大显示", Toast.LENGTH_SHORT);
				 		toast.show();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					Toast toast = Toast.makeText(getActivity(), "长按设为主温控阀,放大显示", Toast.LENGTH_SHORT);
					 toast.show();
					
				}
				
			});
	}
	/**
	 * tem is in half degrees, so 36 and 56 mean 18.0 and 28.0. Temperature is checked before
	 * humidity. For example, tem 40 with hum 85 gives Hshidu, while tem 30 with hum 85 gives
	 * Lwendu.
	 */
	private String getAirCondition(int tem, int hum){
		String show = null;
		
		if ( tem < 36){
			show = getString(R.string.Lwendu);
		}else if ( tem > 56){
			show = getString(R.string.Hwendu);
		}else if ( hum  > 80){
			show = getString(R.string.Hshidu);
		}else if ( hum < 30){
			show = getString(R.string.Lganzao);
		}else{
			show = getString(R.string.shushi);
		}
		
		return show;
	}
	private void initThermostat(){
		upButton=(ImageView)view.findViewById(R.id.wendu_adj_up);
		upButton.setOnClickListener(this);
		batteryIcon = (ImageView)view.findViewById(R.id.battery_icon);
		workIcon = (ImageView) view.findViewById(R.id.mode_work_icon);
		downButton = (ImageView)view.findViewById(R.id.wendu_adj_down);
		downButton.setOnClickListener(this);
		powerOff = (ImageView)view.findViewById(R.id.thermostat_powerff_id);
		powerOff.setOnClickListener(this);
		off_name = (TextView)view.findViewById(R.id.thermost_name_off_id);
		
		lay_thermostat = (RelativeLayout)view.findViewById(R.id.thermostat_poweron_id);
		lay_high_device_item = (LinearLayout)view.findViewById(R.id.lay_high_device_item);
		// airCondition and air_condition_id look up the same view id; the update methods write
		// only through air_condition_id.
		airCondition = (TextView)view.findViewById(R.id.air_condition_id);
		humidity = (TextView)view.findViewById(R.id.humidity_value);
	
		location = (TextView)view.findViewById(R.id.thermost_name);
	
		batteryLife = (TextView)view.findViewById(R.id.battery_state);
		workMode   = (TextView)view.findViewById(R.id.mode_name);
		workModeName = (TextView)view.findViewById(R.id.mode_work_name);
		currentTemperature = (TextView)view.findViewById(R.id.wendu_now);
		nowTemperature   =(TextView)view.findViewById(R.id.wendu_value_now);
		settingTemperature = (TextView)view.findViewById(R.id.wendu_value_setting);
		air_condition_id = (TextView)view.findViewById(R.id.air_condition_id);
	     
	     // -1 means nothing is selected. The panel then keeps its layout defaults, and IntTem
	     // keeps its value, which is 0 on a new fragment.
	     if (Variable.SELECTED != -1){
	    	 String air_condition = getAirCondition(Variable.ThermostatList.get(Variable.SELECTED).getTemperature(),
	    			 								Variable.ThermostatList.get(Variable.SELECTED).getHumidity());
	    	 air_condition_id.setText(air_condition);
	    	float tem =(float) (Variable.ThermostatList.get(Variable.SELECTED).getTemperature() * 0.5);
	    	nowTemperature .setText(Float.toString(tem));
	    	humidity.setText(Integer.toString(Variable.ThermostatList.get(Variable.SELECTED).getHumidity()) + "%");
	    	location.setText(Variable.ThermostatList.get(Variable.SELECTED).getLocation());
	    	// Loaded here so the first up or down click steps from the stored setting.
	    	IntTem = Variable.ThermostatList.get(Variable.SELECTED).getSettingTemperature();
	    	tem = (float)(IntTem* 0.5);
	    	settingTemperature.setText(Float.toString(tem));
	    	
	    	
	    	// false sets the values without the extra invalidate calls; update passes true.
	    	updatePower(false);
			updateMode(false);
			updateOther(false);
	    	
	     }
	}
	/**
	 * Refreshes the air-condition text, the battery icon and text, and the work-state icon and
	 * text for the selected thermostat. When update is true, each changed view is also
	 * invalidated.
	 */
	private void updateOther(boolean update){

		//update air condition
		String air_condition = getAirCondition(Variable.ThermostatList.get(Variable.SELECTED).getTemperature(),
												Variable.ThermostatList.get(Variable.SELECTED).getHumidity());
		air_condition_id.setText(air_condition);
		if(update) air_condition_id.invalidate();
		
		//update battery information
		switch(Variable.ThermostatList.get(Variable.SELECTED).getBattery()){
		case 1:
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery1));
			batteryLife.setText(this.getString(R.string.batterystat1));
			break;
		case 2:
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery2));
			batteryLife.setText(this.getString(R.string.batterystat2));
			break;
		case 3:
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery3));
			batteryLife.setText(this.getString(R.string.batterystat3));
			break;
		case 4:
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery4));
			batteryLife.setText(this.getString(R.string.batterystat4));
			break;
		default:
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery5));
			batteryLife.setText(this.getString(R.string.batterystat5));
			break;
		}
		
		if(update) {
			batteryIcon.invalidate();
			batteryLife.invalidate();
		}
		
		//update hot mode
		switch(Variable.ThermostatList.get(Variable.SELECTED).getwork()){
		case 1:
			workIcon.setImageDrawable(getResources().getDrawable(R.drawable.huo));
			workModeName.setText(this.getString(R.string.workstat1));
			break;
		case 2:
			workIcon.setImageDrawable(getResources().getDrawable(R.drawable.fadian));
			workModeName.setText(this.getString(R.string.workstat3));
			break;
		default:
			workIcon.setImageDrawable(getResources().getDrawable(R.drawable.workstop));
			workModeName.setText(this.getString(R.string.workstat2));
			break;
		}
		
		if(update) {
			workIcon.invalidate();
			workModeName.invalidate();
		}
	}
	private void updateMode(boolean update){
		int Mode = Variable.ThermostatList.get(Variable.SELECTED).getmode();
		Variable.ThermostatList.get(Variable.SELECTED).getwork();
		// Mode 2 is the only value that shows manual mode; 1 and any unknown value show automatic.
		switch (Mode){
		case 1:
			workMode.setText(R.string.automode);
			break;
		case 2:
			workMode.setText(R.string.manmode);
			break;
		default:
			workMode.setText(R.string.automode);
			break;
		}
		if(update) workMode.invalidate();
	}
	
	private void updatePower(boolean update){
		// Power 0 shows the power-off image with the location name and hides the detail panel; any
		// other value does the reverse. Clicking the power-off image is handled in onClick.
		if(Variable.ThermostatList.get(Variable.SELECTED).getPower()==0)
		{
			powerOff.setVisibility(View.VISIBLE);
			off_name.setVisibility(View.VISIBLE);
			off_name.setText(Variable.ThermostatList.get(Variable.SELECTED).getLocation());
			lay_high_device_item.setVisibility(View.GONE);
		}
		else 
		{
			powerOff.setVisibility(View.GONE); 	 
			off_name.setVisibility(View.GONE); 
			lay_high_device_item.setVisibility(View.VISIBLE);
		}
		if(update){
			powerOff.invalidate();
			off_name.invalidate();
			lay_high_device_item.invalidate();
		}
	}
	
   public void update(){ 
	     // The list must be cleared first, because initView appends a row for every thermostat.
	     mDatalist.clear();
		 initView();	      
		 mGridView.invalidate();
		 
		 // The panel is refreshed only while a thermostat is selected, using the same fields as
		 // initThermostat plus the invalidate calls.
		 if (Variable.SELECTED != -1){
		    
	    	float tem =(float) (Variable.ThermostatList.get(Variable.SELECTED).getTemperature() * 0.5);
	    	nowTemperature .setText(Float.toString(tem));
	    	nowTemperature.invalidate();
	    	humidity.setText(Integer.toString(Variable.ThermostatList.get(Variable.SELECTED).getHumidity()) + "%");
	    	humidity.invalidate();
	    	location.setText(Variable.ThermostatList.get(Variable.SELECTED).getLocation());
	    	location.invalidate();
	    	IntTem = Variable.ThermostatList.get(Variable.SELECTED).getSettingTemperature();
	    	tem = (float)(IntTem* 0.5);
	    	settingTemperature.setText(Float.toString(tem));
	    	settingTemperature.invalidate();
	    	mGridView.invalidate();
	    	
	    	updatePower(true);
			updateMode(true);
			updateOther(true);
	    	
	     }
	}
    
	private SharedPreferences getSharedPreferences(String name, int mode) {  
		return null;
	}  
    
    /**
     * Undoes initView's reversal: with 4 thermostats, position 0 gives index 3. The name and index
     * are left in Variable for FragThermostatActivity to read.
     */
    public void onItemClick(AdapterView<?> parent, View item, int position,long id) {
		
		Variable.Thermostat_name = mDatalist.get(position).getDev_name();
    	int index = Variable.ThermostatList.size() - 1 - position;
    	Intent intent = null;
    		intent = new Intent(getActivity(), FragThermostatActivity.class);
    	
	    Variable.thermostateIndex = index;
    	startActivity(intent);	
	}
    
	public void onClick(View v) {
		
		  switch(v.getId()) {
		  
		  // Turns the selected thermostat on in ThermostatList and redraws through update, which
		  // hides the power-off view; no request is sent from this branch.
		  case R.id.thermostat_powerff_id:
			  Variable.ThermostatList.get(Variable.SELECTED).setPower(1);
			  update();
			  
			  break;
		  case R.id.wendu_adj_up:
			  IsClick = true;
			  // IsClick is set true just above, so this direct onFinish call sends nothing. The old
			  // timer is cancelled first, so only the new one sends.
			  if (timer != null) { timer.cancel(); timer.onFinish(); }
			   // Every click gets a fresh countdown, so the value goes out only after clicks stop
			   // for the countdown's full length.
			   timer = startTimer2();
			  // Parses the text that Float.toString wrote earlier. For example, "22.0" with IntTem
			  // 44 becomes 22.5 and 45 when below Variable.maxTemperature; at the limit, both stay
			  // unchanged.
			  float tem = Float.valueOf((String) settingTemperature.getText());
			  Log.d("xxx" , "inttem" + Integer.toString(IntTem));
				if (tem < Variable.maxTemperature){
					tem = (float) (tem + 0.5);
					IntTem ++;
				}
				Log.d("xxx", "tem" + Float.toString(tem));
			  
			  // IntTem is written into all three temperature fields. The set-temperature field is
			  // the pending value that onFinish sends and then zeroes.
			  Variable.ThermostatList.get(Variable.SELECTED).setTemperature(IntTem);
			  Variable.ThermostatList.get(Variable.SELECTED).setSetTemperature(IntTem);
			  Variable.ThermostatList.get(Variable.SELECTED).setSettingTemperature(IntTem);
			  settingTemperature.setText(Float.toString(tem));
			  settingTemperature.invalidate();
			  
			  break;
		  case R.id.wendu_adj_down:
			  IsClick = true;
			  if (timer != null) { timer.cancel(); timer.onFinish(); }
			  timer = startTimer2();
			  Log.d("xxx" , "inttem" + Integer.toString(IntTem));
			  tem = (Float.valueOf((String) settingTemperature.getText()));
				// Mirror of the up branch: it steps down by 0.5 and by one unit while the shown
				// value is above Variable.mintemperature.
				if (tem > Variable.mintemperature){
					tem = (float) (tem - 0.5);
					IntTem --;
				}
			  
			  Variable.ThermostatList.get(Variable.SELECTED).setTemperature(IntTem);
			  Variable.ThermostatList.get(Variable.SELECTED).setSetTemperature(IntTem);
			  Variable.ThermostatList.get(Variable.SELECTED).setSettingTemperature(IntTem);
			  settingTemperature.setText(Float.toString(tem));
			  settingTemperature.invalidate();
			  break;

			 }
	}
	
	private CountDownTimer startTimer2() {
        // Runs 7 seconds with a 5-second tick. onTick clears IsClick, and onFinish at the end
        // sends the pending setting if IsClick is still false.
        CountDownTimer timer = new CountDownTimer(7000, 5000) {

            @Override
            public void onTick(long millisUntilFinished) {
            	IsClick = false;
            	Log.d("xjg", "gw timer tick");
            	}

            @Override
            public void onFinish() {
            	
                if (IsClick == false){
                	Log.d("xjg", "gw onfinish");
                	// Sends only when Variable.localServer is set; otherwise nothing is sent and
                	// the pending value stays in the set-temperature field.
                	if (Variable.localServer){//在局域网内直接发送
                		Log.d("xjg", "send data");
                		// Zero means nothing is pending, either because it was already sent or
                		// because it was never set.
                		if (Variable.ThermostatList.get(Variable.SELECTED).getSetTemperature() == 0) return ;
                		JSONArray arr = new JSONArray(); 
                		JSONObject obj=new JSONObject();
                		try {
        					obj.put(JasonCode.ID, Variable.ThermostatList.get(Variable.SELECTED).getid());
        					obj.put(JasonCode.Temperature, Variable.ThermostatList.get(Variable.SELECTED).getSetTemperature());
        					obj.put(JasonCode.gw_id, Variable.gw_name);
        					// Zeroed before the request so that a later finish does not send the
        					// same value again. If a put throws first, this line is skipped and
        					// the value stays pending.
        					Variable.ThermostatList.get(Variable.SELECTED).setSetTemperature(0);
        					
        					arr.put(obj);
                			// The request body is a JSON array holding the one object built above.
                			HttpClientRequest.setThermostatDataThread(MethodCode.SET_TEMPERATURE,Variable.localIp,Variable.LocalPort,Variable.localSurffix,arr.toString());
        					} catch (JSONException e) {
        				}
                	}
                }
            	
            }
        }.start();
        return timer;
    }
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long duration) {
    	int index = -1;
    	SharedPreferences sp = this.getActivity().getSharedPreferences("defaultUser", Context.MODE_PRIVATE);
		String gwid = sp.getString(Variable.gw_id, "");
		HashMap<String, Object> mThermostat = new HashMap<String, Object>();

    	// Same reversal as onItemClick: the long-pressed row becomes the selected thermostat.
    	Variable.SELECTED = Variable.ThermostatList.size() - position - 1;
    	
    	// Searches from the end, so if several entries have main 1, the one with the highest index
    	// is taken as the old main.
    	for (int i = Variable.ThermostatList.size() - 1; i >= 0; i--){
    		if (Variable.ThermostatList.get(i).getmain() == 1){
    			index = i;
    			break;
    		}
    	}
    	// The selected entry is marked main in memory before the database writes, which also
    	// covers the case where nothing was main before.
    	Variable.ThermostatList.get(Variable.SELECTED).setmain(1);
    	// If another thermostat was main, it and its database row are set to Main 0. The map
    	// is reused for the new main below, and every key is overwritten there.
    	if (index != -1 && index != Variable.SELECTED){
    		Variable.ThermostatList.get(index).setmain(0);
    		db = DBAdapter.getInstance(getActivity());
    		mThermostat.put(JasonCode.DbId, Variable.ThermostatList.get(index).getdbid());
    		mThermostat.put(JasonCode.Gateway, gwid);
    		mThermostat.put(JasonCode.ID, Variable.ThermostatList.get(index).getid());
    		mThermostat.put(JasonCode.Name, Variable.ThermostatList.get(index).getName());
    		mThermostat.put(JasonCode.Location, Variable.ThermostatList.get(index).getLocation());
    		mThermostat.put(JasonCode.Main, 0);
    		try {
				db.openWriteable();
				db.insertThermostat(mThermostat);
				db.close();
			} catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
    	}
    	
   	// Skipped when the pressed thermostat was already main, so pressing the current main again
   	// writes nothing. An index of -1 still writes the new main's row.
   	if (index != Variable.SELECTED){
   		db = DBAdapter.getInstance(getActivity());
   		mThermostat.put(JasonCode.DbId, Variable.ThermostatList.get(Variable.SELECTED).getdbid());
   		mThermostat.put(JasonCode.Gateway, gwid);
   		mThermostat.put(JasonCode.ID, Variable.ThermostatList.get(Variable.SELECTED).getid());
   		mThermostat.put(JasonCode.Name, Variable.ThermostatList.get(Variable.SELECTED).getName());
   		mThermostat.put(JasonCode.Location, Variable.ThermostatList.get(Variable.SELECTED).getLocation());
   		mThermostat.put(JasonCode.Main, 1);
   			try {
				db.openWriteable();
				long mm = db.insertThermostat(mThermostat);
				db.close();
				// A result other than -1 becomes the thermostat's dbid, so later writes use the
				// row returned here.
				if (mm != -1) Variable.ThermostatList.get(Variable.SELECTED).setdbid((int) mm);
			} catch (Exception e) {
				db.close();
				e.printStackTrace();
			}
   	}
    	// Reads the name from mDatalist by grid position, then update redraws the grid and the
    	// panel for the new selection.
    	Variable.Thermostat_name = mDatalist.get(position).getDev_name();
    	update();
       		
		// Returning true marks the long-press as handled, so no item click follows it.
		return true;
			
	} 
	
	
}
