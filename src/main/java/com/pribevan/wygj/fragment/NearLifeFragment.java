/*
 * Builds a nearby-life screen with two requests that are signed before sending and checked after
 * receiving, both sent over HTTPS as JSON. toReqNet asks for service categories and, once the
 * response signature checks out, fills the grid. loaddata asks for one page of merchants of type
 * typeId in the user's district and fills the pull-to-refresh list. The two requests share the
 * encryptManager field, which each request method sets and the category handler later clears.
 * Paging state (isNext, pageCount, tempData) is read and written by both the pull-list callbacks
 * and the merchant handler.
 */
package com.pribevan.wygj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.NearLifeActivity;
import com.pribevan.wygj.activity.NearSearchActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsNearAll;
import com.pribevan.wygj.dao.ResponseParamsNear;
import com.pribevan.wygj.dao.ResponseParamsNearAll;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.Near;
import com.pribevan.wygj.model.NearAllMer;
import com.pribevan.wygj.ui.adapter.NearBusinessAdapter;
import com.pribevan.wygj.ui.adapter.NearLifeGridAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.xlistview.PullListView;
import com.pribevan.xygj.dao.RequestParamsNear;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A view-pager page that, on refresh, loads the category grid and page 1 of the merchant list, and
 * then adds further merchant pages when the list is pulled up.
 */
public class NearLifeFragment extends BaseViewPagerFragment implements PullListView.IXListViewListener {
    private String TAG = "NearLifeFragment";
    private ImageView serach_near_iv;
    private GridView nearlife_grid;
    private PullListView nearlife_list;
    private List<Near> serviceList;
    private List<NearAllMer> alldata;
    private NearBusinessAdapter nearallAdapter;
    private NearLifeGridAdapter gridAdapter;
    private EncryptManager encryptManager;
    /**
     * Every merchant page request from this fragment uses this type id; it is never reassigned
     * here.
     */
    private String typeId = "0000";
    private String districtId;
    private String pageNo;
    private String pageSize;
    private List<NearAllMer> tempData;
    // 当前请求的页码
    private int isNext = 1;
    /**
     * Total number of merchant pages, taken from the latest page response; it is 0 until the first
     * response arrives.
     */
    private int pageCount;

    @Override
    protected void refreshData() {
        // Both requests start here: the category request and page 1 of the merchants, with paging
        // reset so the merchant handler clears tempData before adding rows.
        toReqNet("2");
        if (alldata != null) {
            alldata.clear();
        }
        isNext = 1;
        loaddata(isNext, typeId);
    }

    @Override
    protected void initData() {
        alldata = new ArrayList<NearAllMer>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // against a parent.
        View view = inflater.inflate(R.layout.fragment_near_life, null);
        serach_near_iv = (ImageView) view.findViewById(R.id.serach_near_iv);
        serach_near_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NearSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        nearlife_grid = (GridView) view.findViewById(R.id.nearlife_grid);
        nearlife_list = (PullListView) view.findViewById(R.id.nearlife_list);
        nearlife_list.setPullLoadEnable(true);
        nearlife_list.setXListViewListener(this);
        // Created together with the views so the merchant handler always has a list to clear and
        // append to, and so the adapter built on it later sees every change.
        tempData = new ArrayList<NearAllMer>();
        return view;
    }

    @Override
    protected void initWidgetActions() {
        nearlife_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is used directly as the index into serviceList, which matches the
                // grid because the grid adapter is built from that same list after its first entry
                // is removed.
                Intent nearLifeInte = new Intent(mContext, NearLifeActivity.class);
                nearLifeInte.putExtra("typeId", serviceList.get(position).getServiceId());
                nearLifeInte.putExtra("title", serviceList.get(position).getServiceName());
                startActivity(nearLifeInte);
            }
        });

    }

    // 获取周边商户信息
    public void toReqNet(String serviceType) {
        // Stored in the shared field because myNearrHandler verifies the response with this
        // instance; if initEncrypt throws, a toast is shown and no request is sent.
        encryptManager = app.getAdapter(EncryptManager.class);
        // 初始化 加密管理者
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(getActivity(),
                    getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParamsNear request = RequestParamesUtil.getNearBusiness(app, encryptManager,
                serviceType);

        request.setMobKey(encryptManager.getMobKey());

        // The signature covers only the fields named in this comma-separated list, so the map must
        // supply a value for each of those names.
        String[] params = SignUtil.resqsign_1014.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("serviceType", request.getServiceType());
        try {
            // If signing throws, the method returns before anything is sent, so the grid keeps its
            // previous contents.
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }
        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        myNearrHandler.getHttpsResponse(getActivity(),
                "https://server.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
    }

    /**
     * Receives the category response for toReqNet and turns it into the grid adapter.
     */
    private HttpsHandler myNearrHandler = new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            // Shows the error object's text as a toast.
            Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            // Parses the failure body; nothing is shown to the user on this path.
            String res = null;
            res = null != msg.obj ? msg.obj.toString() : null;
            Gson gson = new Gson();
            BaseResponseParams baseResponse = gson.fromJson(res,
                    BaseResponseParams.class);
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
            ResponseParamsNear response = gson.fromJson(msg.obj.toString(),
                    ResponseParamsNear.class);

            // 获取返回要验证的签名值
            String[] paramNames = SignUtil.respsign_4007.split(",");
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            boolean verify_success = false;
            try {
                // The response is only used when the signature over seq, funCode, retCode and sign
                // checks out; an exception clears encryptManager and leaves the grid unchanged.
                verify_success = encryptManager.verifyMobRequestSign(paramNames, map);
            } catch (Exception e) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "verifyMobRequestSign Exception", e);
                }
                encryptManager = null;
                return;
            }
            if (!verify_success) {
                Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // A missing list becomes an empty one, so the grid is still given an adapter.
            serviceList = response.getServiceList() != null ? response.getServiceList() : new ArrayList<Near>();
            Near near = new Near();

            if (!serviceList.isEmpty()) {
                // The first category is dropped before display; for example, five returned
                // categories show as four cells, starting with the second one.
                serviceList.remove(0);
            }
            nearlife_grid.setAdapter(new NearLifeGridAdapter(serviceList, getActivity()));
            // Clearing the field means a later toReqNet or loaddata call must fetch the manager
            // again, which both of them do.
            encryptManager = null;
        }
    };

    /**
     * currentNo is the 1-based page to request; the result is appended to or replaces tempData in
     * allHandler depending on isNext.
     */
    public void loaddata(int currentNo, String typeId) {
        // The district comes from the application's base bean, so merchants are limited to the
        // user's current district.
        districtId = app.getBaseBean().getXqId();
        pageNo = String.valueOf(currentNo);
        // Page size is fixed at 10, so pageCount in the response is counted in pages of 10
        // merchants.
        pageSize = "10";
        encryptManager = app.getAdapter(EncryptManager.class);
        // 初始化 加密管理者
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(getActivity(),
                    getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParamsNearAll request = RequestParamesUtil.getNearAllMer(app, encryptManager,
                typeId, districtId, pageNo, pageSize);

        request.setMobKey(encryptManager.getMobKey());

        String[] params = SignUtil.resqsign_1011.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        // typeId and districtId are the only request-specific values put into the signing map;
        // pageNo and pageSize are not.
        map.put("typeId", request.getTypeId());
        map.put("districtId", request.getDistrictId());
        try {
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
        }
        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        // The response arrives in allHandler, which uses isNext (set before this call) to decide
        // whether to replace or append rows.
        allHandler.getHttpsResponse(getActivity(),
                "https://server.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
    }

    /**
     * Receives a page of merchants for loaddata and merges it into the list.
     */
    private HttpsHandler allHandler = new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            String res = null;
            res = null != msg.obj ? msg.obj.toString() : null;
            Gson gson = new Gson();
            BaseResponseParams baseResponse = gson.fromJson(res,
                    BaseResponseParams.class);
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            // Unlike the category handler, a session timeout here is also shown to the user as a
            // toast.
            Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String res = null;
            res = null != msg.obj ? msg.obj.toString() : null;
            Gson gson = new Gson();
            ResponseParamsNearAll reponse = gson.fromJson(res,
                    ResponseParamsNearAll.class);
            // 1011 返回签名字段
            String[] paramNames = SignUtil.respsign_1011.split(",");
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", reponse.getSeq());
            map.put("funCode", reponse.getFunCode());
            map.put("retCode", reponse.getRetCode());
            map.put("sign", reponse.getSign());
            boolean verify_success = false;
            try {
                // the 1014 answer may have cleared encryptManager already; the application's manager holds the same key
                verify_success = app.getAdapter(EncryptManager.class).verifyMobRequestSign(paramNames, map);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (!verify_success) {
                Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // A page count of 0 or 1 turns off pull-to-load-more, because no later page exists to
            // fetch.
            pageCount = Integer.parseInt(reponse.getPageCount());
            List<NearAllMer> temdata = reponse.getMerList();
            if (pageCount == 1) {
                nearlife_list.setPullLoadEnable(false);
            }
            if (pageCount == 0) {
                nearlife_list.setPullLoadEnable(false);
            }
            // Page 1 replaces the shown rows and later pages append; for example, after page 1 and
            // then page 2 with 10 rows each, tempData holds 20 rows.
            if (tempData != null) {
                if (isNext == 1) {
                    tempData.clear();
                }
                tempData.addAll(temdata);
            }
            // The adapter is created once around tempData, so later pages only need a change
            // notification rather than a new adapter.
            if (null == nearallAdapter) {
                nearallAdapter = new NearBusinessAdapter(tempData, getActivity());
                nearlife_list.setAdapter(nearallAdapter);
            } else {
                nearallAdapter.notifyDataSetChanged();
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate() {
        // Produces text such as 2000-01-31 14:05:09, shown as the list's last refresh time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);

    }

    @Override
    public void onRefresh() {
        if (alldata != null) {
            alldata.clear();
        }
        isNext = 1;
        loaddata(isNext, typeId);
        // onLoad runs right after loaddata returns, so the refresh indicator stops without waiting
        // for the response handler.
        onLoad();
    }

    private void onLoad() {
        nearlife_list.stopRefresh();
        nearlife_list.stopLoadMore();
        nearlife_list
                .setRefreshTime(getCurrentDate());
    }

    @Override
    public void onLoadMore() {
        nearlife_list
                .setRefreshTime(getCurrentDate());
        // isNext is raised before the check and is not lowered when no page is requested; with
        // pageCount 3, pulls request pages 2 and 3, and a fourth pull sets isNext to 4 and sends
        // nothing.
        isNext = isNext + 1;
        if (isNext < pageCount || isNext == pageCount) {
            loaddata(isNext, typeId);
        }
        onLoad();
    }
}
