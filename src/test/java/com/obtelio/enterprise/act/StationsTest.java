/*
 * Walks the station screens. The stub tab turns a guest away to login. For a logged-in user at a
 * fixed location, it lists three stations with distances and offers navigation to a free one. It
 * then opens a station card from the map and switches city through the letter side bar. A busy
 * order for another user is put in the backend first, and F.location is set before the list opens;
 * the route's start is checked against that location.
 */
package com.obtelio.enterprise.act;

import static com.obtelio.chargepile.act.ChargeFlowTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obtelio.chargepile.A_ZSearch.GroupMemberBean;
import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActFrame;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StationsTest extends AppTestBase {

    @Test
    public void stationsListMapCityAndNavigationWithBusyStation() throws Exception {
        // An order by another user, u2, on stubId 100003 with status 1, stored before the frame is
        // built.
        JSONObject busy = new JSONObject();
        busy.put("id", "999999");
        busy.put("userId", "u2");
        busy.put("stubId", "100003");
        busy.put("status", 1);
        backend.orders.put("CO999999", busy);
        ActFrame frame = frame();
        frame.findViewById(R.id.rb_frame_stub).performClick();
        // Without a session, the tab shows a login toast and starts LoginActivity instead.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));

        loginAs("13800000001");
        // Fixed position; the route's start latitude below must match it.
        F.location.setLatitude(39.9087);
        F.location.setLongitude(116.3975);
        frame.findViewById(R.id.rb_frame_stub).performClick();
        StubGroupActivity stations = start(next());
        ListView list = stations.findViewById(R.id.list_pile);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("西单充电站", text(first, R.id.item_tv_name));
        assertEquals("2.02km", text(first, R.id.item_tv_distance));

        // The newest window offers a free pile 5.4km away, and its navigation intent targets
        // latitude 39.9087.
        View offer = lastWindow();
        assertEquals("附近5.4km处有空闲桩", text(offer, R.id.tv_show_navi));
        offer.findViewById(R.id.btn_navi).performClick();
        Intent navi = next();
        assertEquals(39.9087, navi.getDoubleExtra("endLat", 0), 1e-9);
        start(navi);
        // Starting the navigation screen yields a route whose slat is the user's latitude and
        // whose dlat and dlon are the target's.
        String route = next().getDataString();
        assertTrue(route, route.contains("slat=39.9087") && route.contains("dlat=39.9087&dlon=116.4605"));

        ((ViewGroup) stations.findViewById(R.id.map)).getChildAt(0).performClick();
        // The map's first child opens a card for 西单充电站 with 0 in item_tv_alter.
        assertEquals("西单充电站", text(lastWindow(), R.id.tv_name));
        assertEquals("0", text(lastWindow(), R.id.item_tv_alter));

        stations.findViewById(R.id.ll_city).performClick();
        // The side bar needs a real height before a touch position means anything.
        waitFor(() -> lastWindow().findViewById(R.id.sideBar) != null && lastWindow().findViewById(R.id.sideBar).getHeight() > 0);
        ListView cities = lastWindow().findViewById(R.id.list_city);
        View letters = lastWindow().findViewById(R.id.sideBar);
        // The touch lands 18.5/27 of the height down, the middle of slot 18 of 27 counted from 0,
        // which must select 上海.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 18.5f / 27, 0));
        assertEquals("上海", ((GroupMemberBean) cities.getSelectedItem()).getName());
        // Position 3 picks 上海; the title and the list then change to that city's one station.
        cities.performItemClick(null, 3, 3);
        assertEquals("上海", text(stations, R.id.tv_headview_title));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("陆家嘴充电站", text(list.getAdapter().getView(0, null, list), R.id.item_tv_name));
    }
}
