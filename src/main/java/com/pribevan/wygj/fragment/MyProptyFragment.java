/*
 * Runs a home-screen fragment with a six-entry function grid, a rotating notice banner with
 * indicator dots, the current district name and a latest-message count, and sends taps on these to
 * other activities. Three signed HTTPS requests feed it. The notice request starts from
 * initWidgetActions; on success it fills the banner and, when a user id is set, starts the
 * message-count request. The order-count request starts from refreshData; on success it rebuilds
 * the grid and stores the counts that decide whether grid taps open anything. The shared
 * encryptManager field is reassigned by each request method and read by the verifying success
 * handlers. A district chosen in the picker is written to the app base bean and both chains run
 * again.
 */
package com.pribevan.wygj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.DistributionOrderActivity;
import com.pribevan.wygj.activity.MyMsgActivity;
import com.pribevan.wygj.activity.NoticeActivity;
import com.pribevan.wygj.activity.PersonalCenterActivity;
import com.pribevan.wygj.activity.VisitorData;
import com.pribevan.wygj.activity.login.MySelectVillageActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsOrderNum;
import com.pribevan.wygj.dao.ResponseParamsNewnotify;
import com.pribevan.wygj.dao.ResponseParamsOrderNum;
import com.pribevan.wygj.dao.ResponseParamsPersonalCenter;
import com.pribevan.wygj.dao.ResquestParamsNewNotify;
import com.pribevan.wygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.HomeDirect;
import com.pribevan.wygj.model.NotifyModel;
import com.pribevan.wygj.sortlistview.SortModel;
import com.pribevan.wygj.ui.adapter.HomeFunctionAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.webview.WebviewTotalActivity;
import com.pribevan.wygj.widget.RollViewPager2;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment inside the view-pager base class; it handles clicks on the personal-center icon, the
 * see-more text and the message-count text itself through onClick.
 */
public class MyProptyFragment extends BaseViewPagerFragment implements
        View.OnClickListener {

    /**
     * Header views from the inflated layout: the left area is hidden, the title is fixed text and
     * the right area becomes the personal-center button.
     */
    private TextView action_bar_title;
    private RelativeLayout action_bar_right_iv;
    private LinearLayout action_bar_left;

    /**
     * Tapping this opens NoticeActivity, the same screen as the last grid entry.
     */
    private TextView seemore_tv;
    /**
     * Shows the district name from the app base bean; refreshData sets it again after every
     * district change.
     */
    private TextView home_xqname_tv;
    /**
     * Holds the latest-message count written by the message-count success handler; tapping it
     * opens MyMsgActivity.
     */
    private TextView weather;
    /**
     * Banner pager; forImg gives it the dots, the click callback and the notice list.
     */
    private RollViewPager2 rollViewPager2;
    // 轮播指示点
    private ArrayList<View> dots;
    private ArrayList<String> imageUrls;//存放图片地址
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;

    /**
     * No adapter is set until the first order-count response reaches initMyView, so the grid stays
     * empty before that.
     */
    private GridView func_gridview;
    /**
     * Six entries built by initItems; their order fixes the positions switched on in the grid
     * click listener.
     */
    List<HomeDirect> homedirects = null;
    private HomeFunctionAdapter gridAdapter = null;

    /**
     * Root view kept so forImg can look up the dot views long after inflation.
     */
    private View view;
    /**
     * Notice list from the last successful notice response; banner clicks index into it by pager
     * position, so it must be the same list given to the pager.
     */
    private List<NotifyModel> bannerModler;
    /**
     * Counts from the last order-count response; the grid click listener reads the pending and
     * to-handle counts from it.
     */
    private ResponseParamsOrderNum responseparams;

    /**
     * Request code for the scanner; the district picker uses 1, so the two codes must stay
     * different for onActivityResult to route results.
     */
    private static final int SCANNIN_GREQUEST_CODE = 11;

    /**
     * Shared by all three request methods, each of which fetches it from the app container and
     * initialises it before signing; the notice and message-count success handlers verify with
     * whatever it holds at that moment and then set it to null.
     */
    private EncryptManager encryptManager;
    /**
     * Set in toMesNumNet from the base bean just before the personal-center request is built.
     */
    private String userId;
    private String TAG = "MyProptyFragment";
    /**
     * Starts the order-count request, whose success redraws the grid, and shows the district name
     * now in the app base bean.
     */
    @Override
    protected void refreshData() {
        toOrderNumReqNet();
        home_xqname_tv.setText(app.getBaseBean().getXqName());
    }

    /**
     * Sets up universal-image-loader options: the launcher icon while loading, for an empty URI
     * and on failure, memory and disk caching, EXIF orientation honoured and exact scaling.
     */
    @Override
    protected void initData() {
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .build(); // 构建完成
    }

    /**
     * Inflates the layout, sets up the header, finds the views and fills the grid entry list;
     * click handlers and network calls are left to initWidgetActions and refreshData.
     */
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mypro, container, false);

        action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);
        // The left header area is hidden because this screen is a top-level tab with nothing to go
        // back to.
        action_bar_left.setVisibility(View.GONE);
        action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
        action_bar_title.setText("全景管家");
        action_bar_right_iv = (RelativeLayout) view
                .findViewById(R.id.action_bar_right_iv);
        action_bar_right_iv.setBackgroundResource(R.drawable.personalcenter);

        rollViewPager2 = (RollViewPager2) view
                .findViewById(R.id.forimg_viewpager);// 广告栏
        func_gridview = (GridView) view.findViewById(R.id.func_gridview);// 功能模块
        initItems();
        seemore_tv = (TextView) view.findViewById(R.id.seemore_tv);// 查看更多
        home_xqname_tv = (TextView) view.findViewById(R.id.home_xqname_tv);// 小区名
        LinearLayout select_estate = (LinearLayout)view.findViewById(R.id.select_estate);
        // Opens the district picker with type "home" and request code 1; onActivityResult case 1
        // applies the chosen district.
        select_estate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inselect = new Intent(mContext,MySelectVillageActivity.class);
                inselect.putExtra("type","home");
                startActivityForResult(inselect,1);
            }
        });
        weather = (TextView) view.findViewById(R.id.weather);

        // Starts empty; forImg clears and refills it each time a notice list arrives.
        dots = new ArrayList<View>();
        // Each call makes a new list of the same six entries and replaces homedirects.
        initItems();

        return view;
    }

    /**
     * Registers the click handlers, then starts the notice request, which chains into the
     * message-count request when it succeeds.
     */
    @Override
    protected void initWidgetActions() {
        action_bar_right_iv.setOnClickListener(this);
        seemore_tv.setOnClickListener(this);
        weather.setOnClickListener(this);

        func_gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // One Intent lives as long as the listener and is reused by every click; each
                    // branch sets its target class and overwrites the same extra keys.
                    Intent toFragment = new Intent();

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions follow the label order in initItems: 0 and 1 dispatch, 2 scan,
                        // 3 and 4 handle, 5 notices.
                        switch (position) {
                            case 0:
                                // A count equal to the string "0" makes the tap do nothing, while
                                // any other value, such as "3", opens the list; the extra
                                // 7002_type is "1" with the work-order titles and "2" with the
                                // complaint titles, and 7002_state is "1" with the dispatch titles
                                // and "2" with the handling titles.
                                if (!"0".equals(responseparams
                                        .gettRepareOrderPendingNum())) {// 分派工单
                                    toFragment.setClass(mContext,
                                            DistributionOrderActivity.class);
                                    toFragment.putExtra("action_bar_title", "分派工单");
                                    toFragment.putExtra("7002_type", "1");
                                    toFragment.putExtra("7002_state", "1");
                                    mContext.startActivity(toFragment);
                                }
                                break;
                            case 1:
                                if (!"0".equals(responseparams
                                        .gettComplaintsPendingNum())) {// 分派投诉
                                    toFragment.setClass(mContext,
                                            DistributionOrderActivity.class);
                                    toFragment.putExtra("action_bar_title", "分派投诉");
                                    toFragment.putExtra("7002_type", "2");
                                    toFragment.putExtra("7002_state", "1");
                                    mContext.startActivity(toFragment);
                                }
                                break;
                            // The scanner opens with FLAG_ACTIVITY_CLEAR_TOP and its result comes
                            // back under SCANNIN_GREQUEST_CODE, not through the shared Intent.
                            case 2:// 扫一扫
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),
                                        CaptureActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent,
                                        SCANNIN_GREQUEST_CODE);
                                break;

                            case 3:
                                if (!"0".equals(responseparams
                                        .gettRepareOrderTreatNum())) {// 待办工单
                                    toFragment.setClass(mContext,
                                            DistributionOrderActivity.class);
                                    toFragment.putExtra("action_bar_title", "待办工单");
                                    toFragment.putExtra("7002_type", "1");
                                    toFragment.putExtra("7002_state", "2");
                                    mContext.startActivity(toFragment);
                                }
                                break;
                            case 4:
                                if (!"0".equals(responseparams
                                        .gettComplaintsTreatNum())) {// 处理投诉
                                    toFragment.putExtra("action_bar_title", "处理投诉");
                                    toFragment.putExtra("7002_type", "2");
                                    toFragment.putExtra("7002_state", "2");
                                    toFragment.setClass(mContext,
                                            DistributionOrderActivity.class);
                                    mContext.startActivity(toFragment);
                                }
                                break;
                            // Notices open with no count check, unlike the four counted entries.
                            case 5:// 通知公告
                                toFragment.setClass(mContext, NoticeActivity.class);
                                mContext.startActivity(toFragment);
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Runs last, after all listeners are set, so the banner click callback installed by forImg
        // has a ready view to act on.
        getNewNotify();
    }

    /**
     * Builds a new adapter from the fixed entries and the given counts and replaces the grid's
     * adapter, so each order-count response redraws every cell.
     */
    protected void initMyView(ResponseParamsOrderNum response) {


        gridAdapter = new HomeFunctionAdapter(getActivity(),
                homedirects, response);
        func_gridview.setAdapter(gridAdapter);

    }

    /**
     * Sets up the banner: it picks indicator dots to match the list size, installs the click
     * handler, gives the list to the pager and starts auto-rolling. Only sizes one to three get
     * dots; for a list of four or more, dots stays empty while the pager still gets every item.
     * Example: two notices add dot_0 and dot_1, show both and hide dot_2.
     */
    public void forImg(List<NotifyModel> bannerMod) {
        Log.e("tag", "uriList=" + bannerMod.size());
        // Clearing first stops dots from an earlier notice list from staying beside the new ones.
        if (dots != null) {
            dots.clear();
        }
        if (bannerMod.size() == 1) {
            dots.add(view.findViewById(R.id.dot_0));
            view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_1).setVisibility(View.GONE);
            view.findViewById(R.id.dot_2).setVisibility(View.GONE);
        } else if (bannerMod.size() == 2) {
            dots.add(view.findViewById(R.id.dot_0));
            dots.add(view.findViewById(R.id.dot_1));
            view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_2).setVisibility(View.GONE);
        } else if (bannerMod.size() == 3) {
            dots.add(view.findViewById(R.id.dot_0));
            dots.add(view.findViewById(R.id.dot_1));
            dots.add(view.findViewById(R.id.dot_2));
            view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_2).setVisibility(View.VISIBLE);

        }

        // Hands over the chosen dots together with the focused and normal drawables the pager uses
        // to mark the current page.
        rollViewPager2.setDot(dots, R.drawable.dot_focus, R.drawable.dot_normal);
        rollViewPager2
                .setPagerCallback(new RollViewPager2.OnPagerClickCallback() {
                    @Override
                    public void onPagerClick(int position) {
                        // The position indexes bannerModler, which the notice handler set to the
                        // same list passed here; a notice with no id is not opened, and any other
                        // opens a web page built from that id.
                        if (bannerModler != null) {
                            Intent toIN = new Intent(getActivity(),
                                    WebviewTotalActivity.class);
                            toIN.putExtra("title", "公告详情");
                            if (bannerModler.get(position).getId() != null) {
                                toIN.putExtra(
                                        "url",
                                        "https://portal.example//pptMobWeb/details.do?id="
                                                + bannerModler.get(position)
                                                .getId());

                                startActivity(toIN);
                            }
                        }
                    }
                });
        // The pager gets the full list even when it has more than three entries.
        rollViewPager2.setUriList(bannerMod);// 图片网址集合
        rollViewPager2.startRoll();
    }

    /**
     * Pairs each label with its icon by index and numbers the ids from 1, so an id is its grid
     * position plus one: i=1 gives id 1, name[0] and icon01, and i=6 gives id 6, name[5] and
     * icon06.
     */
    private void initItems() {
        String name[] = new String[]{"分派工单", "分派投诉", "扫一扫", "待办工单",
                "处理投诉", "通知公告"};
        int image[] = new int[]{R.drawable.icon01, R.drawable.icon02,
                R.drawable.icon03, R.drawable.icon04, R.drawable.icon05,
                R.drawable.icon06};
        homedirects = new ArrayList<HomeDirect>();
        // Item对象的数据填充
        for (int i = 1; i < image.length + 1; i++) {
            HomeDirect direct = new HomeDirect();
            direct.setId(i);
            direct.setName(name[i - 1]);
            direct.setImage(image[i - 1]);
            homedirects.add(direct);
        }
    }

    public void selectxq(View v) {

    }

    /**
     * Handles only the three views registered in initWidgetActions; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_right_iv:// 个人中心
                Intent perCenIntent = new Intent(mContext,
                        PersonalCenterActivity.class);
                startActivity(perCenIntent);
                break;
            case R.id.weather:
                Intent inte = new Intent();
                inte.setClass(mContext, MyMsgActivity.class);
                startActivity(inte);
                break;
            case R.id.seemore_tv:
                Intent inNotiy = new Intent();
                inNotiy.setClass(mContext, NoticeActivity.class);
                mContext.startActivity(inNotiy);
                break;
        }
    }

    /**
     * Handles the district picker (code 1) and the scanner; a result code other than RESULT_OK is
     * ignored in both cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns a SortModel under "result"; its district name and id go
                    // into the app base bean before either request runs, so both are built with
                    // the new district id.
                    SortModel model = (SortModel) data.getSerializableExtra("result");
                    if (model != null) {
                        app.getBaseBean().setXqName(model.getDistrictName());
                        app.getBaseBean().setXqId(model.getDistrictId());
                        // The notice request runs first, then refreshData starts the order-count
                        // request and updates the district label.
                        getNewNotify();
                        refreshData();
                    }
                }
                break;

            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // All of the scanner's extras are passed on to VisitorData as one bundle under
                    // "Zxing_bundle".
                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent();
                    intent.putExtra("Zxing_bundle", bundle);
                    intent.setClass(getActivity(), VisitorData.class);
                    startActivity(intent);
                }
                break;
        }
    }

    // =================更新最新头条消息==============================================
    private HttpsHandler newNotifyHandler = new HttpsHandler() {
        // Shows the loading dialog when the notice request starts; the error, failure, timeout and
        // success callbacks each hide it.
        @Override
        public void onHttpStart(Message mes) {
            super.onHttpStart(mes);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message mes) {
            // On a transport error the text carried in the message is shown as a toast.
            super.onHttpError(mes);
            hideLoadingDialog();
            Toast.makeText(mContext, mes.obj.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onHttpFailure(Message mes) {
            super.onHttpFailure(mes);
            hideLoadingDialog();
            // 得到失败时返回的json串
            String responseJson = null;
            if (mes.obj != null) {
                responseJson = mes.obj.toString();
            }

            Gson mGson = new Gson();
            BaseResponseParams response = mGson.fromJson(responseJson,
                    BaseResponseParams.class);
            Toast.makeText(mContext, response.getRetMsg(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onHttpSessionTimeOut(Message mes) {
            // On a session timeout the message text is shown as a toast.
            super.onHttpSessionTimeOut(mes);
            hideLoadingDialog();
            Toast.makeText(mContext, mes.obj.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

        /**
         * 成功时回调
         */
        @Override
        public void onHttpSuccess(final Message mes) {
            // Parses the notice response, checks its signature and only then updates the district
            // state, asset type and banner, and finally starts the message-count request.
            super.onHttpSuccess(mes);
            hideLoadingDialog();

            try {
                // 得到返回时的json串 t_id_1003 响应报文
                String responseJson = null;
                responseJson = mes.obj.toString();
                Gson mGson = new Gson();
                ResponseParamsNewnotify response = mGson.fromJson(responseJson,
                        ResponseParamsNewnotify.class);
                // The key names come from SignUtil.respsign_1003, and seq, funCode, retCode and
                // sign are checked; a false result shows a toast and stops, while an exception
                // stops with only a stack trace, so neither path changes the base bean or the
                // banner.
                String[] keys = SignUtil.respsign_1003.split(",");
                Map<String, String> signMap = new HashMap<String, String>();
                signMap.put("seq", response.getSeq());
                signMap.put("funCode", response.getFunCode());
                signMap.put("retCode", response.getRetCode());
                signMap.put("sign", response.getSign());
                // 验签名，返回成功，则业务正常处理
                try {
                    if (!encryptManager.verifyMobRequestSign(keys, signMap)) {
                        Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                // A response without a state stores "4", so this path never writes a null state
                // into the base bean.
                if (response.getState() == null) {
                    app.getBaseBean().setXqState("4");
                } else {
                    app.getBaseBean().setXqState(response.getState());
                }
                app.getBaseBean().setAssetTyp(response.getAssetTyp());

                bannerModler = response.getNoticeList();
                // The banner is rebuilt only for a non-empty list; an empty or missing list leaves
                // the previous banner and dots in place.
                if (bannerModler != null && bannerModler.size() > 0) {
                    forImg(bannerModler);
                }

                // Cleared before toMesNumNet, which fetches and initialises its own manager.
                encryptManager = null;
                // The message-count request runs only when the base bean holds a non-empty user
                // id.
                if (!StringUtil.isEmpty(app.getBaseBean().getUserId())) {
                    toMesNumNet();
                }

            } catch (Exception e) {
                // Any other exception in this handler, such as a parse error, is only logged.
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds, signs and sends the notice request (function code 1003) for the district and user in
     * the app base bean. The steps must stay in this order: the manager is initialised, the
     * request is built, mobKey is copied onto it, the sign map is read from the request, and the
     * signature is set last.
     */
    public void getNewNotify() {
        // 从容器中获得加密管理者 加密组件
        encryptManager = app
                .getAdapter(EncryptManager.class);
        // 初始化
        try {
            // If initialisation fails, a toast is shown and nothing is sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(mContext, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 拼装最新通知请求参数
        ResquestParamsNewNotify request = RequestParamesUtil.getNewNotify(app,
                encryptManager, "1003", app.getBaseBean().getXqId(), app
                        .getBaseBean().getUserId());

        // Must come before the sign map is filled, because the map reads mobKey back from the
        // request.
        request.setMobKey(encryptManager.getMobKey());

        // 对请求参数生成签名
        String[] keys1 = SignUtil.resqsign_1003.split(",");
        // Only seq, funCode, IMEI, MAC, IP and mobKey go into the signature, under the key names
        // in SignUtil.resqsign_1003; the district and user ids are sent but not signed.
        Map<String, String> signMap1 = new HashMap<String, String>();
        signMap1.put("seq", request.getSeq());
        signMap1.put("funCode", request.getFunCode());
        signMap1.put("IMEI", request.getIMEI());
        signMap1.put("MAC", request.getMAC());
        signMap1.put("IP", request.getIP());
        signMap1.put("mobKey", request.getMobKey());
        try {
            // A signing failure is logged and the method returns without sending anything.
            String mobsign = encryptManager.getMobResSign(keys1, signMap1);
            request.setSign(mobsign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }

        // The signed request is serialised to JSON and handed to the handler together with the URL
        // prefix that ends in reqJson=.
        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        newNotifyHandler
                .getHttpsResponse(
                        mContext,
                        "https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                        request_url, false);

    }

    // =================更新工单数==============================================
    private HttpsHandler orderNumHandler = new HttpsHandler() {
        // Shows the loading dialog when the order-count request starts; each end callback hides
        // it.
        @Override
        public void onHttpStart(Message mes) {
            super.onHttpStart(mes);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message mes) {
            super.onHttpError(mes);
            hideLoadingDialog();
            // This handler uses getActivity rather than mContext as the toast context.
            Toast.makeText(getActivity(), mes.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message mes) {
            super.onHttpFailure(mes);
            hideLoadingDialog();
            // 得到失败时返回的json串
            String responseJson = null;
            if (mes.obj != null) {
                responseJson = mes.obj.toString();
            }

            Gson mGson = new Gson();
            BaseResponseParams response = mGson.fromJson(responseJson,
                    BaseResponseParams.class);
            Toast.makeText(getActivity(), response.getRetMsg(),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpSessionTimeOut(Message mes) {
            super.onHttpSessionTimeOut(mes);
            hideLoadingDialog();
        }

        /**
         * 成功时回调
         */
        @Override
        public void onHttpSuccess(final Message mes) {
            // Parses the counts and redraws the grid; this handler leaves encryptManager as it is.
            super.onHttpSuccess(mes);
            hideLoadingDialog();
            // 得到返回时的json串 t_id_7001 响应报文
            String responseJson = null;
            responseJson = mes.obj.toString();
            Gson mGson = new Gson();
            ResponseParamsOrderNum response = mGson.fromJson(responseJson,
                    ResponseParamsOrderNum.class);

            // 组装验签参数（此处不验签）
            String[] respKeys = SignUtil.respsign_7001.split(",");
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());

            // Stored before the grid is rebuilt, so taps on the new grid check these counts.
            responseparams = response;
            initMyView(response);
        }
    };

    /**
     * 获取工单数
     */
    public void toOrderNumReqNet() {
        System.out.println("toOrderNumReqNet_id:" + app.getBaseBean().getXqId());
        // 从容器中获得加密管理者 加密组件
        encryptManager = app
                .getAdapter(EncryptManager.class);
        // 初始化
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 拼装工单数请求参数
        RequestParamsOrderNum request = RequestParamesUtil.getOrderNum(app,
                encryptManager);
        // Set before the sign map is filled, which reads it back from the request.
        request.setMobKey(encryptManager.getMobKey());

        // 对请求参数生成签名
        String[] keys1 = SignUtil.resqsign_7001.split(",");
        // Along with the six fields the other requests sign, userId and districtId are signed
        // here, under the key names in SignUtil.resqsign_7001.
        Map<String, String> signMap1 = new HashMap<String, String>();
        signMap1.put("seq", request.getSeq());
        signMap1.put("funCode", request.getFunCode());
        signMap1.put("IMEI", request.getIMEI());
        signMap1.put("MAC", request.getMAC());
        signMap1.put("IP", request.getIP());
        signMap1.put("mobKey", request.getMobKey());
        signMap1.put("userId", request.getUserId());
        signMap1.put("districtId", request.getDistrictId());
        try {
            String mobsign = encryptManager.getMobResSign(keys1, signMap1);
            request.setSign(mobsign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        // Sent with getActivity as the context, unlike the other two requests, which use mContext.
        orderNumHandler
                .getHttpsResponse(
                        getActivity(),
                        "https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                        request_url, false);
    }

    // =================获取最新消息数==============================================
    private HttpsHandler MesNumHandler = new HttpsHandler() {
        // No loading dialog is shown for the message-count request, though its end callbacks still
        // call hideLoadingDialog.
        @Override
        public void onHttpStart(Message mes) {
            super.onHttpStart(mes);
        }

        @Override
        public void onHttpError(Message mes) {
            super.onHttpError(mes);
            hideLoadingDialog();
            Toast.makeText(mContext, mes.obj.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onHttpFailure(Message mes) {
            // The failure body is parsed, but nothing is shown to the user.
            super.onHttpFailure(mes);
            hideLoadingDialog();
            // 得到失败时返回的json串
            String responseJson = null;
            if (mes.obj != null) {
                responseJson = mes.obj.toString();
            }

            Gson mGson = new Gson();
            BaseResponseParams response = mGson.fromJson(responseJson,
                    BaseResponseParams.class);
        }

        @Override
        public void onHttpSessionTimeOut(Message mes) {
            super.onHttpSessionTimeOut(mes);
            hideLoadingDialog();
        }

        /**
         * 成功时回调
         */
        @Override
        public void onHttpSuccess(final Message mes) {
            // Checks the signature over seq, funCode, retCode, sign, phoneNum and messageNum, then
            // writes the count into the message text view.
            super.onHttpSuccess(mes);
            hideLoadingDialog();
            // 得到返回时的json串 t_id_0009 响应报文
            String responseJson = null;
            responseJson = mes.obj.toString();
            Gson mGson = new Gson();
            ResponseParamsPersonalCenter response = mGson.fromJson(responseJson,
                    ResponseParamsPersonalCenter.class);
            // 对响应参数验签
            String[] respKeys = SignUtil.respsign_0009.split(",");
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            map.put("phoneNum", response.getPhoneNum());
            map.put("messageNum", response.getMessageNum());

            // 验签名，返回成功，则业务正常处理
            try {
                if (!encryptManager.verifyMobRequestSign(respKeys, map)) {
                    Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // A missing or empty count is shown as 0, and a count of "5" is shown as （5） after the
            // label.
            if (!StringUtil.isEmpty(response.getMessageNum())) {
                weather.setText("最新消息：（" + response.getMessageNum() + "）");
            } else {
                weather.setText("最新消息：（0）");
            }

            // Cleared after use; the next request method fetches and initialises a new manager.
            encryptManager = null;

        }
    };

    /**
     * 获取最新消息数
     */
    public void toMesNumNet() {
        // 从容器中获得加密管理者 加密组件
        encryptManager = app
                .getAdapter(EncryptManager.class);
        // The user and district ids are read from the base bean at call time and passed to the
        // personal-center request builder.
        userId = app.getBaseBean().getUserId();
        String districtId = app.getBaseBean().getXqId();
        // 初始化
        try {
            // If initialisation fails, a toast is shown and no message-count request is sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者Exceptiong", e);
            }
            Toast.makeText(mContext, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 拼装个人中心请求参数
        ResqusetParamsPersonalCenter request = RequestParamesUtil
                .getPersonalCenter(app, encryptManager, userId, districtId);
        // Copied onto the request before the sign map reads it.
        request.setMobKey(encryptManager.getMobKey());

        // 对请求参数生成签名
        String[] keys1 = SignUtil.resqsign_0009.split(",");
        // Only the six common fields are signed here; the user and district ids given to the
        // builder are not in the sign map.
        Map<String, String> signMap1 = new HashMap<String, String>();
        signMap1.put("seq", request.getSeq());
        signMap1.put("funCode", request.getFunCode());
        signMap1.put("IMEI", request.getIMEI());
        signMap1.put("MAC", request.getMAC());
        signMap1.put("IP", request.getIP());
        signMap1.put("mobKey", request.getMobKey());
        try {
            String mobsign = encryptManager.getMobResSign(keys1, signMap1);
            request.setSign(mobsign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        // The JSON request is sent with the same URL prefix as the other two requests; the
        // endpoint is told apart by the function code inside the JSON.
        MesNumHandler
                .getHttpsResponse(
                        mContext,
                        "https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                        request_url, false);
    }

}
