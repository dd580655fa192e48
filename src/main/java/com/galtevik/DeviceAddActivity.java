/*
 * Lets the user type or scan a device ID and, depending on the prefix it starts with, either
 * switches the stored gateway or saves a thermostat-type device. onCreate reads an optional list
 * index and ID from the intent extras. initTitle wires the back button and a scanner launch, and
 * onActivityResult writes the scan result into the ID field. A text watcher on that field swaps
 * the portrait and shows or hides the name and address rows for each prefix. The send button
 * validates the fields, updates or appends an entry in the shared Variable.ThermostatList, posts
 * the device to the server on a background thread, inserts it into the local database and then
 * moves on.
 */
package com.galtevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.FileMethod;
import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.jaldarex.smarthome.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galtevik.entity.ThermostatEntity;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DeviceAddActivity extends Activity  implements View.OnClickListener {
	/**
	 * -1 means no existing entry in Variable.ThermostatList. A value from the extras that is inside
	 * the list makes send update that entry instead of appending a new one.
	 */
	private int index = -1;
	/**
	 * Device ID from the extras; when it stays empty, initView leaves the ID field blank.
	 */
	private String id = ""; 
	/**
	 * Empty until onClick reads it from the defaultUser preferences, just before the background
	 * post sends it.
	 */
	private String gateway = ""; 
	private ImageView mPortrait;
	/**
	 * Map of columns handed to DBAdapter.insertThermostat; each send overwrites the same keys.
	 */
	private HashMap<String, Object> mThermostat= new HashMap<String, Object>();
	/**
	 * Request codes that showDialog passes for the gallery and camera choices.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Set by the camera choice in showDialog to a slash, a timestamp and ".png", resolved against
	 * the external storage root.
	 */
	private String ImageName;
	private Button sendbtn, cancelbtn;
	private RelativeLayout layname, layaddress;
	private EditText id_edit, name_edit, address_edit;
	private Button rightBtn;
	private DBAdapter db = null;
	/**
	 * Chooser entries for showDialog: position 0 opens the gallery and position 1 the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" }; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_add);
		Intent intent = getIntent();  
		Bundle bundle = intent.getExtras();  
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent, so a bundle that carries only an ID
			// selects list entry 0.
			index = bundle.getInt(JasonCode.Index);
			id = bundle.getString(JasonCode.ID);
		}
		// initView relies on index and id having been read from the extras first.
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "设备添加", true, true, "");
		title.getLeftButton().setText("");
		rightBtn = title.getRightButton();
		rightBtn.setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		rightBtn.setBackgroundResource(R.drawable.icon_user);
			
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceAddActivity.this.finish();
				DeviceAddActivity.this.overridePendingTransition(0, R.anim.out_to_right);
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(DeviceAddActivity.this, CaptureActivity.class);
				// The scanner's RESULT_OK reply comes back through onActivityResult, which copies
				// its "result" extra into the ID field.
				startActivityForResult(openCameraIntent, 0);
				DeviceAddActivity.this.overridePendingTransition(R.anim.in_from_right, 0);
			}
		});	
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// requestCode is not checked, so any OK result is read as a scan. Setting the text fires
		// the prefix watcher below.
		if (resultCode == RESULT_OK) {
			String scanResult = data.getExtras().getString("result");
			id_edit.setText(scanResult);
		}
	}
	
	private void initView() {
		id_edit = (EditText)findViewById(R.id.id_edit);
		// The ID is set here before the watcher below is attached, so this prefill does not switch
		// the portrait or the rows.
		if(!id.equals("")) {
			id_edit.setText(id);
		}
		
		name_edit = (EditText)findViewById(R.id.name_edit);
		address_edit = (EditText)findViewById(R.id.address_edit);
		
		// Name and location are prefilled only when index points inside the shared list; the size
		// check keeps get in range.
		if(index != -1 && Variable.ThermostatList.size() > index) {
			name_edit.setText(Variable.ThermostatList.get(index).getName());
			address_edit.setText(Variable.ThermostatList.get(index).getLocation());
		}
		
		layname = (RelativeLayout)findViewById(R.id.lay_name);
		layaddress = (RelativeLayout)findViewById(R.id.lay_address);
		db = DBAdapter.getInstance(this);
		id_edit.addTextChangedListener(new TextWatcher(){     
            @Override     
            public void afterTextChanged(Editable s) {      
            }     
            @Override     
            public void beforeTextChanged(CharSequence s, int start,     
                    int count, int after) {     
            }
            @Override     
            public void onTextChanged(CharSequence s, int start, int before,     
                    int count) 
            {
            	// Reads the whole field rather than s. The first matching prefix wins, in the
            	// order thermostat, temperator, gateway. Input that matches none leaves the image
            	// and the row visibility as they were.
            	String input = id_edit.getText().toString();
    			if(input.startsWith(Variable.PrefixThermostat)) {
    				// Thermostat: the name and address rows are both shown, matching the fields
    				// onClick requires.
    				mPortrait.setImageResource(R.drawable.portrait);
    				mPortrait.invalidate();
    				layname.setVisibility(View.VISIBLE);
    				layaddress.setVisibility(View.VISIBLE);
    				layname.invalidate();
    				layaddress.invalidate();
    			} else if(input.startsWith(Variable.PrefixTemperator)){
    				// Second prefix: only the name row is shown, since onClick checks only ID and
    				// name for it.
    				mPortrait.setImageResource(R.drawable.wenkongqi);
    				mPortrait.invalidate();
    				layname.setVisibility(View.VISIBLE);
    				layaddress.setVisibility(View.GONE);
    				layname.invalidate();
    				layaddress.invalidate();
    			} else if(input.startsWith(Variable.PrefixGW)) {
    				// Gateway: both rows are hidden, because only the ID is used.
    				mPortrait.setImageResource(R.drawable.wangguan);
    				mPortrait.invalidate();
    				layname.setVisibility(View.GONE);
    				layaddress.setVisibility(View.GONE);
    				layname.invalidate();
    				layaddress.invalidate();
    			} 

            }         
        });
		
		sendbtn = (Button)findViewById(R.id.sendbtn);
		cancelbtn = (Button)findViewById(R.id.cancelbtn);
		// mPortrait is looked up after the watcher is attached. The watcher runs only on later
		// text changes, and by then this field is set.
		mPortrait = (ImageView)findViewById(R.id.portrait_img);
		
		sendbtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
		mPortrait.setOnClickListener(this);
	}
	
	/**
	 * Runs addThermostat on a new thread, so onClick carries on without waiting for the post.
	 */
	private void addThermostatThread( final short method, final String mip, final String mport, final String msuffix) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				addThermostat(method, mip, mport, msuffix);
			}								
		}).start();			
	}
	
	/**
	 * Posts method, gateway and the trimmed ID field as form parameters. The reply is only logged,
	 * so onClick never learns whether the post succeeded.
	 */
	private void addThermostat(final short method, final String mip, final String mport, final String msuffix) {
		RequestParams params = new RequestParams();  
	    params.put("method", "" + method);  
	    // Sends the gateway field, which onClick fills from preferences before it starts the
	    // thread.
	    params.put(JasonCode.Gateway, gateway);  
	    params.put(JasonCode.Thermostat, id_edit.getText().toString().trim());

	    String mUrl="http://"+mip+":"+mport+msuffix;
	    Log.d("xjg", "setgateWayDataThread++");
	    Log.d("xjg", mUrl);
		HttpClientRequest.post(mUrl, params, 0, new AsyncHttpResponseHandler() {  
    		public void onSuccess(int statusCode, String content) {  
    			super.onSuccess(statusCode, content);
    			Log.d("xjg", "getServiceData ok");
    		}  
    		
    		public void onFailure(int statusCode, Throwable error, String content) {  
    			Log.d("xjg", "getServiceData failer" );
    		}  
    		
    		public void onFinish() {  
    		    super.onFinish();  
    		}  
    	});  
	}
	
	/**
	 * Handles the send and cancel buttons; any other view, the portrait included, falls to default
	 * and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			String id = id_edit.getText().toString().trim();
			String name = name_edit.getText().toString().trim();
			String address = address_edit.getText().toString().trim();
			Boolean valid = false;
			int dbid = -1;
			
			// The required fields depend on the prefix: a thermostat needs ID, name and address,
			// the second prefix needs ID and name, and a gateway needs only the ID. A failed check
			// shows a toast, and break leaves the switch without saving.
			if(id.startsWith(Variable.PrefixThermostat)) {
				if(id.length() == 0 || name.length() == 0 || address.length() == 0) {
					Toast.makeText(DeviceAddActivity.this, "不允许空值.", Toast.LENGTH_SHORT).show();
					break;
				}
			} else if(id.startsWith(Variable.PrefixTemperator)){
				if(id.length() == 0 || name.length() == 0) {
					Toast.makeText(DeviceAddActivity.this, "不允许空值.", Toast.LENGTH_SHORT).show();
					break;
				}
			} else if(id.startsWith(Variable.PrefixGW)) {
				if(id.length() == 0) {
					Toast.makeText(DeviceAddActivity.this, "不允许空值.", Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				// An ID with none of the three prefixes is rejected before anything is saved.
				Toast.makeText(DeviceAddActivity.this, "输入错误，请重新输入.", Toast.LENGTH_SHORT).show();
				break;
			}

			// Gateway IDs never touch the list or the database. showAlertDialog handles them, and
			// this activity stays open.
			if(id.startsWith(Variable.PrefixGW)) {
				showAlertDialog(id);
			}else {
				// dbid stays -1 unless a list entry already has this ID; the first match wins. The
				// lookup runs before any append, so a brand-new ID keeps -1.
				for(int i = 0; i<Variable.ThermostatList.size(); i++) {
					if(Variable.ThermostatList.get(i).getid().equals(id)) {
						dbid = Variable.ThermostatList.get(i).getdbid();
						break;
					}
				}
				
				if(index != -1 && Variable.ThermostatList.size() > index) { //existing entry
					Variable.ThermostatList.get(index).setName(name);
					Variable.ThermostatList.get(index).setLocation(address);
				} else {
					// A new entry is appended and index points at it. For example, with 3 entries
					// already in the list, the new one lands at position 3 and index becomes 3.
					ThermostatEntity tt= new ThermostatEntity(id);
					tt.setName(name);
					tt.setLocation(address);
					Variable.ThermostatList.add(tt);
					index = Variable.ThermostatList.size()-1;
				}
				
				// The gateway must be read here, before addThermostatThread starts, because
				// addThermostat posts this field.
				SharedPreferences sp=getSharedPreferences("defaultUser", MODE_PRIVATE);
				gateway = sp.getString(Variable.gw_id, ""); 
				
				mThermostat.put(JasonCode.DbId, dbid);
				mThermostat.put(JasonCode.Gateway, gateway);
				mThermostat.put(JasonCode.ID, id);
				mThermostat.put(JasonCode.Name, name);
				mThermostat.put(JasonCode.Location, address);
				// Main is always 0 for devices added from this screen.
				mThermostat.put(JasonCode.Main, 0);
				
				addThermostatThread(MethodCode.ADD_THERMOSTAT, Variable.serverIp, Variable.serverPort, Variable.serverSurffix);
				
				// When insertThermostat returns something other than -1, that value is written
				// back as the entry's dbid. close runs on both the success and the exception path.
				try {
					db.openWriteable();
					long mm = db.insertThermostat(mThermostat);
					db.close();	
					if(mm != -1) {
						Variable.ThermostatList.get(index).setdbid((int)mm);
					}
				}catch(Exception e){
					db.close();
					e.printStackTrace();	
				}

				// getM433 of the saved entry picks the next step: 0 opens m433AddActivity, and any
				// other value returns RESULT_OK with an extras bundle to the caller. finish runs
				// in both cases.
				if(Variable.ThermostatList.get(index).getM433() == 0) {
					Intent intent2 = new Intent(this, m433AddActivity.class);
					startActivity(intent2);
				}else {
					Bundle b=new Bundle();
					b.putString("phonenumber", "123");
					Intent i=new Intent();
					i.putExtras(b);
					Log.d("xjg", "add device ok");
					setResult(RESULT_OK,i);
				}
				finish();
			}
			break;
		case R.id.cancelbtn:
			// Clears the three fields without saving or leaving the screen.
			id_edit.setText("");
			name_edit.setText("");
			address_edit.setText("");					
			break;
		default:
			break;
		}		
	}
	
	/**
	 * If the ID equals the stored gw_id, only a toast is shown. Otherwise a confirm dialog
	 * appears. Confirming creates a folder named after the ID under the app files directory,
	 * stores the ID as gw_id and starts StartActivity.
	 */
	private void showAlertDialog(final String id) {
		SharedPreferences sp = getSharedPreferences("defaultUser", MODE_PRIVATE);  
		final String dir = getFilesDir().toString();
		final String gateway = sp.getString(Variable.gw_id, ""); 
		if(gateway.equals(id)) {
			Toast.makeText(DeviceAddActivity.this, "网关正在使用...", Toast.LENGTH_SHORT).show();
		} else {	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("网关已经存在，确认要更换网关吗 ？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					FileMethod.mkdir(dir+"/"+id+"/");
					SharedPreferences.Editor editor = sp.edit(); 
				    editor.putString(Variable.gw_id, id);
				    // commit writes synchronously, so the new gw_id is already stored when
				    // StartActivity starts.
				    editor.commit();
				    startActivity(new Intent(DeviceAddActivity.this, StartActivity.class));
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-out animation as the title back button.
		overridePendingTransition(0, R.anim.out_to_right);	
	}
	
	public static String getStringToday() {
		Date currentTime = new Date();
		// The pattern yields a 14-digit timestamp down to the second, so showDialog gets a
		// different photo file name each second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}
	
	
	/**
	 * Offers a gallery pick or a camera capture; each starts an activity with its own request
	 * code.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.portrait))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE); 
							break;
						case 1:
							ImageName = "/"+getStringToday()+".png";
							Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera is told to write the full image to ImageName under the
							// external storage root instead of returning it in the result.
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),ImageName)));
							startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE); 
							break;
						}
					}
				})
				.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
