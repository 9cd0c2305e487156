/*
 * Runs the launch screen: it fades in the layout, waits, then asks the server whether a newer app
 * version exists and routes the user accordingly. into starts the animation, and the animation's
 * end schedules attemptUpgrade, which initialises encryptManager and sends the version request
 * through versionCheckHandler. A verified success may show an update dialog whose buttons hand the
 * download address to upgradeHandler or open LoginActivity. Errors and failures other than "9999"
 * open LoginActivity directly, and encryptManager is cleared once a reply verifies.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParams4Update;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.handler.UpgradeHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.google.gson.Gson;

import java.util.Map;

public class WelcomeActivity extends BaseFragmentActivity{
	private View view;
	private Animation animation;
	/**
	 * Read from the "first_pref" preferences in into and consulted in onHttpFailure.
	 */
	boolean isFirstIn = false;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	
 
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	 
    /**
     * Delay in milliseconds between the end of the fade animation and attemptUpgrade; 1000 means
     * one second.
     */
    private static int TIME = 1000; // 出现的时间   
    
	/**
	 * Only the update-error callback is overridden: a failed upgrade closes this screen.
	 */
	private UpgradeHandler upgradeHandler=new UpgradeHandler(this){
		
		@Override
		public void onUpdateError(Message msg) {
			super.onUpdateError(msg);
			finish();
		}
	};
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// The inflated root is kept in view so into can animate it.
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
	}
	
	@Override
	protected void initWidgetAciotns() {

		into();

	}
  //转跳
	private void into(){
		// 读取是否首次启动，默认为true
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		isFirstIn = preferences
				.getBoolean("isFirstIn", true);
		
		// 渐变展示启动屏
		animation = AnimationUtils.loadAnimation(WelcomeActivity.this,
				R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The Handler is bound to the thread running this callback, so attemptUpgrade runs
				// there TIME ms later.
				new Handler().postDelayed(
				  new Runnable() {
				    @Override public void run() {   
				      attemptUpgrade();
				    }   
				  }, TIME);
			}
		});
	}
  
	
	private EncryptManager encryptManager;
	
	private void attemptUpgrade() {
		try {
			// If initEncrypt throws, only a toast is shown and the launch screen stays without
			// navigating.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(WelcomeActivity.this, "加密初始化数据出错", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//组装请求版本Json
		String strRequest = RequestParamesUtil.versionUpgrade(app,encryptManager);
		
		versionCheckHandler.getHttpsResponse(WelcomeActivity.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", strRequest, false);
	}
	
	private HttpsHandler versionCheckHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			Toast.makeText(WelcomeActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
			// Without an answer the check is skipped, and the start goes on to login.
			startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
			WelcomeActivity.this.finish();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String responseStr = null;
			if (msg.obj != null)
				responseStr = msg.obj.toString();
			Gson gson = new Gson();
			BaseResponseParams failure_bean = gson.fromJson(responseStr,
					BaseResponseParams.class);
            // "0015" (newest version) and any other refusal go on to login; "9999" is left to the
            // login dialog of HttpsHandler.
            if(!"9999".equals(failure_bean.getRetCode()))
            {
            	Intent mIntent;
        		// Either value of isFirstIn leads to LoginActivity here, followed by the slide
        		// transition.
        		if (isFirstIn) {
        			mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
        		} else {
        			mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
        		}
        		startActivity(mIntent);
        		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        		WelcomeActivity.this.finish();
            }
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			String responseStr=null;
			if (msg.obj!=null) {
				responseStr=msg.obj.toString();
			}
			
			final ResponseParams4Update response = gson.fromJson(responseStr,
					 ResponseParams4Update.class);
			// The nine response fields covered by the signature; their values come from
			// response.getMap().
			String[] array_parmas = { "seq", "funCode", "retCode", "appVersion",
					"osType", "appType", "downloadUrl", "newVersion",
					"isUpVersion" };
			
			Map<String, String> maps = response.getMap();
			boolean verifyMobRequestSign;
			try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(
						array_parmas, maps);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A reply that fails verification, or throws during it, is dropped with no message or
			// navigation, leaving the launch screen open.
			if (!verifyMobRequestSign) {
				return;
			} else {	
				
				encryptManager = null;
				
				// upVersion "0" offers update now or later, and later opens LoginActivity; "1"
				// offers only update now; any other value shows nothing and the screen stays. Both
				// dialogs are non-cancelable, so the back key cannot dismiss them.
				if (response.getUpVersion().equals("0")) {
					AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this).setTitle(getString(R.string.check_new_version_title)).setMessage(response.getVerDesc()).setPositiveButton(getString(R.string.update_new_version_now), new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							  
							// Update hands the download address to upgradeHandler and closes the
							// dialog, leaving this activity open; only onUpdateError finishes it.
							upgradeHandler.UpgradeApplication(response.getDownloadUrl());
							dialog.dismiss();
						}
						
					}).setNegativeButton(getString(R.string.update_new_version_later), new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
							startActivity(mIntent);
							dialog.dismiss();	
							finish();
						}
					}).create();
					dialog.setCancelable(false);
					dialog.show();

				} else if ("1".equals(response.getUpVersion())) {
					 AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this)
							.setTitle(getString(R.string.check_new_version_title))
							.setMessage(response.getVerDesc())
							.setPositiveButton(getString(R.string.update_new_version_now), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									upgradeHandler
											.UpgradeApplication(response.getDownloadUrl());
									dialog.dismiss();
								}

							}).create();
					dialog.setCancelable(false);
					dialog.show();

				}
			}
		}
	};

	
}
