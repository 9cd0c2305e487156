/*
 * Searches a community's yellow page by keyword and lists the matching entries. Tapping the search
 * button builds a request for the current community, signs it with an EncryptManager and sends it
 * over HTTPS through communityHandler. On success the response signature is checked, and only then
 * is yellowPageList replaced and a fresh adapter set on the list. Tapping a row opens a dialog
 * offering to call that entry's phone number. The list and the encryption manager are fields
 * shared between the request path and the response callbacks.
 */
package com.pribevan.wygj.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CommunitySearchActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Only used to gate and tag debug logging when encryption setup fails.
     */
    private String TAG = "CommunityActivity";
    private LinearLayout action_bar_left;
    private EditText input_info_edt;
    private ImageView delete_iv;
    private RelativeLayout action_bar_right_iv, action_bar_right_iv2;
    private ListView lv_yellowpage_search;
    /**
     * Fetched again on every search, used again in onHttpSuccess to verify the reply, then set to
     * null once a verified result is shown.
     */
    private EncryptManager encryptManager;
    /**
     * Null until the first verified response; each success replaces it with a new list, which the
     * adapter and the row click listener then index by position.
     */
    private List<CommunityYellowPage> yellowPageList;

    @Override
    protected void initWidgetAciotns() {
        // These lookups depend on initView having already set activity_community_search as the
        // content view.
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        input_info_edt = (EditText) findViewById(R.id.input_info_edt);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
        lv_yellowpage_search = (ListView) findViewById(R.id.lv_yellowpage_search);
        // Called last because it attaches listeners to the views looked up just above.
        setListener();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_community_search);
    }

    @Override
    protected void initData() {

    }

    private void setListener() {
        action_bar_left.setOnClickListener(this);
        action_bar_right_iv.setOnClickListener(this);
        delete_iv.setOnClickListener(this);
        lv_yellowpage_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Uses the dialog's call event, titled with the entry's district name and carrying
                // its phone number, with cancel and dial buttons.
                AlertDialogView alertDialogView = new AlertDialogView(
                        CommunitySearchActivity.this, DialogEvent.call);
                // position indexes yellowPageList directly, so the list must still be the one the
                // current adapter was built from.
                alertDialogView.show(yellowPageList.get(position)
                                .getDISTRICTNAME(),
                        yellowPageList.get(position).getPHONENUM(), "取消",
                        "拨打", null);
            }
        });
        input_info_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the clear icon while there is any text, so typing "a" shows it and
                // deleting that last character hides it again.
                if (s.length() > 0) {
                    delete_iv.setVisibility(View.VISIBLE);
                } else {
                    delete_iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * initviewAdapter:(布局中数据内容的加载) .
     */
    public void initviewAdapter() {
        // 让控件显示内容
        if (yellowPageList.size() == 0) {
            // The adapter is still reset after this toast, so an empty result also clears the rows
            // from an earlier search.
            Toast.makeText(this, "没有搜索到信息", Toast.LENGTH_SHORT).show();
        }
        // A new adapter is built on every result rather than notifying the old one; each adapter
        // reads whatever yellowPageList holds when it draws.
        lv_yellowpage_search.setAdapter(new MyAdapter());
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches return the list size, so an empty list gives zero rows.
            return yellowPageList.size() == 0 ? 0 : yellowPageList.size();
        }

        @Override
        public Object getItem(int position) {
            return yellowPageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in yellowPageList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means no recycled row is available, so one is inflated and its
            // four text views are looked up once.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(CommunitySearchActivity.this)
                        .inflate(R.layout.activity_community_list_item, null);
                holder.name_tv = (TextView) convertView
                        .findViewById(R.id.name_tv);
                holder.address_tv = (TextView) convertView
                        .findViewById(R.id.address_tv);
                holder.mobile_number_tv = (TextView) convertView
                        .findViewById(R.id.mobile_number_tv);
                holder.postCode_tv = (TextView) convertView
                        .findViewById(R.id.postCode_tv);

                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every row is refilled from the entry at position, because a recycled view still
            // shows an earlier row's text.
            holder.address_tv.setText(yellowPageList.get(position).getAREA());
            holder.mobile_number_tv.setText(yellowPageList.get(position)
                    .getPHONENUM());
            holder.postCode_tv.setText(yellowPageList.get(position)
                    .getZIPCODE());
            holder.name_tv.setText(yellowPageList.get(position)
                    .getDISTRICTNAME());

            return convertView;
        }

    }

    class ViewHolder {
        public TextView name_tv;
        public TextView address_tv;
        public TextView mobile_number_tv;
        public TextView postCode_tv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.action_bar_right_iv:
                // The keyword is not trimmed; TextUtils.isEmpty only rejects an empty string, so a
                // keyword of spaces is still sent.
                String keyWord = input_info_edt.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容",
                            Toast.LENGTH_SHORT).show();
                } else {
                    toReqNet(keyWord);
                }

                break;
            case R.id.delete_iv:
                // The clear icon is also hidden here directly, not left to the text watcher.
                input_info_edt.setText("");
                delete_iv.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * toReqNet:(请求网络). <br/>
     *
     * @param keyWord
     */
    public void toReqNet(String keyWord) {
        // The manager is looked up from the application each time, so a new search does not reuse
        // the instance cleared after the last success.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            // Encryption must be initialised before the request is built and signed; if that
            // fails, a toast is shown and nothing is sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, this.getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The request combines the app state, the manager, the community id from the app's base
        // bean and the raw keyword.
        ResquestParamsCommunity request = RequestParamesUtil.getCommunity(app,
                encryptManager, app.getBaseBean().getXqId(), keyWord);
        // mobKey is set on the request here, before the sign map below copies it.
        request.setMobKey(encryptManager.getMobKey());
        // The comma-separated name list from SignUtil picks which map entries go into the
        // signature.
        String[] params = SignUtil.resqsign_1004.split(",");
        // The map copies the request's own field values by name, so the signature covers exactly
        // what is serialised below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("districtId", request.getDistrictId());
        map.put("keyWord", request.getKeyWord());
        try {
            // If signing throws, the exception is logged and the method returns with no request
            // and no toast.
            String sign = encryptManager.getMobResSign(params, map);
            request.setSign(sign);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d("incisiblePayexception", "" + e1.getMessage());
            return;
        }
        Gson gson = new Gson();
        // The whole request, sign included, is serialised to JSON and passed with a base URL that
        // ends in reqJson=.
        String request_url = gson.toJson(request);
        communityHandler.getHttpsResponse(this,
                "https://community.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * onHttpStart shows the loading dialog, and each of the other callbacks shown hides it.
     */
    private HttpsHandler communityHandler = new HttpsHandler() {

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            // The error message text is carried in msg.obj.
            Toast.makeText(CommunitySearchActivity.this,
                    msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            BaseResponseParams responseParams = null;
            String json = null;
            // json stays null when the failure carries no payload.
            if (msg.obj != null) {
                json = msg.obj.toString();
            }
            Gson gson = new Gson();
            // The failure body is parsed as a base response, and its retMsg is shown as the toast.
            responseParams = gson.fromJson(json, BaseResponseParams.class);
            Toast.makeText(CommunitySearchActivity.this,
                    responseParams.getRetMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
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
            // The success body is parsed into the community response, which carries both the
            // signature fields and the yellow page list.
            ResponseParamsCommunity dataBean = new Gson().fromJson(
                    msg.obj.toString(), ResponseParamsCommunity.class);
            // 根据返回报文参数拼请求字符串，待验证签名的本地字符串
            String[] params = SignUtil.respsign_1004.split(",");
            // Only seq, funCode, retCode and sign from the reply go into the map, filtered by the
            // respsign_1004 name list.
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", dataBean.getSeq());
            map.put("funCode", dataBean.getFunCode());
            map.put("retCode", dataBean.getRetCode());
            map.put("sign", dataBean.getSign());
            boolean isSuccess;
            try {
                // If verification throws, the callback returns quietly: the old list stays and
                // encryptManager is not cleared.
                isSuccess = encryptManager.verifyMobRequestSign(params, map);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A failed signature check keeps the previous results on screen and only shows a
            // toast.
            if (!isSuccess) {
                Toast.makeText(CommunitySearchActivity.this, "响应验签失败",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The list is replaced only after verification passes, and initviewAdapter then
            // rebuilds the rows from it.
            yellowPageList = dataBean.getYellowPageList();
            initviewAdapter();
            // 清空加密处理类
            encryptManager = null;
        }
    };
}
