/*
 * Shows a bottom-anchored popup with one charging station's details from an M_CityPile. The
 * constructor fills these details once through initData. It inflates the layout, looks up the
 * views, configures a non-focusable PopupWindow and registers a dismiss listener that always calls
 * the supplied XCallbackListener, so the caller learns of every close, whether by hide() or by an
 * outside touch. Two tap targets open other screens: the navigation area starts GPSNaviAct from
 * the current fix in F.location to the station's GCJ-02 coordinates, and the detail area opens
 * ActWeb_H5 on the station's web page. show() and hide() check isShowing first, so repeated calls
 * do nothing.
 */
package com.obtelio.chargepile.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdx.mobile.dialogs.imple.CanShow;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActWeb_H5;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.gaode_navi.GPSNaviAct;
import com.obtelio.chargepile.model.M_CityPile;
import com.obtelio.chargepile.utils.SystemUtils;
import com.obtelio.chargepile.utils.XCallbackListener;

/**
 * 地图进入充电站选择详情
 */

public class PopMapPileSelectDetail implements CanShow {
    private Context context;
    private TextView tv_name,item_tv_price,item_tv_dircet,item_tv_alter,tv_service_time,item_tv_address,tv_distance;
    private RelativeLayout rl_navi;
    private LinearLayout ll_detail;
    private ImageView item_img_style;
    private View popview;
    private PopupWindow popwindow;

    public PopMapPileSelectDetail(Context context, M_CityPile cityPile, final XCallbackListener listener) {
        this.context = context;
        popview = LayoutInflater.from(context).inflate(
                R.layout.pop_map_pile_select_detail, null);
        tv_name = popview.findViewById(R.id.tv_name);
        item_tv_price = popview.findViewById(R.id.item_tv_price);
        item_tv_dircet = popview.findViewById(R.id.item_tv_dircet);
        item_tv_alter = popview.findViewById(R.id.item_tv_alter);
        tv_service_time = popview.findViewById(R.id.tv_service_time);
        item_tv_address = popview.findViewById(R.id.item_tv_address);
        tv_distance = popview.findViewById(R.id.tv_distance);
        rl_navi = popview.findViewById(R.id.rl_navi);
        ll_detail = popview.findViewById(R.id.ll_detail);
        item_img_style = popview.findViewById(R.id.item_img_style);
        popwindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow only dismisses on an outside touch when it has a
        // background, which is why an empty BitmapDrawable is set here.
        popwindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        // Not focusable, so keyboard focus stays with the activity underneath while the popup is
        // open.
        popwindow.setFocusable(false);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, both from hide() and from an outside touch.
                listener.call();
            }
        });
        initData(cityPile);
    }

    /**
     * The ""+ concatenations turn a null name, address or idle count into the text "null" instead
     * of throwing.
     */
    private void initData(final M_CityPile cityPile) {
        tv_name.setText(""+cityPile.getName());
        item_tv_price.setText(cityPile.getTotalFee().toString()+"元/度");
        item_tv_dircet.setText(""+cityPile.getStubDcIdleCnt());
        item_tv_alter.setText(""+cityPile.getStubAcIdleCnt());
        if(!TextUtils.isEmpty(cityPile.getServiceTime()) ){
            tv_service_time.setText("开放时间："+cityPile.getServiceTime());
        }else{
            tv_service_time.setText("开放时间：");
        }
        // The distance is truncated to a whole number by intValue() before SystemUtils.get2Point
        // formats it, so 2.7 is passed on as 2.
        tv_distance.setText(SystemUtils.get2Point(cityPile.getDistance().intValue())+"km");

        item_tv_address.setText(""+cityPile.getAddress());
        // Charge mode 0 selects the DC background, and every other value selects AC.
        if(cityPile.getChargeMode()==0){
            item_img_style.setBackgroundResource(R.drawable.bg_dc);
        }else{
            item_img_style.setBackgroundResource(R.drawable.bg_ac);
        }
        rl_navi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, GPSNaviAct.class);
                // The start point is read from the shared F.location fix at tap time, not when the
                // popup was built.
                mIntent.putExtra("starLat",F.location.getLatitude());
                mIntent.putExtra("starLng",F.location.getLongitude());
                mIntent.putExtra("endLat",cityPile.getGisGcj02Lat());
                mIntent.putExtra("endLng",cityPile.getGisGcj02Lng());
                context.startActivity(mIntent);
            }
        });
        ll_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, ActWeb_H5.class);
                mIntent.putExtra("title", "桩群详情#" + cityPile.getId());
                // The station id is appended directly to StubDetailUrl and also follows the '#' in
                // the page title.
                mIntent.putExtra("url", BuildDataConfig.StubDetailUrl + cityPile.getId());
                mIntent.putExtra("isNeedBackBtn", true);
                mIntent.putExtra("from", "stub_detail");
                context.startActivity(mIntent);
            }
        });
    }

    /**
     * Required by CanShow; the type has no effect on this popup.
     */
    @Override
    public void setType(int type) {

    }

    @Override
    public void show() {
        // The popup is shown full width at the bottom, anchored on its own inflated view, and the
        // check prevents showing the same window twice.
        if(isShow()==false) {
            popwindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        }
    }
    @Override
    public void hide() {
        if(isShow()) {
            popwindow.dismiss();
        }
    }
    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }
}
