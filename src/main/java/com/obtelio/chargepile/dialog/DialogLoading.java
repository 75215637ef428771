/*
 * Shows a loading dialog whose image spins while it is visible. show() starts the rotation just
 * before the dialog appears, and dismiss() stops it before the dialog closes.
 */
package com.obtelio.chargepile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdx.mobile.dialogs.imple.Loading;
import com.obtelio.chargepile.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogLoading extends Dialog implements Loading {
    private ImageView img_loading;
    private TextView tv_loading;
    private TimerTask timerTask;
    private Timer timer;

    public DialogLoading(Context context) {
        super(context, R.style.RDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        tv_loading = findViewById(R.id.tv_loading);
        img_loading = findViewById(R.id.img_loading);
    }

    @Override
    public void show() {
        AnimationSet as = new AnimationSet(true);
        // Rotates 1800 degrees (five turns) about the image centre over 6000 ms. With 30 repeats
        // that makes 31 runs, about 186 s in total, after which fillAfter holds the final frame.
        RotateAnimation ra = new RotateAnimation(0, 1800, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1000 * 6);
        ra.setRepeatCount(30);
        ra.setFillAfter(true);
        ra.setStartOffset(0);
        as.addAnimation(ra);
        img_loading.startAnimation(as);

        super.show();
    }

    @Override
    public void dismiss() {
        // Clearing the animation here stops the rotation when the dialog closes.
        img_loading.clearAnimation();
        super.dismiss();
    }


}
