/*
 * Radio group that shows the enabled values of one menu parameter as equal-width horizontal
 * buttons. `configure` writes a title label into a separate parent layout. It then adds one button
 * for each category value whose matching position value exists and is enabled, tagging each button
 * with that position value. After configuring, one button is checked, and `getPositionValue`
 * returns the checked button's tag. Selection changes made after `configure` notify the listener,
 * which then reads the new value.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuPositionParamValue;

import java.util.List;

import trikita.log.Log;

public class EnumParam extends RadioGroup implements RadioGroup.OnCheckedChangeListener, ParamControl {

    private MenuCategoryParam mParam;
    private List<MenuCategoryParamValue> mParamValues;
    private List<MenuPositionParamValue> mPositionValues;
    private LinearLayout mParent;

    private ParamControlListener mListener;

    public EnumParam(Context context) {
        this(context, null);
    }

    public EnumParam(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(RadioGroup.HORIZONTAL);
    }

    @Override
    public void configure(LinearLayout parent, MenuCategoryParam param, List<MenuCategoryParamValue> paramValues, List<MenuPositionParamValue> positionValues) {
        // Only this group's children are cleared. The title goes into `mParent`, which this method
        // does not clear.
        removeAllViews();
        Log.d("configure");
        mParent = parent;
        mParam = param;
        mParamValues = paramValues;
        mPositionValues = positionValues;

        // Both lists must be non-null. If either is empty, no title or buttons are added and the
        // change listener is not attached.
        if (mParamValues.size() == 0 || mPositionValues.size() == 0) return;

        // Set the title
        RadioGroup.LayoutParams lpRadioGroup = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // The title is added to the given parent, not to this group, so it sits outside the radio
        // buttons.
        lpRadioGroup.bottomMargin = StyleHelper.getDimension(R.dimen.standard_padding_halve);
        TextView title = new TextView(getContext());
        title.setLayoutParams(lpRadioGroup);
        title.setText(param.getTitle());
        title.setTextColor(StyleHelper.getTextColor());
        mParent.addView(title);

        // Spacer width placed between neighbouring buttons.
        RadioGroup.LayoutParams lpSpace = new RadioGroup.LayoutParams(StyleHelper.getDimension(R.dimen.standard_padding_halve), RadioGroup.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 gives every button an equal share of the row. One params object
        // is reused for all buttons.
        lpRadioGroup = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        lpRadioGroup.bottomMargin = StyleHelper.getDimension(R.dimen.standard_padding);

        int count = mParamValues.size();
        for (int i = 0; i < count; i++) {
            MenuCategoryParamValue paramValue = mParamValues.get(i);
            MenuPositionParamValue positionValue = null;
            // A position value matches only when both its parameter id and its value id are equal.
            // If several match, the last one in the list wins.
            for (MenuPositionParamValue pv : mPositionValues) {
                if (pv.getParamId().equals(param.getId()) && pv.getValueId().equals(paramValue.getId())) {
                    positionValue = pv;
                }
            }

            // Values with no matching position value, or a disabled one, get no button at all.
            if (positionValue != null && positionValue.getEnabled()) {
                // `getChildCount()` prevents a leading spacer when earlier values were skipped.
                // For example, with values [a disabled, b, c], b becomes the first child with no
                // spacer, and c is preceded by one.
                if (i != 0 && getChildCount() > 0) {
                    Space space = new Space(getContext());
                    space.setLayoutParams(lpSpace);
                    addView(space);
                }

                RadioButton radioButton = new RadioButton(getContext());
                int padding = StyleHelper.getDimension(R.dimen.standard_padding_halve);
                radioButton.setPadding(padding, padding, padding, padding);
                radioButton.setLayoutParams(lpRadioGroup);
                radioButton.setText(paramValue.getTitle());
                radioButton.setBackgroundResource(StyleHelper.getThemedDrawable(R.attr.background_enum));
                radioButton.setButtonDrawable(R.drawable.empty_drawable);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextColor(StyleHelper.getTextColor());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                radioButton.setLines(1);
                radioButton.setEllipsize(TextUtils.TruncateAt.END);
                // The tag is what `getPositionValue` returns when this button is checked.
                radioButton.setTag(positionValue);
                addView(radioButton);

                // The first shown button is checked by default. Any later default value overrides
                // it, so with several defaults the last one ends up checked.
                if (getCheckedRadioButtonId() == -1) check(radioButton.getId());
                if (paramValue.getIsDefault()) check(radioButton.getId());
            }
        }

        // The listener is attached only after the initial checks, so setting up the defaults does
        // not fire `onValueChange`.
        setOnCheckedChangeListener(this);
    }


    @Override
    public void setOnParamChangeListener(ParamControlListener listener) {
        mListener = listener;
    }

    @Override
    public MenuPositionParamValue getPositionValue() {
        // With nothing checked the id is -1, so `findViewById` finds nothing and null is returned.
        View view = findViewById(getCheckedRadioButtonId());
        return (view != null) ? (MenuPositionParamValue)view.getTag() : null;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The callback carries no value; listeners are expected to call `getPositionValue` to read
        // the new selection.
        if (mListener != null) mListener.onValueChange();
    }
}
