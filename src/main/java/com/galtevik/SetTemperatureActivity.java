/*
 * Lets the user set a temperature by hand through an AdjustTemperature helper, whose minus and
 * plus buttons and seek bar change its current temperature. After each change, invalidatButtonTem
 * rewrites the label and picks an icon by comparing the value with the shared ice and comfort
 * thresholds in Variable. Tapping the label opens the helper as a drop-down. Three mode tabs start
 * ModeActivity, this activity or HolidayActivity with REORDER_TO_FRONT. initView must run after
 * setContentView because it looks up views in the man layout.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.Variable;
import com.quaretix.AdjustTemperature;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class SetTemperatureActivity extends Activity implements View.OnClickListener {
	private ImageView add, sub;
	private SeekBar soundSeekBar;
	private AdjustTemperature adjustMenu;
	
    private Button mainpageButton, fmButton, downloadButton, bokeButton, recordButton;
    private TextView temperature;
    private ImageView man_icon;
    
    
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.man);
		initTitle();
		initView();
	}
	
	private void initTitle() {
		
		TitleView titleView = new TitleView( (RelativeLayout) findViewById(R.id.title_layout),"手动温度设置",true, false, "");
		titleView.getLeftButton().setText("");
		titleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SetTemperatureActivity.this.finish();
				SetTemperatureActivity.this.overridePendingTransition(0, R.anim.out_to_right);
			}

		});
	}

	private void initView() {
		// The helper is built with this activity and 1. The sub, add and seek-bar views come from
		// it rather than from findViewById, so the listeners below attach to the helper's own
		// controls.
		adjustMenu = new AdjustTemperature(this, 1);
		sub = adjustMenu.getSub();
		add = adjustMenu.getAdd();
		soundSeekBar = adjustMenu.getSeekBar();  
        temperature = (TextView) findViewById(R.id.man_id);		
        temperature.setOnClickListener(this);
        man_icon = (ImageView)findViewById(R.id.man_icon_id);
		initButton();

		sub.setOnClickListener(new View.OnClickListener() {			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {				
				adjustMenu.subCurrentTemperature();
				invalidatButtonTem();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {				
				adjustMenu.addCurrentTemperature();
				invalidatButtonTem();
			}
		});
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				soundSeekBar.setProgress(progress);
				// The raw progress value is handed to setCurrentTemperature and the label is
				// refreshed on every change. This includes changes not made by the user, since
				// fromUser is not checked.
				adjustMenu.setCurrentTemperature(progress);
				invalidatButtonTem();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any id other than the label falls through to onButtonClick, which ignores ids outside
		// the three tabs.
		switch (v.getId()) {
		case R.id.man_id:
			adjustMenu.showAsDropDown(v, 2);
			break;
			
		default:
			onButtonClick(v);
			break;
		}
	}
	
	private void invalidatButtonTem() {
		// Variable.Celsius is turned into text and placed between the number and "C"; for example,
		// 22 becomes "22", then that text, then "C".
		String ss = String.valueOf(Variable.Celsius);
		int tem = adjustMenu.getCurrentTemperature();
		String show = Integer.toString(tem) + ss+ "C";
		temperature.setText(show);
		// Both thresholds are inclusive: at or below ice_temperature shows ice, at or above
		// confort_temperature shows fire, and anything strictly between shows green. Ice is tested
		// first, so it wins if the two thresholds overlap.
		if (tem <= Variable.ice_temperature) {
			man_icon.setImageResource(R.drawable.ice);
		}
		else if (tem >= Variable.confort_temperature) {
			man_icon.setImageResource(R.drawable.fire);
		}
		else {
			man_icon.setImageResource(R.drawable.green);
		}
		temperature.invalidate();
	}
	
	private void initButton() {
    	
    	fmButton = (Button)findViewById(R.id.mode_tab_fm);
		bokeButton = (Button)findViewById(R.id.mode_tab_boke);
		recordButton = (Button)findViewById(R.id.mode_tab_record);
		
		bokeButton.setOnClickListener(this);
    	recordButton.setOnClickListener(this);
    	fmButton.setOnClickListener(this);	
    	
    }
	
	private void onButtonClick(View v) {
		  switch(v.getId())
		  {
		  	case R.id.mode_tab_fm:
		  		startActivity(new Intent(SetTemperatureActivity.this, ModeActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		  		break;
		  	
		  	// Targets this same activity; with REORDER_TO_FRONT an instance already in the task is
		  	// moved to the front instead of a new one being created.
		  	case R.id.mode_tab_boke:
		  		startActivity(new Intent(SetTemperatureActivity.this, SetTemperatureActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		  		break;	
		  	
		  	case R.id.mode_tab_record:
		  		startActivity(new Intent(SetTemperatureActivity.this, HolidayActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		  		break;
		  }
	    }

}
