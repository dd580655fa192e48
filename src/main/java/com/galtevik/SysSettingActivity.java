/*
 * System settings screen with a back button in the title and one row that opens DeviceAddActivity,
 * using slide-in and slide-out animations.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class SysSettingActivity  extends Activity implements View.OnClickListener{
	
	private TextView mSubTitleName;
	private ImageView mSubTitleback;
	private	 RelativeLayout  layReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syssetting);
		initTitle();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.sys_register_lay:
					Intent intent = new Intent(SysSettingActivity.this, DeviceAddActivity.class);
		
					startActivity(intent);
					// Slides the new screen in from the right, with no exit animation for this
					// one.
					overridePendingTransition(R.anim.in_from_right,0);
			break;
		default:
			break;
		}
		
	}
	
	private void initTitle() {

		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout),
				getString(R.string.system), false, false, "");
		// Clears the text so only the back icon shows.
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Slides this screen out to the right as it closes.
				overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}
	
	private void initView()
	{
		layReg = (RelativeLayout)findViewById(R.id.sys_register_lay);
		layReg.setOnClickListener(this);
		
	}
	

}
