/*
 * Shows the community yellow pages for the current user's district. The list is requested over
 * HTTPS as soon as the widgets are set up, and each ListView row shows an area, phone number, zip
 * code and district name. toReqNet gets the EncryptManager from app and initializes it. It then
 * builds a request for app.getBaseBean().getXqId() with no keyword, signs the fields named in
 * SignUtil.resqsign_1004 and sends the request as JSON. communityHandler verifies the response
 * signature with the same manager, then stores yellowPageList and attaches MyAdapter. Tapping a
 * row opens a call dialog for that entry, and the search icon opens CommunitySearchActivity.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsCommunity;
import com.pribevan.wygj.dao.ResquestParamsCommunity;
import com.pribevan.wygj.event.DialogEvent;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.CommunityYellowPage;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.widget.AlertDialogView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String TAG = "CommunityActivity";
    
    private LinearLayout    action_bar_left;
    /**
     * Right action-bar area; it gets the search drawable as its background and opens
     * CommunitySearchActivity when tapped.
     */
    private RelativeLayout  action_bar_right_iv;
    /**
     * Set in toReqNet and used again by communityHandler to verify the response; set to null only
     * after a verified success.
     */
    private EncryptManager  encryptManager;
    private ListView        listView;
    private TextView        action_bar_title;
    /**
     * Null until a verified response arrives; MyAdapter and the row click listener both read it.
     */
    private List<CommunityYellowPage> yellowPageList;
    
    /**
     * Callbacks for the yellow-page request; each path hides the loading dialog that onHttpStart
     * showed.
     */
    private HttpsHandler communityHandler=new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();// 显示进度框
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            // 隐藏进度框
            hideLoadingDialog();
            // The error text shown in the toast comes straight from msg.obj.
            Toast.makeText(CommunityActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();

            // A failure body is parsed as the base response type only to show its retMsg; no
            // signature check is made on this path.
            String responseJson = msg.obj != null ? msg.obj.toString() : null;// 响应数据

            Gson gson = new Gson();
            BaseResponseParams response = gson.fromJson(responseJson,BaseResponseParams.class);
            Toast.makeText(CommunityActivity.this, response.getRetMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);

            // 隐藏进度框
            hideLoadingDialog();
        }

        @Override 
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);

            // 隐藏进度框
            hideLoadingDialog();

            String responseJson = msg.obj.toString(); // 响应数据

            Gson gson=new Gson();
            // Parsed as ResponseParamsCommunity, which carries yellowPageList in addition to the
            // base response fields.
            ResponseParamsCommunity response = gson.fromJson(responseJson, ResponseParamsCommunity.class);

            // Verification covers only seq, funCode, retCode and sign, named by respsign_1004; the
            // list entries are not part of this map.
            String[] paramNames = SignUtil.respsign_1004.split(",");
            Map<String, String> map=new HashMap<String, String>();
            map.put("seq",      response.getSeq());
            map.put("funCode",  response.getFunCode());
            map.put("retCode",  response.getRetCode());
            map.put("sign",     response.getSign());
            
            boolean flag=false;
            try {
                flag = encryptManager.verifyMobRequestSign(paramNames, map);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            
            // A false result shows a "signature check failed" toast; an exception returns after
            // only a stack trace. In both cases no adapter is attached.
            if (!flag) {
                Toast.makeText(CommunityActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
                return;
            }else {
                
                // The adapter is attached only here, after a verified response, so MyAdapter reads
                // a list assigned from the response.
                yellowPageList = response.getYellowPageList();
                initviewAdapter();
            
            // Cleared inside the else branch, so the manager keeps its value when verification
            // fails.
            encryptManager = null;
            }

        }

    };
    
    @Override
    protected void initData() {
        
    }
    /**
     * Each call sets a new adapter instance instead of notifying an existing one.
     */
    private void initviewAdapter() {
        listView.setAdapter(new MyAdapter());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_community);
    }

    @Override
    protected void initWidgetAciotns() {
        
        // After binding the views and wiring listeners, this method calls toReqNet, so the request
        // starts as soon as the screen is set up.
        listView                = (ListView)        findViewById(R.id.listView);
        action_bar_title        = (TextView)        findViewById(R.id.action_bar_title);
        action_bar_title.setText("社区黄页");
        action_bar_left         = (LinearLayout)    findViewById(R.id.action_bar_left);
        action_bar_right_iv     = (RelativeLayout)  findViewById(R.id.action_bar_right_iv);
        action_bar_right_iv.setBackgroundResource(R.drawable.search);
        setListener();
        toReqNet();
    }

    private void setListener() {
        action_bar_left.setOnClickListener(this);
        action_bar_right_iv.setOnClickListener(this);
        // position indexes yellowPageList directly, which matches the adapter because rows are
        // laid out in list order. The dialog gets the district name and phone number, with cancel
        // and call buttons and the DialogEvent.call event.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialogView alertDialogView = new AlertDialogView(CommunityActivity.this, DialogEvent.call);
                alertDialogView.show(yellowPageList.get(position).getDISTRICTNAME(),
                        yellowPageList.get(position).getPHONENUM(),
                        "取消","拨打",null);
            }

        });
    }
    
    @Override
    public void onClick(View v) {
        // One Intent is created on every click but is used only in the search case.
        Intent toIn = new Intent();
        switch (v.getId()) {
        case R.id.action_bar_left:
            finish();
            break;
        case R.id.action_bar_right_iv:
            toIn.setClass(this, CommunitySearchActivity.class);
            startActivity(toIn);
            break;
        }
    }
    
    public void toReqNet() {
        encryptManager=app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // keyWord is passed as null, so its entry in the signing map below comes from the
        // request's getter.
        ResquestParamsCommunity request = RequestParamesUtil.getCommunity(app, encryptManager, app.getBaseBean().getXqId(),null);
        // mobKey is set before the map is filled, so it is covered by the signature.
        request.setMobKey(encryptManager.getMobKey());
        
        String[] params=SignUtil.resqsign_1004.split(",");
        Map<String, String> map=new HashMap<String, String>();
        map.put("seq",        request.getSeq());
        map.put("funCode",    request.getFunCode());
        map.put("IMEI",       request.getIMEI());
        map.put("MAC",        request.getMAC());
        map.put("IP",         request.getIP());
        map.put("mobKey",     request.getMobKey());
        map.put("districtId", request.getDistrictId());
        map.put("keyWord",    request.getKeyWord());
        try {
            request.setSign(encryptManager.getMobResSign(params,map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        Gson gson=new Gson();
        String request_url= gson.toJson(request);
        communityHandler.getHttpsResponse(this,
                "https://gateway.example//pptMobileFront/mobFrontBusiness.do?reqJson=",request_url,false);  
    }
    
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Both branches of the conditional give the list size, e.g. 0 for an empty list and 5
            // for five entries.
            return (yellowPageList.size()==0 ? 0 : yellowPageList.size());
        }

        @Override
        public Object getItem(int position) {
            return yellowPageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its four TextViews cached in the tag only when there is no
            // recycled view; a recycled row reuses its cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CommunityActivity.this).inflate(R.layout.activity_community_list_item, null);
                holder.address_tv           =(TextView)convertView.findViewById(R.id.address_tv);
                holder.mobile_number_tv     =(TextView)convertView.findViewById(R.id.mobile_number_tv);
                holder.postCode_tv          =(TextView)convertView.findViewById(R.id.postCode_tv);
                holder.name_tv              =(TextView)convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Every row is rebound from the entry at position, so recycled views never keep an
            // earlier entry's text.
            holder.address_tv.setText(yellowPageList.get(position).getAREA());
            holder.mobile_number_tv.setText(yellowPageList.get(position).getPHONENUM());
            holder.postCode_tv.setText(yellowPageList.get(position).getZIPCODE());
            holder.name_tv.setText(yellowPageList.get(position).getDISTRICTNAME());
            
            return convertView;
        }
        
    }

    /**
     * Holds a row's four TextViews so getView skips findViewById on recycled rows.
     */
    class ViewHolder{
        public TextView address_tv;
        public TextView mobile_number_tv;
        public TextView postCode_tv;
        public TextView name_tv;
    }
    
}
