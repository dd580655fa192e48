/*
 * Pairing screen that plays a frame animation from its image and opens the CaptureActivity scanner
 * from the title's right button. showAlertDialog keeps one gateway id in the private "defaultUser"
 * preferences. After confirmation, it creates a per-id folder under the app's files directory,
 * saves the id and starts StartActivity. getStringToday produces a compact timestamp string. Both
 * the title back button and the system back key slide the screen out to the right.
 */
package com.galtevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.FileMethod;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class m433AddActivity extends Activity implements android.view.View.OnClickListener {

	private Button cancelbtn;
	private Button sendbtn;
	private Button rightBtn;
	private AnimationDrawable animationDrawable;
	private ImageView m433Anima;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m433);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		initTitle();
		initView();
	}

	private void initTitle() {

		TitleView mTitleView = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "温控设备配对", true,
				false, "");

		mTitleView.getLeftButton().setText("");
		rightBtn = mTitleView.getRightButton();
		rightBtn.setText("");
		mTitleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		rightBtn.setBackgroundResource(R.drawable.icon_user);

		mTitleView.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m433AddActivity.this.finish();
				m433AddActivity.this.overridePendingTransition(0, R.anim.out_to_right);

			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(m433AddActivity.this, CaptureActivity.class);
				// Request code 0 is passed; onActivityResult branches only on the result code.
				startActivityForResult(openCameraIntent, 0);
				m433AddActivity.this.overridePendingTransition(R.anim.in_from_right, 0);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 读取扫描结果
		if (resultCode == RESULT_OK) {
			// Only a RESULT_OK return is read, and the scanned text is taken from the "result"
			// extra of the returned intent.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
		}

	}

	private void initView() {
		sendbtn = (Button) findViewById(R.id.sendbtn);
		cancelbtn = (Button) findViewById(R.id.cancelbtn);

		sendbtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);

		m433Anima = (ImageView) findViewById(R.id.m433_image);
		// 通过ImageView对象拿到显示的AnimationDrawable
		animationDrawable = (AnimationDrawable) m433Anima.getDrawable();
		// The cast requires the image's drawable to be an AnimationDrawable, otherwise a
		// ClassCastException is thrown; start begins the frames while the screen is being built.
		animationDrawable.start();
	}

	private void addThermostatThread(final short hubId, final String nodeId, final String gw_id, final String id) {
		// Runs on a separate thread, so the method returns at once; the body only logs nodeId and
		// gw_id under the tag xjg.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d("xjg", "ip:" + nodeId + ":" + gw_id);
			}

		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			Boolean res = false;

			break;

		}
	}

	/**
	 * If the stored gateway id already equals id, only a short toast appears and nothing is saved;
	 * otherwise the user must confirm before the switch.
	 */
	private void showAlertDialog(final String id) {
		final SharedPreferences sp = getSharedPreferences("defaultUser", MODE_PRIVATE);

		final String dir = getFilesDir().toString();
		String str = sp.getString(Variable.gw_id, "");
		if (str.equals(id)) {
			Toast.makeText(m433AddActivity.this, "网关正在使用...", Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(m433AddActivity.this);
			builder.setMessage("网关已经存在，确认要更换网关吗 ？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The folder path is the files directory plus id and a trailing slash, and it
					// is created before the id is saved.
					FileMethod.mkdir(dir + "/" + id + "/");// create user file

					// 记录网关在sp中
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(Variable.gw_id, id);
					// commit writes synchronously, so the new value is stored before StartActivity
					// is launched.
					editor.commit();
					m433AddActivity.this.startActivity(new Intent(m433AddActivity.this, StartActivity.class));
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		}
	}

	@Override
	public void onBackPressed() {

		// super finishes the activity first; the exit slide then matches the title back button.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.out_to_right);
	}

	public static String getStringToday() {
		Date currentTime = new Date();
		// The pattern yields 14 digits, from year to second in 24-hour form, in the default time
		// zone. Each call builds its own formatter, so concurrent callers share no
		// SimpleDateFormat state.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}

}
