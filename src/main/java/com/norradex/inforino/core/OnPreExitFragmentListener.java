package com.norradex.inforino.core;

/**
 * Implemented by fragments that want a say before BaseActivity leaves them (back button or the
 * "back" action).
 */
public interface OnPreExitFragmentListener {

    /**
     * @param backPressed true when the user leaves with the back button
     * @return true lets the caller go on with the exit; false means the fragment consumed the back
     * action and the screen stays
     */
    boolean onPreExitFragment(boolean backPressed);
}
