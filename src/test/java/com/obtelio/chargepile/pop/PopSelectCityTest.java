/*
 * Tests PopSelectCity's letter index and row mapping with cities built in memory. In the first
 * test, cities are ordered by the first pinyin letter of their names, and a name that starts with
 * a non-letter goes last under #. In the second test, the int argument 0 adds a whole-city header
 * at row 0. List positions are then one more than city indexes, and the header reports 全城 with
 * code 000000.
 */
package com.obtelio.chargepile.pop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActFlash;
import com.obtelio.chargepile.model.M_City;
import com.obtelio.chargepile.utils.XCallbackListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PopSelectCityTest extends AppTestBase {

    /**
     * Each city's code is its name with a c- prefix, so a callback shows which row was chosen.
     */
    private static List<M_City> cities(String... names) {
        List<M_City> list = new ArrayList<>();
        for (String name : names) {
            M_City city = new M_City();
            city.setName(name);
            city.setCity("c-" + name);
            list.add(city);
        }
        return list;
    }

    @Test
    public void citiesSortByPinyinLetterWithHashLast() {
        Activity host = Robolectric.buildActivity(ActFlash.class).setup().get();
        // The input order 3D城, 上海, 杭州, 北京 must sort to 北京 at 0 (B), 杭州 at 1 (H), 上海 at 2 (S) and
        // 3D城 at 3 (#). With the argument 1, positions match these indexes.
        PopSelectCity pop = new PopSelectCity(host, new ImageView(host), host.findViewById(R.id.llayout),
                cities("3D城", "上海", "杭州", "北京"), 1, null);
        assertEquals(0, pop.getPositionForSection('B'));
        assertEquals(1, pop.getPositionForSection('H'));
        assertEquals(2, pop.getPositionForSection('S'));
        assertEquals(3, pop.getPositionForSection('#'));
        // A letter that no city starts with gives -1, and so does a position past the end of the
        // list.
        assertEquals(-1, pop.getPositionForSection('Z'));
        assertEquals('S', pop.getSectionForPosition(2));
        assertEquals(-1, pop.getSectionForPosition(9));
    }

    @Test
    public void wholeCityHeaderShiftsRowsByOne() {
        Activity host = Robolectric.buildActivity(ActFlash.class).setup().get();
        // A one-slot array, because Java does not let the anonymous listeners assign a captured
        // local variable.
        final Object[][] chosen = {null};
        new PopSelectCity(host, new ImageView(host), host.findViewById(R.id.llayout), cities("上海", "北京"), 0,
                new XCallbackListener() {
                    @Override
                    protected void callback(Object... obj) {
                        chosen[0] = obj;
                    }
                }).show();
        ListView list = lastWindow().findViewById(R.id.list_city);
        // Position 1 is the first city after the header; after sorting, 北京 comes before 上海.
        list.performItemClick(null, 1, 1);
        assertArrayEquals(new Object[]{"北京", "c-北京"}, chosen[0]);
        new PopSelectCity(host, new ImageView(host), host.findViewById(R.id.llayout), cities("上海"), 0,
                new XCallbackListener() {
                    @Override
                    protected void callback(Object... obj) {
                        chosen[0] = obj;
                    }
                }).show();
        // Tapping the header yields the whole-city entry rather than any city.
        lastWindow().findViewById(R.id.layout_head).performClick();
        assertArrayEquals(new Object[]{"全城", "000000"}, chosen[0]);
    }
}
