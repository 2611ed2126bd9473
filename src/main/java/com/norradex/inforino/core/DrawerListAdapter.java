/*
 * Supplies the navigation drawer rows from a list of DrawerButton objects that the adapter holds
 * itself. ArrayAdapter's own storage is not used, which is why getCount and getItem are
 * overridden. Each row shows either a themed built-in icon or a remote image loaded through
 * Picasso, then a title. Inbox, news and offers targets also get a "New" badge whose count comes
 * from the hosting BaseActivity. refresh rebinds the rows so the badges pick up changed counts.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.api.dto.DrawerButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<DrawerButton>
{
    private static final String TAG = "DrawerListAdapter";

    private int mItemLayout;
    private List<DrawerButton> mItems;

    public DrawerListAdapter(Context context, int textViewResourceId)
    {
        // The superclass list stays empty; all reads go through mItems.
        super(context, textViewResourceId);
        this.mItems = new ArrayList<>();
        mItemLayout = textViewResourceId;
    }

    public void setObjects(List<DrawerButton> drawerButtons)
    {
        // Compares by reference. Passing the same list again after changing its contents does not
        // notify the view, so refresh must be called in that case.
        if (this.mItems != drawerButtons)
        {
            this.mItems = drawerButtons;
            notifyDataSetChanged();
        }
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public DrawerButton getItem(int position)
    {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        { // if it's not recycled, initialize some attributes
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Inflates the layout resource passed to the constructor when no recycled view is
            // available.
            view = vi.inflate(mItemLayout, null);
        }

        DrawerButton drawerButton = mItems.get(position);

        // A null entry leaves a recycled view showing whatever it held before.
        if (drawerButton != null)
        {
            ImageView imageView = (ImageView) view.findViewById(R.id.drawer_item_image);
            // A null or empty URL falls back to the bundled themed icon selected by icon id.
            if (TextUtils.isEmpty(drawerButton.getIconUrl()))
            {
                imageView.setImageResource(StyleHelper.getThemedIcon(drawerButton.getIconId()));
            }
            else
            {
                Picasso.with(getContext()).load(drawerButton.getIconUrl())
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(imageView);
            }

            TextView txtTitle = (TextView) view.findViewById(R.id.drawer_item_title);
            txtTitle.setText(drawerButton.getTitle());

            TextView txtNew = (TextView) view.findViewById(R.id.drawer_item_new);
            // Every path sets the badge's visibility explicitly, because recycled rows may still
            // show a badge from another item.
            if (drawerButton.getTarget() != null)
            {
                switch (drawerButton.getTarget())
                {
                    case "inbox":
                        updateBadge(txtNew, UpdateType.Notifications);
                        break;

                    case "service_news":
                        updateBadge(txtNew, UpdateType.News);
                        break;

                    case "actions":
                        updateBadge(txtNew, UpdateType.Offers);
                        break;

                    default:
                        txtNew.setVisibility(View.GONE);
                        break;
                }
            }
            else
                txtNew.setVisibility(View.GONE);
        }

        return view;
    }

    private void updateBadge(TextView txtNew, UpdateType updateType)
    {
        // Counts are only available when the context is a BaseActivity; otherwise the badge is
        // hidden. The badge shows the word "New", not the count.
        if ((getContext() instanceof BaseActivity))
        {
            int updatesCount = ((BaseActivity) getContext()).getUpdates(updateType);
            if (updatesCount > 0)
            {
                txtNew.setText("New");
                txtNew.setVisibility(View.VISIBLE);
            } else
            {
                txtNew.setText(null);
                txtNew.setVisibility(View.GONE);
            }
        }
        else
        {
            txtNew.setText(null);
            txtNew.setVisibility(View.GONE);
        }
    }
}
