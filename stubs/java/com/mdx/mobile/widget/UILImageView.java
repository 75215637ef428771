/* Stand-in for the mdx mobile framework's image view that ImageLoader fills. */
package com.mdx.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UILImageView extends ImageView {
    public UILImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
