/*
 * Builds a table of discount tiers from the local database, with one row per tier showing the
 * purchase threshold and its percentage. onCreateView queries every DiscountCardTier sorted by
 * From, then creates each row and its two text cells in code. It appends the rows to the inflated
 * TableLayout and puts a fixed heading on the discount_tiers text view.
 */
package com.norradex.inforino.core.loyalty;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.DiscountCardTier;
import com.norradex.inforino.core.database.DiscountCardTierDao;
import com.norradex.inforino.core.fragments.BaseFragment;

import java.util.List;

public class DiscountCardTableFragment extends BaseFragment {
    public static DiscountCardTableFragment newInstance() {
        Bundle args = new Bundle();
        DiscountCardTableFragment fragment = new DiscountCardTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_table, container, false);
        StyleHelper.setBodyBackground(view);

        TextView discountTiersView = (TextView) view.findViewById(R.id.discount_tiers);

        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.f_dc_t_table);
        // Sorting by From ascending lists the tiers from the smallest spend to the largest. An
        // empty result leaves the table with no rows.
        List<DiscountCardTier> list = Core.getInstance().getDaoSession().getDiscountCardTierDao().queryBuilder().orderAsc(DiscountCardTierDao.Properties.From).list();
        StringBuilder sb = new StringBuilder();
        sb.append("При покупке:\n");
        // Zero width with weight 1.0 lets the threshold cell fill whatever width the percentage
        // cell's content width leaves in the row.
        TableRow.LayoutParams tLp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        TableRow.LayoutParams pLp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < list.size(); i++) {
            DiscountCardTier item = list.get(i);
            // Even indices (0, 2, 4…) get black at alpha 15 of 255, a faint tint, and odd indices
            // are fully transparent.
            TableRow tableRow = new TableRow(getActivity());
            // Alternate row shading
            tableRow.setBackgroundColor((i % 2 == 0) ? Color.argb(15,0,0,0) : Color.argb(0, 0, 0, 0));
            TextView pView = new TextView(getActivity());
            pView.setText("от " + StyleHelper.getFormattedPrice(item.getFrom(), true) + " скидка");
            pView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            pView.setLayoutParams(tLp);
            // The standard padding plus 8 px on the leading edge, mirrored on the percentage
            // cell's trailing edge, keeps text clear of both row edges.
            pView.setPadding(StyleHelper.getDimension(R.dimen.standard_padding) + 8, 8, 8, 8);
            tableRow.addView(pView);

            TextView pcView = new TextView(getActivity());
            // %.0f rounds the discount to a whole number with half-up rounding, and %% prints a
            // literal percent sign, so 7.5 becomes "8%".
            pcView.setText(String.format("%.0f%%", item.getDiscount()));
            pcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            pcView.setLayoutParams(pLp);
            pcView.setPadding(8, 8, StyleHelper.getDimension(R.dimen.standard_padding) + 8, 8);
            pcView.setGravity(Gravity.RIGHT);
            tableRow.addView(pcView);
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        discountTiersView.setText(sb.toString());
        return view;
    }
}
