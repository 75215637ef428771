/* Stand-in for the mdx mobile framework's base fragment: a content view, lifecycle hooks and requests. */
package com.mdx.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mdx.mobile.Frame;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.tasks.MException;

public abstract class MFragment extends Fragment implements Requests.Host, Frame.MsgReceiver {
    public boolean LoadShow = true;
    protected View contextView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        Frame.HANDLES.add(this);
        create(savedInstanceState);
        return contextView;
    }

    protected abstract void create(Bundle savedInstanceState);

    public void setContentView(int layout) {
        contextView = inflater.inflate(layout, container, false);
    }

    @Override
    public String getHId() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        Frame.HANDLES.remove(this);
        destroy();
        super.onDestroyView();
    }

    protected void resume() {
    }

    protected void pause() {
    }

    protected void destroy() {
    }

    public void loadData(Updateone one) {
        Requests.load(getActivity(), this, new Updateone[]{one}, LoadShow);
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
        Requests.showMsg(getActivity(), me);
    }
}
