/*
 * Menu screen of four rows. A tap on any row opens SaveEnergyActivity with a slide-in from the
 * right, and the title's back button closes the screen with a slide out to the right.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class XingnengActivity extends Activity implements View.OnClickListener{

	private RelativeLayout laySaveEnergy,layTemperature,layHumidity,layMotor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingneng);
		initTitle();
		initView();
	}
	private void initTitle() {
		TitleView mTitleView = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "性能统计",
				true, false, "");
		mTitleView.getLeftButton().setText("");
		mTitleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		mTitleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XingnengActivity.this.finish();
				XingnengActivity.this.overridePendingTransition(0,
						R.anim.out_to_right);
				
			}
		});
	}
	private void initView(){
		laySaveEnergy = (RelativeLayout)findViewById(R.id.lay_saveenergy_id);
		layTemperature = (RelativeLayout)findViewById(R.id.lay_temperature_id);
		layHumidity = (RelativeLayout)findViewById(R.id.lay_humidity_id);
		layMotor = (RelativeLayout)findViewById(R.id.lay_motor_id);
		
		laySaveEnergy.setOnClickListener(this);
		layTemperature.setOnClickListener(this);
		layHumidity.setOnClickListener(this);
		layMotor.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// All four ids fall through to one case, and the intent carries no extras, so the opened
		// screen is the same whichever row was tapped; other ids do nothing.
		switch(v.getId()){
		case R.id.lay_saveenergy_id:
		case R.id.lay_motor_id:
		case R.id.lay_temperature_id:
		case R.id.lay_humidity_id:
			startActivity(new Intent(XingnengActivity.this, SaveEnergyActivity.class));
			// Called right after startActivity so that the override applies to this transition;
			// exit animation 0 leaves this screen still underneath.
			XingnengActivity.this.overridePendingTransition(R.anim.in_from_right,
					0);
			break;
		}
	}
	
}
