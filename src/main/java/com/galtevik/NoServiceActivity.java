/*
 * Shows a tip screen whose text can come from the launching intent's extras under the
 * JasonCode.Network key. The title's right button opens EditGwidActivity and its left button opens
 * wifiAddActivity. The back key is handled by a two-press exit in onKeyDown.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.JasonCode;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class NoServiceActivity extends Activity implements View.OnClickListener {
	private long exitTime = 0;
	private TextView mTip;
	/**
	 * Starts as empty, and initView replaces the layout's tip text only when this is non-empty.
	 */
	private String  tip = "";
	
	public void onCreate(Bundle paramBundle){
		
		super.onCreate(paramBundle);
		setContentView(R.layout.noservice);
		
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // getExtras returns null when the intent carries no extras, so tip then stays empty.
        if (bundle != null) {
			tip = bundle.getString(JasonCode.Network);
		}
		initTitle();
		initView();
	}
	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "智能家庭网关",
				true, true, "");
		title.getLeftButton().setText("");
		title.getRightButton().setBackgroundResource(R.drawable.ic_add);
		title.getRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NoServiceActivity.this.startActivity(new Intent(NoServiceActivity.this, EditGwidActivity.class));

			}
		});
		title.getLeftButton().setBackgroundResource(R.drawable.wifi);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NoServiceActivity.this.startActivity(new Intent(NoServiceActivity.this, wifiAddActivity.class));

			}
		});
	}
	protected void StartActivity(Intent intent) {
	}
	private void initView() {
		mTip = (TextView)this.findViewById(R.id.tip);
		if(!tip.equals("")){
			mTip.setText(tip);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	public void onBackPressed() {
		
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.out_to_right);
	}
	 // A second back press within two seconds exits the app
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		    if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
		    	// exitTime starts at 0, so the first press always shows the toast. With presses at
		    	// t and t+1500 ms the second press exits, but a press at t+2500 ms shows the toast
		    	// again and resets the timer.
		    	if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				} else {
					// System.exit ends the whole process, not only this activity.
					System.exit(0);
				}
		        // Returning true without calling super consumes the back key, so the default
		        // handling that would reach onBackPressed does not run.
		        return true;
		    }
		    return super.onKeyDown(keyCode, event);
		}
}
