/*
 * Shows a login form and, when the button is tapped, sends the entered name and password through
 * LoginHttpRunner. The callback opens MainActivity and closes this screen only when all three of
 * these hold: the reply is non-null, its flag is exactly "success", and the application already
 * holds account info. Any other outcome, including a null reply or a missing account, shows the
 * login-failed toast and keeps the form open so the user can retry.
 */
package framework.mobile.hybird.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import framework.mobile.base.model.IMData;
import framework.mobile.hybird.JHybirdApplication;
import framework.mobile.hybird.http.LoginHttpRunner;

/**
 * 登录界面：输入登录名和密码，登录成功后进入主界面
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String loginName = ((EditText) findViewById(R.id.login_name)).getText().toString();
		String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
		new LoginHttpRunner().execute(loginName, password, new LoginHttpRunner.ICallBack() {
			@Override
			public void onResult(IMData data) {
				if (data != null && "success".equals(data.getFlag())
						&& JHybirdApplication.getInstance().getAccountInfo() != null) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				} else {
					Toast.makeText(LoginActivity.this, getString(R.string.login_failed),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
