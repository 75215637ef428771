/*
 * Pins the charge home's rules using orders built in memory rather than fetched. It covers how
 * orders sort, when the refresh timer starts, how many pager pages and dots an order list gives,
 * which panel a page shows for its order's status, and how two back presses exit. The pager
 * helpers come from ChargeFlowTest, and the private setTimeRefresh is reached by reflection.
 */
package com.obtelio.chargepile.act;

import static com.obtelio.chargepile.act.ChargeFlowTest.frame;
import static com.obtelio.chargepile.act.ChargeFlowTest.home;
import static com.obtelio.chargepile.act.ChargeFlowTest.page;
import static com.obtelio.chargepile.act.ChargeFlowTest.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.model.M_OrderInfo;
import com.obtelio.chargepile.model.OrderListSortClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.math.BigDecimal;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeRulesTest extends AppTestBase {

    /**
     * Builds one order per status, with ids o0, o1 and so on in argument order; other fields keep
     * their defaults.
     */
    private static List<M_OrderInfo> orders(int... statuses) {
        List<M_OrderInfo> list = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            M_OrderInfo order = new M_OrderInfo();
            order.setId("o" + i);
            order.setStatus(statuses[i]);
            list.add(order);
        }
        return list;
    }

    @Test
    public void chargingOrdersSortFirstAndOnlyAChargingFirstOrderStartsTheTimer() {
        List<M_OrderInfo> list = orders(9, 1, 0, 1);
        Collections.sort(list, new OrderListSortClass());
        // Status 1 moves ahead and the rest keep their input order, because Collections.sort is
        // stable. Statuses 9,1,0,1 give o1 o3 (both 1), then o0 (9) before o2 (0), so 9 and 0 rank
        // equal.
        assertEquals("o1 o3 o0 o2", list.get(0).getId() + " " + list.get(1).getId() + " " + list.get(2).getId() + " " + list.get(3).getId());

        ActCharge home = home(frame());
        ReflectionHelpers.callInstanceMethod(home, "setTimeRefresh", ClassParameter.from(List.class, orders(1, 0)));
        // The first order is charging, so a timer is created.
        assertNotNull(ReflectionHelpers.getField(home, "mTimer"));
        // Stopped first, because a timer left over from the call above would hide the result of
        // the next call.
        home.stopTimer();
        ReflectionHelpers.callInstanceMethod(home, "setTimeRefresh", ClassParameter.from(List.class, orders(0, 1)));
        // A charging order in second place starts no timer.
        assertNull(ReflectionHelpers.getField(home, "mTimer"));
    }

    @Test
    public void pagerHasAPlaceholderPageBelowSixOrdersAndADotPerPage() {
        ActCharge home = home(frame());
        LinearLayout dots = home.findViewById(R.id.llayout);
        home.setViewPagerData(orders());
        assertEquals(1, pages(home));
        // No orders gives one page, and the dot row is hidden.
        assertEquals(View.GONE, dots.getVisibility());
        home.setViewPagerData(orders(0, 0, 0));
        // Three orders plus the placeholder give 4 pages, with one dot per page.
        assertEquals(4, pages(home));
        assertEquals(4, dots.getChildCount());
        home.setViewPagerData(orders(0, 0, 0, 0, 0, 0, 0));
        // Seven orders means no placeholder, so there are exactly 7 pages.
        assertEquals(7, pages(home));
        assertEquals(7, dots.getChildCount());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(6);
        // Shrinking to two orders while page 6 is current still rebuilds the dots: two orders plus
        // the placeholder give 3.
        home.setViewPagerData(orders(0, 0));
        assertEquals(3, dots.getChildCount());

        ActTest test = Robolectric.buildActivity(ActTest.class).setup().get();
        ViewPager pager = test.findViewById(R.id.viewpager);
        LinearLayout indicator = test.findViewById(R.id.llayout);
        assertEquals(indicator.getChildCount(), pager.getAdapter().getCount());
        // Pages must be laid out before the pager moves to the last one.
        waitFor(() -> pager.getChildCount() > 0);
        pager.setCurrentItem(indicator.getChildCount() - 1);
        ImageView last = (ImageView) indicator.getChildAt(indicator.getChildCount() - 1);
        // The current page's dot is drawn from star_cehck_t_h.
        assertEquals(R.drawable.star_cehck_t_h, shadowOf(last.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pageShowsThePanelOfItsOrderStatus() {
        ActCharge home = home(frame());
        List<M_OrderInfo> list = orders(1, 9);
        // 9525 s is 2 h (7200 s), 38 min (2280 s) and 45 s, which shows as 02:38:45. The fee shows
        // with two decimals, and the finished field shows only the clock part of timeEnd.
        list.get(1).setTimeCharge(9525);
        list.get(1).setFeeTotal(new BigDecimal("12.5"));
        list.get(1).setTimeEnd("2026.12.15 22:38:45");
        list.get(1).setChargeType(1);
        home.setViewPagerData(list);
        waitFor(() -> page(home, 0) != null && page(home, 1) != null);
        assertEquals("02:38:45", text(page(home, 1), R.id.charge_finished_tv_time_charging));
        assertEquals("12.50元", text(page(home, 1), R.id.charge_finished_tv_fee_used));
        assertEquals("22:38:45", text(page(home, 1), R.id.charge_finished_tv_time_finished));
        // Status 1 shows only the charging panel; status 9 shows only the finished panel.
        assertEquals(View.VISIBLE, page(home, 0).findViewById(R.id.rl_charging).getVisibility());
        assertEquals(View.GONE, page(home, 0).findViewById(R.id.rl_charge_finished).getVisibility());
        assertEquals(View.VISIBLE, page(home, 1).findViewById(R.id.rl_charge_finished).getVisibility());
        assertEquals(View.GONE, page(home, 1).findViewById(R.id.rl_charging).getVisibility());
        assertTrue(page(home, 1).findViewById(R.id.charge_finished_img_start_charge).hasOnClickListeners());
        // An empty list goes back to the single scan page.
        home.setViewPagerData(orders());
        waitFor(() -> page(home, 0) != null);
        assertEquals(View.VISIBLE, page(home, 0).findViewById(R.id.rl_scan_code).getVisibility());
    }

    @Test
    public void secondBackWithinTwoSecondsExitsAndAsksForANearbySearch() {
        ActFrame frame = frame();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed. It shows the exit hint, raises ExitHelp's flag and
        // leaves the frame open.
        assertTrue(frame.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(frame.getString(R.string.tv_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!frame.isFinishing() && ActFrame.ExitHelp.getExit());
        // The second back press calls System.exit. This manager turns that call into a
        // SecurityException carrying the exit status. Its empty checkPermission lets every other
        // check pass, including removing the manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
            // ExitHelp's flag is static, so it is cleared here for the tests that follow.
            ActFrame.ExitHelp.setExit(false);
        }
        // Before exiting, the frame has finished itself and set the need-search flag.
        assertTrue(frame.isFinishing());
        assertTrue(F.getIsNeedSearch(RuntimeEnvironment.getApplication()));
    }
}
