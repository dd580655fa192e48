/*
 * Shows a screen with the saveenergy layout and a title bar whose back button closes it with the
 * out_to_right exit animation. onCreate sets the content view before initTitle because the title
 * bar looks up title_layout inside that layout.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class SaveEnergyActivity extends Activity{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveenergy);
		initTitle();
		initView();
	}
		
	private void initTitle() {
		TitleView titleView = new TitleView( (RelativeLayout) findViewById(R.id.title_layout),"节能曲线",true, false, "");
		titleView.getLeftButton().setText("");
		titleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SaveEnergyActivity.this.finish();
				SaveEnergyActivity.this.overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}
	
	private void initView() {

	}

}
