/*
 * Checkbox whose box image is the app's checkbox state-list drawable, multiplied by a style
 * colour; every constructor runs the same tinting.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;

public class InforinoCheckBox extends CheckBox {
    public InforinoCheckBox(Context context) {
        super(context);
        init();
    }

    public InforinoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InforinoCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Override to change the tint; by default it is the style's first colour.
     */
    protected int getTinting() {
        return Core.getInstance().getApplicationStyle().getColor1();
    }

    private void init() {
        // The cast requires R.drawable.checkbox to resolve to a state-list drawable; the MULTIPLY
        // filter then tints its state images.
        StateListDrawable buttonDrawable = (StateListDrawable) StyleHelper.getDrawable(R.drawable.checkbox);
        buttonDrawable.setColorFilter(getTinting(), PorterDuff.Mode.MULTIPLY);

        setButtonDrawable(buttonDrawable);
    }
}
