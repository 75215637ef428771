/*
 * Full-screen, focusable popup that tells the user how far away an idle charging pile is and
 * offers to navigate there. The constructor builds the window once from the layout and the given
 * M_CityPile. Tapping the navigate button invokes the caller's XCallbackListener and then closes
 * the popup, while the close icon only closes it. Dismissal itself calls nothing, so the callback
 * fires only from the navigate button. show() centers the window, and both show() and hide() skip
 * the call when the window is already in the wanted state.
 */
package com.obtelio.chargepile.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mdx.mobile.dialogs.imple.CanShow;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.model.M_CityPile;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.NumberUtils;
import com.obtelio.chargepile.utils.XCallbackListener;

public class PopNaviPile implements CanShow {
	private Context context;
	private ImageView img_close;
	private Button btn_navi;
	private TextView tv_show_navi;
	private View popview;
	private PopupWindow popwindow;
	public PopNaviPile(Context context, M_CityPile cityPile, final XCallbackListener listener) {
        this.context = context;
        popview = LayoutInflater.from(context).inflate(R.layout.pop_navi_pile, null);
        img_close = popview.findViewById(R.id.img_navi_close);
        btn_navi = popview.findViewById(R.id.btn_navi);
        tv_show_navi = popview.findViewById(R.id.tv_show_navi);
        popwindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popwindow.setBackgroundDrawable(new BitmapDrawable(
                context.getResources()));
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        // Focusable, so the popup takes key input and the back key, together with the background
        // set above, dismisses it.
        popwindow.setFocusable(true);
        // Any exception while formatting the distance is logged, and the text stays as the layout
        // defines it.
        try
        {
            tv_show_navi.setText("附近"+NumberUtils.getFormatDistance(cityPile.getDistance())+"处有空闲桩");
        }catch  (Exception e) {
            LogUtils.e(e);
        }
        btn_navi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before hide(), so the caller acts while the popup is still
                // showing.
                listener.call();
                hide();
            }
        });

        img_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
    }
    
	/**
	 * Required by CanShow; the type is ignored.
	 */
	@Override
	public void setType(int type) {
	
		
	}

	@Override
	public void show() {
		if(isShow()==false) {
            popwindow.showAtLocation(popview, Gravity.CENTER, 0, 0);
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
