/*
 * Collects a six-character payment password in a full-screen modal popup and reports the outcome
 * through OnPayPasswordListener. Both buttons only record a choice in isSubmit and close the
 * window. The dismiss listener then makes the decision: it checks the input, hashes it with
 * Md5.md5 and calls doSubmit, or it calls onCancel. Every close path, including an outside touch
 * or the back key, goes through that listener, so each close produces exactly one of the two
 * callbacks. hide() drops the PopupWindow, so after the first close show() no longer displays
 * anything for this instance.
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
import com.mdx.mobile.utils.verify.Md5;
import com.obtelio.chargepile.R;

public  class PopPayPassword implements CanShow {

    PopupWindow popwindow;
    View contentview;
    Context mContext;
    /**
     * Set by the buttons just before hide(). It stays false for outside touches and the back key,
     * which therefore count as a cancel.
     */
    boolean isSubmit = false;

    @ViewInject(R.id.edt_recharge_num)
    EditText mEdtRechargeNum;
    @ViewInject(R.id.btn_commit)
    Button mBtnCommit;
    @ViewInject(R.id.btn_cancel)
    Button mBtnCancel;
    
    OnPayPasswordListener mOnPayPasswordListener;

    public PopPayPassword(Context context, OnPayPasswordListener onPayPasswordListener) {
        mContext = context;
        this.mOnPayPasswordListener = onPayPasswordListener;
        contentview = LayoutInflater.from(context).inflate(
                R.layout.pop_pay_password, null);
        contentview.setFocusable(true);
        ViewUtils.inject(this, contentview);
        popwindow = new PopupWindow(contentview,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        popwindow.setBackgroundDrawable(new ColorDrawable(0xE0000000)); //设置掩藏颜色
        // The soft keyboard may open over the popup and resizes it rather than covering the input.
        popwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popwindow.setAnimationStyle(R.style.AnimBottom);
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isSubmit) {
                    String password = mEdtRechargeNum.getText().toString().trim();
                    // Only the length is checked after trimming: " 12345 " trims to 5 characters
                    // and is rejected with a toast, while "123456" passes.
                    if (TextUtils.isEmpty(password) || password.length() != 6) {
                        Toast.makeText(mContext, "支付密码不正确", Toast.LENGTH_SHORT).show();
                        mOnPayPasswordListener.onCancel();
                    } else {
                    	try
                    	{
                            // If hashing throws, the stack trace is printed and the entered text
                            // is passed on unchanged.
                            password = Md5.md5(password);
                    	}catch (Exception e) {
                            e.printStackTrace();
                        }
                    	mOnPayPasswordListener.doSubmit(password);
                    }
                } else {
                    mOnPayPasswordListener.onCancel();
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
        // With the window dropped, the null check in show() makes later calls do nothing.
        popwindow = null;
    }

    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }

    public interface OnPayPasswordListener {
        void onCancel();

        /**
         * Receives the MD5 result whenever hashing succeeded.
         */
        void doSubmit(@NonNull String password);
    }
}
