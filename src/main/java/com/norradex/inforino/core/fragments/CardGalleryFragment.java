/*
 * Shows every stored card upload in a grid of square image cells, newest first. onCreateView
 * inflates the layout, sets the grid spacing, attaches a GalleryAdapter, loads and sorts the
 * records, hands them to the adapter, and then computes the cell width. The adapter reads
 * gridCellPixelWidth each time it binds a cell, and calculateImageSize sets it before onCreateView
 * returns the view. While the view exists, the action bar shows a text header in place of the
 * logo, and onDestroyView switches it back.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.CardUpload;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import trikita.log.Log;

public class CardGalleryFragment extends BaseFragment {
    private static final String TAG = CardGalleryFragment.class.getSimpleName();
    View rootView;
    GridView galleryView;
    /**
     * Created in onCreateView; fetchCardsData reaches it through galleryView.getAdapter(), so the
     * adapter must be attached before the data is loaded.
     */
    GalleryAdapter mAdapter;

    private final int GRID_HORIZONTAL_SPACING_DP = 8;
    private final int GRID_MARGIN_DP = 16;
    /**
     * Side length in pixels of each square image cell, shared between calculateImageSize, which
     * writes it, and getView, which applies it.
     */
    private int gridCellPixelWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_gallery, container, false);

        galleryView = (GridView) rootView.findViewById(R.id.card_gallery_grid);
        // The spacing is given in dp and converted to pixels, so the gap scales with screen
        // density.
        galleryView.setHorizontalSpacing(CardFragment.dpToPx(GRID_HORIZONTAL_SPACING_DP));

        mAdapter = new GalleryAdapter(getContext());
        galleryView.setAdapter(mAdapter);

        // Loading the data before the size is computed is harmless, because rows are only bound
        // when the grid is laid out after the view is returned.
        fetchCardsData();
        calculateImageSize();

        setUpCardHeader();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Undoes setUpCardHeader so other screens see the logo again and no leftover header text.
        getActivity().findViewById(R.id.ab_logo).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.ab_header).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.ab_header)).setText("");
    }

    private void setUpCardHeader() {
        getActivity().findViewById(R.id.ab_logo).setVisibility(View.GONE);
        getActivity().findViewById(R.id.ab_header).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.ab_header)).setText("Категория");
    }

    private void fetchCardsData() {
        DaoSession session = Core.getInstance().getDaoSession();
        List<CardUpload> cards = session.getCardUploadDao().loadAll();

        // newest first
        Collections.sort(cards, new Comparator<CardUpload>() {
            @Override
            public int compare(CardUpload lhs, CardUpload rhs) {
                return lhs.getDate().getTime() > rhs.getDate().getTime() ? -1
                        : ((lhs.getDate().getTime() < rhs.getDate().getTime()) ? 1 : 0);
            }
        });
        ((GalleryAdapter) galleryView.getAdapter()).setContent(cards);
    }

    private void calculateImageSize() {
        Log.d(TAG, "gal width: " + getResources().getDisplayMetrics().widthPixels);
        // Usable width is the full screen width minus a margin on each side.
        int gridWidth = getResources().getDisplayMetrics().widthPixels - CardFragment.dpToPx(GRID_MARGIN_DP) * 2;
        Log.d(TAG, "grid width: " + gridWidth);
        // GridView.getHorizontalSpacing exists only from Jelly Bean on, so older releases
        // recompute the same spacing from the dp constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Two columns share the width left after one gap. If dpToPx gave 48 for the margin and
            // 24 for the gap on a 1080 px screen, then 1080 - 96 = 984, and (984 - 24) / 2 = 480
            // px per cell.
            gridCellPixelWidth = (gridWidth - galleryView.getHorizontalSpacing()) / 2;
            Log.d(TAG, "grid vertical spacing: " + galleryView.getHorizontalSpacing());
            Log.d(TAG, "grid cell pixel width: " + gridCellPixelWidth);
        }
        else {
            gridCellPixelWidth = (gridWidth - (CardFragment.dpToPx(GRID_HORIZONTAL_SPACING_DP))) / 2;
        }
    }

    class GalleryAdapter extends BaseAdapter {
        private Context mContext;

        List<CardUpload> mCards;


        GalleryAdapter(Context c) {
            mContext = c;
            mCards = new ArrayList<CardUpload>();
        }

        public void setContent(List<CardUpload> content) {
            // Passing the list already held skips the refresh. A new list replaces the old one and
            // redraws the grid.
            if (content != mCards) {
                mCards = content;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public Object getItem(int position) {
            return mCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids change when the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LinearLayout resultView = null;

            // A recycled cell is reused when the grid offers one, so every field below must be set
            // again on each bind.
            if (view == null) {
                resultView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_card_gallery, parent, false);
            }
            else {
                resultView = (LinearLayout) view;
            }

            CardUpload upload = mCards.get(position);
            if (upload == null) {
                resultView.setVisibility(View.GONE);
                resultView = null;
            }
            else {
                ImageView image = (ImageView) resultView.findViewById(R.id.card_gallery_item_image);
                TextView upText = (TextView) resultView.findViewById(R.id.card_gallery_item_title);
                TextView downText = (TextView) resultView.findViewById(R.id.card_gallery_item_description);

                // The image is forced to a square of the computed cell width on every bind.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridCellPixelWidth, gridCellPixelWidth);
                image.setLayoutParams(params);
                // A card without images gets its recycled view's pending load cancelled and picture cleared.
                if (upload.getImages() != null && upload.getImages().size() > 0) {
                    // Loads only the first image, scaled to fit inside the cell bounds, with a
                    // placeholder icon if the load fails.
                    Picasso.with(CardGalleryFragment.this.getContext())
                            .load(Uri.parse(upload.getImages().get(0).getPhotoUrl()))
                            .centerInside()
                            .fit()
                            .error(ContextCompat.getDrawable(CardGalleryFragment.this.getContext(), R.drawable.ic_no_image_icon_6))
                            .into(image);
                }
                else {
                    Picasso.with(CardGalleryFragment.this.getContext()).cancelRequest(image);
                    image.setImageDrawable(null);
                }

                // The title falls back in order: the first param's value if it is non-empty, then
                // the card title, then a placeholder string.
                if (upload.getParams() != null && upload.getParams().size() > 0 && (!upload.getParams().get(0).getValue().equals(""))) {
                    upText.setText(upload.getParams().get(0).getValue());
                }
                else {
                    if (upload.getTitle() != null && !upload.getTitle().equals("")) {
                        upText.setText(upload.getTitle());
                    }
                    else {
                        upText.setText(getString(R.string.card_list_item_title_placeholder));
                    }
                }
                downText.setText("A42");
            }

            return resultView;
        }


    }
}
