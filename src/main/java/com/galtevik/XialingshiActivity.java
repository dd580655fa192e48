/*
 * Settings screen whose radio group writes a flag on the currently selected thermostat: choosing
 * the open button calls setReg(1), and choosing the close button calls setReg(0), on the entry of
 * Variable.ThermostatList at Variable.thermostateIndex. The title's back button closes the screen
 * with a slide out to the right.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class XialingshiActivity extends Activity{

	private RadioButton mOpen = null;
	private RadioButton mClose = null;
	private RadioGroup mConfirm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xialingshi);
		initTitle();
		initView();
	}
	private void initTitle(){
		TitleView mTitleView = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "夏令时设置",
				true, false, "");
		mTitleView.getLeftButton().setText("");
		mTitleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		mTitleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XialingshiActivity.this.finish();
				XialingshiActivity.this.overridePendingTransition(0,
						R.anim.out_to_right);
				
			}
		});
	}
	private void initView() {
		this.mConfirm = (RadioGroup)super.findViewById(R.id.select_id);
		mOpen = (RadioButton)super.findViewById(R.id.open_id);
		mClose = (RadioButton)super.findViewById(R.id.close_id);
		// The listener fires on each change of the checked button; building the screen writes
		// nothing.
		mConfirm.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
	}
	
	private class OnCheckedChangeListenerImp implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Buttons are matched by view id. Any other id, including the -1 reported when the
			// group is cleared, leaves the thermostat unchanged. The index is read at tap time, so
			// it must point at a valid entry then.
			if (mOpen.getId() == checkedId) {
				//开启夏令时
				Variable.ThermostatList.get(Variable.thermostateIndex).setReg(1);
			} else if (mClose.getId() == checkedId) {
				//关闭夏令时
				Variable.ThermostatList.get(Variable.thermostateIndex).setReg(0);
			}
		}

	}

}
