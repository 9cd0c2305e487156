/*
 * Shows a login form, fills it from the "config" shared preferences, and on the login button
 * checks the fields, saves them back to those preferences and sends a signed JSON request through
 * loginHandler. EncryptManager signs the fields named in SignUtil.resqsign_0002, and the response
 * is checked against respsign_0002 before any state is written. When a response passes that check
 * and has at least one district, the user id, phone number and first district go into
 * app.getBaseBean() and HomeActivity starts. The encryptManager field set in toLoginNet is reused
 * in the success callback, so toLoginNet must run before a response arrives. The other links open
 * the forgot-password, register or visitor city-selection screens and close this one.
 */
package com.pribevan.wygj.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.bean.ViallegDao;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsLogin;
import com.pribevan.wygj.dao.ResqusetParamsLogin;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.ViewUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 登录
 */
public class LoginActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Filled from a verified login response; its first entry becomes the current district, and the
     * whole list is stored in the base bean.
     */
    private List<ViallegDao> districtList;// 小区列表

    private String TAG = "LoginActivity";
    private String phoneNum;// 电话
    private String password;// 密码
    private EncryptManager encryptManager;
    private SharedPreferences sharedPre;

    private EditText user_phone_et;// 账号
    private EditText user_pwd_et;// 密码
    private Button loginBt;
    private TextView forget_pw_tv;// 忘记密码
    private TextView user_register;// 注册
    private TextView visitors_brower;// 游客

    private ImageView login_clear_iv;// 清除
    private ImageView hide_password_iv;// 显示/隐藏密码
    /**
     * True while the password is shown as plain text; it starts false to match the hidden field
     * and is flipped by each tap on hide_password_iv.
     */
    private boolean ispass = false;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initWidgetAciotns() {
        user_phone_et = (EditText) findViewById(R.id.user_phone_et);
        user_pwd_et = (EditText) findViewById(R.id.user_pwd_et);
        loginBt = (Button) findViewById(R.id.login_bt);
        forget_pw_tv = (TextView) findViewById(R.id.forget_pw_tv);
        user_register = (TextView) findViewById(R.id.user_register);
        visitors_brower = (TextView) findViewById(R.id.visitors_brower);

        login_clear_iv = (ImageView) findViewById(R.id.login_clear_iv);
        hide_password_iv = (ImageView) findViewById(R.id.hide_password_iv);
        // Uses the same file and keys that saveLoginInfo writes, so the last submitted account and
        // password reappear here on the next launch.
        sharedPre = this.getSharedPreferences("config", Context.MODE_PRIVATE);//获取用户名密码
        String username = sharedPre.getString("username", "");
        String password = sharedPre.getString("password", "");
        // Listeners are attached before the early return below, so the buttons work even when
        // nothing was saved.
        setlisetenr();

        // The form is filled and the button enabled only when both saved values are non-empty;
        // otherwise the fields keep their layout defaults.
        if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password))) {
            return;
        } else {
            user_phone_et.setText(username);
            user_pwd_et.setText(password);

            loginBt.setBackgroundResource(R.drawable.login);
            loginBt.setClickable(true);
        }
    }

    public void setlisetenr() {

        loginBt.setOnClickListener(this);
        forget_pw_tv.setOnClickListener(this);
        user_register.setOnClickListener(this);
        visitors_brower.setOnClickListener(this);
        login_clear_iv.setOnClickListener(this);
        hide_password_iv.setOnClickListener(this);
        user_phone_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the else branch has an effect: the button gets the login_pressed background
                // when this field is empty or the trimmed password is blank. The enabled look is
                // set only by the password watcher and by the restored values.
                if (s.length() > 0 && !StringUtil.isEmpty(user_pwd_et.getText().toString().trim())) {

                } else {
                    loginBt.setBackgroundResource(R.drawable.login_pressed);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        user_pwd_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when this field is non-empty and the trimmed phone is
                // not blank, e.g. typing "1" as the password with phone "138" gives the login
                // background and makes it clickable.
                if (s.length() > 0 && !StringUtil.isEmpty(user_phone_et.getText().toString().trim())) {
                    loginBt.setBackgroundResource(R.drawable.login);
                    loginBt.setClickable(true);
                } else {
                    loginBt.setBackgroundResource(R.drawable.login_pressed);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the navigation cases; the clear and show/hide cases never use
        // it.
        Intent toIn = new Intent();
        switch (v.getId()) {
            case R.id.login_clear_iv: // 清除密码
                // Clears only the password, never the phone number, and does nothing when the
                // trimmed password is already blank.
                if (!StringUtil.isEmpty(user_pwd_et.getText().toString().trim())) {
                    user_pwd_et.setText("");
                }
                break;
            case R.id.hide_password_iv: // 显示/隐藏密码
                if (!ispass) {
                    // HideReturnsTransformationMethod shows the typed characters, and the icon is
                    // switched so it always matches ispass.
                    user_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hide_password_iv.setBackgroundResource(R.drawable.show);

                    ispass = true;
                } else {
                    ispass = false;
                    hide_password_iv.setBackgroundResource(R.drawable.hide);
                    user_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.login_bt: // 登陆
                // Each action runs only when ViewUtil.isFastClick returns false, so a second tap
                // in quick succession is ignored.
                if (!ViewUtil.isFastClick()) {
                    params();
                }
                break;
            case R.id.forget_pw_tv: //跳转忘记密码页面
                if (!ViewUtil.isFastClick()) {
                    toIn.setClass(LoginActivity.this,
                            ForgetPwdActivity.class);
                    startActivity(toIn);
                    // finish() removes this screen from the back stack once the next screen is
                    // started.
                    finish();
                }
                break;
            case R.id.user_register://跳转用户注册页面
                if (!ViewUtil.isFastClick()) {
                    toIn.setClass(LoginActivity.this,
                            RegisterActivity.class);
                    startActivity(toIn);
                    finish();
                }

                break;

            case R.id.visitors_brower: // 跳转游客页面  选择区域
                if (!ViewUtil.isFastClick()) {
                    // The base bean's XqState is set to "4" before the city screen opens with type
                    // "visitor", which MySelectActivity passes on to its village screen.
                    app.getBaseBean().setXqState("4");
                    toIn.setClass(LoginActivity.this,
                            MySelectActivity.class);
                    toIn.putExtra("type", "visitor");
                    startActivity(toIn);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /*
     * 登录时校验
     */
    public void params() {
        // Both values are trimmed and kept in fields, because toLoginNet reads phoneNum and
        // password from here rather than from the views.
        phoneNum = user_phone_et.getText().toString().trim();
        password = user_pwd_et.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入登录号", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // The account is saved before the request is sent, so it is stored even when the login
            // later fails.
            saveLoginInfo(phoneNum, password);//保存账号密码
            toLoginNet();
        }
    }

    /**
     * @Description: 登陆
     */
    public void toLoginNet() {


        // Kept in a field because onHttpSuccess needs the same initialised instance to verify the
        // response sign and decrypt its values.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            // If initialisation throws, a toast is shown and no request is sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, this.getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // replaceAll also removes inner spaces, so "ab c" becomes "abc", while trim only strips
        // the ends; saveLoginInfo stores the same form.
        ResqusetParamsLogin request = RequestParamesUtil.getLoginParams(app, encryptManager, phoneNum, password.replaceAll(" ", ""));//密码去空格
        request.setMobKey(encryptManager.getMobKey());
        // A comma-separated list of field names for getMobResSign; the map below must hold a value
        // for each name it lists.
        String[] params = SignUtil.resqsign_0002.split(",");

        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("phoneNum", request.getPhoneNum());
        map.put("password", request.getPassword());
        map.put("userType", request.getUserType());
        try {
            // If signing throws, the error is only logged and the method returns, so no request is
            // sent and the user sees no message.
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        Gson gson = new Gson();
        // The whole request, sign included, is sent as JSON text together with the base URL.
        String request_url = gson.toJson(request);
        loginHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * Every callback shown here hides the loading dialog that onHttpStart opens.
     */
    private HttpsHandler loginHandler = new HttpsHandler() {
        @Override
        public void onHttpStart(Message message) {
            super.onHttpStart(message);
            showLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message message) {
            super.onHttpSuccess(message);
            hideLoadingDialog();

            try {

                // message.obj is read as the response JSON; any exception in this block, such as
                // bad JSON or a missing field, is caught at the end and only printed.
                ResponseParamsLogin response = new Gson().fromJson(
                        message.obj.toString(),
                        ResponseParamsLogin.class);
                String[] param = SignUtil.respsign_0002.split(",");

                Map<String, String> map = new HashMap<String, String>();
                map.put("seq", response.getSeq());
                map.put("funCode", response.getFunCode());
                map.put("retCode", response.getRetCode());
                map.put("sign", response.getSign());
                map.put("userId", response.getUserId());
                map.put("phoneNum", response.getPhoneNum());
                boolean isTrue;
                try {
                    // The sign is checked over seq, funCode, retCode, sign, userId and phoneNum as
                    // named by respsign_0002; if verification throws, the callback returns without
                    // any message.
                    isTrue = encryptManager.verifyMobRequestSign(param, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (!isTrue) {
                    Toast.makeText(LoginActivity.this, "响应验签失败",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // userId and phoneNum come back DES-encrypted and are decrypted before they
                    // are stored. The district id set here is replaced by the first list entry
                    // when the list is non-empty.
                    app.getBaseBean().setUserId(encryptManager.getDecryptDES(response.getUserId()));
                    app.getBaseBean().setXqId(response.getDistrictId());
                    app.getBaseBean().setPhoneNum(encryptManager.getDecryptDES(response.getPhoneNum()));
                    districtList = response.getDistrictList();
                    // With a null or empty district list the user stays on this screen, and
                    // setLogin(true) is not called.
                    if (districtList == null || districtList.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "您暂时没有小区，请及时添加小区", Toast.LENGTH_SHORT).show();
                    } else {
                        app.getBaseBean().setXqName(districtList.get(0).getRegionName());
                        app.getBaseBean().setXqId(districtList.get(0).getRegionId());
                        app.getBaseBean().setLogin(true);
                        app.getBaseBean().setDistrictList(districtList);
                        Intent homeIn = new Intent();
                        homeIn.setClass(LoginActivity.this, HomeActivity.class);
                        startActivity(homeIn);
                        // Drops the manager reference once login has finished and this screen is
                        // closing.
                        encryptManager = null;
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHttpFailure(Message message) {
            super.onHttpFailure(message);
            hideLoadingDialog();
            Gson gson = new Gson();
            // The failure body is parsed into BaseResponseParams, or null is passed when
            // message.obj is null; the result is not used further.
            BaseResponseParams params = gson.fromJson(message.obj != null ? message.obj.toString() : null, BaseResponseParams.class);
        }

        @Override
        public void onHttpError(Message message) {
            super.onHttpError(message);
            hideLoadingDialog();
            // Shows message.obj as text, so this path expects it to be set.
            Toast.makeText(LoginActivity.this, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpSessionTimeOut(Message message) {
            super.onHttpSessionTimeOut(message);
            hideLoadingDialog();
        }
    };

    /**
     * @Description: 保存登录信息
     * @param username
     * @param password
     */
    public void saveLoginInfo(String username, String password) {
        // commit() writes synchronously. The username is stored as passed (params has already
        // trimmed it), and the password with all spaces removed.
        sharedPre =  this.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", username);
        editor.putString("password", password.replaceAll(" ", ""));//密码去空格
        editor.commit();
    }

    /**
     * @Description: 监听用户按下手机的键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flage;
        // The back key clears the login flag, phone and user id in the base bean, calls app.exit()
        // and finishes. Returning true consumes the event, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (app != null) {
                app.getBaseBean().setLogin(false);
                app.getBaseBean().setPhoneNum("");
                app.getBaseBean().setUserId("");
                app.exit();
            } finish();
            flage = true;
        } else {
            flage = super.onKeyDown(keyCode, event);
        }
        return flage;
    }
}
