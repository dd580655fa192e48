/*
 * Shows a fixed help page for the app. onCreateView inflates the device_help layout and keeps its
 * root in view. onActivityCreated then builds the title bar and fills the content text view, both
 * by looking up children of that root, which the fragment lifecycle has created by then. The help
 * text is built in a StringBuffer from literal segments describing gateway features, phone app
 * features and thermostat operations, and is set once without reading any stored or remote data.
 */
package com.galtevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class FragmentHelp extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private final String Tag = "HelpFragment";
	private View view;
	private TextView content;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.d(Tag,"onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; attaching here as well would add it twice.
		view = inflater.inflate(R.layout.device_help, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(Tag,"onActivityCreated");
		initTitle();
		initView();
	}
	
	private void initTitle() {
		// TitleView wraps the title_layout RelativeLayout; the left button is then turned into an
		// icon-only back button by clearing its text and using icon_back as its background.
		TitleView title = new TitleView(
				(RelativeLayout) view.findViewById(R.id.title_layout), "系统帮助",false,false,"");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
	}
	
	private void initView(){
		content = (TextView)view.findViewById(R.id.content);
		// The segments are appended with no separator, so each ends its own line with a newline
		// where the next one starts a new line.
		StringBuffer str = new StringBuffer();
		
		str.append("　网关应用具备：\n" +
				"①设备管理能力 \n"+
				"②查看设备运行状态\n"+
				"③修改设备参数以控制设备运行\n" +
				"④定期采样设备运行状态数据并存贮，用户可以通过这些数据了解设备的状态和性能。\n");
		str.append(" 手机应用除了具有上述功能，还应具有二维码扫描功能.\n" +
				"⑤能够扫描网关二维码，获取网关ID，通过注册服务器，链接到网关。\n" +
				"⑥扫描温控阀/器二维码，获取温控阀/器ID,完成温控阀/器的添加.温控阀的管理和设置\n");
		str.append("用户在 网关设备表，点击设备表中的任一温控阀/器，进入该温控阀/器界面，在温控阀/器界面首先展示该温控阀/器的基本性能：温度、湿度、工作模式、电池电量、防冻模式是否打开。\n") ;
		str.append("并具有以下操作功能：\n") ;
		str.append("①临时调整温度。\n" +
				"②设置auto模式，查看该模式6个预置程序，选择Px。\n" +
				"③设置man模式，设置温度。\n" +
				"④设置假日模式，并设置假期结束时间。\n" +
				"⑤修改Px程序参数。") ;
		// The segment before this one ends its fifth item with no trailing newline, so this one
		// starts with one to keep item six on its own line.
		str.append("\n⑥设置防冻保护.\n" +
				"⑦设置夏令时.\n" +
				"⑧调整时间制式。\n" +
				"⑨恢复出厂设置.\n" +
				"⑩手动同步服务器时间，网关在上电的时候会自动同步注册服务器时间，温控阀/器在上电的时候会自动同步网关的时间，但由于时钟偏差，会有积累误差，这样可以同步校对一下时间。");
		
		// StringBuffer implements CharSequence, so it is passed to setText without calling
		// toString().
		content.setText(str);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	
}
