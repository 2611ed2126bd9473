package com.norradex.inforino.core.fragments;

import android.support.v4.app.Fragment;

import com.norradex.inforino.core.BaseActivity;

/**
 * Base of the screens that BaseActivity shows in its main_content container.
 */
public class BaseFragment extends Fragment {

    /**
     * The host cast to BaseActivity; screens that may also be hosted by ModalActivity check
     * getActivity() instanceof BaseActivity before calling this.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Recounts the unread items and hands the counts to BaseActivity.setUpdates. Screens that show
     * unread counts override this; BaseActivity calls it after a sync.
     */
    public void countUpdates() {
    }
}
