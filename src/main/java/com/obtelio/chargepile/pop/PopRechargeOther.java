/*
 * Asks for a phone number in a full-screen modal popup and hands it to OnRechargeOhterListener.
 * The commit and cancel buttons only set isSubmit and close the window. The dismiss listener then
 * checks the trimmed input and calls either doSubmit with the number or onCancel. Every way of
 * closing, including outside touches and the back key, ends in that listener, so each close yields
 * exactly one callback. hide() sets the window to null, so after the first close show() no longer
 * displays anything.
 */
package com.obtelio.chargepile.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.dialogs.imple.CanShow;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.utils.LogUtils;

public  class PopRechargeOther implements CanShow {

    PopupWindow popwindow;
    View contentview;
    Context mContext;
    /**
     * Set true only by the commit button, just before hide(). Any other close leaves it false and
     * is reported as a cancel.
     */
    boolean isSubmit = false;

    /**
     * These views are filled by ViewUtils.inject in the constructor, before their click listeners
     * are attached.
     */
    @ViewInject(R.id.edt_recharge_num)
    EditText mEdtRechargeNum;
    @ViewInject(R.id.btn_commit)
    Button mBtnCommit;
    @ViewInject(R.id.btn_cancel)
    Button mBtnCancel;
    
    OnRechargeOhterListener mOnRechargeOhterListener;

    public PopRechargeOther(Context context, OnRechargeOhterListener mOnRechargeOhterListener) {
        mContext = context;
        this.mOnRechargeOhterListener = mOnRechargeOhterListener;
        contentview = LayoutInflater.from(context).inflate(
                R.layout.pop_recharge, null);
        contentview.setFocusable(true);
        ViewUtils.inject(this, contentview);
        // The fourth argument makes the window focusable, so the EditText can take typed input.
        popwindow = new PopupWindow(contentview,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        popwindow.setBackgroundDrawable(new ColorDrawable(0xE0000000)); //设置掩藏颜色
        popwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The soft keyboard resizes the popup instead of hiding the input field.
        popwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popwindow.setAnimationStyle(R.style.AnimBottom);
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtils.d("popwindow dismiss");
                if (isSubmit) {
                    String phoneNum = mEdtRechargeNum.getText().toString().trim();
                    // Only a length of exactly 11 is checked, not the characters: "12345678901"
                    // passes, while a 10-character entry shows a toast and calls onCancel.
                    if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                        Toast.makeText(mContext, "电话号码不正确", Toast.LENGTH_SHORT).show();
                        mOnRechargeOhterListener.onCancel();
                    } else {
                        // The number is passed on exactly as typed after trimming.
                        mOnRechargeOhterListener.doSubmit(phoneNum);
                    }
                } else {
                    mOnRechargeOhterListener.onCancel();
                }
            }
        });
        mBtnCommit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSubmit = true;
                hide();
            }
        });
        mBtnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSubmit = false;
                hide();
            }
        });
        popwindow.update();
    }
    @Override
    public void setType(int type) {

    }
    @Override
    public void show() {
        if (popwindow != null && !popwindow.isShowing()) {
            popwindow.showAtLocation(contentview.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hide() {
        popwindow.dismiss();
        // After this, show() skips its work because of its null check.
        popwindow = null;
    }

    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }

    public interface OnRechargeOhterListener {
        void onCancel();

        /**
         * Receives the trimmed 11-character input.
         */
        void doSubmit(@NonNull String phoneNum);
    }
}
