/*
 * Implements ParamControl without behavior: registering a change listener and configure both do
 * nothing, and getPositionValue returns null, so callers get no value from this control.
 */
package com.norradex.inforino.core.ui;

import android.widget.LinearLayout;

import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuPositionParamValue;

import java.util.List;

/**
 * todo Param selector
 */
public class SelectorParam implements ParamControl{

    @Override
    public void setOnParamChangeListener(ParamControlListener mParamChangeListener) {

    }

    /**
     * Adds no views to the given container and ignores all values passed in.
     */
    @Override
    public void configure(LinearLayout mParamContainer, MenuCategoryParam param, List<MenuCategoryParamValue> values, List<MenuPositionParamValue> positionValues) {

    }

    @Override
    public MenuPositionParamValue getPositionValue() {
        return null;
    }

}
