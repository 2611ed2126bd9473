/*
 * Holds one process-wide shopping cart as a map from purchasable item to quantity, reached through
 * getInstance. Every change goes through modifyOrder, setOrder, removeAll or clean, and each of
 * them ends in updateBadge. updateBadge refreshes the badge, the action bar and the weight check,
 * then reports to the registered listener. modifyOrder and setOrder also log an add-to-cart event
 * for positive changes and set the special discount by whether the total reaches the discount
 * maximum. Totals are summed over getOrderList, which appends qualifying complimentary positions
 * from the database to the stored items.
 */
package com.norradex.inforino.core;

import android.annotation.SuppressLint;
import android.view.View;

import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.norradex.inforino.core.ui.InforinoButton;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import trikita.log.Log;

public class Cart {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static Cart mInstance= null;
    private BadgeView mBadgeView;
    
    /**
     * Set once the over-weight dialog has been shown and cleared when the weight is back within
     * the limit, so the dialog appears once per crossing unless forced.
     */
    private boolean mDidShowWeightNotification;
    
    @SuppressLint("UseSparseArrays")
	private HashMap<PurchasableHelper, Integer> mOrder = new HashMap<PurchasableHelper, Integer>();
    private static final String TAG = "Cart";
    
    /**
     * Rewritten by every getTotalPrice call and read by getOrderList to decide which compliments
     * qualify.
     */
    private float mTotalPrice;
   
    private OnTotalChangeListener mTotalChangeListener;
    

    
    public static Cart getInstance() {
    	if (mInstance == null) mInstance = new Cart();
    	return mInstance;
    }

    /**
     * Adds delta, which may be negative, to the stored quantity, treating an absent item as zero.
     * Example: stored 1 with delta -3 gives -2, so the item is removed and 0 is returned; stored 2
     * with delta 1 stores and returns 3.
     */
    public int modifyOrder(PurchasableHelper item, int delta) {
    	
    	Integer orderItem = mOrder.get(item);
    	if (orderItem == null) orderItem = 0;
    	orderItem += delta; 
    	
    	int ret;
    	
    	if (orderItem > 0) {
    		mOrder.put(item, orderItem);
    		ret = orderItem;
    	} else {
    		mOrder.remove(item);
    		ret = 0;
    	}

        // Only increases are logged; decreases and removals send no event.
        if (delta > 0) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("position_id", item.getId().toString());
            params.put("position_name", item.getTitle());
            Core.getAnalytics().logEvent(AnalyticsManager.Event.AddedToCart, params);

        }
    	
    	// Checked after the map changes so the special discount follows the new total: with a
    	// maximum of 1000, a total of 1200 sets it to 0 and a total of 800 sets it to -1.
    	Float max = Core.getInstance().getDiscount().getDiscountMax();
    	if (max > 0 && getTotalPrice() >= max) {
    		OrderHelper.setSpecialDiscount(0f);
    	} else {
    		OrderHelper.setSpecialDiscount(-1f);
    	}

    	
    	updateBadge();
    	return ret;
    }

    /**
     * Replaces the quantity instead of adding to it, and logs the add-to-cart event for any
     * positive amount, even one equal to the current quantity.
     */
    public int setOrder(PurchasableHelper item, int amount) {
    	
    	int ret;
    	
    	if (amount > 0) {
            
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("position_id", item.getId().toString());
    		params.put("position_name", item.getTitle());
    		Core.getAnalytics().logEvent(AnalyticsManager.Event.AddedToCart, params);
    		
    		mOrder.put(item, amount);
    		ret = amount;
    	} else {
    		mOrder.remove(item);
    		ret = 0;
    	}
    	
    	Float max = Core.getInstance().getDiscount().getDiscountMax();
    	if (max > 0 && getTotalPrice() >= max) {
    		OrderHelper.setSpecialDiscount(0f);
    	} else {
    		OrderHelper.setSpecialDiscount(-1f);
    	}

    	
    	updateBadge();
    	return ret;
    }

    /**
     * The badge shows the summed quantities, for example 2 of one item and 3 of another shows 5,
     * and it is hidden at zero; compliments are not in the map, so they never count.
     */
    private void updateBadge() {
    	int total;
    	
    	if (mBadgeView != null) {
	    	total = 0;
	    	for (int i : mOrder.values()) {
	    		total += i;
	    	}
	    	mBadgeView.setText(Integer.toString(total));
	    	if (total > 0) {
	    		mBadgeView.show(true);
	    	} else {
	    		mBadgeView.hide(true);
	    	}
    	}
    	
    	// The weight check runs only while an activity exists, since its dialog is shown on that
    	// activity's current fragment.
    	if (Core.getInstance().getActivity() != null) {
    		Core.getInstance().getActivity().updateActionBarButtons(true);
    		checkAndNotifyWeight();
    	}
    	
    	if (mTotalChangeListener != null) {
    		// Reports the number of distinct stored items, not the summed quantity, with the total
    		// computed without an order type.
    		mTotalChangeListener.onTotalChange(mOrder.size(), getTotalPrice());
    	} else {
    		Log.d(TAG, "OnTotalChangeListener is null");
    	}
    }
    
    public boolean checkAndNotifyWeight() {
    	return checkAndNotifyWeight(false); 
    }
    
    /**
     * Returns true when post weight limits are disabled, when the maximum is not positive, or when
     * the summed weight (item weight times count, compliments included) is within it. Over the
     * limit it returns false and shows the dialog with the maximum to one decimal, only on the
     * first check in a row or when forceShow is set.
     */
    public boolean checkAndNotifyWeight(boolean forceShow) {
        ApplicationStyle style = Core.getInstance().getApplicationStyle();

        if (   ! style.isPostWeightEnabled()
            || style.getPostWeightMaximum() <= 0.f)
            return true;

        float totalWeight = 0.f;

        for (PurchasableHelper item : Cart.getInstance().getOrderList())
            totalWeight += item.getWeight() * Cart.getInstance().getCount(item);

        if (totalWeight > style.getPostWeightMaximum()) {

        	if (!mDidShowWeightNotification || forceShow) {
            	BaseDialog.show(
            		Core.getInstance().getActivity().mCurrentFragment,
                    "Внимание",
                    String.format("Доставка почтой не может быть оформлена в связи с превышением максимально допустимого веса в %.1f кг", style.getPostWeightMaximum())
            	);        		
        	}
        	
        	mDidShowWeightNotification = true;
           return false;
        }
        
        mDidShowWeightNotification = false;
        return true;
    }

    public float getTotalPrice() {
    	return getTotalPrice(null); 
    }

    public float getTotalPrice(BaseCheckoutFragment.OrderTypeEnum orderType) {
    	return getTotalPrice(orderType, false);
    }
    
    /**
     * A null order type skips the percentage; items that ignore discounts, or a call with
     * ignoreDiscount, keep the full price. Example: price 200 at 10 percent becomes 200 - 20 =
     * 180, and a count of 2 adds 360.
     */
    public float getTotalPrice(BaseCheckoutFragment.OrderTypeEnum orderType, boolean ignoreDiscount) {
    	// Reset before getOrderList runs, so while this total is computed the compliment check
    	// compares against zero and includes only compliments whose minimum is zero or less.
    	mTotalPrice = 0.f;
    	
    	float discount = 0;
    	if (orderType != null) {
    		discount = OrderHelper.getDiscountPercent(orderType.toString());
    	}
    	
    	for (PurchasableHelper item: getOrderList()) {
    		Float price = item.getPrice(orderType);

            if(price == null) price = 0.f;
            
            if (!item.isDiscountIgnored() && !ignoreDiscount) {
            	price = price - ((price * discount) / 100);
            }
            mTotalPrice += price * getCount(item);
        }
        return mTotalPrice;
    }

    public void removeAll(PurchasableHelper item) {
        mOrder.remove(item);
        
        updateBadge();
    }
    
    /**
     * Applies delta on each click and relabels the view with the new count only when its class is
     * exactly InforinoButton, not a subclass.
     */
    public View.OnClickListener getOnClickListener(final PurchasableHelper purchasable, final int delta) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Cart.this.modifyOrder(purchasable, delta);

                if (v.getClass().equals(InforinoButton.class)) {
                    InforinoButton btn = (InforinoButton) v;
                    btn.setText(v.getResources().getString(R.string.add_to_cart_format, count));
                }
            }
        };
    }

    /**
     * Compliments always count as one whatever the map holds; any other item absent from the map
     * counts as zero.
     */
    public int getCount(PurchasableHelper purchasable) {
        Integer count = mOrder.get(purchasable);
        return purchasable.getType().equals(PurchasableHelper.Type.Compliment.getValue())
             ? 1
             : count == null
             ? 0
             : count;
    }

    /**
     * Stored items come first in map iteration order, then available compliments whose minimum is
     * met by the last computed total, in ascending sort order. An empty cart gets no compliments
     * and makes no database query.
     */
    public java.util.List<PurchasableHelper> getOrderList() {
    	java.util.ArrayList<PurchasableHelper> orderList = new ArrayList<PurchasableHelper>(mOrder.keySet());

        if (orderList.size() > 0) {

        	java.util.List<ComplimentaryPosition> compliments = Core.getInstance().getDaoSession().getComplimentaryPositionDao().queryBuilder().orderAsc(ComplimentaryPositionDao.Properties.SortOrder).list();
            
            for (ComplimentaryPosition complimentary : compliments) {
                if (complimentary.isAvailableNow() && mTotalPrice >= complimentary.getMinimum()) {
                	orderList.add(PurchasableHelper.from(complimentary));        
                }
            }
 
        }

        return orderList;
    }

    public void setBadgeView(BadgeView badgeView) {
        mBadgeView = badgeView;
        updateBadge();
    }

    public BadgeView getBadgeView() {
        return mBadgeView;
    }

    public void setOnTotalChangeListener(OnTotalChangeListener listener) {
    	Log.d(TAG, String.format("setOnTotalChangeListener(%s)", (listener == null ? "null" : listener.toString())));
    	mTotalChangeListener= listener;
    }
    
    public interface OnTotalChangeListener {
    	public void onTotalChange(int positions, float sum);
    }

	/**
	 * Clearing goes through updateBadge, so the badge hides and the listener receives zero
	 * positions and a zero total.
	 */
	public void clean() {
		mOrder.clear();
		updateBadge();
	}
	
	/**
	 * Looks only at stored items, so compliments never make the cart non-empty.
	 */
	public boolean isEmpty() {
		return mOrder.size() == 0;
	}

	public boolean contains(PurchasableHelper purchasable) {
		return getCount(purchasable) > 0;
	}

    /**
     * Applies the percentage to the undiscounted total as a whole, so items that ignore discounts
     * are reduced here too; a total of 500 at 10 percent gives 450.
     */
    public float getDiscountedPrice(String orderTypeAlias) {
        float total = getTotalPrice();
        float discount = total * (OrderHelper.getDiscountPercent(orderTypeAlias) / 100);
        return total - discount;
    }
}
