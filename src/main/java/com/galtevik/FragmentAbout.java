/*
 * Shows an about page. The fragment inflates R.layout.about, and once the activity exists it
 * builds a title bar and appends the app's version name to the version label.
 */
package com.galtevik;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class FragmentAbout extends Fragment implements View.OnClickListener {
	private final String Tag = "AboutFragment";
	private View view;
	private EditText content;
	private Button sendbtn;
	TextView mVersion;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field because the init methods look up its children later. With
		// attachToRoot false, the fragment manager adds the view to the container.
		view = inflater.inflate(R.layout.about, container, false);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();
		initView();
	}

	private void initTitle() {
		@SuppressWarnings("unused")
		TitleView titleview = new TitleView(
				(RelativeLayout) view.findViewById(R.id.title_layout), "关于我们",
				false, false, "");
		Button leftBtn = titleview.getLeftButton();
		leftBtn.setText("");
		leftBtn.setBackgroundResource(R.drawable.icon_back);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initView() {
		mVersion = (TextView) view.findViewById(R.id.version);
		initPackageVersion();
	}

	// 初始化版本号
	private void initPackageVersion() {
		// Starts from the label text set in the layout, so the result is that text followed by
		// versionName. If the package lookup throws NameNotFoundException, the trace is printed
		// and the label keeps its layout text.
		String Tabout = (String) mVersion.getText();
		try {
			PackageInfo pi = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			Tabout += pi.versionName;
			mVersion.setText(Tabout);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn:
			break;
		default:
			break;
		}
	}
}
