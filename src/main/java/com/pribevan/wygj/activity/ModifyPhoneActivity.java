/*
 * Lets a logged-in user change their phone number in two signed server calls: one asks for an SMS
 * code for the new number, and one sends the user id, the new number and that code. Each request
 * method fetches the EncryptManager from app and initialises it. It builds a request object
 * through RequestParamesUtil, signs selected fields with getMobResSign and sends the Gson JSON
 * through its own HttpsHandler. The handlers check the response signature with the same
 * encryptManager field, so a request method must run before its handler succeeds. A verified code
 * response starts a 60-second countdown on the code button. A verified change marks the user
 * logged out and sends them to LoginActivity.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsgetMsgCode;
import com.pribevan.wygj.dao.ResqusetParamsChangePhoneNum;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.ViewUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 * 
 */
public class ModifyPhoneActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Label inside the code button; the countdown writes the remaining seconds here and then
     * "重新获取".
     */
    private TextView getmsgcode_tv;
    /**
     * Tap area that requests an SMS code; reGetMsgCode disables it for the length of the
     * countdown.
     */
    private RelativeLayout get_verification_rela;
    /**
     * New phone number; it is read and trimmed both when a code is requested and when the change
     * is submitted.
     */
    private EditText new_phonenum_edt;
    /**
     * Read in toChangePhone as the SMS verification code (smsCode), whatever its name says.
     */
    private EditText input_new_nickname;
    private Button save_btn;
    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    /**
     * Set again by each request method and read by the response handlers to verify signatures;
     * cleared after a verified phone change.
     */
    private EncryptManager encryptManager;
    /**
     * Taken once from app's base bean in initWidgetAciotns and sent with the change request.
     */
    private String userId;
    private String newPhoneNum;
    private String smsCode;
    private String TAG = "ModifyPhoneActivity";

    @Override
    public void onClick(View v)
    {
        // Handles clicks from the three views that setListener registers; any other id is ignored.
        switch (v.getId())
        {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.get_verification_rela:
                // A tap that ViewUtil.isFastClick reports as too quick sends no code request.
                if (!ViewUtil.isFastClick())
                {
                    getMsgCodeNet();
                }
                break;
            case R.id.save_btn:
                // Inputs are not checked here; empty trimmed strings are passed into the request
                // as they are.
                toChangePhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initWidgetAciotns()
    {
        // 头部标签和左上角返回image
        action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
        action_bar_title = (TextView)findViewById(R.id.action_bar_title);
        action_bar_title.setText("修改手机");
        new_phonenum_edt = (EditText)findViewById(R.id.new_phonenum_edt);
        get_verification_rela = (RelativeLayout)findViewById(R.id.get_verification_rela);
        getmsgcode_tv = (TextView)findViewById(R.id.getmsgcode_tv);
        input_new_nickname = (EditText)findViewById(R.id.input_new_nickname);
        save_btn = (Button)findViewById(R.id.save_btn);
        // Runs only after every view above is found, since setListener dereferences three of them.
        setListener();
        userId = app.getBaseBean().getUserId();

    }

    private void setListener()
    {
        action_bar_left.setOnClickListener(this);
        get_verification_rela.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    /**
     * 短信验证码重新计时
     */
    private void reGetMsgCode()
    {
        // 60000 ms in total with a tick every 1000 ms; the label uses integer division, so 45300
        // ms left shows "倒计时45秒".
        new CountDownTimer(60000, 1000)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
                // The area is disabled again on every tick, and only onFinish enables it again.
                get_verification_rela.setEnabled(false);
                getmsgcode_tv.setText("倒计时" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish()
            {
                get_verification_rela.setEnabled(true);
                getmsgcode_tv.setText("重新获取");
            }
        }.start();
    }

    /**
     * 获取短信验证码
     */
    public void getMsgCodeNet()
    {
        // The manager is fetched and initialised on every request; if initialisation fails a toast
        // is shown and nothing is sent.
        encryptManager = app.getAdapter(EncryptManager.class);

        try
        {
            encryptManager.initEncrypt();
        }
        catch (Exception e)
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed number from the input is the only user value in this request.
        RequestParamsgetMsgCode codeParms = RequestParamesUtil
                .getMsgCodeParams(app, encryptManager, new_phonenum_edt.getText().toString().trim());
        // mobKey is set after initEncrypt so that the signed map and the JSON both carry it.
        codeParms.setMobKey(encryptManager.getMobKey());
        // A comma-separated list of names from SignUtil, passed to getMobResSign together with the
        // map below.
        String[] params = SignUtil.resqsign_0007.split(",");
        // The map is filled from codeParms after mobKey is set, so every value matches what is
        // serialised.
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", codeParms.getSeq());
        map.put("funCode", codeParms.getFunCode());
        map.put("IMEI", codeParms.getIMEI());
        map.put("MAC", codeParms.getMAC());
        map.put("IP", codeParms.getIP());
        map.put("mobKey", codeParms.getMobKey());
        map.put("phoneNum", codeParms.getPhoneNum());
        try
        {
            // 对签名进行赋值
            codeParms.setSign(encryptManager.getMobResSign(params, map));
        }
        catch (Exception e)
        {
            // If signing fails, the error is logged and the method returns without a request or a
            // toast.
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        // The whole object, including the sign set above, is serialised and handed to
        // msgcodeHandler.
        Gson gson = new Gson();
        // 转换后的json串
        String request_url = gson.toJson(codeParms);
        msgcodeHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * Handles the code request: onHttpStart shows the loading dialog, and each of the other
     * callbacks below hides it.
     */
    private HttpsHandler msgcodeHandler = new HttpsHandler()
    {
        @Override
        public void onHttpStart(Message msg)
        {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg)
        {
            super.onHttpError(msg);
            hideLoadingDialog();
            // Shows the text carried in msg.obj.
            Toast.makeText(ModifyPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onHttpFailure(Message msg)
        {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            BaseResponseParams response = gson.fromJson(msg.obj != null ? msg.obj.toString() : null,
                    BaseResponseParams.class);

        }

        @Override
        public void onHttpSuccess(Message msg)
        {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            // 直接将返回的msg对象，转换为json串
            String result = msg.obj != null ? msg.obj.toString() : null;
            // 解析返回的json串为相应对象
            BaseResponseParams response = gson.fromJson(result, BaseResponseParams.class);
            // 将签名中需要验证的字段取出来，组合成map
            String[] params = SignUtil.respsign_1007.split(",");// 需要验证签名的参数
            // Only seq, funCode, retCode and sign from the response go into the check, named by
            // the SignUtil.respsign_1007 list.
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());

            // 验证签名
            boolean verified = false;
            try
            {
                // Uses the encryptManager that getMsgCodeNet last set.
                verified = encryptManager.verifyMobRequestSign(params, map);
            }
            catch (Exception e)
            {
                // If verification throws, the handler returns with no toast and no countdown.
                e.printStackTrace();
                return;
            }
            // On a failed check the toast is shown and the code button stays usable.
            if (!verified)
            {
                Toast.makeText(ModifyPhoneActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // 验签通过后开始重新获取倒计时
                reGetMsgCode();

            }
        }

        @Override
        public void onHttpSessionTimeOut(Message msg)
        {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(ModifyPhoneActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 修改手机号码用户
     */
    public void toChangePhone()
    {
        // Same set-up as getMsgCodeNet; the inputs are read just below, before initialisation, so
        // the two fields hold them even if it fails.
        encryptManager = app.getAdapter(EncryptManager.class);

        newPhoneNum = new_phonenum_edt.getText().toString().trim();
        smsCode = input_new_nickname.getText().toString().trim();
        try
        {
            encryptManager.initEncrypt();
        }
        catch (Exception e)
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Built from the userId stored at start-up and the two trimmed inputs.
        ResqusetParamsChangePhoneNum request = RequestParamesUtil.getChangePhoneNum(app, encryptManager, userId,
                newPhoneNum, smsCode);
        request.setMobKey(encryptManager.getMobKey());
        // The SignUtil.resqsign_0011 name list goes with this map; it also carries userId,
        // newPhoneNum and smsCode.
        String[] params = SignUtil.resqsign_0011.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("userId", request.getUserId());
        map.put("newPhoneNum", request.getNewPhoneNum());
        map.put("smsCode", request.getSmsCode());
        try
        {
            // 对签名进行赋值
            request.setSign(encryptManager.getMobResSign(params, map));
        }
        catch (Exception e)
        {
            // If signing fails, the error is logged and nothing is sent.
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        Gson gson = new Gson();
        // 转换后的json串
        String request_url = gson.toJson(request);
        // Sends the signed JSON through changePhoneHandler, whose success path ends the session.
        changePhoneHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * Handles the phone-change request; the loading dialog is shown on start and hidden in each
     * other callback.
     */
    private HttpsHandler changePhoneHandler = new HttpsHandler()
    {
        @Override
        public void onHttpStart(Message msg)
        {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg)
        {
            super.onHttpError(msg);
            hideLoadingDialog();
            // Falls back to the network_error string when msg.obj is null.
            Toast.makeText(ModifyPhoneActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg)
        {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            BaseResponseParams response = gson.fromJson(msg.obj != null ? msg.obj.toString() : null,
                    BaseResponseParams.class);
            
        }

        @Override
        public void onHttpSessionTimeOut(Message msg)
        {
            super.onHttpSessionTimeOut(msg);
            // On a session timeout the handler only hides the dialog; no message is shown.
            hideLoadingDialog();
            
        }

        @Override
        public void onHttpSuccess(Message msg)
        {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            // 直接将返回的msg对象，转换为json串
            String result = msg.obj.toString();
            // 解析返回的json串为相应对象
            BaseResponseParams response = gson.fromJson(result, BaseResponseParams.class);
            // 将签名中需要验证的字段取出来，组合成map
            String[] params = SignUtil.respsign_0011.split(",");// 需要验证签名的参数
            // The same four response fields are checked, this time against the
            // SignUtil.respsign_0011 list.
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());

            // 验证签名
            boolean verified = false;
            try
            {
                verified = encryptManager.verifyMobRequestSign(params, map);
            }
            catch (Exception e)
            {
                // If verification throws, the handler returns quietly and the user stays on this
                // screen.
                e.printStackTrace();
                return;
            }
            if (!verified)
            {
                Toast.makeText(ModifyPhoneActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The login flag is cleared before the dialog appears, so the user counts as
                // logged out whether or not its button is pressed.
                app.getBaseBean().setLogin(false);
                // 对话框，点击确定重新登录
                AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPhoneActivity.this);
                builder.setMessage("修改成功，请重新登录");
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // Pressing OK opens LoginActivity and finishes this screen.
                        Intent inte = new Intent(ModifyPhoneActivity.this, LoginActivity.class);
                        startActivity(inte);
                        ModifyPhoneActivity.this.finish();
                    }
                });
               
                builder.create().show();
                // Cleared after the dialog is shown; a later request method fetches the manager
                // from app again.
                encryptManager = null;

            }
        }
    };
}
