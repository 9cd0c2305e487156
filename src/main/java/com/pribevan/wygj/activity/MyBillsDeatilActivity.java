/*
 * Shows one bill's details. initWidgetAciotns reads four strings from the intent bundle stored
 * under "MyBillsActivity" and passes them to toReqNet. toReqNet initialises the EncryptManager,
 * builds and signs a request with the SignUtil.resqsign_4002 field list and sends it through
 * myBillsHandler. When the response arrives, the handler checks its signature with the same
 * manager and then fills the house, fee type, payer, time and detail text views. The
 * encryptManager field therefore links the request and the response, and it is cleared once a
 * verified response has been shown.
 */
package com.pribevan.wygj.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyBillsDetail;
import com.pribevan.wygj.dao.ResponseParamsMyBillsDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyBillsDetail;
import com.pribevan.wygj.ui.adapter.PropertyDetailAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的账单详情
 * @ClassName: MyBillsDeatilActivity
 */
public class MyBillsDeatilActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String TAG = "PropertyFeeFragment";
    /**
     * Set by toReqNet and read by onHttpSuccess; it is set to null after a verified response has
     * been shown.
     */
    private EncryptManager encryptManager;

    // 账单查询获取账单详情
    private HttpsHandler myBillsHandler = new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            // Shows the text carried in msg.obj.
            Toast.makeText(MyBillsDeatilActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            BaseResponseParams response = gson.fromJson(msg.obj != null ? msg.obj.toString() : null,
                    BaseResponseParams.class);

        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            // On a session timeout only the loading dialog is hidden.
            hideLoadingDialog();

        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            // 直接将返回的msg对象，转换为json串
            String result = msg.obj.toString();

            // 解析返回的json串为相应对象
            ResponseParamsMyBillsDetail response = gson.fromJson(result, ResponseParamsMyBillsDetail.class);
            // 将签名中需要验证的字段取出来，组合成map
            String[] params = SignUtil.respsign_4002.split(",");// 需要验证签名的参数
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());

            // 验证签名
            boolean verified = false;
            try {
                // Uses the manager that toReqNet initialised for this request.
                verified = encryptManager.verifyMobRequestSign(params, map);
            } catch (Exception e) {
                // If verification throws, the handler returns and the detail views keep their
                // layout text.
                e.printStackTrace();
                return;
            }
            // On a failed check a toast is shown and none of the views are filled.
            if (!verified) {
                Toast.makeText(MyBillsDeatilActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else {
                ((TextView) findViewById(R.id.tv_name_house)).setText(response.getRoomDetailed());
                ((TextView) findViewById(R.id.tv_mypay_type)).setText(
                        PropertyDetailAdapter.feeTypeName(MyBillsDeatilActivity.this, response.getFeeType()));
                ((TextView) findViewById(R.id.tv_mypay_user)).setText(response.getRealName());
                ((TextView) findViewById(R.id.tv_mypay_time)).setText(response.getFeeTime());
                // Joins each detail as name and amount; for example, entries 物业费/120.00 and
                // 水费/30.00 give "物业费：120.00\n水费：30.00".
                StringBuilder details = new StringBuilder();
                // A null detail list leaves the builder empty, so the detail view is set to an
                // empty string.
                if (response.getDetailMap() != null) {
                    for (MyBillsDetail detail : response.getDetailMap()) {
                        // A newline is added only once the builder already holds text, so there is
                        // no leading or trailing blank line.
                        details.append(details.length() > 0 ? "\n" : "").append(detail.getFeeName())
                                .append("：").append(detail.getFeeAmt());
                    }
                }
                ((TextView) findViewById(R.id.tv_mypay_deatil)).setText(details);
                // A later toReqNet call fetches and initialises the manager again.
                encryptManager = null;
            }
        }

    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mybills_detail);

    }

    @Override
    protected void initWidgetAciotns() {
        // The bundle is expected under the key "MyBillsActivity"; the four strings read from it
        // may be null and are passed on as they are.
        Bundle bundle = getIntent().getBundleExtra("MyBillsActivity");
        String custId = bundle.getString("custId");// 获取需要的数据//用户ID
        String billType = bundle.getString("billType");// 获取需要的数据//账单类型
        String billTime = bundle.getString("billTime");// 获取需要的数据//日期
        String billState = bundle.getString("billState");// 获取需要的数据//缴费状态
        // The request is sent before the title is set, and the response arrives later through
        // myBillsHandler.
        toReqNet(custId,billType,billTime,billState);//账单请求网络
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText("我的账单");
    }
    

    /**
     * No listener is registered in this activity, so this is never called from here.
     */
    @Override
    public void onClick(View v) {
    }
    
    /**
     * 账单请求网络
     */
    public void toReqNet(String custId,String billType,String billTime,String billState){
        // Fetched from app and initialised for every request; if that fails, a toast is shown and
        // no request is sent.
        encryptManager = app.getAdapter(EncryptManager.class);

        try {
            // 初始化加密管理者
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // All four bundle values go into the request and into the signed map below.
        RequestParamsMyBillsDetail request = RequestParamesUtil.getMyDeatils(app, encryptManager, custId,billType,billTime,
                billState);// 账单请求网络
        // mobKey is set after initialisation so that the map and the JSON both carry it.
        request.setMobKey(encryptManager.getMobKey());
        String[] params = SignUtil.resqsign_4002.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("custId", request.getCustId());
        map.put("billType", request.getBillType());
        map.put("billTime", request.getBillTime());
        map.put("billState", request.getBillState());
        try {
            // 对签名进行赋值
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            // If signing fails, the error is logged and nothing is sent, so the details never
            // load.
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }

        // The signed request, including the sign set above, is serialised and sent through
        // myBillsHandler.
        Gson gson = new Gson();
        // 转换后的json串
        String request_url = gson.toJson(request);
        myBillsHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }
}
