/*
 * Sends user feedback. The fragment inflates R.layout.feedback, adds a title bar and wires the
 * send button to onClick. onClick checks the trimmed text, wraps it with the gateway name in a
 * JSON object, and hands it to HttpClientRequest.setThermostatDataThread with either the local or
 * the remote server settings.
 */
package com.galtevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈类
 * 
 */
public class FragmentFeedback extends Fragment implements View.OnClickListener {
	private final String Tag = "HelpFragment";
	private View view;
	private EditText content;
	private Button sendbtn;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.feedback, container, false);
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
				(RelativeLayout) view.findViewById(R.id.title_layout), "意见反馈",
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
		content = (EditText) view.findViewById(R.id.feedback_edit);
		sendbtn = (Button) view.findViewById(R.id.feedback_btn);
		sendbtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn:
			// Trimmed first, so input of only spaces counts as empty. For example, three spaces
			// become length 0, which shows the empty-value toast and breaks out without sending.
			String res = content.getText().toString().trim();
			if (res.length() == 0) {
				Toast.makeText(getActivity(), "不允许空值.", Toast.LENGTH_SHORT)
						.show();
				break;
			} else {
				Toast.makeText(getActivity(), "准备提交...", Toast.LENGTH_SHORT)
						.show();
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put(JasonCode.gw_id, Variable.gw_name);
				obj.put(JasonCode.Advice, res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Host, port and suffix are each chosen by the same Variable.localServer flag, so all
			// three come from one server setting. The request body is the JSON text.
			HttpClientRequest.setThermostatDataThread(MethodCode.SET_ADVICE,
					Variable.localServer ? Variable.localIp : Variable.serverIp,
					Variable.localServer ? Variable.LocalPort : Variable.serverPort,
					Variable.localServer ? Variable.localSurffix : Variable.serverSurffix,
					obj.toString());
			break;
		default:
			break;
		}
	}
}
