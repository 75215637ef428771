/*
 * Shows an error dialog for an ErrMsg, picking the message text and what the confirm button does
 * from the error's code and type. The constructor builds the layout through create(), so the view
 * fields exist before setMsg or any setter is called. setMsg tests the code and type in a fixed
 * order, and the first branch that matches wins. Codes 110 and 400 send the user to the login
 * screen through toLogin. Code 1001 reads a JSON payload to choose a follow-up screen.
 * setPositiveButton, setNegativeButton, setTitle and setMessage can change the views afterwards.
 */
package com.obtelio.chargepile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mdx.mobile.dialogs.imple.MsgDialog;
import com.mdx.mobile.log.ErrMsg;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActFrame;
import com.obtelio.chargepile.act.ActWeb_H5;
import com.obtelio.enterprise.act.LoginActivity;

public class DialogError extends Dialog implements MsgDialog {
    private Context context;
    private RelativeLayout rl_cancle;
    private TextView tv_msg;
    private TextView tv_ok;
    private TextView tv_cancel;
    private TextView tv_title;


    public DialogError(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // The view fields stay null until create() runs, so every setter relies on this call
        // happening in the constructor.
        create();
    }

    @Override
    public void create() {
        setContentView(R.layout.dialog_error);
        rl_cancle = findViewById(R.id.rl_cancle);
        tv_ok = findViewById(R.id.error_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_msg = findViewById(R.id.tv_msg);
        tv_title = findViewById(R.id.tv_title);
        // Tapping outside does not close the dialog; only the buttons do.
        setCanceledOnTouchOutside(false);
        // The cancel row starts hidden. setMsg hides it again only for payload type 1003, so once
        // a branch shows it, it stays shown on this instance.
        rl_cancle.setVisibility(View.GONE);
        rl_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void setMsg(ErrMsg msg) {
        // Each branch accepts a match on either errorCode or type, and earlier branches take
        // priority. For example, errorCode 110 with type 2 shows the network message, not the
        // login prompt.
        if (msg.errorCode == 98 || msg.type == 2) {
            tv_msg.setText("网络连接错误，请检查网络");
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (msg.errorCode == 90 || msg.type == 90) {
            tv_msg.setText("授权错误!");

            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (msg.errorCode == 96 || msg.type == 96) {
            tv_msg.setText("Json解析错误");
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (msg.errorCode == 97 || msg.type == 97) {
            tv_msg.setText("代码编写错误");
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (msg.errorCode == 3 || msg.type == 0) {
            tv_msg.setText("登录超时");
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (msg.errorCode == 101 || msg.type == 101) {
            tv_msg.setText("更新接口异常");
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } else if (msg.errorCode == 110 || msg.type == 110) {
            tv_msg.setText("登录信息失效，请重新登录");
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // toLogin starts the login activity before the dialog closes.
                    toLogin();
                    dismiss();
                }
            });
        } else if (msg.errorCode == 400) {
            tv_msg.setText(msg.errorMsg);
            rl_cancle.setVisibility(View.VISIBLE);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLogin();
                    dismiss();
                }
            });
        } else if (msg.errorCode == 1001) {

            // Here msg.msg is the visible text, while errorMsg carries a JSON object with value,
            // msgTitle and type fields.
            tv_msg.setText(msg.msg);
            JSONObject object = JSON.parseObject(msg.errorMsg);
            final String value = object.getString("value");
            final String msgTitle = object.getString("msgTitle");
            // The payload's type chooses the confirm button's label and target in the switch
            // below.
            int type = object.getIntValue("type");
            // 1003 and unlisted types keep this plain dismiss.
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            switch (type) {
                case 1001:
                    //支持消息弹窗
                    rl_cancle.setVisibility(View.VISIBLE);
                    tv_ok.setText("查看");
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ActWeb_H5.class);
                            i.putExtra("title", "我的消息");
                            // The user id from F is appended as the accountId query parameter of a
                            // relative page path.
                            i.putExtra("url", "/toMyMessageList.do?accountId=" + F.USERID);
                            context.startActivity(i);
                            dismiss();
                        }
                    });
                    break;
                case 1002:

                    //刷新当前页面
                    rl_cancle.setVisibility(View.VISIBLE);
                    tv_ok.setText("查看");
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens ActFrame without the clear-task flags that toFrame uses, so
                            // the current activities stay on the stack.
                            Intent i = new Intent(context, ActFrame.class);
                            context.startActivity(i);
                            dismiss();
                        }
                    });
                    break;
                case 1003:
                    //仅仅显示确定按钮
                    rl_cancle.setVisibility(View.GONE);
                    tv_ok.setText("我知道了");
                    break;
                case 1004:
                    //外部链接
                    rl_cancle.setVisibility(View.VISIBLE);
                    tv_ok.setText("查看");
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ActWeb_H5.class);
                            i.putExtra("title", msgTitle);
                            // The payload's value is the address to open, and msgTitle becomes the
                            // page title.
                            i.putExtra("url", value);
                            i.putExtra("isNeedBackBtn", true);
                            context.startActivity(i);
                            dismiss();
                        }
                    });
                    break;
            }
        } else {
            // The fallback for any unmatched code shows the raw errorMsg text.
            tv_msg.setText(msg.errorMsg);
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    /**
     * This replaces whatever listener setMsg attached to the confirm button, so call it after
     * setMsg to override that behaviour.
     */
    public void setPositiveButton(String positiveButtonText, View.OnClickListener onClickListener) {
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText(positiveButtonText);
        tv_ok.setOnClickListener(onClickListener);
    }

    /**
     * The given listener goes only on tv_cancel and does not dismiss by itself. Taps elsewhere in
     * the row still run the dismiss listener set in create().
     */
    public void setNegativeButton(String negativeButtonText, View.OnClickListener onClickListener) {
        rl_cancle.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText(negativeButtonText);
        tv_cancel.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setMessage(String message) {
        tv_msg.setText(message);
    }

    @Override
    public void toLogin() {
        Intent i = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the existing task, so Back cannot
        // return to the screen that failed.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(i);
    }

    public void toFrame() {
        Intent i = new Intent(getContext(), ActFrame.class);
        // Same flags as toLogin, so ActFrame becomes the only activity in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(i);
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
