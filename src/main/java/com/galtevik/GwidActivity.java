/*
 * Lets the user type or scan a gateway ID, checks it, and saves it before moving on to
 * StartActivity. The scan button starts CaptureActivity for a result, and onActivityResult copies
 * the returned "result" extra into the ID field. On send, a valid ID is written to the
 * "defaultUser" preferences and to the shared Variable.mGW object, a folder named after it is made
 * under the app's files directory, and this screen closes. setgateWayDataThread and setgateway
 * post the ID to a gateway over HTTP on a new thread; their responses are only logged.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.FileMethod;
import com.common.JasonCode;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;
import com.zxing.activity.CaptureActivity;

public class GwidActivity extends Activity implements View.OnClickListener {
	private Button sendbtn, cancelbtn;
	private EditText gw_edit;
	private String gwid = "";
	private ImageView scanbtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gw_id);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "添加网关",
				false, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		// The back button closes the screen with a slide-out-to-right exit animation; 0 means the
		// screen underneath gets no enter animation.
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		gw_edit = (EditText) findViewById(R.id.id_edit);
		scanbtn = (ImageView) findViewById(R.id.scan_gw_button);
		sendbtn = (Button) findViewById(R.id.sendbtn);
		cancelbtn = (Button) findViewById(R.id.cancelbtn);
		scanbtn.setOnClickListener(this);
		sendbtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
	}

	/**
	 * Runs setgateway on a new plain thread so the HTTP setup stays off the UI thread; the
	 * parameters are final so the anonymous Runnable can capture them.
	 */
	private void setgateWayDataThread(final short method, final String ip,
			final String port, final String suffix) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("xjg", "ip:" + ip + ":" + port);

				setgateway(method, ip, port, suffix);
			}
		}).start();
	}

	private void setgateway(short method, String ip, String port,
			String suffix) {
		RequestParams params = new RequestParams();
		params.put("method", method + "");

		params.put(JasonCode.Gateway, gw_edit.getText().toString().trim());

		String mUrl = "http://" + ip + ":" + port + suffix;
		Log.d("xjg", "setgateWayDataThread++");
		Log.d("xjg", mUrl);
		// All three callbacks only log, so the caller gets no result back and the UI does not
		// change.
		HttpClientRequest.post(mUrl, params, 0,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int errCode, String content) {
						super.onSuccess(errCode, content);

						Log.d("xjg", "getServiceData ok");

					}

					@Override
					public void onFailure(int errCode, Throwable throwable,
							String content) {

						Log.d("xjg", "getServiceData failer");
					}

					@Override
					public void onFinish() {
						super.onFinish();
				
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			String account = gw_edit.getText().toString().trim();
			// Empty input is checked before the prefix, so a blank field shows the empty-value
			// message rather than the gateway-format error.
			if (account.length() == 0) {
				Toast.makeText(this, getString(R.string.nullstring),
						Toast.LENGTH_SHORT).show();
			} else if (!account.startsWith(Variable.PrefixGW)) {
				Toast.makeText(this, getString(R.string.gatewayerr),
						Toast.LENGTH_SHORT).show();
			} else {
				// The ID is stored under the Variable.gw_id key and also set on Variable.mGW, so
				// code reading either source sees the new gateway; commit writes synchronously
				// before StartActivity is launched.
				SharedPreferences sp = getSharedPreferences("defaultUser",
						MODE_PRIVATE);
				SharedPreferences.Editor mEditor = sp.edit();
				mEditor.putString(Variable.gw_id, account);// 保存网关ID
				Variable.mGW.setGatewayId(account);
				mEditor.commit();
				// Gives each gateway ID its own folder, e.g. <filesDir>/<ID>/.
				FileMethod.mkdir(this.getFilesDir() + "/" + account + "/");

				Log.d("xjg", "setgateWayDataThread");
				Intent intent = new Intent(this, StartActivity.class);

				startActivity(intent);
				// Finishing here means back from StartActivity does not return to this form.
				finish();

			}
			break;
		case R.id.cancelbtn:
			gw_edit.setText("");
			finish();
			break;

		case R.id.scan_gw_button:
			// 打开扫描界面扫描条形码或二维码
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			// Request code 0 is not checked later; onActivityResult looks only at the result code.
			startActivityForResult(openCameraIntent, 0);
			overridePendingTransition(R.anim.in_from_right, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.out_to_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan replaces the field. The scanned text is checked against the
		// prefix only when send is pressed.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			gw_edit.setText(scanResult);
		}
	}
}
