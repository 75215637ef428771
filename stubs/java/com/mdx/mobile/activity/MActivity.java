/* Stand-in for the mdx mobile framework's base activity: lifecycle hooks, requests, messages by id. */
package com.mdx.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mdx.mobile.Frame;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.tasks.MException;

public abstract class MActivity extends FragmentActivity implements Requests.Host, Frame.MsgReceiver {
    /** While true, the loading dialog shows during a request. */
    public boolean LoadShow = true;
    private String id = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Frame.HANDLES.add(this);
        create(savedInstanceState);
    }

    protected abstract void create(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    protected void resume() {
    }

    @Override
    protected void onDestroy() {
        Frame.HANDLES.remove(this);
        super.onDestroy();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getHId() {
        return id;
    }

    public void loadData(Updateone[] ones) {
        Requests.load(this, this, ones, LoadShow);
    }

    public void dataLoad(int[] types) {
    }

    @Override
    public void disposeMessage(Son son) throws Exception {
    }

    @Override
    public void disposeMsg(int what, Object obj) {
    }

    @Override
    public void showError(MException me) {
        Requests.showMsg(this, me);
    }
}
