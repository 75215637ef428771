/*
 * Shows a centered full-screen share panel with a close button and two WeChat targets, and sends a
 * link card through the Baidu Frontia social share API. The constructor stores the text, image and
 * link, wires the buttons and finally calls initShareConfig, which creates the FrontiaSocialShare
 * and the reusable content object the click handlers need. A target click goes through
 * begin2Share: prepareContent fills the content for the chosen media type, share is invoked with
 * the MSocialShareListener, and the window is hidden. Every dismissal, whatever its cause, calls
 * the XCallbackListener with no arguments.
 */
package com.obtelio.chargepile.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.mdx.mobile.Frame;
import com.mdx.mobile.dialogs.imple.CanShow;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.baidu.MSocialShareListener;
import com.obtelio.chargepile.utils.XCallbackListener;
import com.obtelio.chargepile.widget.message.XMessage;

public class PopSharePileCharge implements CanShow {
    private Activity context;
    private View popview;
    private PopupWindow popwindow;
    private int type;
    private XCallbackListener mXCallbackListener;
    private String linkUrl;
    private String title;
    private String contentInfo;
    private String imageUrl;
    private FrontiaSocialShare mSocialShare;
    private FrontiaSocialShareContent shareContent;
    private MSocialShareListener shareListener;

    private ImageView pop_img_close;
    private LinearLayout ll_wechat;
    private LinearLayout ll_friends;

    public PopSharePileCharge(Activity context, String title, String contentInfo, String imageUrl, String linkUrl,
                                        final XCallbackListener listener, final MSocialShareListener shareListener) {
        this.context = context;
        this.shareListener=shareListener;
        this.title = title;
        this.contentInfo = contentInfo;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.mXCallbackListener = listener;
        popview = LayoutInflater.from(context).inflate(
                R.layout.pop_share_pilecharge, null);
        pop_img_close = popview.findViewById(R.id.pop_img_close);
        ll_friends = popview.findViewById(R.id.ll_friends);
        ll_wechat = popview.findViewById(R.id.ll_wechat);

        popwindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window on platform versions that need one for that.
        popwindow.setBackgroundDrawable(new BitmapDrawable(context
                .getResources()));
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Fires for the close button, for a target click (begin2Share hides the window)
                // and for outside touches alike.
                mXCallbackListener.call();
            }
        });


        pop_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the listener with share type "3" and gives the share API the activity's
                // decor view as parent; type 1 makes the card title use title.
                shareListener.setShareType("3");
                mSocialShare.setParentView(context.getWindow().getDecorView());
                // 调用分享接口
                begin2Share(FrontiaAuthorization.MediaType.WEIXIN_FRIEND, 1);
            }
        });
        ll_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.setShareType("3");
                mSocialShare.setParentView(context.getWindow().getDecorView());
                // 调用分享接口
                begin2Share(FrontiaAuthorization.MediaType.WEIXIN_TIMELINE,2);
            }
        });

        initShareConfig();
    }



    /**
     * The window is hidden right after share is called, whatever the outcome.
     */
    public void begin2Share(FrontiaAuthorization.MediaType shareMediaType,int type){
        prepareContent(shareMediaType,type);
        mSocialShare.share(shareContent, shareMediaType.toString(), shareListener);
        hide();
    }

    private void prepareContent(FrontiaAuthorization.MediaType shareMediaType,int type){
        // Only an alert; execution continues past it.
        if(TextUtils.isEmpty(shareMediaType.toString())){
            XMessage.alert(context, "不支持该分享方式");
        }
        // title, contentInfo and linkUrl must all be non-empty, otherwise only an alert is shown
        // and shareContent is left as it was.
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(contentInfo) && !TextUtils.isEmpty(linkUrl)){
            if(shareMediaType.equals(FrontiaAuthorization.MediaType.WEIXIN)
                    ||shareMediaType.equals(FrontiaAuthorization.MediaType.WEIXIN_FRIEND)
                    ||shareMediaType.equals(FrontiaAuthorization.MediaType.WEIXIN_TIMELINE)){
                // The field itself is overwritten, so later shares reuse the expanded link.
                linkUrl = getFullUrl(linkUrl);
                if(type==1){
                    shareContent.setTitle(title);
                }else{
                    shareContent.setTitle(contentInfo);
                }

                shareContent.setLinkUrl(linkUrl);
                shareContent.setContent(contentInfo);
                // A given image path is completed through F.getCompleteUrlLink; with no image URL
                // the launcher icon bitmap is sent instead.
                if(!TextUtils.isEmpty(imageUrl)) {
                    String fullurl = F.getCompleteUrlLink(imageUrl);
                    shareContent.setImageUri(Uri.parse(fullurl));
                }else{
                    shareContent.setImageData(getLogoBitmap());
                }
            }
        }else{
            XMessage.alert(context, "分享内容错误");
        }
    }

    private void initShareConfig() {
        // 初始化分享
        mSocialShare = Frontia.getSocialShare();
        // Must run before any click, because both click handlers use mSocialShare and
        // shareContent; the constructor calls it before the window can be shown.
        mSocialShare.setContext(context);
        // 设置分享内容
        shareContent = new FrontiaSocialShareContent();
        // 设置微信分享的消息类型
        shareContent.setWXMediaObjectType(5);
        // 设置微信AppId
        mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WECHAT_APP_ID");
        mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), "YOUR_WECHAT_APP_ID");
    }


    @Override
    public void setType(int type) {

    }

    @Override
    public void show() {
        if (!isShow()) {
            // Centered in the window with no offset.
            popwindow.showAtLocation(popview, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hide() {
        if (isShow()) {
            popwindow.dismiss();

        }
    }

    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }

    /**
     * url组成
     *
     * @param url
     * @return
     */
    public static String getFullUrl(String url) {
        if (url == null)
            return null;
        StringBuffer sb = new StringBuffer();
        if (url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0) {
            sb.append(url);
        } else {
            sb.append(Frame.INITCONFIG.getUri()
                    + "//material.detail.do?id=" + url);
        }
        return sb.toString();
    }

    private Bitmap getLogoBitmap(){
        // Decoded again from the launcher mipmap on each call.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

}
