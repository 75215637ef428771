/* Stand-in for the mdx mobile framework's activity group: child activities hosted inside an AMLayout. */
package com.mdx.mobile.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mdx.mobile.widget.AMLayout;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class MActivityGroup extends MActivity {
    private LocalActivityManager manager;
    private AMLayout layout;
    private final Map<Integer, Intent> children = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public void setContentLayout(AMLayout layout) {
        this.layout = layout;
    }

    public LocalActivityManager getLocalActivityManager() {
        return manager;
    }

    /** Adds a child screen; the first one added is shown at once. */
    public void addChild(int id, String title, Intent intent) {
        children.put(id, intent);
        if (children.size() == 1) setCurrent(id);
    }

    public void setCurrent(int id) {
        Intent intent = children.get(id);
        if (intent == null || layout == null) return;
        View view = manager.startActivity(String.valueOf(id), intent).getDecorView();
        layout.removeAllViews();
        layout.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
