/* Plain stand-in for the Baidu Frontia share content: holds what is set. */
package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.net.Uri;

public class FrontiaSocialShareContent {
    public String title, content, linkUrl;
    public Uri imageUri;
    public Bitmap imageData;
    public int wxMediaObjectType;

    public void setWXMediaObjectType(int type) {
        wxMediaObjectType = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
    }

    public void setImageData(Bitmap bitmap) {
        imageData = bitmap;
    }
}
