/*
 * Shows an order-payment screen: it reads the order id and amount from the launching intent, lays
 * out the views, and at once asks the server for the bill details. Each request gets a freshly
 * initialised EncryptManager, which signs a named set of field values. The matching HttpsHandler
 * checks the response signature through the same encryptManager field, so that field is shared
 * between a request and its reply. Details fill three text views. A card picked in
 * SelectBankActivity is then sent with the phone number, SMS code and invoice flag, either to
 * request a code or to pay.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsPptbillDetails;
import com.pribevan.wygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.wygj.dao.ResquestParamsOrderPay;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.BillsDetailModle;
import com.pribevan.wygj.model.PptBillDetailsOneModel;
import com.pribevan.wygj.model.PptBillDetailsTwoModel;
import com.pribevan.wygj.model.PptBillModel;
import com.pribevan.wygj.model.SelectHistoryBank;
import com.pribevan.wygj.ui.adapter.PropertyDetailAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付服务费界面
 *
 */
public class PaymentActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Used as the tag for Log.isLoggable, so the encryption-failure debug logs appear only when
     * DEBUG is enabled for this tag.
     */
    private String TAG = "PaymentActivity";// 打印log标签

    private LinearLayout action_bar_left;// 标题栏左边布局
    private TextView action_bar_title;// 标题栏标题

    // 详细账单
    private ImageView iv_look_detail;// 点击查看详细
    /**
     * Replaced only by a response whose signature is verified; each entry holds one room and its
     * dated fee lines.
     */
    private List<PptBillDetailsOneModel> feeList;// 详细账单的list

    // 物业服务费
    private TextView pay_house_info_tv;// 物业服务费
    private TextView feetype_tv;// 物业服务费类型
    private TextView fee_time_tv;// 物业日期

    // 停车费电梯费
    private List<PptBillDetailsTwoModel> dateList;// 停车费电梯费的list
    private CheckBox open_paper_ck;// 是否开发票-复选框

    // 总金额
    private TextView pay_totalamt_tv;// 总金额

    // 选择银行卡
    private RelativeLayout select_bankcard_rl;// 选择银行卡-整个布局
    private ImageView bankicon_iv;// 银行卡图标
    private TextView bankname_tv;// 银行名称-标题
    private TextView weihao_tv;// 银行卡尾号

    // 手机号码、验证码等
    private EditText card_phonenum_et;// 已绑定手机号码
    private EditText msg_code_et;// 验证码
    private Button get_msg_code_bt;// 获取验证码

    private Button to_pay_bt;// 立刻支付
    private Button cancel_bt;// 取消支付

    private PptBillModel model;// 物业账单model

    /**
     * Stays null until SelectBankActivity returns RESULT_OK. Until then, payOrder sends whatever
     * bankCode, cardType and cardNo already hold, which is null on first use.
     */
    private SelectHistoryBank bank;// 选择银行卡后的bank

    private List<String> detailList;// 详细账单list
    private List<BillsDetailModle> adapterList;// 账单list
    private List<Integer> indexList = new ArrayList<Integer>();// 账单list的索引

    /**
     * Fetched and initialised again by getDetailInfoNet and payOrder, then read by the matching
     * handler to verify the reply. A verified bill-detail reply sets it back to null.
     */
    private EncryptManager encryptManager; // 加密管理器

    private String orderId;// 订单id
    private String orderAmt;// 订单金额
    private String feeType;// 服务费类型

    /**  支付订单参数：  **/
    private String invoice;// 发票信息
    private String realName;// 持卡人姓名
    private String idNo;// 身份证
    private String bankCode;// 银行编号
    private String cardType;// 卡类型
    private String cardNo;// 银行卡号
    private String phoneNum;// 手机号
    private String verifyCode;// 短信验证码
    private String cardValidity;// 卡有效期
    private String safetyCode;
    private String userId;// 当前用户的userId
    /**
     * Set on each button press and read again in payHandler.onHttpSuccess, so the value at the
     * time the reply arrives decides whether the screen closes.
     */
    private String operationType;// 操作类型


    /**
     * Both extras are read once here. If "orderMoney" is missing, orderAmt stays null and is sent
     * that way in the payment request.
     */
    @Override
    protected void initData() {
        // Order id from the caller's "orderId" extra, used for both the bill-detail query and the payment.
        orderId = getIntent().getStringExtra("orderId");
        orderAmt = getIntent().getStringExtra("orderMoney");
        // Fixed value, sent in the bill-detail request and passed on to PayDetailActivity.
        feeType = "4";
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment);
    }

    /**
     * Finds and wires the views, then starts the bill-detail request. Because the request comes
     * last, the handler's callbacks only ever write into views that are already bound.
     */
    @Override
    protected void initWidgetAciotns() {
        // 标题栏
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        // The left title-bar area is hidden and the back key is intercepted in onKeyDown, leaving
        // the cancel button as the visible way out.
        action_bar_left.setVisibility(View.GONE);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("订单支付");

        // 查看详情
        iv_look_detail = (ImageView) findViewById(R.id.iv_look_detail);


        // 服务费详情

        pay_house_info_tv = (TextView) findViewById(R.id.pay_house_info_tv);
        feetype_tv = (TextView) findViewById(R.id.feetype_tv);
        fee_time_tv = (TextView) findViewById(R.id.fee_time_tv);


        // 是否要发票、不要发票
        open_paper_ck = (CheckBox) findViewById(R.id.open_paper_ck);

        // 总金额
        pay_totalamt_tv = (TextView) findViewById(R.id.pay_totalamt_tv);


        // 签约银行卡

        bankicon_iv = (ImageView) findViewById(R.id.bankicon_iv);
        bankname_tv = (TextView) findViewById(R.id.bank_name);
        weihao_tv = (TextView) findViewById(R.id.weihao_tv);
        select_bankcard_rl = (RelativeLayout) findViewById(R.id.select_bankcard_rl);




        // 手机号码、验证码等

        card_phonenum_et = (EditText) findViewById(R.id.card_phonenum_et);
        msg_code_et = (EditText) findViewById(R.id.msg_code_et);
        get_msg_code_bt = (Button) findViewById(R.id.get_msg_code_bt);


        // 立刻支付、取消支付
        to_pay_bt = (Button) findViewById(R.id.to_pay_bt);
        cancel_bt = (Button) findViewById(R.id.cancel_bt);

        // 注册点击监听事件
        iv_look_detail.setOnClickListener(this);
        select_bankcard_rl.setOnClickListener(this);
        get_msg_code_bt.setOnClickListener(this);
        to_pay_bt.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);

        getDetailInfoNet();// 调用请求网络数据的方法
    }

    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View v) {
        // One Intent is created per click and only the two navigation cases use it.
        Intent intent = new Intent();

        switch (v.getId()) {

            // 点击订单详情的眼睛图标
            case R.id.iv_look_detail:
                intent.setClass(PaymentActivity.this, PayDetailActivity.class);
                // Passes whatever phoneNum holds now: the bound number set by getDetailInfoNet, or
                // the text typed before the last code or pay press.
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("orderId", orderId);
                intent.putExtra("feeType", feeType);
                startActivity(intent);
                break;
            case R.id.select_bankcard_rl:
                intent.setClass(PaymentActivity.this, SelectBankActivity.class);
                // Request code 1 is the value onActivityResult checks.
                startActivityForResult(intent, 1);
                break;
            // 获取验证码 (operationType "1") and 立即支付 (operationType "2") both go to the bank through 2001
            case R.id.get_msg_code_bt:
            case R.id.to_pay_bt:
                // Both buttons share this path and differ only here: "1" for the SMS code request,
                // "2" for the payment itself.
                operationType = v.getId() == R.id.get_msg_code_bt ? "1" : "2";
                phoneNum = card_phonenum_et.getText().toString();
                verifyCode = msg_code_et.getText().toString();
                invoice = open_paper_ck.isChecked() ? "1" : "0";
                userId = app.getBaseBean().getUserId();
                // With no card chosen, the three bank fields keep their earlier values instead of
                // being cleared.
                if (bank != null) {
                    bankCode = bank.getBankName();
                    cardType = bank.getCardType();
                    cardNo = bank.getCardNo();
                }
                payOrder();
                break;
            case R.id.cancel_bt:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送获取详细账单的请求
     */
    public void getDetailInfoNet() {
        // Sets the shared phoneNum field, which is also the default used later by the detail link.
        phoneNum = app.getBaseBean().getPhoneNum();// 获取已绑定的手机号
        // 得到加密管理者对象
        encryptManager = app.getAdapter(EncryptManager.class);
        // 加密管理器 初始化加密
        try {
            // If initialisation throws, a toast is shown and no request is sent, so the details
            // stay empty until the screen is opened again.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }

            Toast.makeText(this, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 获取请求文本
        RequestParamsPptbillDetails params = RequestParamesUtil
                .getPptBillDetailsParams(app, encryptManager,
                        feeType,
                        app.getBaseBean().getXqId(),
                        phoneNum,
                        orderId);
        // 加密管理器向model中赋值
        params.setMobKey(encryptManager.getMobKey());
        // 得到请求验签数组
        String[] signNames = SignUtil.resqsign_2003.split(",");
        // 创建map集合
        Map<String, String> requestSigntemp = new HashMap<String, String>();
        requestSigntemp.put("seq", params.getSeq());
        requestSigntemp.put("funCode", params.getFunCode());
        requestSigntemp.put("IMEI", params.getIMEI());
        requestSigntemp.put("MAC", params.getMAC());
        requestSigntemp.put("IP", params.getIP());
        requestSigntemp.put("mobKey", params.getMobKey());
        requestSigntemp.put("feeType", params.getFeeType());
        requestSigntemp.put("districtId", params.getDistrictId());
        requestSigntemp.put("phoneNum", params.getPhoneNum());
        try {
            // If signing fails, the error is only logged and nothing is sent, and the user gets no
            // toast.
            params.setSign(encryptManager.getMobResSign(signNames, requestSigntemp));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        Gson gs = new Gson();
        // The whole params object, including mobKey and sign, is serialised by Gson and passed as
        // the request body.
        String newString = gs.toJson(params);
        billMoneyHandler
                .getHttpsResponse(
                        PaymentActivity.this,
                        "https://zone.property.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                        newString, false);
    }



    /**
     * Receives the reply to the bill-detail request. Every callback except onHttpStart hides the
     * loading dialog that onHttpStart showed.
     */
    private HttpsHandler billMoneyHandler = new HttpsHandler() {

        public void onHttpStart(Message msg) {
            // 网络连接后立刻调用的方法
            super.onHttpStart(msg);
            showLoadingDialog();
        };

        public void onHttpError(Message msg) {
            // 网络连接错误后立刻调用的方法
            super.onHttpError(msg);
            hideLoadingDialog();
            // Shows the handler's message text directly; msg.obj is expected to be non-null here.
            Toast.makeText(PaymentActivity.this, msg.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        };

        public void onHttpFailure(Message msg) {
            // 网络连接失败后调用的方法
            super.onHttpFailure(msg);
            hideLoadingDialog();
            String strBack = msg.obj != null ? msg.obj.toString() : null;
            Gson gs = new Gson();
            BaseResponseParams temp = gs.fromJson(strBack,
                    BaseResponseParams.class);
        };

        public void onHttpSuccess(Message msg) {
            // 网络连接成功后调用的方法
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String strBack = msg.obj != null ? msg.obj.toString() : null;
            Gson gs = new Gson();
            ResponseParamsPptBillDetails temp = gs.fromJson(strBack,
                    ResponseParamsPptBillDetails.class);

            // 响应验签
            String[] res_verify = SignUtil.respsign_2003.split(",");
            Map<String, String> resSign = new HashMap<String, String>();
            resSign.put("seq", temp.getSeq());
            resSign.put("funCode", temp.getFunCode());
            resSign.put("retCode", temp.getRetCode());
            resSign.put("sign", temp.getSign());
            boolean verify;
            try {
                verify = encryptManager.verifyMobRequestSign(res_verify,
                        resSign);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (verify == false) {
                Toast.makeText(PaymentActivity.this, "响应验签失败",
                        Toast.LENGTH_SHORT).show();
            } else {
                // A null fee list is accepted and leaves the views empty.
                feeList = temp.getFeeList();
                // 详细账单中的物业服务费: 房间、费用类型和月份
                if (feeList != null) {
                    // Joins the detail lines for display. For example, rooms A and B give "A\nB".
                    // Fee names T1, T1 and T2 give "T1、T2". Months m1, m2 and m3 give "m1、m2、m3".
                    StringBuilder rooms = new StringBuilder();
                    StringBuilder types = new StringBuilder();
                    StringBuilder dates = new StringBuilder();
                    for (PptBillDetailsOneModel one : feeList) {
                        rooms.append(rooms.length() > 0 ? "\n" : "").append(one.getRoomMsg());
                        for (PptBillDetailsTwoModel two : one.getDateList()) {
                            // A null fee-type name is skipped. Because the check uses indexOf, a
                            // name that appears inside one already listed is skipped too.
                            String type = PropertyDetailAdapter.feeTypeName(PaymentActivity.this, two.getFeeType());
                            if (type != null && types.indexOf(type) < 0) {
                                types.append(types.length() > 0 ? "、" : "").append(type);
                            }
                            dates.append(dates.length() > 0 ? "、" : "").append(two.getDate());
                        }
                    }
                    pay_house_info_tv.setText(rooms);
                    feetype_tv.setText(types);
                    fee_time_tv.setText(dates);
                }
                // The total comes from the intent extra, not from the response.
                pay_totalamt_tv.setText(orderAmt);
                // Clearing the manager is safe for paying, because payOrder fetches and
                // initialises a new one before signing.
                encryptManager = null;
            }
        };

        public void onHttpSessionTimeOut(Message msg) {
            // 网络连接成功后，但Cookie信息超时的调用方法
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(PaymentActivity.this, msg.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        };
    };

    /**
     * 点击支付订单
     */
    public void payOrder() {
        // 得到加密管理者对象
        encryptManager = app.getAdapter(EncryptManager.class);
        // 加密管理器 初始化加密
        try {
            // Same failure rule as the detail request: a toast is shown, and no payment or code
            // request is sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }

            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // 获取请求文本
        ResquestParamsOrderPay params = RequestParamesUtil.getOrderPayParams(app,
                encryptManager,
                invoice,
                orderAmt,
                realName,
                idNo,
                bankCode,
                cardType,
                cardNo,
                phoneNum,
                verifyCode,
                cardValidity,
                safetyCode,
                userId,
                operationType,
                orderId);

        // 向model中赋值
        params.setMobKey(encryptManager.getMobKey());

        // 得到请求验签数组
        String[] signNames = SignUtil.resqsign_2001.split(",");
        // 创建map集合
        Map<String, String> requestSigntemp = new HashMap<String, String>();
        requestSigntemp.put("seq", params.getSeq());
        requestSigntemp.put("funCode", params.getFunCode());
        requestSigntemp.put("IMEI", params.getIMEI());
        requestSigntemp.put("MAC", params.getMAC());
        requestSigntemp.put("IP", params.getIP());
        requestSigntemp.put("mobKey", params.getMobKey());
        requestSigntemp.put("invoice", params.getInvoice());
        requestSigntemp.put("orderAmt", params.getOrderAmt());
        requestSigntemp.put("idNo", params.getIdNo());
        requestSigntemp.put("bankCode", params.getBankCode());
        requestSigntemp.put("cardType", params.getCardType());
        requestSigntemp.put("cardNo", params.getCardNo());
        requestSigntemp.put("phoneNum", params.getPhoneNum());
        requestSigntemp.put("verifyCode", params.getVerifyCode());
        requestSigntemp.put("cardValidity", params.getCardValidity());
        requestSigntemp.put("safetyCode", params.getSafetyCode());
        requestSigntemp.put("userId", params.getUserId());
        requestSigntemp.put("orderId", params.getOrderId());

        // 向model中赋值
        try {
            // A signing error is logged and the press does nothing more.
            params.setSign(encryptManager.getMobResSign(signNames, requestSigntemp));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        Gson gs = new Gson();
        String newString = gs.toJson(params);
        // Uses the same endpoint as the detail request; the service is chosen by the contents of
        // the JSON.
        payHandler.getHttpsResponse(PaymentActivity.this, "https://zone.property.example//pptMobileFront/mobFrontBusiness.do?reqJson=", newString, false);
    }

    /**
     * 网络请求handler
     */
    private HttpsHandler payHandler = new HttpsHandler() {

        public void onHttpStart(Message msg) {
            // 网络连接后立刻调用的方法
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        ;

        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(PaymentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        ;

        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            String strBack = (msg.obj != null) ? msg.obj.toString() : null;
            Gson gs = new Gson();
            BaseResponseParams temp = gs.fromJson(strBack, BaseResponseParams.class);
        }

        ;

        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String strBack = (msg.obj != null) ? msg.obj.toString() : null;
            Gson gs = new Gson();
            BaseResponseParams temp = gs.fromJson(strBack, BaseResponseParams.class);

            // 响应验签
            String[] res_verify = SignUtil.respsign_0001.split(",");
            Map<String, String> resSign = new HashMap<>();
            resSign.put("seq", temp.getSeq());
            resSign.put("funCode", temp.getFunCode());
            resSign.put("retCode", temp.getRetCode());
            resSign.put("sign", temp.getSign());

            boolean verify;
            try {
                // Relies on encryptManager still being the one payOrder set up for this request.
                verify = encryptManager.verifyMobRequestSign(res_verify, resSign);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A verified payment (not the request for a code) tells its message and leaves the screen.
            if (!verify) {
                Toast.makeText(PaymentActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else if ("2".equals(operationType)) {
                Toast.makeText(PaymentActivity.this, temp.getRetMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        ;

        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(PaymentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        ;
    };

    /**
     * Handles the card picker's result. Cancelled or other request codes leave the chosen card
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Replaces the earlier choice; the chosen card's fields are copied into the
                    // request only on the next button press.
                    bank = (SelectHistoryBank) data.getSerializableExtra("bank");
                    // getBankName is shown here and also sent as bankCode in onClick.
                    bankname_tv.setText(bank.getBankName());
                    // Shows the last four characters of the card number, for example "1234567890"
                    // gives "7890". This needs a card number of at least four characters.
                    weihao_tv.setText(bank.getCardNo().substring(bank.getCardNo().length() - 4));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
