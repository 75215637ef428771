/*
 * Builds a pager whose page count is drawn at random on each creation, adding one charge fragment
 * and one indicator image per page in the same loop, so list position i matches page i. The page
 * listener moves the highlight by keeping the highlighted image in imgViewpitch and its index in
 * num.
 */
package com.obtelio.chargepile.act;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtelio.chargepile.R;
import com.obtelio.chargepile.adapter.FragAdapter;
import com.obtelio.chargepile.data.Constant;
import com.obtelio.chargepile.fragment.FragmentCharge;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Pager with a random count of scan pages, one indicator image each. Only the image at the
 * selected position is highlighted.
 */
public class ActTest extends FragmentActivity {
    private ViewPager mViewPager;
    private ImageView imgViewpitch;
    private LinearLayout llLayout;

    /**
     * Given to the adapter while still empty and filled afterwards; notifyDataSetChanged after the
     * loop tells the adapter the count changed.
     */
    private List<FragmentCharge> mFragmentChargeList = new ArrayList<>();
    /**
     * Replaced in onCreate by a value from 1 to 10.
     */
    private int number = 1;
    private List<ImageView> mImgViews = new ArrayList<>();
    /**
     * Index of the selected page; it starts at 0 so the first page and the first image are
     * selected together.
     */
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);

        mViewPager = findViewById(R.id.viewpager);
        llLayout = findViewById(R.id.llayout);

        number = getRandomNumber(6);
        Log.d("ActTest", "random number is :" + number);
        FragAdapter pagerAdapter = new FragAdapter(getSupportFragmentManager(), mFragmentChargeList);

        mViewPager.setAdapter(pagerAdapter);

        // Clears any earlier indicators so the image count equals the page count.
        llLayout.removeAllViews();
        mImgViews.clear();

        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(this);
            // Each image gets the plain drawable as its background; highlighting is done by
            // setting the image resource on top of it.
            imageView.setBackgroundResource(R.drawable.star_check_t_n);
            mImgViews.add(imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            imageView.setLayoutParams(params);
            llLayout.addView(imageView);
            mFragmentChargeList.add(FragmentCharge.getInstance(null, Constant.STATUE_CHARGE_NO));
        }
        pagerAdapter.notifyDataSetChanged();

        // number is at least 1, so index 0 exists.
        imgViewpitch = mImgViews.get(0);
        imgViewpitch.setImageResource(R.drawable.star_cehck_t_h);

        mViewPager.setCurrentItem(num);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving from page 0 to page 2: image 0 gets the plain drawable again, image 2
                // gets the highlight, and num becomes 2.
                imgViewpitch.setImageResource(R.drawable.star_check_t_n);
                imgViewpitch = mImgViews.get(position);
                imgViewpitch.setImageResource(R.drawable.star_cehck_t_h);
                num = position;
                Log.d("ActTest", "position " + num);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private int getRandomNumber(int number) {
        // nextInt(10) gives 0 to 9, so the result is 1 to 10: a draw of 0 gives 1 page and a draw
        // of 9 gives 10.
        return new Random().nextInt(10) + 1;
    }
}
