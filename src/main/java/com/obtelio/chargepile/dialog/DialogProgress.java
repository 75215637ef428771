/*
 * Keeps at most one shared progress dialog in a static field. showProgressDialog builds it on the
 * first call and later calls just show the existing one. hideProgressDialog and the Back key both
 * dismiss it and clear the field, so the next show builds a new dialog with the new context and
 * message.
 */
package com.obtelio.chargepile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obtelio.chargepile.R;
import com.obtelio.chargepile.utils.ScreenUtils;
import com.obtelio.chargepile.widget.message.XMessage;

public class DialogProgress extends Dialog {
    private Context context;
    /**
     * This single instance is shared by all callers of the static methods.
     */
    private static DialogProgress progress = null;
    private TextView tv_loading;
    public DialogProgress(Context context) {
        super(context);
        this.context = context;
    }

    public DialogProgress(Context context, int theme) {
        super(context, theme);
    }

    public static DialogProgress createDialogProgress(final Context context) {
        progress = new DialogProgress(context, R.style.RDialog);
        progress.setContentView(R.layout.dialog_progress);

        progress.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The width is two thirds of the screen width, for example 1080 px becomes 720 px.
        progress.getWindow().getAttributes().width = ScreenUtils.getScreenWidth(context) * 2 / 3;
        progress.setCanceledOnTouchOutside(false);
        progress.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN handles each press once. Returning true consumes
                // Back, so the default cancel behaviour does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                        progress = null;
                    }
                    XMessage.alert(context, "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd");

                    return true;
                }

                return false;
            }
        });
        return progress;
    }

    public DialogProgress setMessage(CharSequence message) {
        // This looks up the view in the static progress instance rather than this one and returns
        // that instance.
        tv_loading = progress.findViewById(R.id.tv_loading);
        if (tv_loading != null) {
            tv_loading.setText(message);
        }
        return progress;
    }




    public static void showProgressDialog(Context context, String message) {
        // The message is applied only when a new dialog is built; if one already exists, its text
        // stays unchanged.
        if (progress == null) {
            progress = createDialogProgress(context);
            progress.setMessage(message);
        }
        progress.show();
    }

    public static void hideProgressDialog() {
        // The null check makes repeated hide calls harmless.
        if(progress != null) {
            progress.dismiss();
            progress = null;
        }

    }

}
