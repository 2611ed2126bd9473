/*
 * Runs a text search over several locally stored catalogue tables and shows the combined matches
 * in a vertical list, with an empty-state label when nothing is found. The search terms arrive as
 * a fragment argument; onCreateView builds the list and runs the first search with them, and the
 * host can call updateResults again later with new text. updateResults builds one set of LIKE
 * conditions per table, runs the queries in a fixed order and hands the joined list to the inner
 * adapter. The adapter picks an image, price, overlay and click action for each row according to
 * the runtime type of its entry.
 */
package com.norradex.inforino.core.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PriceListEntry;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SearchResultInterface;
import com.norradex.inforino.core.Searchable;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.MenuTypeDao;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.database.SuruzSubGroup;
import com.norradex.inforino.core.database.SuruzSubGroupDao;
import com.norradex.inforino.core.database.SuruzTeacher;
import com.norradex.inforino.core.database.SuruzTeacherDao;
import com.norradex.inforino.core.ui.Line;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SearchResultFragment extends BaseFragment implements SearchResultInterface {

	private static final String ARG_SEARCH_TERMS = "ARG_SEARCH_TERMS";

	private String mTerms;
	private RecyclerView mListView;
	private SearchAdapter mAdapter;
	private TextView mEmptyView;
	private Dialog mDishDialog;
	private Cart.OnTotalChangeListener mCartOnChangeListener;

	/**
	 * Keeping the terms in the argument bundle, not in a field, lets the framework hand them back
	 * when it recreates the fragment.
	 */
	public static SearchResultFragment newInstance(String terms) {
		Bundle args = new Bundle();
		args.putString(ARG_SEARCH_TERMS, terms);
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			mTerms = getArguments().getString(ARG_SEARCH_TERMS, "");
		// The adapter starts with an empty list so that hasResults and the list view can use it
		// before any search has run.
		mAdapter = new SearchAdapter(new ArrayList<Searchable>());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);
		StyleHelper.setBodyBackground(rootView);
		mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
		mListView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
		mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mListView.setAdapter(mAdapter);

		// The first search has to run here, after the list and empty views are found, because
		// updateResults changes the visibility of both.
		updateResults(mTerms);
		return rootView;
	}

	@Override
	public void updateResults(@NonNull String terms) {
		List<Searchable> items = new ArrayList<>();
		if (terms.length() < 2) {
			mAdapter.setObjects(items);
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			// сразу разбиваем строку поиска по пробелу
			String[] array = terms.split(" ");
			{
				// проверяем все слова, разбитые по пробелу
				// наполняем первое условие
				WhereCondition firstCondition = null;
				// Each non-empty word becomes a LIKE '%WORD%' condition. The first is kept apart
				// because QueryBuilder.where needs one condition plus a varargs array, and where
				// ANDs them, so every word must match. Example: "red  wine" splits into "red", ""
				// and "wine"; the empty piece is skipped, giving LIKE '%RED%' AND LIKE '%WINE%'.
				List<WhereCondition> otherConditions = new ArrayList<>();
				for (String entry : array) {
					if (!TextUtils.isEmpty(entry)) {
						if (firstCondition == null)
							firstCondition = PriceCategoryDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
						else
							otherConditions.add(PriceCategoryDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
					}
				}
				// подключаемся к БД
				if (firstCondition != null) {
					// Price categories are limited to rows for the current address or address 0,
					// and to rows not flagged as deleted. Each where and whereOr call on the
					// builder adds a clause that is ANDed with the others.
					QueryBuilder<PriceCategory> query = Core.getInstance().getDaoSession().getPriceCategoryDao().queryBuilder()
							.whereOr(
									PriceCategoryDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
									PriceCategoryDao.Properties.AddressId.eq(0))
							.where(
									// за исключением ранее удаленных
									PriceCategoryDao.Properties.Deleted.eq(false)
							);
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						  query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					// query.list() loads every matching row at once; there is no limit or paging.
					items.addAll(query.list());
				}
				{
					// наполняем первое условие
					firstCondition = null;
					// firstCondition and otherConditions are rebuilt from scratch for the product
					// table, because conditions made from one DAO's properties name that table's
					// columns and cannot be reused on another.
					otherConditions = new ArrayList<>();
					for (String entry : array) {
						if (!TextUtils.isEmpty(entry)) {
							if (firstCondition == null)
								firstCondition = PriceProductDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
							else
								otherConditions.add(PriceProductDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
						}
					}
				}
				// подключаемся к БД
				if (firstCondition != null) {
					// Products get the same address and deleted filters as categories, so a term
					// that matches both a category and one of its products yields two rows.
					QueryBuilder<PriceProduct> query = Core.getInstance().getDaoSession().getPriceProductDao().queryBuilder()
							.whereOr(
									PriceProductDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
									PriceProductDao.Properties.AddressId.eq(0))
							.where(
									// за исключением ранее удаленных
									PriceProductDao.Properties.Deleted.eq(false)
							);
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					// If the terms held only spaces, for example "  ", split returns no words,
					// firstCondition stays null, and each table is skipped. The list then ends up
					// empty and the empty view is shown.
					items.addAll(query.list());
				}
			}
			// меню категории
			{
				// наполняем первое условие
				WhereCondition firstCondition = null;
				List<WhereCondition> otherConditions = new ArrayList<>();
				for (String entry : array) {
					if (!TextUtils.isEmpty(entry)) {
						if (firstCondition == null)
							firstCondition = MenuCategoryDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
						else
							otherConditions.add(MenuCategoryDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
					}
				}
				if (firstCondition != null) {
					// Menu categories are filtered only by the deleted flag and the terms; unlike
					// the price and other menu tables, this query has no address clause.
					QueryBuilder<MenuCategory> query = Core.getInstance().getDaoSession().getMenuCategoryDao().queryBuilder()
							.where(
									// за исключением ранее удаленных
									MenuCategoryDao.Properties.Deleted.eq(false)
							);
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					items.addAll(query.list());
				}
			}
			// меню типы
			{
				WhereCondition firstCondition = null;
				List<WhereCondition> otherConditions = new ArrayList<>();
				for (String entry : array) {
					if (!TextUtils.isEmpty(entry)) {
						if (firstCondition == null)
							firstCondition = MenuTypeDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
						else
							otherConditions.add(MenuTypeDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
					}
				}
				if (firstCondition != null) {
					// Menu types use the same address-or-zero and not-deleted filters as the price
					// tables.
					QueryBuilder<MenuType> query = Core.getInstance().getDaoSession().getMenuTypeDao().queryBuilder()
							.whereOr(
									MenuTypeDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
									MenuTypeDao.Properties.AddressId.eq(0))
							.where(
									// за исключением ранее удаленных
									MenuTypeDao.Properties.Deleted.eq(false)
							);
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					items.addAll(query.list());
				}
			}
			// меню позиции
			{
				WhereCondition firstCondition = null;
				List<WhereCondition> otherConditions = new ArrayList<>();
				for (String entry : array) {
					if (!TextUtils.isEmpty(entry)) {
						if (firstCondition == null)
							firstCondition = MenuItemDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
						else
							otherConditions.add(MenuItemDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
					}
				}
				if (firstCondition != null) {
					// Menu items use the same address-or-zero and not-deleted filters.
					QueryBuilder<MenuItem> query = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
							.whereOr(
									MenuItemDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
									MenuItemDao.Properties.AddressId.eq(0))
							.where(
									// за исключением ранее удаленных
									MenuItemDao.Properties.Deleted.eq(false)
							);
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					items.addAll(query.list());
				}
			}
			// суруз преподаватели
			{
				WhereCondition firstCondition = null;
				List<WhereCondition> otherConditions = new ArrayList<>();
				for (String entry : array) {
					if (!TextUtils.isEmpty(entry)) {
						if (firstCondition == null)
							firstCondition = SuruzTeacherDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
						else
							otherConditions.add(SuruzTeacherDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
					}
				}
				if (firstCondition != null) {
					// Teachers are matched on the terms alone, with no address or deleted clause.
					QueryBuilder<SuruzTeacher> query = Core.getInstance().getDaoSession().getSuruzTeacherDao().queryBuilder();
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					items.addAll(query.list());
				}
			}
			// суруз группы
			{
				WhereCondition firstCondition = null;
				List<WhereCondition> otherConditions = new ArrayList<>();
				for (String entry : array) {
					if (!TextUtils.isEmpty(entry)) {
						if (firstCondition == null)
							firstCondition = SuruzSubGroupDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase()));
						else
							otherConditions.add(SuruzSubGroupDao.Properties.Searchable.like(String.format("%%%s%%", entry.toUpperCase())));
					}
				}
				if (firstCondition != null) {
					// Groups, like teachers, are matched on the terms alone.
					QueryBuilder<SuruzSubGroup> query = Core.getInstance().getDaoSession().getSuruzSubGroupDao().queryBuilder();
					// добавляем остальные (не первые) условия
					if (otherConditions.size() > 0)
						query.where(firstCondition, otherConditions.toArray(new WhereCondition[otherConditions.size()]));
					else
						query.where(firstCondition);
					items.addAll(query.list());
				}
			}

			// The list and the empty label are always set to opposite visibilities, so exactly one
			// of them shows.
			mListView.setVisibility((items.size() == 0) ? View.GONE : View.VISIBLE);
			mEmptyView.setVisibility((items.size() != 0) ? View.GONE : View.VISIBLE);
			// updateResults always passes a newly built list, so setObjects always sees a
			// different reference and refreshes the whole list.
			mAdapter.setObjects(items);
		}
	}

	@Override
	public boolean hasResults() {
		// Counts what the adapter holds, which is 0 before the first search, after a term shorter
		// than two characters, and when no table matched.
		return mAdapter.getItemCount() > 0;
	}

	/**
	 * Holds a mixed list of Searchable entries and draws each with the list_item_price layout,
	 * choosing what to show by checking the entry's class with instanceof.
	 */
	private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

		List<Searchable> mObjects;

		public SearchAdapter(List<Searchable> objects) {
			mObjects = objects;
		}

		/**
		 * Nothing is refreshed when the same list instance is passed again; changes made inside
		 * that list would not reach the view.
		 */
		public void setObjects(List<Searchable> objects) {
			if (objects != mObjects) {
				mObjects = objects;
				notifyDataSetChanged();
			}
		}

		@Override
		public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SearchViewHolder(LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.list_item_price, parent, false));
		}

		@Override
		public void onBindViewHolder(SearchViewHolder holder, final int position) {
			final Searchable entry = mObjects.get(position);
			String imageUrl = null;

			// The image area is made visible first because teacher and group rows hide it, and a
			// recycled holder may come from one of them.
			holder.imageLayout.setVisibility(View.VISIBLE);
			if (entry instanceof PriceListEntry) {
				PriceListEntry priceListEntry = (PriceListEntry) entry;
				// With no images the pending Picasso load is cancelled before the placeholder is
				// set, so an earlier download for this reused view cannot finish later and replace
				// it.
				if (priceListEntry.getImages().size() == 0) {
					Picasso.with(getActivity()).cancelRequest(holder.image);
					holder.image.setImageResource(R.drawable.placeholder_gallery);
				} else {
					PhotoEntry firstImage = priceListEntry.getImages().get(0);
					int width = getResources().getDimensionPixelSize(R.dimen.image_size_list);
					// Only the first image is used, asked for at the pixel width of the
					// image_size_list dimension.
					imageUrl = Utils.getResizedImageUrl(firstImage.getId(), width);
					Picasso.with(getActivity())
							.load(imageUrl)
							.placeholder(R.drawable.placeholder_gallery)
							.into(holder.image);
				}
			} else if (entry instanceof MenuCategory) {
				// When the app style allows it, the category's own image is tried first at width
				// 200; if that yields an empty URL, or the flag is off,
				// MenuFragment.findFirstImage supplies one, and the placeholder is used if both
				// are empty.
				if (Core.getInstance().getApplicationStyle().usePhotosFromMenuCats()) {
					imageUrl = Utils.getResizedImageUrl(((MenuCategory) entry).getImageId(), 200);
				}
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = MenuFragment.findFirstImage((MenuCategory) entry);
				}
				if (TextUtils.isEmpty(imageUrl)) {
					Picasso.with(getActivity()).cancelRequest(holder.image);
					holder.image.setImageResource(R.drawable.placeholder_gallery);
				} else {
					Picasso.with(getActivity())
							.load(imageUrl)
							.placeholder(R.drawable.placeholder_wide)
							.error(R.drawable.placeholder_wide)
							.into(holder.image);
				}
			} else if (entry instanceof MenuType) {
				// Menu types use the same two-step image lookup as menu categories.
				if (Core.getInstance().getApplicationStyle().usePhotosFromMenuCats()) {
					imageUrl = Utils.getResizedImageUrl(((MenuType) entry).getImageId(), 200);
				}
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = MenuFragment.findFirstImage((MenuType) entry);
				}
				if (TextUtils.isEmpty(imageUrl)) {
					Picasso.with(getActivity()).cancelRequest(holder.image);
					holder.image.setImageResource(R.drawable.placeholder_gallery);
				} else {
					Picasso.with(getActivity())
							.load(imageUrl)
							.placeholder(R.drawable.placeholder_wide)
							.error(R.drawable.placeholder_wide)
							.into(holder.image);
				}
			} else if (entry instanceof MenuItem) {
				// Menu items take their image from PurchasableHelper; if loading fails, the
				// gallery placeholder is shown.
				PurchasableHelper purchasableHelper = PurchasableHelper.from((MenuItem) entry);
				Picasso.with(getActivity())
						.load(purchasableHelper.getImage())
						.placeholder(R.drawable.placeholder_gallery)
						.error(R.drawable.placeholder_gallery)
						.into(holder.image);
			} else if (entry instanceof SuruzTeacher) {
				// Teacher and group rows have no picture, so the whole image area is hidden and
				// not just the image.
				holder.imageLayout.setVisibility(View.GONE);
			} else if (entry instanceof SuruzSubGroup) {
				holder.imageLayout.setVisibility(View.GONE);
			}

			// The price colour is set on every row, though the price text only shows for products.
			holder.price.setTextColor(Core.getInstance().getApplicationStyle().getColor2());

			if (entry instanceof PriceProduct) {
				PriceProduct priceItem = (PriceProduct) entry;

				// A non-empty overlay text takes precedence over the new flag, and only two exact
				// texts map to a drawable. Resource 0 clears the overlay when neither the text nor
				// the flag applies.
				if (!TextUtils.isEmpty(priceItem.getOverlay())) {
					if (priceItem.getOverlay().equals("Только в Москве"))
						holder.overlay.setImageResource(R.drawable.overlay_only_in_moscow);
					else if (priceItem.getOverlay().equals("Только в Сочи"))
						holder.overlay.setImageResource(R.drawable.overlay_only_in_sochi);
				} else if (priceItem.getIsNew()) {
					holder.overlay.setImageResource(R.drawable.overlay_new);
				} else {
					holder.overlay.setImageResource(0);
				}

				holder.article.setVisibility(View.VISIBLE);
				holder.article.setText(priceItem.getArticle());
				holder.price.setVisibility(View.VISIBLE);
				// The price is formatted by StyleHelper.getFormattedPrice, so the currency format
				// lives there.
				holder.price.setText(StyleHelper.getFormattedPrice(priceItem.getPrice()));
			} else {
				// Rows that are not products hide the article and price and clear the overlay, so
				// a recycled product holder does not leave them on screen.
				holder.article.setVisibility(View.GONE);
				holder.price.setVisibility(View.GONE);
				holder.overlay.setImageResource(0);
			}

			holder.title.setText(entry.getTitle());
			// The separator from the shared list layout is always hidden in search results.
			holder.line.setVisibility(View.GONE);

			// A new listener is set on every bind so that a click acts on the entry now bound, not
			// the one the holder showed before.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The host activity must be a BaseActivity or this cast throws. Each entry
					// type maps to one action name, which is passed to performAction with the
					// entry id as a string; an entry of any other type does nothing.
					BaseActivity activity = (BaseActivity) getActivity();
					if (entry instanceof PriceCategory) {
						activity.performAction("pricelist", entry.getId().toString());
					} else if (entry instanceof PriceProduct) {
						activity.performAction("pricelist_item", entry.getId().toString());
					} else if (entry instanceof MenuCategory) {
						activity.performAction("menu_category", entry.getId().toString());
					} else if (entry instanceof MenuType) {
						activity.performAction("menu_type", entry.getId().toString());
					} else if (entry instanceof MenuItem) {
						activity.performAction("menu_detail", entry.getId().toString());
					} else if (entry instanceof SuruzTeacher) {
						activity.performAction("suruz_schedule_teacher", entry.getId().toString());
					} else if (entry instanceof SuruzSubGroup) {
						activity.performAction("schedule_school_group", entry.getId().toString());
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return mObjects.size();
		}

		/**
		 * Caches the views of one row so binding does not have to look them up again.
		 */
		public class SearchViewHolder extends RecyclerView.ViewHolder {

			ImageView image;
			View imageLayout;
			TextView article;
			TextView price;
			ImageView overlay;
			TextView title;
			Line line;

			public SearchViewHolder(View itemView) {
				super(itemView);
				image = (ImageView) itemView.findViewById(R.id.price_item_image);
				article = (TextView) itemView.findViewById(R.id.price_item_article);
				price = (TextView) itemView.findViewById(R.id.price_item_price);
				overlay = (ImageView) itemView.findViewById(R.id.price_item_image_overlay);
				title = (TextView) itemView.findViewById(R.id.price_item_title);
				line = (Line) itemView.findViewById(R.id.separator);
				// The image layout is kept apart from the image itself so teacher and group rows
				// can hide the whole image area.
				imageLayout = itemView.findViewById(R.id.image_layout);
			}
		}
	}
}
