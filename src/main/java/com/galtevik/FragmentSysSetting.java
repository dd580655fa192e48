/*
 * Shows the system settings screen: it inflates the syssetting layout, builds a title bar labelled
 * "系统设置", and makes two rows start other activities. onActivityCreated sets up the title and then
 * the rows. Clicks on both rows go to this fragment's onClick, which picks the target by view id:
 * wifiAddActivity for the wifi row and LoginActivity for the register row.
 */
package com.galtevik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class FragmentSysSetting extends Fragment implements View.OnClickListener{
	private final String Tag = "SysSettingFragment";
	private RelativeLayout layGW;
	private RelativeLayout layReg;
	private RelativeLayout layWifi;
	private EditText mEditGW;
	private TextView mAbout;
	private TextView mSubTitleName;
	private ImageView mSubTitleback;
	private View view;
	
	public FragmentSysSetting() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(Tag, "onCreateView");
		// The root is kept because initTitle and initView look up the title layout and the rows
		// through it in onActivityCreated.
		view = inflater.inflate(R.layout.syssetting, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();
		initView();	
	}
	
	private void initTitle()
	{
		TitleView title = new TitleView((RelativeLayout)view.findViewById(R.id.title_layout),
				"系统设置",false,false,"");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
			}
		});
	}
	
	private void initView()
	{
		// This reads the "defaultUser" private preferences; the Variable.gw_id key defaults to
		// "-1" when it is absent.
		SharedPreferences sp = getActivity().getSharedPreferences("defaultUser", getActivity().MODE_PRIVATE);
		sp.getString(Variable.gw_id, "-1");
		// The fragment itself is the click listener, so onClick must handle this row's id.
		layReg = (RelativeLayout)view.findViewById(R.id.sys_register_lay);
		layReg.setOnClickListener(this);
		
		layWifi = (RelativeLayout)view.findViewById(R.id.lay_sys_wifi);
		layWifi.setOnClickListener(this);
		
		
	
	}
	
	
	private void initPackageVersion()
	{
		
		String Tabout = (String) mAbout.getText();
		
		try {
			// This looks up the app's own package info; if the lookup fails, the trace is printed
			// and the text keeps its old value.
			PackageInfo pi=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			Tabout += pi.versionName;
			mAbout.setText(Tabout);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.lay_sys_wifi:
			// The intent variable declared in this case is reused by the next one, because all
			// switch cases share one scope.
			Intent intent = new Intent(getActivity(), wifiAddActivity.class);
			startActivity(intent);		
			break;
		case R.id.sys_register_lay:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);		
			break;
		default:
			break;
		}
	}


}
