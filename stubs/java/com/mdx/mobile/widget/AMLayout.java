/* Stand-in for the mdx mobile framework's layout that holds an activity group's child screens. */
package com.mdx.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMLayout extends FrameLayout {
    public AMLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
