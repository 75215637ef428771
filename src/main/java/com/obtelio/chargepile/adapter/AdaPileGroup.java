/*
 * Binds each charging-pile group in the list to a row showing its image, name, DC and AC stub
 * counts, distance, address and a DC or AC badge. Rows are recycled through a ViewHolder kept in
 * the view's tag, so child lookups run once per inflated row. Each bind installs two click
 * handlers. The navigation icon opens GPS navigation from the current location in F.location to
 * the group's GCJ-02 coordinates. The whole row opens the group's detail page in ActWeb_H5.
 */
package com.obtelio.chargepile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdx.mobile.adapter.MAdapter;
import com.mdx.mobile.widget.UILImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActWeb_H5;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.gaode_navi.GPSNaviAct;
import com.obtelio.chargepile.model.M_CityPile;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.SystemUtils;

import java.util.List;

public class AdaPileGroup extends MAdapter<M_CityPile> {
	/**
	 * Used both to inflate rows and as the launch context for the navigation and detail screens.
	 */
	private Context context;
	private LayoutInflater mLayoutInflater;

	public AdaPileGroup(Context c, List<M_CityPile> plist) {
		super(c, plist);
		context = c;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated, every child is
		// looked up once and the holder goes into the tag. Otherwise the holder stored earlier is
		// reused.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_pile_group_list, null);
			viewHolder = new ViewHolder();
			viewHolder.item_img_pile = convertView
					.findViewById(R.id.item_img_pile);
			viewHolder.item_tv_name = convertView
					.findViewById(R.id.item_tv_name);
			viewHolder.item_tv_price = convertView
					.findViewById(R.id.item_tv_price);
			viewHolder.item_tv_dircet = convertView
					.findViewById(R.id.item_tv_dircet);
			viewHolder.item_tv_alter = convertView
					.findViewById(R.id.item_tv_alter);
			viewHolder.item_tv_distance = convertView
					.findViewById(R.id.item_tv_distance);
			viewHolder.item_tv_address = convertView
					.findViewById(R.id.item_tv_address);
			viewHolder.item_img_gps = convertView
					.findViewById(R.id.item_img_gps);
			viewHolder.item_img_style = convertView
					.findViewById(R.id.item_img_style);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click handlers below keep this position's item. The handlers
		// are replaced on every bind, so a recycled row never keeps an old item.
		final M_CityPile data = getItem(position);

		ImageLoader.getInstance().displayImage(
				F.getCompleteUrlLink(data.getMiniImgUrl()),
				viewHolder.item_img_pile);
		// Concatenating with an empty string turns a null field into the text null instead of
		// throwing.
		viewHolder.item_tv_name.setText("" + data.getName());
		viewHolder.item_tv_dircet.setText("" + data.getStubDcCnt());
		viewHolder.item_tv_alter.setText("" + data.getStubAcCnt());
		// The distance is cut to an int before formatting, and km is appended to whatever
		// get2Point returns.
		viewHolder.item_tv_distance.setText(SystemUtils.get2Point(data
				.getDistance().intValue()) +"km");
		viewHolder.item_tv_address.setText("" + data.getAddress());
		
		
		// Mode 0 matches Constant.S_chargeMode_fast and shows the DC badge. Every other value,
		// including 1 for slow, shows the AC badge.
		if (data.getChargeMode().intValue() == 0) {
			viewHolder.item_img_style.setBackgroundResource(R.drawable.bg_dc);
		} else {
			viewHolder.item_img_style.setBackgroundResource(R.drawable.bg_ac);
		}

		viewHolder.item_img_gps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent navi = new Intent(context, GPSNaviAct.class);
				// The start point is read from F.location when the icon is tapped, not when the
				// row was bound.
				navi.putExtra("starLat", F.location.getLatitude());
				navi.putExtra("starLng", F.location.getLongitude());
				navi.putExtra("endLat", data.getGisGcj02Lat());
				navi.putExtra("endLng", data.getGisGcj02Lng());
				context.startActivity(navi);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent detail = new Intent();
				detail.setClass(context, ActWeb_H5.class);
				// For id 42 the title is 桩群详情#42 and the URL is StubDetailUrl followed by 42,
				// ending in stubGroupDetail.do?id=42.
				detail.putExtra("title", "桩群详情#" + data.getId());
				detail.putExtra("url", BuildDataConfig.StubDetailUrl
						+ data.getId());
				detail.putExtra("isNeedBackBtn", true);
				detail.putExtra("from", "stub_detail");
				context.startActivity(detail);
				LogUtils.d("id: " + data.getId() + " url:   "
						+ BuildDataConfig.StubDetailUrl + data.getId());

			}
		});
		return convertView;
	}

	class ViewHolder {
		private UILImageView item_img_pile;
		private TextView item_tv_name;
		private TextView item_tv_price;
		private TextView item_tv_dircet;
		private TextView item_tv_alter;
		private TextView item_tv_distance;
		private TextView item_tv_address;
		private ImageView item_img_gps;
		private ImageView item_img_style;
	}
}
