/*
 * Lets the user view and change the stored gateway id. initView fills the field from the
 * "defaultUser" preferences. The scan button opens CaptureActivity, and onActivityResult copies
 * its "result" extra into the field; it is not saved until send is pressed. Send checks the
 * trimmed text against Variable.PrefixGW, then writes it to the preferences and to Variable.mGW
 * before closing.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;
import com.zxing.activity.CaptureActivity;

public class EditGwidActivity extends Activity implements OnClickListener {
	private EditText gw_edit;
	private ImageView scanbtn;
	private Button sendbtn;
	private Button cancelbtn;
	private String gwid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gw_id);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "编辑网关",
				true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EditGwidActivity.this.finish();
				overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		gw_edit = (EditText) findViewById(R.id.id_edit);
		scanbtn = (ImageView) findViewById(R.id.scan_gw_button);
		sendbtn = (Button) findViewById(R.id.sendbtn);
		cancelbtn = (Button) findViewById(R.id.cancelbtn);
		// Uses the same preferences file and key that the send branch writes, so the value saved
		// last time appears here. "-1" is shown when nothing has been saved yet.
		SharedPreferences sp = this.getSharedPreferences("defaultUser", MODE_PRIVATE);
		String mgw = sp.getString(Variable.gw_id, "-1");
		gw_edit.setText(mgw);
		scanbtn.setOnClickListener(this);
		sendbtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			// Trimming stops leading or trailing spaces from failing the prefix test or being
			// stored.
			String account = gw_edit.getText().toString().trim();
			if (!account.startsWith(Variable.PrefixGW)) {
				Toast.makeText(this, "网关id不正确，请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}
			if (account.length() == 0) {
				Toast.makeText(this, "不允许空值.", Toast.LENGTH_SHORT).show();
				break;
			}
			SharedPreferences sp = this.getSharedPreferences("defaultUser", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString(Variable.gw_id, account);
			// Updating the shared gateway object keeps the running app in step with the new id
			// without rereading the preferences.
			Variable.mGW.setGatewayId(account);
			// commit() writes the value before finish(), so a screen opened next reads the new id.
			mEditor.commit();
			this.finish();

			break;
		case R.id.cancelbtn:
			// Cancel closes the screen without changing the stored id.
			gw_edit.setText("");
			this.finish();
			break;
		case R.id.scan_gw_button:
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result changes the field, so a cancelled scan leaves the typed text as it
		// was. The request code is not checked.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			gw_edit.setText(scanResult);
		}
	}
}
