/*
 * Serves a caller-supplied list of FragmentCharge pages to a ViewPager, returning the stored
 * instances by position.
 */
package com.obtelio.chargepile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtelio.chargepile.fragment.FragmentCharge;

import java.util.ArrayList;
import java.util.List;

public class FragAdapter extends FragmentStatePagerAdapter{
	List<FragmentCharge> mFragmentCharges= new ArrayList<FragmentCharge>();

	public FragAdapter(FragmentManager fm,List<FragmentCharge> fragmentCharges) {
		super(fm);
		// The list is held by reference, so the caller's changes appear after
		// notifyDataSetChanged.
		this.mFragmentCharges = fragmentCharges;

	}

	@Override
	public Fragment getItem(int position) {
		return  mFragmentCharges.get(position);
	}

	
	@Override
	public int getItemPosition(Object object) {
		
		// POSITION_NONE marks every page as changed, so the pager re-creates all pages on refresh.
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		
		return mFragmentCharges.size();
	}

}
