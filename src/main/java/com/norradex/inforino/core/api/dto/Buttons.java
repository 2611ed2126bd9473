/*
 * Holds the two button lists parsed from JSON: main-screen round buttons under "main" and drawer
 * buttons under "leftmenu".
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Buttons {

    private static final String TAG = "Buttons";

    @SerializedName("main")
    private ArrayList<RoundButton> mRoundButtons;
    @SerializedName("leftmenu")
    private ArrayList<DrawerButton> mDrawerButtons;

    /**
     * Starts both lists empty, so the getters return an empty list rather than null when a key is
     * missing.
     */
    public Buttons() {
        mRoundButtons = new ArrayList<RoundButton>();
        mDrawerButtons = new ArrayList<DrawerButton>();
    }

    public ArrayList<RoundButton> getRoundButtons() {
        return mRoundButtons;
    }

    public ArrayList<DrawerButton> getDrawerButtons() {
        return mDrawerButtons;
    }
}
