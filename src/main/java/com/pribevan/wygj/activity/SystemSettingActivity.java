/*
 * Settings screen that routes taps on the back, feedback, service-agreement, update and logout
 * controls through one click handler. For the update check, attemptUpgrade initialises
 * encryptManager, builds a signed request and sends it through versionCheckHandler. Its success
 * callback verifies the response signature with that same manager, clears it, and then shows an
 * update dialog chosen by the response's upgrade flag. Accepting the dialog passes the download
 * URL to upgradeHandler. Logout resets the login fields on the app's base bean and moves to the
 * login screen.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParams4Update;
import com.pribevan.wygj.event.DialogEvent;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.handler.UpgradeHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.webview.WebviewTotalActivity;
import com.pribevan.wygj.widget.AlertDialogView;
import com.google.gson.Gson;

import java.util.Map;

public class SystemSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	private LinearLayout suggestion_feedback;
	private LinearLayout service_protocol;
	private LinearLayout privacy_policy;
	private LinearLayout soft_update;

	private Button exit_login;

	/**
	 * Set in attemptUpgrade, read in versionCheckHandler.onHttpSuccess, then set to null after a
	 * successful check, so each response needs its own attemptUpgrade call to have initialised it.
	 */
	private EncryptManager encryptManager;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

		// findViewById in initWidgetAciotns only finds views after this layout has been set.
		setContentView(R.layout.activity_system_setting);

	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("系统设置");

		suggestion_feedback = (LinearLayout) findViewById(R.id.suggestion_feedback);
		soft_update = (LinearLayout) findViewById(R.id.soft_update);
		exit_login = (Button) findViewById(R.id.exit_login);
		service_protocol = (LinearLayout) findViewById(R.id.service_protocol);
		// Called after every lookup because setListener dereferences each of these fields.
		setListener();

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		suggestion_feedback.setOnClickListener(this);
		soft_update.setOnClickListener(this);
		exit_login.setOnClickListener(this);
		service_protocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.suggestion_feedback:
			// isVisitor already shows the login prompt for visitors, so this branch only has to
			// skip opening the feedback screen.
			if (!isVisitor()) {
				Intent inte = new Intent(SystemSettingActivity.this,
						FeedBackActivity.class);
				startActivity(inte);
			}

			break;
		case R.id.service_protocol:
			Intent service = new Intent(SystemSettingActivity.this,
					WebviewTotalActivity.class);
			service.putExtra("title", "服务协议");
			service.putExtra("url",
					"https://service.example//pptMobWeb/content.do");
			SystemSettingActivity.this.startActivity(service);
			break;
		case R.id.soft_update:

			attemptUpgrade();

			break;
		case R.id.exit_login:
			// Logout sets the user id and phone number to empty strings rather than null. finish()
			// then removes this screen, so pressing back on the login screen does not return here.
			app.getBaseBean().setLogin(false);

			app.getBaseBean().setUserId("");

			app.getBaseBean().setPhoneNum("");
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 系统更新检测
	 */
	private void attemptUpgrade() {
		// If encryption setup throws, a toast is shown and no request is sent, so the HTTP
		// callbacks never run with a manager that was not initialised.
		try {
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {

			Toast.makeText(SystemSettingActivity.this, "加密初始化数据出错",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String strRequest = RequestParamesUtil.versionUpgrade(
				app, this.encryptManager);
		versionCheckHandler.getHttpsResponse(SystemSettingActivity.this,
				"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				strRequest, false);
	}

	/**
	 * The start callback shows the loading dialog, and the error, failure and success callbacks
	 * each hide it.
	 */
	private HttpsHandler versionCheckHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			// msg.obj is converted to text with no null check, so an error message must always
			// carry a text payload.
			Toast.makeText(SystemSettingActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams params = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
			params.getRetCode().equals("0015");
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			final ResponseParams4Update response = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					ResponseParams4Update.class);

			// Names of the response fields that the signature covers. They are handed to
			// verifyMobRequestSign together with the map built from the parsed response.
			String[] strRequest = { "seq", "funCode", "retCode",
					"appVersion", "osType", "appType", "downloadUrl",
					"newVersion", "isUpVersion" };
			boolean falg;
			Map<String, String> map = response.getMap();
			try {
				falg = encryptManager.verifyMobRequestSign(strRequest, map);
				// When verification fails or throws, the callback returns without any dialog or
				// toast, and the loading dialog has already been hidden.
				if (!falg) {

					return;
				}
			} catch (Exception e) {
				e.printStackTrace();

				return;
			}

			// Cleared only after a verified response. The next update check creates a fresh
			// manager in attemptUpgrade.
			encryptManager = null;

			// An upgrade flag of "0" offers both "now" and "later". A flag of "1" offers only
			// "now". Any other value shows nothing.
			if (response.getUpVersion().equals("0")) {
				Dialog dialog = new AlertDialog.Builder(
						SystemSettingActivity.this)
						.setTitle(
								getString(R.string.check_new_version_title))
						.setMessage(response.getVerDesc())
						.setPositiveButton(
								getString(R.string.update_new_version_now),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										upgradeHandler
												.UpgradeApplication(response
														.getDownloadUrl());
										dialog.dismiss();
									}

								})
						.setNegativeButton(
								getString(R.string.update_new_version_later),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).create();
				// With the dialog not cancelable, back or an outside tap cannot close it, so the
				// user has to pick one of its buttons.
				dialog.setCancelable(false);
				dialog.show();

			} else if ("1".equals(response.getUpVersion())) {
				Dialog dialog = new AlertDialog.Builder(
						SystemSettingActivity.this)
						.setTitle(
								getString(R.string.check_new_version_title))
						.setMessage(response.getVerDesc())
						.setPositiveButton(
								getString(R.string.update_new_version_now),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										upgradeHandler
												.UpgradeApplication(response
														.getDownloadUrl());
										dialog.dismiss();
									}

								}).create();
				dialog.setCancelable(false);
				dialog.show();
			}

		}
	};

	/**
	 * Built with this activity. After the base handling, an update error shows a toast.
	 */
	private UpgradeHandler upgradeHandler = new UpgradeHandler(
			SystemSettingActivity.this) {
		@Override
		public void onUpdateError(Message msg) {
			super.onUpdateError(msg);
			Toast.makeText(SystemSettingActivity.this, "更新出错",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Returns true and shows a "please log in" dialog that leads to LoginActivity when the base
	 * bean's XqState is "4". For any other state, including null, it returns false and shows
	 * nothing.
	 */
	public boolean isVisitor() {
		boolean flag = false;
		if ("4".equals(app.getBaseBean().getXqState())) {
			AlertDialogView alertDialogView = new AlertDialogView(
					SystemSettingActivity.this, DialogEvent.state);
			alertDialogView.show("温馨提示", "请先登录", "取消", "确定",
					LoginActivity.class);
			flag = true;
		}
		return flag;
	}
}
