/*
 * Shows a drop-down window below an anchor view that lists cities grouped by the first letter of
 * their pinyin, and reports the chosen city's name and code to an XCallbackListener before
 * closing. The constructor turns the M_City list into GroupMemberBean rows and sorts them. It then
 * wires a SideBar letter index, item clicks, and a scroll listener that keeps a floating section
 * title pinned and lets the next section push it up. The class is its own SectionIndexer, where a
 * section is the char code of a row's sort letter. The arrow image passed in shows up while the
 * window is open and down once it closes.
 */
package com.obtelio.chargepile.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mdx.mobile.dialogs.imple.CanShow;
import com.obtelio.chargepile.A_ZSearch.CharacterParser;
import com.obtelio.chargepile.A_ZSearch.GroupMemberBean;
import com.obtelio.chargepile.A_ZSearch.PinyinComparator;
import com.obtelio.chargepile.A_ZSearch.SideBar;
import com.obtelio.chargepile.A_ZSearch.SortGroupMemberAdapter;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.model.M_City;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.XCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopSelectCity implements CanShow, SectionIndexer {

    private Context context;
    private ListView list_city;
    private PopupWindow popwindow;
    private View popview;
    private LinearLayout layout_title;
    private TextView tv_title_catalog;
    private ImageView img_headview_center;
    /**
     * Selects the layout: 0 adds a whole-city header row and hides the floating title, while any
     * other value keeps the title and uses list positions directly.
     */
    private int type = 0;
    private View anchor;
    private SortGroupMemberAdapter adapter;
    private SideBar sideBar;
    private TextView tv_dialog;
    /**
     * 上次第一个可见元素，用于滚动时记录标识。
     */
    private int lastFirstVisibleItem = -1;

    private CharacterParser characterParser;
    private List<GroupMemberBean> dataList;
    private PinyinComparator pinyinComparator;

    public PopSelectCity(final Context context, final ImageView img_headview_center, View anchor, List<M_City> sourceDataList, int type, final XCallbackListener listener) {
        this.context = context;
        this.popview = LayoutInflater.from(this.context).inflate(R.layout.pop_select_city, null);
        this.type = type;
        this.anchor = anchor;
        this.list_city = popview.findViewById(R.id.list_city);
        this.sideBar = popview.findViewById(R.id.sideBar);
        this.tv_dialog = popview.findViewById(R.id.tv_dialog);
        this.tv_title_catalog = this.popview.findViewById(R.id.tv_title_catalog);
        this.layout_title = this.popview.findViewById(R.id.layout_title);
        this.img_headview_center = img_headview_center;
        // The window fills the height below the anchor.
        popwindow = new PopupWindow(this.popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window on platform versions that need one for that.
        popwindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
               // Resets the arrow however the window closes: through hide(), an outside touch or
               // the back key.
               img_headview_center.setBackgroundResource(R.drawable.ic_t_city_down);
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // 设置右侧触摸监听
        sideBar.setTextView(tv_dialog);
        // Built before the sort below and before the adapter, since both work on this list.
        dataList = filledData(sourceDataList);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter is only assigned later in the constructor, but this callback runs on
                // touch, after construction has finished.
                if(position != -1){
                    // The header count is added so that, in type 0, the index skips past the
                    // whole-city row.
                    list_city.setSelection(position + list_city.getHeaderViewsCount());
                }

            }

        });
        // 根据a-z进行排序源数据
        Collections.sort(dataList, pinyinComparator);
        if(type == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.pop_select_city_headview,null);
            // The header is attached before setAdapter is called on the list.
            list_city.addHeaderView(view);
            layout_title.setVisibility(View.GONE);
            LinearLayout headview = view.findViewById(R.id.layout_head);
            headview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the localized whole-city label with the fixed code "000000" instead
                    // of a row from the list.
                    listener.call(context.getResources().getString(R.string.tv_whole_city), "000000");
                    hide();
                }
            });


        }
        // Sorting is already done, so the adapter receives the rows in pinyin order.
        adapter = new SortGroupMemberAdapter(this.context, dataList);
        list_city.setAdapter(adapter);
        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the header present, list position 1 is data index 0, so one is subtracted;
                // without it, positions map directly.
                if(type == 0){
                    listener.call(((GroupMemberBean) adapter.getItem(position-1)).getName(), ((GroupMemberBean) adapter.getItem(position-1)).getCode());
                }else{
                    listener.call(((GroupMemberBean) adapter.getItem(position)).getName(), ((GroupMemberBean) adapter.getItem(position)).getCode());

                }

                hide();
            }
        });
        list_city.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any exception while computing the floating title is logged, so the scroll
                // callback never throws.
                try {

                    // 得到当前的字母标识
                    int section = getSectionForPosition(firstVisibleItem);
                    // 得到下一个字母标识
                    int nextSection = getSectionForPosition(firstVisibleItem + 1);

                    // 得到下一个字母标识出现的位置
                    int nextSecPosition = getPositionForSection(nextSection);

                    // 列表从顶部一直显示到底部，列表的第一个条目数据会一直触发onScroll回调函数。但是判断要进行控件的动画操作时，只需要让第一条数据触发操作一次即可。
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        // Puts the title back at its resting margin of 0 and labels it with the
                        // letter of the first row in the current section.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_title
                                .getLayoutParams();
                        params.topMargin = 0;
                        layout_title.setLayoutParams(params);
                        tv_title_catalog.setText(dataList.get(getPositionForSection(section)).getSortLetters());

                    }
                    // The title can only be pushed when the row right after the first visible one
                    // starts a new section.
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = layout_title.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_title
                                    .getLayoutParams();
                            /**
                             * 当下一个字母标识开始推动第一个字母的标识时，第一个字母标识的开始位置y座标为负值， 并且负值大小与距离下一个字母开始出现的距离有关。
                             * 得到负值使用 childView.getBottom()往上移动 topMargin
                             * Bottom 大于标题栏的高度，表示第一个字母未将要出现的字母挤出界面。
                             */
                            if (bottom < titleHeight) {
                                // Example: a title height of 60 and a first child bottom of 20
                                // give a topMargin of -40, sliding the title up as the next
                                // section's header takes its place.
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                layout_title.setLayoutParams(params);

                            } else {
                                // The margin is reset only if it was shifted, which avoids a
                                // layout request on every scroll event.
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    layout_title.setLayoutParams(params);
                                }

                            }
                        }
                    }

                    // Remembered so that the title relabel above runs once per change of first
                    // visible row.
                    lastFirstVisibleItem = firstVisibleItem;
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void show() {
        // If the window is already showing, it stays open and only the arrow is set to down.
        if (!isShow()) {
            popwindow.showAsDropDown(anchor);
            img_headview_center.setBackgroundResource(R.drawable.ic_t_city_up);
        }else{
            img_headview_center.setBackgroundResource(R.drawable.ic_t_city_down);
        }

    }

    @Override
    public void hide() {
        // onDismiss also sets the arrow to down; calling this while closed does nothing.
        if (isShow()) {
            popwindow.dismiss();
            img_headview_center.setBackgroundResource(R.drawable.ic_t_city_down);
        }

    }

    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }





    /**
     * 为ListView填充数据
     *
     * @param data
     * @return
     */
    private List<GroupMemberBean> filledData(List<M_City> data) {
        // Rows whose pinyin comes back empty are dropped, so the result can be shorter than data.
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        for (int i = 0; i < data.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(data.get(i).getName());
            // This code is what the listener receives on selection, taken from the M_City city
            // value.
            sortModel.setCode(data.get(i).getCity());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(data.get(i).getName());
            if (!TextUtils.isEmpty(pinyin)) {
                // The uppercased first pinyin letter becomes the sort letter, e.g. "beijing" gives
                // "B"; anything outside A-Z becomes "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }

        }
        return mSortList;

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan of the sorted list returns the first row whose sort letter's char equals
        // sectionIndex, so a section is a char code: 66 finds the first "B" row, and -1 means no
        // row has that letter.
        for (int i = 0; i < dataList.size(); i++) {
            String sortStr = dataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int i = -1;
        try {
            // Yields the sort letter's char code, e.g. 66 for "B"; an out-of-range position is
            // logged and leaves -1.
            i = dataList.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return i;
    }



}
