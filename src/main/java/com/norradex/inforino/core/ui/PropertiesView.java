/*
 * Renders a list of properties as one text line each, in the form title colon value, with only the
 * value tinted in the app style's second color. setProperties replaces the list and rebuilds all
 * child views from scratch.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.pravzhizn.Property;

import java.util.List;

public class PropertiesView extends LinearLayout {

    private List<Property> mProperties;

    public PropertiesView(Context context) {
        this(context, null);
    }

    public PropertiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mProperties = null;
        setOrientation(VERTICAL);
    }

    public void setProperties(List<Property> properties) {
        mProperties = properties;
        recreateItems();
    }

    private void recreateItems() {
        // Old rows are removed first, so repeated calls do not stack duplicate lines.
        removeAllViews();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Core.getInstance().getApplicationStyle().getColor2());
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // The list and each title and value are used directly, so they must be non-null.
        for (Property property : mProperties) {
            Spannable content = new SpannableString(
                    String.format(
                            "%s: %s",
                            property.title,
                            property.value
                    )
            );
            // Skips the title plus the two characters of ": "; for title Size and value XL the
            // text is Size: XL and the span covers 6 to 8.
            int color_start = property.title.length() + 2;
            int color_end = color_start + property.value.length();
            content.setSpan(
                    colorSpan,
                    color_start,
                    color_end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            TextView propertyView = new TextView(getContext());
            propertyView.setLayoutParams(lp);
            propertyView.setText(content);
            addView(propertyView);
        }
    }
}
