/*
 * Draws a divider whose background is one solid colour. An android:background colour set in XML
 * takes priority. Otherwise, outside the layout editor, the colour comes from the application
 * style, and the use_second_color attribute picks its first or second colour.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class Line extends View {
    private static final String TAG = Line.class.getSimpleName();

    /**
     * Fully transparent black doubles as the "no colour given" marker, so a background explicitly
     * set to 0x00000000 is also replaced by the style colour.
     */
    private static final int COLOR_DEFAULT = 0X00000000;

    private boolean mUseSecondColor;

    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Загружаем атрибуты
        int color = COLOR_DEFAULT;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.InforinoUI);
            mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);
            a.recycle();

            // Only android:background is read here, at index 0 of this one-element attribute
            // array; a missing attribute keeps the marker value.
            a = context.obtainStyledAttributes(attrs,
                    new int[] { android.R.attr.background } );
            color = a.getColor(0, color);
            a.recycle();
        }

        // Если цвет не задан в настройках, подставляем стиль приложении, но только в не режиме дизайна
        if (!isInEditMode()) {
            ApplicationStyle style = Core.getInstance().getApplicationStyle();
            if (color == COLOR_DEFAULT) {
                if (!mUseSecondColor)
                    color = style.getColor1();
                else
                    color = style.getColor2();
            }
        }

        setBackgroundColor(color);
    }

    /**
     * Используется ли вторичный цвет цвет (вместо основного)
     * @param use используется ли вторичный цвет
     */
    public void setUseSecondColor(boolean use){
        // Only stores the flag: the colour was applied once in init, so calling this later does
        // not recolour the line.
        mUseSecondColor = use;
    }
}
