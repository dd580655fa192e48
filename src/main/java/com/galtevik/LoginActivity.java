/*
 * Login form with account and password fields. Send checks that both trimmed values are non-empty
 * and then shows a toast message. Cancel clears both fields but leaves the screen open, and back
 * plays a slide-out exit animation.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button sendbtn, cancelbtn;
	private EditText account_edit, pwd_edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "登　录", true,
				false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		account_edit = (EditText) findViewById(R.id.account_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		sendbtn = (Button) findViewById(R.id.sendbtn);
		cancelbtn = (Button) findViewById(R.id.cancelbtn);
		sendbtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendbtn:
			String account = account_edit.getText().toString().trim();
			String pwd = pwd_edit.getText().toString().trim();
			// Both values are trimmed first, so a field holding only spaces counts as empty and
			// shows the empty-value toast.
			if (account.length() == 0 || pwd.length() == 0) {
				Toast.makeText(this, "不允许空值.", Toast.LENGTH_SHORT).show();
			} else {
				// When both fields are filled, this branch only shows a toast and the entered
				// values are not used further.
				Toast.makeText(this, "准备提交...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancelbtn:
			// Cancel clears the fields but does not finish the activity; only the title back
			// button or the back key leave the screen.
			account_edit.setText("");
			pwd_edit.setText("");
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

}
