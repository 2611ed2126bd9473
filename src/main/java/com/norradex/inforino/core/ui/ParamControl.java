/*
 * Contract for a widget that edits one menu category parameter. configure builds it inside a
 * parent layout from the parameter, its allowed values and the position's values. getPositionValue
 * returns the current choice, and the listener hears each change.
 */
package com.norradex.inforino.core.ui;

import android.widget.LinearLayout;

import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuPositionParamValue;

import java.util.List;

public interface ParamControl {

    public interface ParamControlListener {
        public void onValueChange();
    }

    public MenuPositionParamValue getPositionValue();

    public void configure(LinearLayout parent, MenuCategoryParam param,
                          List<MenuCategoryParamValue> values, List<MenuPositionParamValue> positionValues);

    public void setOnParamChangeListener(ParamControlListener listener);

}
