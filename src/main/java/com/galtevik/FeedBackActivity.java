/*
 * Sends the user's free-text feedback, together with Variable.gw_name, as a JSON object to the
 * local or remote server. Blank input is refused with a toast. Otherwise a "preparing to submit"
 * toast is shown and the payload goes to HttpClientRequest.setThermostatDataThread. No outcome is
 * reported, and the screen stays open after sending.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class FeedBackActivity<AsyncHttpClientRequest> extends Activity
		implements OnClickListener {
	private EditText content;
	private Button sendbtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "意见反馈",
				false, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
				overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		content = (EditText) findViewById(R.id.feedback_edit);
		sendbtn = (Button) findViewById(R.id.feedback_btn);
		sendbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn:
			// Trimming means input made only of whitespace counts as empty.
			String res = content.getText().toString().trim();
			if (res.length() == 0) {
				Toast.makeText(this, "不允许空值.", Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(this, "准备提交...", Toast.LENGTH_SHORT).show();
			JSONObject obj = new JSONObject();
			// If a put throws, the stack trace is printed and the request is still sent with the
			// fields added so far.
			try {
				obj.put(JasonCode.gw_id,Variable.gw_name);
				obj.put(JasonCode.Advice, res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sends command 14 to the local address when localServer is set, else to the server.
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

	/**
	 * Adds the same slide-out-to-right animation that the title's back button uses.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.out_to_right);
	}

}
