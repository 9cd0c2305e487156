/*
 * Lets the user change their password: it reads the old password, new password and confirmation,
 * checks that the new one matches its confirmation, then sends a signed change-password request
 * over HTTPS. toChangePwd gets the shared EncryptManager from app, initializes it and builds the
 * request through RequestParamesUtil. It then signs a map of the request fields using the names in
 * SignUtil.resqsign_0004 and posts the request as JSON through changePwdHandler. The handler's
 * success callback verifies the response signature with the same manager field, so toChangePwd
 * must have run first; on a valid signature it marks the user logged out and shows a dialog that
 * leads to LoginActivity.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsChangePwd;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseFragmentActivity implements View.OnClickListener{

    private String TAG = "ChangePwdActivity";
    
    private LinearLayout    action_bar_left;
    /**
     * Set in toChangePwd and read again in the handler's success callback to verify the response;
     * set back to null after a verified success.
     */
    private EncryptManager encryptManager;
   
    private TextView action_bar_title;
    private Button change_pwd_btn;
    private EditText pwd_confirm;
    private EditText new_pwd,old_pwd;
    
    /**
     * Filled from the inputs and the session on each button press; the passwords are trimmed, so
     * leading or trailing spaces never become part of them.
     */
    private String oldPassword,newPassword,phoneNum;
    
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    protected void initWidgetAciotns() {
        action_bar_left      = (LinearLayout)findViewById(R.id.action_bar_left);
        action_bar_title     = (TextView)findViewById(R.id.action_bar_title);
        action_bar_title.setText("修改密码");
        change_pwd_btn       =(Button)findViewById(R.id.change_pwd_btn);
        
        pwd_confirm          = (EditText)findViewById(R.id.pwd_confirm);
        new_pwd              = (EditText)findViewById(R.id.new_pwd);
        old_pwd              = (EditText)findViewById(R.id.old_pwd);
        
        setListener();
    }

    private void setListener() {
        action_bar_left.setOnClickListener(this);
        change_pwd_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_left:
            finish();
            break;
        case R.id.change_pwd_btn:
            toChangePwd();
            break;
        }
    }
    
    public void toChangePwd() {
        encryptManager=app.getAdapter(EncryptManager.class);
        oldPassword = old_pwd.getText().toString().trim();
        newPassword = new_pwd.getText().toString().trim();
        phoneNum    = app.getBaseBean().getPhoneNum();
        // Both sides are trimmed before comparing, so "abc " and "abc" count as equal; two empty
        // fields also count as equal. On a mismatch a toast is shown and nothing is sent.
        if (!newPassword.equals(pwd_confirm.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // getMobKey and getMobResSign below are used only after initEncrypt returns; if it
            // throws, the user sees the encrypt error toast and no request is built.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // 获取请求参数
        RequestParamsChangePwd request = RequestParamesUtil.getChangePwd(app, encryptManager,oldPassword,newPassword,phoneNum);
        // mobKey is set before the map is filled, so its value goes into the signature.
        request.setMobKey(encryptManager.getMobKey());
        
        // resqsign_0004 is a comma-separated list of field names; the split array is passed
        // together with the value map to getMobResSign.
        String[] params = SignUtil.resqsign_0004.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq",        request.getSeq());
        map.put("funCode",    request.getFunCode());
        map.put("IMEI",       request.getIMEI());
        map.put("MAC",        request.getMAC());
        map.put("IP",         request.getIP());
        map.put("mobKey",     request.getMobKey());
        map.put("oldPassword",request.getOldPassword());
        map.put("newPassword",request.getNewPassword());
        map.put("phoneNum",   request.getPhoneNum());
        
        try {
            // The sign is stored on the request object so it is serialized with the other fields;
            // if signing throws, the request is dropped with only a log entry.
            request.setSign(encryptManager.getMobResSign(params,map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        
        Gson gson = new Gson();
        // The whole request, sign included, becomes the JSON text passed as the reqJson payload.
        String request_url = gson.toJson(request);
        changePwdHandler.getHttpsResponse(this,
                "https://gateway.example//pptMobileFront/mobFrontBusiness.do?reqJson=",request_url,false);  
    }

    /**
     * Callbacks for the change-password call. Each outcome other than success only hides the
     * loading dialog that onHttpStart showed.
     */
    private HttpsHandler changePwdHandler=new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();// 显示进度框
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();// 隐藏进度框
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            
            // 隐藏进度条
            hideLoadingDialog();
            
            // responseJson is null when msg.obj is null.
            String responseJson = msg.obj != null ? msg.obj.toString() : null;// 响应数据

            Gson gson = new Gson();
            BaseResponseParams response = gson.fromJson(responseJson,BaseResponseParams.class);
            // Only seq, funCode, retCode and sign from the response go into verification, with
            // names taken from respsign_0004.
            String[] paramNames =  SignUtil.respsign_0004.split(",");

            Map<String,String> map = new HashMap<String, String>();
            map.put("seq",      response.getSeq());
            map.put("funCode",  response.getFunCode());
            map.put("retCode",  response.getRetCode());
            map.put("sign",     response.getSign());
            
            boolean flag  = false;
            try {
                flag = encryptManager.verifyMobRequestSign(paramNames, map);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A false or throwing verification returns quietly: the loading dialog is already
            // hidden, no message is shown and the user stays on this screen.
            if (!flag) {
                return;
            }
            
            // The session is marked logged out before the dialog appears, so this holds even if
            // the dialog is dismissed without pressing the button.
            app.getBaseBean().setLogin(false);
            AlertDialog.Builder builder=new AlertDialog.Builder(ChangePwdActivity.this);
            builder.setMessage("修改成功，请重新登录");
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming opens LoginActivity and finishes this screen, so Back does not
                    // return to it.
                    Intent inte=new Intent(ChangePwdActivity.this,LoginActivity.class);
                    startActivity(inte);
                    finish();
                }
            });
            builder.create().show();
            // With the field cleared, a later press of the button fetches and initializes the
            // manager again in toChangePwd.
            encryptManager = null;

        }

    };
    
}
