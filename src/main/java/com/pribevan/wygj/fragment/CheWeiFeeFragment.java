/*
 * Lists the user's bills for bill type "2" and opens a detail screen for a tapped bill.
 * refreshData sends a signed request through toReqNet. billHandler then checks the response
 * signature, keeps the bills in billList and attaches a new adapter to the list view. The item
 * click listener reads billList at click time, so positions refer to the most recent verified
 * response. encryptManager is set by toReqNet and read by the handler, so a reply can only be
 * verified after toReqNet has run.
 */
package com.pribevan.wygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.MyBillsDeatilActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyBills;
import com.pribevan.wygj.dao.ResponseParamsMyBills;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyBills;
import com.pribevan.wygj.ui.adapter.MyBillsAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车位费
 * 
 */
public class CheWeiFeeFragment extends BaseViewPagerFragment {
    private String TAG = "CheWeiFeeFragment";
    private EncryptManager encryptManager;
    ListView listView;
    private List<MyBills> billList;
    
    @Override
    protected void refreshData() {
       // Every refresh asks for bill type "2"; the same value goes into the request and its sign
       // map.
       toReqNet("2");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_listview, container, false);
        // listView is kept in a field so the handler can attach the adapter once bills arrive.
        this.listView = (ListView)view.findViewById(R.id.lv_fm_listview);
        // billList is still null on the first inflate, so no adapter is attached until a list loads.
        MyBillsAdapter adapter=new MyBillsAdapter(billList, getActivity());
        if(billList!=null){
            this.listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        // The click listener is attached here once per inflated view, before any bills exist.
        setClickListener();
        return view;
    }

    @Override
    protected void initWidgetActions() {
    }
    private void setClickListener(){
    
        /**
         * 账单的相关详情
        * */
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                   int position, long id) {
               Intent intent=new Intent();
               Bundle bundle=new Bundle();
               // position indexes billList directly, so the adapter on screen must be the one
               // built from this same list, as onHttpSuccess ensures.
               bundle.putString("custId", billList.get(position).getCustId());
               bundle.putString("billType", billList.get(position).getBillType());
               bundle.putString("billTime", billList.get(position).getRegDate());
               bundle.putString("billState", billList.get(position).getState());
               // All four values travel in one Bundle under the extra key MyBillsActivity, so the
               // detail activity must read that key first; the bill's regDate goes in as billTime.
               intent.putExtra("MyBillsActivity", bundle);
               intent.setClass(getActivity(), MyBillsDeatilActivity.class);
               startActivity(intent);
           }
       });   
    }
    public void toReqNet(String billType) {
  
        // 加密管理者
        this.encryptManager = this.app.getAdapter(EncryptManager.class);
        try {
            // 加密管理者初始化
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(getActivity(),
                    getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParamsMyBills requestParams = RequestParamesUtil
                .getMyBills(this.app, encryptManager,billType);
        // mobKey is set before the sign map is filled, since the map reads it back from
        // requestParams.
        requestParams.setMobKey(encryptManager.getMobKey());
        // 4001 签名加密
        String requestSign1 = SignUtil.resqsign_4001;
        // The comma-separated list from SignUtil and a map of the request fields, including
        // billType, districtId and phoneNum, go to getMobResSign; if signing throws, the error is
        // logged and no request is sent.
        String[] requestValues1 = requestSign1.split(",");
        Map<String, String> requestMap1 = new HashMap<String, String>();
        requestMap1.put("seq", requestParams.getSeq());
        requestMap1.put("funCode", requestParams.getFunCode());
        requestMap1.put("IMEI", requestParams.getIMEI());
        requestMap1.put("MAC", requestParams.getMAC());
        requestMap1.put("IP", requestParams.getIP());
        requestMap1.put("mobKey", requestParams.getMobKey());
        requestMap1.put("billType", requestParams.getBillType());
        requestMap1.put("districtId", requestParams.getDistrictId());
        requestMap1.put("phoneNum", requestParams.getPhoneNum());
        try {
            requestParams.setSign(this.encryptManager.getMobResSign(
                    requestValues1, requestMap1));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }

        Gson gson = new Gson();
        // The signed request is sent as JSON text, and the reply arrives in billHandler.
        String request_url = gson.toJson(requestParams);
        billHandler.getHttpsResponse(CheWeiFeeFragment.this.getActivity(),
                "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
    * 账单查询 HttpsHandler
    * 
    * */
   private HttpsHandler billHandler = new HttpsHandler() {

       @Override
       public void onHttpStart(Message msg) {
           super.onHttpStart(msg);
           showLoadingDialog();
       }

       @Override
       public void onHttpError(Message msg) {
           super.onHttpError(msg);
           hideLoadingDialog();
           // The error text shown is msg.obj as a string.
           Toast.makeText(getActivity(), msg.obj.toString(),
                   Toast.LENGTH_SHORT).show();
       }

       @Override
       public void onHttpFailure(Message msg) {
           super.onHttpFailure(msg);
           hideLoadingDialog();
           Gson gson = new Gson();
           String responseString = null;
           // A null failure body is skipped; either way only the loading dialog is closed and
           // nothing is shown to the user.
           if (msg.obj != null) {
               responseString = msg.obj.toString();
               BaseResponseParams responseParams = gson.fromJson(
                       responseString, BaseResponseParams.class);

           }
       }

       @Override
       public void onHttpSessionTimeOut(Message msg) {
           super.onHttpSessionTimeOut(msg);
           hideLoadingDialog();
       }

       @Override
       public void onHttpSuccess(Message msg) {
           super.onHttpSuccess(msg);
           hideLoadingDialog();
           Gson gson = new Gson();  
           // The reply is parsed from msg.obj, and only seq, funCode, retCode and sign enter the
           // signature check.
           ResponseParamsMyBills responseParams = gson.fromJson(
                   msg.obj.toString(), ResponseParamsMyBills.class);

           // 响应验签
           String responseSign1 = SignUtil.respsign_4001;
           String[] repsValues = responseSign1.split(",");
           Map<String, String> respMap = new HashMap<String, String>();
           respMap.put("seq", responseParams.getSeq());
           respMap.put("funCode", responseParams.getFunCode());
           respMap.put("retCode", responseParams.getRetCode());
           respMap.put("sign", responseParams.getSign());
           boolean isSign = false;
           try {
               // Verification uses the encryptManager from toReqNet; if it throws, the handler
               // returns silently and the old list stays on screen.
               isSign = encryptManager.verifyMobRequestSign(repsValues,
                       respMap);
           } catch (Exception e) {
               e.printStackTrace();
               // 验签异常
               return;
           }
           if (!isSign) {
               // 验签失败
               Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT)
                       .show();
               return;
           }
           // Shows the bills only after the signature passes; the encryptManager is then dropped,
           // so every call to toReqNet starts a new one.
           billList=responseParams.getBillList();
           // A new adapter replaces any previous one, so the list shows exactly the bills just
           // stored in billList.
           listView.setAdapter(new MyBillsAdapter(billList, getActivity()));
          
           // 销毁加密管理者
           CheWeiFeeFragment.this.encryptManager = null;
       }
   };

}
