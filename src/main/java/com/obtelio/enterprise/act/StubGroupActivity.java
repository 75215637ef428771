package com.obtelio.enterprise.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.adapter.AdaPileGroup;
import com.obtelio.chargepile.data.Constant;
import com.obtelio.chargepile.gaode_navi.GPSNaviAct;
import com.obtelio.chargepile.model.M_City;
import com.obtelio.chargepile.model.M_CityPile;
import com.obtelio.chargepile.pop.PopMapPileSelectDetail;
import com.obtelio.chargepile.pop.PopNaviPile;
import com.obtelio.chargepile.pop.PopSelectCity;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.utils.XCallbackListener;

import java.util.ArrayList;
import java.util.List;

import stub.map.MapView;

/**
 * Stations: the pile groups of the chosen city as a list and as map markers. The title picks the
 * city; the nearest group with an idle pile is offered for navigation.
 */
@ContentView(R.layout.act_stub_group)
public class StubGroupActivity extends ActBase {
	@ViewInject(R.id.img_headview_left)
	private ImageView img_headview_left;
	@ViewInject(R.id.rl_head)
	private RelativeLayout rl_head;
	@ViewInject(R.id.ll_city)
	private LinearLayout ll_city;
	@ViewInject(R.id.tv_headview_title)
	private TextView tv_headview_title;
	@ViewInject(R.id.img_headview_center)
	private ImageView img_headview_center;
	@ViewInject(R.id.map)
	private MapView map;
	@ViewInject(R.id.list_pile)
	private ListView list_pile;

	private String select_city = "";
	private final List<M_CityPile> groups = new ArrayList<>();
	private AdaPileGroup adapter;
	private boolean naviOffered = false;

	@Override
	protected void create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		adapter = new AdaPileGroup(this, groups);
		list_pile.setAdapter(adapter);
		dataLoad(new int[]{9});
	}

	@Override
	protected void setViewsListener() {
		img_headview_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataLoad(new int[]{1});
			}
		});
		map.setOnMarkerClickListener(new MapView.OnMarkerClickListener() {
			@Override
			public void onMarkerClick(Object marker) {
				new PopMapPileSelectDetail(StubGroupActivity.this, (M_CityPile) marker, new XCallbackListener() {
					@Override
					protected void callback(Object... obj) {
					}
				}).show();
			}
		});
	}

	/** 1 asks for the cities; 9 for all groups, busy ones too, with the home's nearby search's other pairs. */
	@Override
	public void dataLoad(int[] types) {
		if (types[0] == 1) {
			loadData(new Updateone[]{new Updateone2json("cityList", new String[][]{{"type", "0"}})});
		} else if (types[0] == 9) {
			loadData(new Updateone[]{new Updateone2json("stubGroupList",
					new String[][]{{"token", F.TOKEN}, {"city", select_city}, {"orderType", "0"}, {"showIdle", Constant.S_showIdle_all + ""},
							{"gisType", "1"}, {"lat", F.location.getLatitude() + ""}, {"lng", F.location.getLongitude() + ""}})});
		}
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		if (son.build == null) return;
		if (son.mgetmethod.equals("stubGroupList")) {
			groups.clear();
			groups.addAll(JSONHandleUtils.parseResponseArray(son.build, M_CityPile.class));
			adapter.notifyDataSetChanged();
			map.clearMarkers();
			M_CityPile nearest = null;
			for (M_CityPile group : groups) {
				map.addMarker(group.getName(), group.getGisGcj02Lat(), group.getGisGcj02Lng(), group);
				if (group.getStubDcIdleCnt() + group.getStubAcIdleCnt() > 0
						&& (nearest == null || group.getDistance() < nearest.getDistance())) nearest = group;
			}
			if (nearest != null && !naviOffered) {
				naviOffered = true;
				offerNavi(nearest);
			}
		} else if (son.mgetmethod.equals("cityList")) {
			List<M_City> cities = JSONHandleUtils.parseResponseArray(son.build, M_City.class);
			new PopSelectCity(this, img_headview_center, rl_head, cities, 0, new XCallbackListener() {
				@Override
				protected void callback(Object... obj) {
					tv_headview_title.setText((String) obj[0]);
					select_city = (String) obj[1];
					dataLoad(new int[]{9});
				}
			}).show();
		}
	}

	private void offerNavi(final M_CityPile group) {
		new PopNaviPile(this, group, new XCallbackListener() {
			@Override
			protected void callback(Object... obj) {
				Intent navi = new Intent(StubGroupActivity.this, GPSNaviAct.class);
				navi.putExtra("starLat", F.location.getLatitude());
				navi.putExtra("starLng", F.location.getLongitude());
				navi.putExtra("endLat", group.getGisGcj02Lat());
				navi.putExtra("endLng", group.getGisGcj02Lng());
				startActivity(navi);
			}
		}).show();
	}

	@Override
	protected String getPageName() {
		return "电站";
	}
}
