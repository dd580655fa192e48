/*
 * Builds a settings grid of eleven entries by pairing a drawable with a label string at each
 * index, and shows it through ParameterListAdapter. A tap maps the cell position to the activity
 * that opens. The title's left button closes the screen with a slide-out. Some targets serve
 * several positions: positions 1, 3 and 4 open SetTemperatureActivity, 5, 6 and 8 open
 * XialingshiActivity, and 7 and 9 open ResetActivity.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jaldarex.smarthome.R;
import com.galtevik.adapter.ParameterListAdapter;
import com.galtevik.entity.mainEntity;
import com.utils.TitleView;

import java.util.ArrayList;

public class ParameterActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private Button mainpageButton;
	private Button downloadButton;
	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;
	private GridView mGridView;
	/**
	 * This array runs parallel to mString, so index i pairs an icon with a label. Both hold 11
	 * entries and both skip the number 5.
	 */
	private static int[] mBitmap = { R.drawable.parameter1,
			R.drawable.parameter2, R.drawable.parameter3,R.drawable.parameter4,R.drawable.parameter6,R.drawable.parameter7,R.drawable.parameter8,
			R.drawable.parameter9,R.drawable.parameter10,
			R.drawable.parameter11,R.drawable.parameter12, };
	private static int[] mString = { R.string.parameter1,R.string.parameter2,R.string.parameter3,
		R.string.parameter4,R.string.parameter6, R.string.parameter7,R.string.parameter8, R.string.parameter9,R.string.parameter10, R.string.parameter11,R.string.parameter12  };

	private ParameterListAdapter Adapter;
	private ArrayList<mainEntity> mDatalist = new ArrayList<mainEntity>();
	
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.parameter);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "参数设置",
				true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ParameterActivity.this.finish();
				ParameterActivity.this.overridePendingTransition(0,
						R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.parameterlist);

		// The bound of 11 must match both arrays. A shorter array throws
		// ArrayIndexOutOfBoundsException, and a longer one leaves its extra entries unshown.
		for (int i = 0; i < 11; i++) {
			mainEntity dev = new mainEntity();
			// getString resolves the resource id to the text for the current locale.
			dev.setMenu_name(getString(mString[i]));
			dev.setMenu_Icon(mBitmap[i]);
			mDatalist.add(dev);

		}
		Adapter = new ParameterListAdapter(this, mDatalist);
		mGridView.setAdapter(Adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mDatalist in the order it was built, so position i is mString[i].
		// For example, position 4 is the parameter6 entry and opens SetTemperatureActivity. A
		// position with no case starts nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(this, QuxianActivity.class));
			// Each case slides the new screen in from the right with no exit animation.
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 1:
			startActivity(new Intent(this, SetTemperatureActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 2:
			startActivity(new Intent(this, HolidayActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 3:
			startActivity(new Intent(this, SetTemperatureActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 4:
			startActivity(new Intent(this, SetTemperatureActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 5:
			startActivity(new Intent(this, XialingshiActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 6:
			startActivity(new Intent(this, XialingshiActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 7:
			startActivity(new Intent(this, ResetActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 8:
			startActivity(new Intent(this, XialingshiActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 9:
			startActivity(new Intent(this, ResetActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case 10:
			startActivity(new Intent(this, HelpActivity.class));
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		}

	}

}
