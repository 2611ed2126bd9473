/*
 * Horizontal strip of clickable, equally wide text cells showing the path from a root label down
 * to the current category. The first cell always shows the root text and is tagged `0L`; each
 * later cell is one `Crumb`, tagged with its category id. A click reports the cell's tag to the
 * listener as the chosen category id. Crumbs come either from walking a `PriceCategory` up its
 * parent chain in `setCurrentItem`, or from a ready list in `setCrumbs`. Both paths rebuild every
 * view, so `setRootText` only shows once one of them runs afterwards.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.pravzhizn.Crumb;

import java.util.ArrayList;
import java.util.List;

public class BreadCrumbs extends LinearLayout implements View.OnClickListener {
    /**
     * Ordered from the top of the hierarchy to the current item; may be null after
     * `setCrumbs(null)`.
     */
    private List<Crumb> mCrumbs;
    private BreadCrumbsListener mListener;
    /**
     * Read only when views are rebuilt, so changing it alone does not update the displayed root
     * cell.
     */
    private String mRootText;

    public BreadCrumbs(Context context) {
        this(context, null);
    }

    public BreadCrumbs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreadCrumbs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCrumbs = new ArrayList<>();
    }

    public void setRootText(String rootText) {
        mRootText = rootText;
    }

    /**
     * Sets the current item
     *
     * @param currentItem current item in the hierarchy
     */
    public void setCurrentItem(@Nullable PriceCategory currentItem) {
        // `setCrumbs` can leave this null or set it to a caller's list, so it is recreated if
        // needed and then cleared in place.
        if (mCrumbs == null) mCrumbs = new ArrayList<>();
        mCrumbs.clear();
        // Each step inserts at the front, so the list ends up in top-down order. For example,
        // current C with parent B with parent A gives [A, B, C].
        while (currentItem != null) {
            // The walk stops at the category with id 378, so neither that category nor any of its
            // ancestors gets a crumb.
            if (currentItem.getId() == 378) break;
            Crumb crumb = new Crumb();
            crumb.title = currentItem.getTitle();
            crumb.categoryId = currentItem.getId();
            mCrumbs.add(0, crumb);
            currentItem = currentItem.getParent();
        }

        createCrumbs();
    }

    protected void createCrumbs() {
        removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding_quarter);
        int touchArea = getResources().getDimensionPixelSize(R.dimen.touch_area);
        // Zero width with weight 1 makes all cells share the strip's width equally. This one
        // params object is shared by every cell added below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, touchArea, 1);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.line);

        TextView view = new TextView(getContext());
        view.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());
        view.setText(mRootText);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(android.R.color.white));
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(2);
        // Tags must be `Long` because `onClick` casts them. The root cell therefore reports
        // category id 0.
        view.setTag(0L);
        view.setOnClickListener(this);
        view.setPadding(padding, padding, padding, padding);
        addView(view, layoutParams);

        if (mCrumbs != null)
            for (Crumb crumb : mCrumbs) {
                view = new TextView(getContext());
                view.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());
                view.setText(crumb.title);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(getResources().getColor(android.R.color.white));
                view.setLines(2);
                view.setEllipsize(TextUtils.TruncateAt.END);
                // This value is cast to `Long` in `onClick`, so `categoryId` must box to `Long` or
                // a click throws `ClassCastException`.
                view.setTag(crumb.categoryId);
                view.setOnClickListener(this);
                view.setPadding(padding, padding, padding, padding);
                addView(view, layoutParams);
            }

        // The last crumb gets no right margin
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, touchArea, 1);
        // After the loop, `view` is the last cell, which is the root cell when there are no
        // crumbs. It gets its own new params because editing the shared object would drop the
        // margin from every cell.
        view.setLayoutParams(layoutParams1);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (mListener != null) mListener.onBreadCrumbSelected((Long) v.getTag());
    }

    public interface BreadCrumbsListener {
        /**
         * Fires when a bread crumb is selected
         *
         * @param categoryId category Id clicked
         */
        void onBreadCrumbSelected(Long categoryId);
    }

    public void setListener(BreadCrumbsListener listener) {
        mListener = listener;
    }

    /**
     * The list is kept by reference, not copied. A later `setCurrentItem` clears and refills this
     * same list, changing the caller's copy.
     */
    public void setCrumbs(List<Crumb> crumbs) {
        mCrumbs = crumbs;
        createCrumbs();
    }
}
