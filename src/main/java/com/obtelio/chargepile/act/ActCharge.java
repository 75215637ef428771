/*
 * Home charging screen: the login area and banner, a pager of charging-order cards with indicator
 * dots, and a pulsing button for the nearest pile group. dataLoad maps an int type to a server
 * method, and disposeMessage handles each reply by matching that method name. stopCharge and
 * disposeMsg set the shared chargeId before the requests that send it. A carChargeList reply
 * rebuilds the pager. If the first sorted order is charging, it also starts a 30-second Timer
 * whose task posts to mHandler, which reloads the list on the main thread. resume reloads the list
 * when logged in, and onPause stops the timer.
 */
package com.obtelio.chargepile.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ihidea.frame.utils.JSONUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.XFrame.RequestParamUtils;
import com.obtelio.chargepile.adapter.FragAdapter;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.data.Constant;
import com.obtelio.chargepile.fragment.FragmentCharge;
import com.obtelio.chargepile.model.M_CityPile;
import com.obtelio.chargepile.model.M_Common;
import com.obtelio.chargepile.model.M_FocusImg;
import com.obtelio.chargepile.model.M_Option;
import com.obtelio.chargepile.model.M_OrderInfo;
import com.obtelio.chargepile.model.M_User;
import com.obtelio.chargepile.model.OrderListSortClass;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.widget.RoundImageView;
import com.obtelio.chargepile.widget.message.XMessage;
import com.obtelio.enterprise.act.LoginActivity;
import com.obtelio.enterprise.act.UserActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@ContentView(R.layout.act_charge)
public class ActCharge extends ActBase {
    /**
     * Order id sent by request types 3, 4 and 7; set by stopCharge and by disposeMsg events 0x005
     * and 0x007.
     */
    private String chargeId;
    private static final String TAG = "首页充电";
    @ViewInject(R.id.home_banner)
    private ImageView home_banner;
    @ViewInject(R.id.charge_headimg)
    private RoundImageView charge_headimg;
    @ViewInject(R.id.charge_tv_myinfo)
    private TextView charge_tv_myinfo;

    @ViewInject(R.id.scan_code_img_pile_scale)
    private ImageView scan_code_img_pile_scale;
    @ViewInject(R.id.rl_charge_myinfo_not_login)
    private RelativeLayout rl_charge_myinfo_not_login;
    @ViewInject(R.id.rl_charge_myinfo_login)
    private RelativeLayout rl_charge_myinfo_login;
    @ViewInject(R.id.viewpager)
    private ViewPager mViewPager;

    /**
     * Loaded and started on the pile-group button each time setPileStarScale runs.
     */
    private AnimationSet mAnimationSet = null;

    private String cityCode = "";
    private String select_city = "";
    private String select_city_name = "";
    private RequestParamUtils postUtils = new RequestParamUtils();

    private List<M_Option> cityList = new ArrayList<>();
    /**
     * Replaced by the list passed to each setViewPagerData call.
     */
    private List<M_OrderInfo> mPreOrderList = new ArrayList<>();

    private List<FragmentCharge> mFragmentChargeList = new ArrayList<>();
    /**
     * One indicator dot per pager page, so a page position indexes its dot directly.
     */
    private List<ImageView> mImgViews = new ArrayList<ImageView>();
    /**
     * The dot currently drawn as selected; onPageSelected resets it before moving the highlight.
     */
    private ImageView imgViewpitch;
    @ViewInject(R.id.llayout)
    private LinearLayout llLayout;

    /**
     * Selected page index, kept across rebuilds so refreshing the list does not jump back to the
     * first card.
     */
    private int num = 0;
    private FragAdapter adapter = null;
    /**
     * Non-null only while a refresh schedule is running; startTimer checks it to avoid a second
     * Timer.
     */
    private Timer mTimer;
    private RefreshTask mTimerTask;
    /**
     * Built during field setup, so it runs messages on the main thread; the Timer's background
     * thread reaches the UI only through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x001) {
                try {
                    // The task posts the id passed to startTimer, which is "" when setTimeRefresh
                    // starts the schedule; refreshCharge does not use it.
                    String orderId = msg.obj.toString();
                    refreshCharge(orderId);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    };

    @Override
    protected void create(Bundle bundle) {
        setId("ActCharge");
        // Views must be injected before initView touches them.
        ViewUtils.inject(this);
        LoadShow = false;
        initView();
    }

    private void initView() {
        // An empty list yields the single placeholder page, so the pager has content before the
        // first carChargeList reply.
        setViewPagerData(new ArrayList<M_OrderInfo>());
        // 判断登录
        setMyInfo(!TextUtils.isEmpty(F.VERIFY));
        // 搜索附近桩群
        if (F.getIsNeedSearch(this)) dataLoad(new int[]{9});
    }

    /**
     * 设置用户信息
     *
     * @param isLogin
     */
    private void setMyInfo(boolean isLogin) {
        // The logged-in layout is shown only after the getUserInfo reply reaches updateUserInfo;
        // until then neither layout is switched here.
        if (isLogin) {
            // 获取用户资料
            dataLoad(new int[]{6});
        } else {
            rl_charge_myinfo_not_login.setVisibility(View.VISIBLE);
            rl_charge_myinfo_login.setVisibility(View.GONE);
            rl_charge_myinfo_not_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent login = new Intent();
                    login.setClass(ActCharge.this, LoginActivity.class);
                    startActivity(login);
                }
            });
        }
    }

    private void updateUserInfo() {
        rl_charge_myinfo_not_login.setVisibility(View.GONE);
        rl_charge_myinfo_login.setVisibility(View.VISIBLE);
        charge_tv_myinfo.setText("您好，" + F.NICKNAME);
        if (!TextUtils.isEmpty(F.HEADIMG)) {
            // The head image path is completed through F.getCompleteUrlLink, while the logo path
            // is appended to a fixed base address.
            ImageLoader.getInstance().displayImage(F.getCompleteUrlLink(F.HEADIMG), charge_headimg);
            LogUtils.d("head:" + F.getCompleteUrlLink(F.HEADIMG));
        }
        if (!TextUtils.isEmpty(F.LOGO)) {
            ImageLoader.getInstance().displayImage("https://saas.chargeservice.example/" + F.LOGO, home_banner);
        }
        rl_charge_myinfo_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent star = new Intent();
                star.setClass(ActCharge.this, UserActivity.class);
                startActivity(star);
            }
        });
    }

    @Override
    public void dataLoad(int[] types) {
        // Only types[0] is read, and a type not listed here sends nothing. Type 7 always submits a
        // score of 5 for chargeId.
        if (types[0] == 3) {
            loadData(new Updateone[]{new Updateone2json("carChargeInfo", new String[][]{{"chargeId", chargeId}})});
        } else if (types[0] == 4) {
            loadData(new Updateone[]{new Updateone2json("carChargeEnd", new String[][]{{"chargeId", chargeId}})});
        } else if (types[0] == 6) {
            loadData(new Updateone[]{new Updateone2json("getUserInfo", new String[0][])});
        } else if (types[0] == 7) {
            loadData(new Updateone[]{new Updateone2json("orderScore", new String[][]{{"chargeId", chargeId}, {"score", 5 + ""}})});
        } else if (types[0] == 8) {
            // 获取充电订单列表
            loadData(new Updateone[]{new Updateone2json("carChargeList", new String[0][])});
        } else if (types[0] == 9) {
            // 获取附近电桩list
            loadData(new Updateone[]{new Updateone2json("stubGroupList",
                    new String[][]{{"token", F.TOKEN}, {"city", select_city}, {"orderType", "0"}, {"showIdle", "1"},
                            {"gisType", "1"}, {"lat", F.location.getLatitude() + ""}, {"lng", F.location.getLongitude() + ""}})});
        }
    }

    @Override
    public void disposeMessage(Son son) throws Exception {
        // A reply with no build body is ignored for every method.
        if (son.build != null) {
            if (son.mgetmethod.equals("carChargeList")) {
                try {
                    List<M_OrderInfo> orderInfoList = JSONHandleUtils.parseResponseArray(son.build, M_OrderInfo.class);
                    // The list is sorted before use because setTimeRefresh decides from its first
                    // element alone.
                    OrderListSortClass sortClass = new OrderListSortClass();
                    Collections.sort(orderInfoList, sortClass);
                    setViewPagerData(orderInfoList);
                    setTimeRefresh(orderInfoList);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            } else if (son.mgetmethod.equals("carChargeEnd")) {
                try {
                    M_Common common = JSONUtils.deserialize(son.build.toString(), M_Common.class);
                    // A 400 code only shows its text if there is any; any other code reloads the
                    // order list. The timer is stopped in both cases, and a reload restarts it if
                    // the first order is still charging.
                    if (common.getCode() == 400) {
                        if (!TextUtils.isEmpty(common.getText()))
                            XMessage.alert(this, common.getText());
                    } else {
                        M_OrderInfo orderInfo = JSONHandleUtils.parseResponse(son.build.toString(), M_OrderInfo.class);
                        int statue = orderInfo.getStatus();
                        LogUtils.d("carChargeEnd" + "    statue:" + statue);
                        // 刷新订单列表
                        dataLoad(new int[]{8});
                    }
                    stopTimer();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            } else if (son.mgetmethod.equals("getUserInfo")) {
                try {
                    M_User m_user = JSONHandleUtils.parseResponse(son.build.toString(), M_User.class);
                    // Stores the user in F before updateUserInfo reads F.NICKNAME, F.HEADIMG and
                    // F.LOGO.
                    F.setUserInfo(this, m_user);
                    updateUserInfo();
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            } else if (son.mgetmethod.equals("stubGroupList")) {
                // Only the first pile group is offered; an empty list leaves the button hidden. A
                // parse error here is not caught and leaves disposeMessage.
                List<M_CityPile> cityPiles = JSONHandleUtils.parseResponseArray(son.build, M_CityPile.class);
                if (!cityPiles.isEmpty()) setPileStarScale(cityPiles.get(0));
            } else if (son.mgetmethod.equals("orderScore")) {
                try {
                    // Only a 200 reply reloads the order list to show the rated order's new state.
                    M_Common m_common = JSONHandleUtils.parseResponse(son.build.toString());
                    if (m_common.getCode() == 200) {
                        dataLoad(new int[]{8});
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    private void LogList(List<M_OrderInfo> orderInfoList) {
        for (int i = 0; i < orderInfoList.size(); i++) {
            LogUtils.d("订单信息： " + i + "  " + orderInfoList.get(i).getStubId() + "      "
                    + orderInfoList.get(i).getStatus() + "      " + orderInfoList.get(i).getId() + "      "
                    + orderInfoList.get(i).getTimeStart());
        }
        LogUtils.d("\n********************************");
    }

    /**
     * 设置联网桩群
     *
     * @param cityPile
     */
    private void setPileStarScale(final M_CityPile cityPile) {
        // Clicking clears the search flag so later visits skip the type 9 search, opens the pile
        // group's detail page, then stops the animation and hides the button.
        scan_code_img_pile_scale.setVisibility(View.VISIBLE);
        mAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.index_pile_scale);
        scan_code_img_pile_scale.startAnimation(mAnimationSet);
        scan_code_img_pile_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F.setIsNeedSearch(ActCharge.this, false);// 重置为不需要搜索
                Intent detail = new Intent();
                detail.setClass(ActCharge.this, ActWeb_H5.class);
                detail.putExtra("title", "桩群详情#" + cityPile.getId());
                detail.putExtra("url", BuildDataConfig.StubDetailUrl + cityPile.getId());
                detail.putExtra("isNeedBackBtn", true);
                detail.putExtra("from", "stub_detail");
                startActivity(detail);
                scan_code_img_pile_scale.clearAnimation();
                scan_code_img_pile_scale.setVisibility(View.GONE);
            }
        });
    }

    public void stopCharge(final String orderId) {
        // chargeId must be set before dataLoad, since type 4 sends it; the reply is handled in the
        // carChargeEnd branch.
        chargeId = orderId;
        XMessage.alert(this, "正在停止充电，请稍等...");
        dataLoad(new int[]{4});
    }

    public void setViewPagerData(List<M_OrderInfo> viewPagerData) {
        mPreOrderList.clear();
        // Dots and pages are cleared first so a rebuild does not append to the previous set.
        llLayout.removeAllViews();
        mImgViews.clear();
        mFragmentChargeList.clear();
        mPreOrderList = viewPagerData;
        // With 6 or more orders there is one page per order. With 1 to 5 there is one page per
        // order plus an empty STATUE_CHARGE_NO page. With none, only that empty page is shown and
        // there are no dots. Example: 3 orders give 4 pages and 4 dots, and 6 orders give 6 pages
        // and 6 dots.
        int orderSize = viewPagerData.size();
        if (orderSize >= 6) {
            llLayout.setVisibility(View.VISIBLE);
        } else if (orderSize >= 1) {
            llLayout.setVisibility(View.VISIBLE);
        } else {
            llLayout.setVisibility(View.GONE);
        }
        if (orderSize >= 6) {
            for (int j = 0; j < orderSize; j++) {
                mFragmentChargeList.add(FragmentCharge.getInstance(viewPagerData.get(j), viewPagerData.get(j).getStatus()));
            }
            setViewPagerClick(orderSize);
        } else if (orderSize >= 1) {
            for (int j = 0; j < orderSize; j++) {
                mFragmentChargeList.add(FragmentCharge.getInstance(viewPagerData.get(j), viewPagerData.get(j).getStatus()));
            }
            mFragmentChargeList.add(FragmentCharge.getInstance(new M_OrderInfo(), Constant.STATUE_CHARGE_NO));

            setViewPagerClick(orderSize + 1);
        } else {
            mFragmentChargeList.add(FragmentCharge.getInstance(new M_OrderInfo(), Constant.STATUE_CHARGE_NO));
        }

        // The adapter was built over mFragmentChargeList, which is cleared and refilled in place,
        // so notifyDataSetChanged picks up the new pages.
        if (adapter != null) {
            LogUtils.d("adapter!=null");
            adapter.notifyDataSetChanged();
        } else {
            LogUtils.d("adapter==null");
            adapter = new FragAdapter(getSupportFragmentManager(), mFragmentChargeList);
            mViewPager.setAdapter(adapter);
        }
    }

    /**
     * 设置点击
     */
    private void setViewPagerClick(int size) {

        // size must equal the page count so that every pager position has a dot; callers pass at
        // least 2 here.
        for (int i = 0; i < size; i++) {
            ImageView imgView = new ImageView(this);
            imgView.setBackgroundResource(R.drawable.star_check_t_n);
            mImgViews.add(imgView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            imgView.setLayoutParams(params);
            llLayout.addView(imgView);
        }

        // num is the last selected page and is kept across rebuilds, down to the last page when
        // the list shrinks.
        num = Math.min(num, size - 1);
        // Example: num 4 with a rebuild to 3 pages gives num 2, the last page.
        imgViewpitch = mImgViews.get(num);
        imgViewpitch.setImageResource(R.drawable.star_cehck_t_h);

        LogUtils.d("current item :" + num);
        mViewPager.setCurrentItem(num);
        // The listener is replaced on each rebuild and moves the highlight from the old dot to the
        // dot at the new position.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                imgViewpitch.setImageResource(R.drawable.star_check_t_n);
                imgViewpitch = mImgViews.get(position);
                imgViewpitch.setImageResource(R.drawable.star_cehck_t_h);
                num = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void disposeMsg(int event, Object obj) {
        // 0x005 and 0x006 fall through on purpose. 0x005 submits the score, reloads the list and
        // then runs 0x007. 0x006 reloads the list and also runs 0x007, so a String obj updates
        // chargeId there as well.
        switch (event) {
            case 0x004:
                setMyInfo(!TextUtils.isEmpty(F.VERIFY));
                break;
            case 0x005:
                chargeId = obj.toString();
                dataLoad(new int[]{7});
                // 继续执行下一分支
            case 0x006:
                LogUtils.d("更新充电信息...");
                dataLoad(new int[]{8});
                // 继续执行下一分支
            case 0x007:
                try {
                    if (obj instanceof String) {
                        chargeId = (String) obj;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the Timer's thread, so it only posts message 0x001 carrying orderId to mHandler.
     */
    class RefreshTask extends TimerTask {
        private String orderId;

        public RefreshTask(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 0x001;
            message.obj = orderId;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Delay and period are in milliseconds. If a Timer already exists, the call only logs and
     * keeps the existing schedule, so callers run stopTimer first to change it.
     */
    public void startTimer(final String orderid, int delayTime, int repeatTime) {
        if (mTimer == null) {
            mTimer = new Timer();
            // Drops any leftover task before the new one is scheduled.
            stopTimerTask();
            mTimerTask = new RefreshTask(orderid);
            mTimer.schedule(mTimerTask, delayTime, repeatTime);
        } else {
            LogUtils.d("定时器已经开启");
        }
    }

    public void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot take new tasks, so the field is nulled and startTimer
            // builds a fresh one.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        stopTimerTask();
    }

    private void stopTimerTask() {
        if (mTimerTask != null) {
            LogUtils.d("------------------------stopTimerTask----------------");
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void setViewsListener() {
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * 设置是否需要开启定时刷新(只检查排序后的第一个订单)
     *
     * @param timeRefreshList
     */
    private void setTimeRefresh(List<M_OrderInfo> timeRefreshList) {
        // The loop breaks after its first element, so only the first sorted order is checked.
        // Example: [charging, finished] starts a refresh every 30000 ms after a 30000 ms delay,
        // while [finished, charging] starts none.
        LogUtils.d("开启定时刷新");
        if (timeRefreshList.size() >= 1) {
            for (M_OrderInfo orderInfo : timeRefreshList) {
                if (orderInfo.getStatus() == Constant.STATUE_CHARGE_NOW) {
                    LogUtils.d("订单数量大于1，且存在正在充电的订单，开启刷新");
                    try {
                        stopTimer();
                        startTimer("", 30 * 1000, 30 * 1000);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                break;
            }
        } else {
            LogUtils.d("订单数量小于1,不需要开启定时刷新");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The order list that resume() reloads starts it again while the first order charges.
        stopTimer();
    }

    public void refreshCharge(String orderId) {
        // orderId is not used; every tick reloads the whole order list through type 8.
        LogUtils.d("ActCharge:refreshCharge()");
        dataLoad(new int[]{8});
    }

    @Override
    protected void resume() {
        super.resume();
        // Without a login token no order list is requested, so the pager keeps what it last
        // showed.
        if (!TextUtils.isEmpty(F.VERIFY)) {
            dataLoad(new int[]{8});
        }
    }

    @SuppressWarnings("unused")
    private void setFocusImgClick(M_FocusImg focus) {
        // refType 0 opens an article page built from a fixed address plus the id. refType 1 opens
        // refId as the page address. Any other value does nothing.
        switch (focus.getRefType()) {
            case 0:// 文章详情
                Intent ref_0 = new Intent();
                ref_0.setClass(this, ActWeb_H5.class);
                ref_0.putExtra("title", getResources().getString(R.string.focus_img_title));
                ref_0.putExtra("url", BuildDataConfig.FOUCS_IMG_REF_TYPE_0 + focus.getId());
                ref_0.putExtra("isNeedBackBtn", true);
                ref_0.putExtra("from", "index");
                startActivity(ref_0);
                LogUtils.d("ref_type0: " + BuildDataConfig.FOUCS_IMG_REF_TYPE_0 + focus.getId());
                break;
            case 1:// 网页
                Intent intent = new Intent();
                intent.setClass(this, ActWeb_H5.class);
                intent.putExtra("title", "");
                intent.putExtra("url", focus.getRefId());
                intent.putExtra("isNeedBackBtn", true);
                intent.putExtra("from", "index");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void logout() {
        // Saving an empty M_User clears the stored login. The new task with a cleared stack stops
        // Back from returning to this screen.
        M_User m_User = new M_User();
        F.setUserInfo(this, m_User);
        F.setPushSwitch(this);
        Intent view = new Intent();
        view.setClass(this, ActFrame.class);
        view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(view);
        finish();
    }

}
