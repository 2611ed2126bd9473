/*
 * Registers this build's package name, build type, flags and version with Core; the call comes
 * before super.onCreate, so Core holds the values before the base activity's onCreate runs.
 */
package com.norradex.launcher74759;

import android.os.Bundle;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;

/**
 * The launcher activity; hands this build's values (those of the manifest) to Core.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Core.getInstance().setAppBuildConfig("com.norradex.launcher74759", "release", false, "", 1, "1.0");
        super.onCreate(savedInstanceState);
    }
}
