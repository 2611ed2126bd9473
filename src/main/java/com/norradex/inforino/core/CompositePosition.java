/*
 * Represents a menu item combined with chosen parameter values and prices it as the sum of those
 * values' modifiers. It can be rebuilt from the dash-separated identifier that getUuid produces,
 * loading the item and each value through the DAO session. Title, search text and id come from the
 * wrapped menu item, and the package amount is fixed at 1.
 */
package com.norradex.inforino.core;

import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuPositionParamValue;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;

import java.util.ArrayList;
import java.util.List;

public class CompositePosition extends Searchable implements Purchasable {
	private MenuItem mPosition;	
	private List<MenuPositionParamValue> mParams;

	public CompositePosition(MenuItem position, List<MenuPositionParamValue> params) {
		mPosition = position;
		mParams = params;
	}
	
	/**
	 * Expects the getUuid form: the first part is the menu item id and the rest are parameter
	 * value ids, so "12-5-7" loads item 12 with values 5 and 7. A part that is not a number makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public CompositePosition(String uuid) {
        String[] components = uuid.split("-");
        mPosition = Core.getInstance().getDaoSession().getMenuItemDao().load(Long.parseLong(components[0]));
        mParams = new ArrayList<MenuPositionParamValue>();
        for (int idx = 1; idx < components.length; idx++) {
            mParams.add(Core.getInstance().getDaoSession().getMenuPositionParamValueDao().load(Long.parseLong(components[idx])));
        }
    }

    public String getUuid() {
        StringBuilder builder = new StringBuilder();
        builder.append(mPosition.getId());
        // Null values are skipped, so a list holding a null yields the same identifier as the list
        // without it.
        for (MenuPositionParamValue param : mParams) {
            if (param != null)
                builder.append("-").append(param.getId());
        }
        return builder.toString();
    }
	
	public MenuItem getPosition() {
		return mPosition;
	}

	public List<MenuPositionParamValue> getParams() {
		return mParams;
	}

	/**
	 * Two positions match when their item ids are equal and their value lists are equal element by
	 * element, in order.
	 */
	public boolean equals(CompositePosition another) {
		return getPosition().getId().equals(another.getPosition().getId())
			&& getParams().equals(another.getParams());
	}

	@Override
	public String getTitle() {
		return mPosition.getTitle();
	}

	@Override
	public String getSearchable() {
		return mPosition.getSearchable();
	}

	@Override
	public Long getId() {
		return mPosition.getId();
	}
	
	/**
	 * Only the values' modifiers are summed; the menu item adds nothing itself. Modifiers 50 and
	 * 30 give 80, and an empty list gives 0.
	 */
	@Override
	public Float getPrice() {
		Float price = 0f;
		for (MenuPositionParamValue v : mParams) {
			if (v != null) price += v.getPriceMod();
		}
		
		return price;
	}

    @Override
    public Long getPackageAmount() {
        return 1L;
    }

	/**
	 * A null order type falls back to the plain modifier sum.
	 */
	public Float getPrice(BaseCheckoutFragment.OrderTypeEnum orderType) {
        if (orderType == null) return getPrice();

		Float price = 0f;
		// Each non-null value adds its price for the order type when one is set; an order type
		// outside the five cases adds nothing, since the switch has no default.
		for (MenuPositionParamValue v : mParams) {
			if (v != null) {
				// without a price for the order type the plain modifier applies
				switch(orderType) {
				case OrderTypeDelivery:
					if (v.getPriceDelivery() == null) {
						// A value missing the order-type price falls back to its plain modifier.
						price += v.getPriceMod();
					} else {
						price += v.getPriceDelivery();
					}
					break;
				case OrderTypePickup:
					if (v.getPricePickup() == null) {
						price += v.getPriceMod();
					} else {
						price += v.getPricePickup();
					}
					break;
                case OrderTypePost:
                    if (v.getPriceDeliveryPost() == null) {
                        price += v.getPriceMod();
                    } else {
                        price += v.getPriceDeliveryPost();
                    }
                    break;
                case OrderTypePreOrder:
                    if (v.getPricePreorder() == null) {
                        price += v.getPriceMod();
                    } else {
                        price += v.getPricePreorder();
                    }
                    break;
                case OrderTypeTC:
                    if (v.getPriceDeliveryTC() == null) {
                        price += v.getPriceMod();
                    } else {
                        price += v.getPriceDeliveryTC();
                    }
                    break;
				}
			}
		}
		
		return price;
	}
}
