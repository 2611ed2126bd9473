/*
 * Static helpers for order settings, read from the Core singleton and its database session:
 * looking up order types and terms, counting enabled services, and computing the discount percent
 * for an order type. The discount is either a value forced through setSpecialDiscount or one
 * derived from the current DiscountDto and the pickup terms.
 */
package com.norradex.inforino.core;

import android.support.annotation.Nullable;

import com.norradex.inforino.core.api.dto.PickupTermsDto;
import com.norradex.inforino.core.api.v2.DiscountDto;
import com.norradex.inforino.core.database.OrderTerms;
import com.norradex.inforino.core.database.OrderTermsDao;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.OrderTypeDao;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class OrderHelper {

    /**
     * Negative means unset; any value of zero or more set through setSpecialDiscount replaces the
     * computed discount for every order type.
     */
    private static Float specialDiscount = -1f;

    public static OrderType getOrderType(String orderTypeAlias) {
        OrderTypeDao orderTypeDao = Core.getInstance().getDaoSession().getOrderTypeDao();
        List<OrderType> orderTypes = orderTypeDao.queryBuilder().where(OrderTypeDao.Properties.Alias.eq(orderTypeAlias)).list();
        return orderTypes.size() > 0 ? orderTypes.get(0) : null;
    }

    /**
     * Counts the enabled flags among delivery, pickup, preorder, TC delivery and post delivery, so
     * the result lies from 0 to 5.
     */
    public static int getTotalAvailableServices() {
        int result = 0;
        if (Core.getInstance().hasDelivery()) {
            ++result;
        }
        if (Core.getInstance().hasPickup()) {
            ++result;
        }
        if (Core.getInstance().hasPreorder()) {
            ++result;
        }
        if (Core.getInstance().hasTCDelivery()) {
            ++result;
        }
        if (Core.getInstance().hasPostDelivery()) {
            ++result;
        }

        return result;
    }

    public static boolean hasOnlyOneService() {
        return (getTotalAvailableServices() == 1);
    }

    public static float getDiscountPercent(String orderTypeAlias) {

        float discount;

        if (specialDiscount >= 0) {

            discount = specialDiscount;

        } else {

            float baseDiscount;

            DiscountDto discountDto = Core.getInstance().getDiscount();

            // The special rules apply only when the app style enables them and the DTO's special
            // discount is above zero. Otherwise the base is the regular discount once a first
            // order exists, or else the first-order discount.
            if ( Core.getInstance().getApplicationStyle().isSpecialDiscountEnabled()
                    && discountDto.getDiscountSpecial() > 0 ) {

                // An order-first time of zero milliseconds selects the first-order discount before
                // any special type is checked.
                if ( discountDto.getOrderFirst().getTime() == 0 ) {

                    baseDiscount = discountDto.getDiscountFirst();

                } else {

                    if ( discountDto.getDiscountSpecialType() == 1 ) {

                        if ( discountDto.getOrderCount() < 2) {

                            // For type 1 the special discount holds while fewer than two orders
                            // exist, and only within the given number of days after the first
                            // order when that count is positive.
                            if ( discountDto.getDiscountSpecialDays() > 0 ) {
                                Date counter = discountDto.getOrderFirst();
                                // Days.daysBetween counts whole days, so a first order 10 days ago
                                // with 14 special days gives 10 <= 14 and the special discount.
                                int daysPassed = Days.daysBetween(new DateTime(counter), new DateTime()).getDays();
                                if (daysPassed <= discountDto.getDiscountSpecialDays()) {
                                    baseDiscount = discountDto.getDiscountSpecial();
                                } else {
                                    baseDiscount = discountDto.getDiscount();
                                }
                            } else {
                                baseDiscount = discountDto.getDiscountSpecial();
                            }
                        } else {
                            baseDiscount = discountDto.getDiscount();
                        }
                    } else {
                        Date counter;
                        // Type 3 counts days from the last order; every other type counts from the
                        // first.
                        if ( discountDto.getDiscountSpecialType() == 3) {
                            counter = discountDto.getOrderLast();
                        } else {
                            counter = discountDto.getOrderFirst();
                        }
                        int daysPassed = Days.daysBetween(new DateTime(counter), new DateTime()).getDays();
                        if (daysPassed <= discountDto.getDiscountSpecialDays()) {
                            baseDiscount = discountDto.getDiscountSpecial();
                        } else {
                            baseDiscount = discountDto.getDiscount();
                        }
                    }
                }

            } else {
                baseDiscount = (discountDto.getOrderFirst().getTime() > 0) ? discountDto.getDiscount() : discountDto.getDiscountFirst();
            }

            discount = 0;
            PickupTermsDto pickupTerms = Core.getInstance().getPickupTerms();
            // Pickup terms add a discount only for the pickup and preorder aliases, and any other
            // alias keeps 0. The alias must not be null here, because a switch on a null String
            // throws NullPointerException.
            if (pickupTerms != null && pickupTerms.hasDiscount()) {
                switch (orderTypeAlias) {
                    case "pickup":
                        discount = pickupTerms.getDiscountPickup();
                        break;
                    case "preorder":
                        discount = pickupTerms.getDiscountPreorder();
                        break;
                }

                // With IgnoreOrderDiscount set, the pickup-terms value is returned alone, even
                // when it is lower than the base.
                if (Core.getInstance().getApplicationStyle().IgnoreOrderDiscount) {
                    return discount;
                }
            }

            // Otherwise the larger value wins: a base of 5 and a pickup discount of 10 give 10.
            discount = Math.max(baseDiscount, discount);
        }

        return discount;
    }

    @Nullable
    public static String getTerms(OrderType type, Long addressId) {
        String result = null;
        // Keeps rows for this order type whose address is the given one or 0, sorts them by
        // address id descending and takes one, so a positive address-specific id outranks 0.
        // Example: rows 0 and 42 queried for 42 return row 42, and queried for 7 return row 0.
        List<OrderTerms> terms = Core.getInstance().getDaoSession().getOrderTermsDao().queryBuilder()
                .where(OrderTermsDao.Properties.OrderTypeId.eq(type.getId()))
                .whereOr(OrderTermsDao.Properties.AddressId.eq(addressId), OrderTermsDao.Properties.AddressId.eq(0))
                .orderDesc(OrderTermsDao.Properties.AddressId)
                .limit(1)
                .list();

        if (terms.size() > 0) {
            result = terms.get(0).getTerms();
        }

        return result;
    }

    public static void setSpecialDiscount(Float specialDiscount) {
        OrderHelper.specialDiscount = specialDiscount;
    }
}
