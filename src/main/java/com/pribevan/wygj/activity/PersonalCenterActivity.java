/*
 * Shows the personal center screen: it binds the header, profile fields and menu rows, loads the
 * user's profile with a signed request, and sends menu taps to other activities. Loading runs in
 * order. toPersonalCenterNet initialises the shared encryptManager, signs and serialises the
 * request, and personalCenHandler's callbacks check the response signature with that same manager
 * before filling in the phone number, nickname and message count. For users who are not visitors,
 * the QR button encodes the user id as a QR bitmap and shows it in a dialog, together with the
 * nickname and phone text already on screen.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsPersonalCenter;
import com.pribevan.wygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.wygj.event.DialogEvent;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.widget.AlertDialogView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every header and menu view it binds, and onClick dispatches on
 * the view id.
 */
public class PersonalCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Log tag that Log.isLoggable checks before debug output about encryption setup is written.
     */
    private String TAG = "PersonalCenterFragment";
    private ScrollView all_sc;

    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private RelativeLayout action_bar_right_iv;

    private ImageView head_iv;
    private TextView nickname_tv, phonenum_tv,messagenum_tv;//昵称 手机号码 消息数
    private LinearLayout
            my_bills_line,//我的账单
            my_order_line,//我的订单
            login_info_line, //登录信息
            my_service_line,//我的服务
            my_complaint_line,//我的投诉
            my_treasure_line,//我的衣宝保修
            my_assets_line,//我的资产保修
            my_friend_line,//我的好友
            system_setting_line,//系统设置
            about_our_line,//关于我们
            msg_line;//我的消息


    /**
     * Holds the QR bitmap from initBitmap, which replaces it with its 1.5x scaled copy before
     * display.
     */
    private Bitmap codeBit;

    /**
     * Shared by toPersonalCenterNet, which fetches and initialises it, and onHttpSuccess, which
     * uses it to check the signature and decrypt the phone number.
     */
    private EncryptManager encryptManager;//加密管理者
    /**
     * Assigned from the app's base bean in initWidgetAciotns and then read by toPersonalCenterNet
     * to build the request parameters.
     */
    private String userId;

    protected void initData() {
        String phoneNum = app.getBaseBean().getPhoneNum();
        String userId = app.getBaseBean().getUserId();
        String xqId = app.getBaseBean().getXqId();
        String xqName = app.getBaseBean().getXqName();
    }

    /**
     * Sets the layout whose views initWidgetAciotns looks up; findViewById finds none of them
     * until this layout is in place.
     */
    protected void initView() {
        setContentView(R.layout.fragment_personal_center);
    }

    /**
     * Binds every view, wires clicks, sets the title and starts the profile request; userId is
     * assigned before toPersonalCenterNet because the request reads that field.
     */
    protected void initWidgetAciotns() {

        all_sc = (ScrollView) findViewById(R.id.all_sc);

        action_bar_title       = (TextView) findViewById(R.id.action_bar_title);
        action_bar_left        = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_right_iv    = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
        // The right header view shows the QR icon as its background, and onClick opens the QR
        // dialog from it.
        action_bar_right_iv.setBackgroundResource(R.drawable.ewcode);

        head_iv = (ImageView) findViewById(R.id.head_iv);
        nickname_tv    = (TextView) findViewById(R.id.nickname_tv);
        phonenum_tv    = (TextView) findViewById(R.id.phonenum_tv);
        messagenum_tv=(TextView)findViewById(R.id.messagenum_tv);

        my_bills_line     = (LinearLayout) findViewById(R.id.my_bills_line);
        my_order_line     = (LinearLayout) findViewById(R.id.my_order_line);
        login_info_line   = (LinearLayout) findViewById(R.id.login_info_line);
        my_service_line   = (LinearLayout) findViewById(R.id.my_service_line);
        my_complaint_line = (LinearLayout) findViewById(R.id.my_complaint_line);

        my_treasure_line       = (LinearLayout) findViewById(R.id.my_treasure_line);
        my_assets_line         = (LinearLayout) findViewById(R.id.my_assets_line);
        my_friend_line         = (LinearLayout) findViewById(R.id.my_friend_line);
        system_setting_line    = (LinearLayout) findViewById(R.id.system_setting_line);
        about_our_line         = (LinearLayout) findViewById(R.id.about_our_line);
        msg_line         = (LinearLayout) findViewById(R.id.msg_line);

        // Listeners are attached only after every field is bound, because setListener dereferences
        // each of them.
        setListener();

        action_bar_title.setText(
                "个人中心"
        );
        userId = app.getBaseBean().getUserId();
        all_sc.setVisibility(View.VISIBLE);
        toPersonalCenterNet();




    }

    private void setListener() {


        action_bar_left.setOnClickListener(this);
        action_bar_right_iv.setOnClickListener(this);
        my_bills_line.setOnClickListener(this);    //我的账单
        my_order_line.setOnClickListener(this);     //我的订单
        my_service_line.setOnClickListener(this);     //我的服务
        my_complaint_line.setOnClickListener(this);     //我的投诉
        my_treasure_line.setOnClickListener(this);     //我的衣宝保修
        my_assets_line.setOnClickListener(this);     //我的资产保修
        my_friend_line.setOnClickListener(this);     //我的好友
        system_setting_line.setOnClickListener(this);     //系统设置
        about_our_line.setOnClickListener(this);     //关于我们
        login_info_line.setOnClickListener(this);
        msg_line.setOnClickListener(this);//我的消息
    }

    @Override
    public void onClick(View v) {
        // One Intent serves all cases; each case that navigates sets its target class, plus any
        // extra, before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.action_bar_left://返回

                finish();
                break;
            case R.id.action_bar_right_iv://二维码

                // For a visitor, isVisitor shows its own login prompt and no QR code is built.
                if (!isVisitor()){

                    initBitmap(app.getBaseBean().getUserId());

                }

                break;
            case R.id.login_info_line://登录信息
                intent.setClass(this, BaseInfoActivity.class);
                startActivity(intent);

                break;
            case R.id.msg_line://我的消息
                intent.setClass(this, MyMsgActivity.class);
                startActivity(intent);

                break;
            case R.id.my_bills_line: //我的账单

                intent.setClass(this, MyBillsActivity.class);
                startActivity(intent);

                break;
            case R.id.my_order_line://我的订单

                intent.setClass(this, MyOrderActivity.class);
                startActivity(intent);

                break;
            case R.id.my_service_line://我的服务
                intent.setClass(this, MyServiceActivity.class);
                startActivity(intent);

                break;
            case R.id.my_complaint_line://我的投诉
                intent.setClass(this, MyComplaintActivity.class);
                startActivity(intent);

                break;
            case R.id.my_treasure_line://我的衣宝保修

                // Both warranty rows open MyWorkOrderActivity, and only the myOrder_type extra
                // differs: "1" here and "2" for the assets row below.
                intent.setClass(this, MyWorkOrderActivity.class);
                intent.putExtra("myOrder_type", "1");
                startActivity(intent);

                break;
            case R.id.my_assets_line://我的资产保修

                intent.setClass(this, MyWorkOrderActivity.class);
                intent.putExtra("myOrder_type", "2");
                startActivity(intent);

                break;
            case R.id.my_friend_line://我的好友

                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();

                break;
            case R.id.system_setting_line://系统设置
                intent.setClass(this, SystemSettingActivity.class);
                startActivity(intent);

                break;
            case R.id.about_our_line://关于我们

                intent.setClass(this, AboutOurActivity.class);
                startActivity(intent);

                break;


        }

    }

    /**
     * 获取个人信息
     */
    public void toPersonalCenterNet() {
        // Fetches the encryption manager from the app and stores it in the field that the response
        // handler reads later.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            // If initialisation throws, a toast is shown and the method returns before any request
            // is built or sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者Exceptiong", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds the request from app state, the encryption manager and userId; the mob key is set
        // next so it can be among the signed values.
        ResqusetParamsPersonalCenter personalCenterParams = RequestParamesUtil.getPersonalCenter(app, encryptManager, userId);
        // 设置MOB密钥
        personalCenterParams.setMobKey(encryptManager.getMobKey());


        // 设置加密后的参数
        String[] signParamesNames = SignUtil.resqsign_0009.split(",");
        // Name-to-value map for signing, passed to getMobResSign together with the comma-separated
        // names from SignUtil.resqsign_0009. Signing must follow setMobKey, because mobKey is one
        // of the values, and precede serialisation, so the JSON carries the sign.
        Map<String, String> signParamesMap = new HashMap<String, String>();
        signParamesMap.put("seq", personalCenterParams.getSeq());
        signParamesMap.put("funCode", personalCenterParams.getFunCode());
        signParamesMap.put("IMEI", personalCenterParams.getIMEI());
        signParamesMap.put("MAC", personalCenterParams.getMAC());
        signParamesMap.put("IP", personalCenterParams.getIP());
        signParamesMap.put("mobKey", personalCenterParams.getMobKey());

        signParamesMap.put("userId", personalCenterParams.getUserId());
        signParamesMap.put("districtId", personalCenterParams.getDistrictId());
        // A signing failure is only logged, and the method returns without sending.
        try {
            personalCenterParams.setSign(encryptManager.getMobResSign(signParamesNames, signParamesMap));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        // The whole parameter object, sign included, is serialised with Gson and given to
        // personalCenHandler, whose callbacks below receive the outcome.
        Gson gson = new Gson();
        String personalCenterParams_Json = gson.toJson(personalCenterParams);

        personalCenHandler.getHttpsResponse(this, "https://api.service.example//pptMobileFront/mobFrontBusiness.do?reqJson=", personalCenterParams_Json, false);


    }

    /**
     * 获取个人信息
     */
    private HttpsHandler personalCenHandler = new HttpsHandler() {

        // Each callback calls its super implementation first; start shows the loading dialog, and
        // error, failure, timeout and success each hide it.
        @Override
        public void onHttpStart(Message message) {
            super.onHttpStart(message);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message message) {
            super.onHttpError(message);
            hideLoadingDialog();
            // Shows the text of the error message's object as a toast.
            Toast.makeText(PersonalCenterActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message message) {
            super.onHttpFailure(message);
            hideLoadingDialog();
            Gson gson = new Gson();
            // A null body goes to Gson as null instead of through toString, and Gson returns null
            // for a null string.
            String responseParams_json = message.obj == null ? null : message.obj.toString();
            BaseResponseParams baseResponseParams = gson.fromJson(responseParams_json, BaseResponseParams.class);

        }

        @Override
        public void onHttpSessionTimeOut(Message message) {
            super.onHttpSessionTimeOut(message);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message message) {
            super.onHttpSuccess(message);
            hideLoadingDialog();
            Gson gson = new Gson();
            // Parses the body into the personal-center response that supplies every field used
            // below.
            ResponseParamsPersonalCenter personalCenter = gson.fromJson(message.obj.toString(), ResponseParamsPersonalCenter.class);


            //------------------------------- 开始验签 --------------------------------
            String[] signNames = SignUtil.respsign_0009.split(",");
            // Check inputs use the names listed in SignUtil.respsign_0009, and the map carries the
            // received sign alongside seq, funCode, retCode, phoneNum and messageNum.
            Map<String, String> signParamesMap = new HashMap<String, String>();
            signParamesMap.put("seq", personalCenter.getSeq());
            signParamesMap.put("funCode", personalCenter.getFunCode());
            signParamesMap.put("retCode", personalCenter.getRetCode());
            signParamesMap.put("sign", personalCenter.getSign());
            signParamesMap.put("phoneNum", personalCenter.getPhoneNum());
            signParamesMap.put("messageNum", personalCenter.getMessageNum());

            boolean verifyMobRequestSign;
            try {
                // An exception while checking ends the callback with only a stack trace, and the
                // screen fields stay unchanged.
                verifyMobRequestSign = encryptManager.verifyMobRequestSign(signNames, signParamesMap);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            //如果sign验证没有通过
            if (!verifyMobRequestSign) {
                // When the check fails, the toast is the only effect: no field is updated and
                // encryptManager stays set.
                Toast.makeText(PersonalCenterActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else { // 如果通过了，开始业务处理

                    // The phone number arrives encrypted and is DES-decrypted with the same
                    // manager before display; nickname and message count are shown as received.
                    phonenum_tv.setText(encryptManager.getDecryptDES(personalCenter.getPhoneNum()));
                    nickname_tv.setText(personalCenter.getNickName());
                    messagenum_tv.setText(personalCenter.getMessageNum());
                    // Cleared after the fields are filled; toPersonalCenterNet assigns it again
                    // before each request.
                    encryptManager = null;
                }





        }

    };

    /**
     * 生成用户二维码并在对话框中显示
     */
    private void initBitmap(String dataStr) {
        String contentString = dataStr;
        try {
            // Only a non-blank id is encoded; null or whitespace-only input shows the error toast
            // instead.
            if (contentString != null && contentString.trim().length() > 0) {
                // 根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小（224*224）
                codeBit = EncodingHandler.createQRCode(contentString, 224);
            } else {
                Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // A null bitmap at this point means nothing can be shown, so the error toast appears and
        // no dialog opens.
        if (codeBit == null) {
            Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
        } else {
            //缩放图片
            Matrix m = new Matrix();
            // Scales both axes by 1.5 with filtering, so a 224x224 code becomes 336x336, and the
            // scaled copy replaces codeBit.
            m.postScale(1.5f, 1.5f);
            codeBit = Bitmap.createBitmap(codeBit, 0, 0, codeBit.getWidth(), codeBit.getHeight(), m, true);

            //创建自定义对话框并且显示
            final View global_rl = LayoutInflater.from(this).inflate(R.layout.attention_wx_dialog, null);
            final TextView nick_name_tv = (TextView) global_rl.findViewById(R.id.nick_name_tv);
            final TextView phone_num_tv = (TextView) global_rl.findViewById(R.id.phone_num_tv);
            ImageView img = (ImageView) global_rl.findViewById(R.id.img);

            // The dialog copies the nickname and phone text on screen at this moment, so it shows
            // the profile values only after a verified response has filled them in.
            nick_name_tv.setText(nickname_tv.getText().toString().trim());
            phone_num_tv.setText(phonenum_tv.getText().toString().trim());
            img.setImageBitmap(codeBit);

            AlertDialog dlg = new AlertDialog.Builder(this).create();
            dlg.setView(global_rl);
            dlg.show();
            // Tapping outside the dialog closes it.
            dlg.setCanceledOnTouchOutside(true);
            Window window = dlg.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setAttributes(lp);
        }
    }

    /**
     * 游客身份判断
     */
    public boolean isVisitor(){
        // A xqState of "4" counts as a visitor: a prompt dialog with cancel and confirm buttons
        // and LoginActivity as its target is shown, and true is returned so the caller skips its
        // action.
        if ("4".equals(app.getBaseBean().getXqState())){
            AlertDialogView alertDialogView = new AlertDialogView(PersonalCenterActivity.this, DialogEvent.state);
            alertDialogView.show("温馨提示", "请先登录",
                    "取消", "确定", LoginActivity.class);
            return true;
        }
        // Any other state, null included, returns false without showing anything.
        return false;

    }

}
