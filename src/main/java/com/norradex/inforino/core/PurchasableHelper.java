/*
 * Wraps one of several sources behind the same getters: a menu item with or without a variant, a
 * price-list product, an API item, a composite position, or a complimentary position. The static
 * from() factories keep one wrapper per key built by getKey in a shared map, so repeated calls for
 * the same source return the same instance. Complimentary wrappers are the exception and are
 * created fresh on each call. Each getter checks which source field is set, in a fixed order, and
 * delegates to it. getType reports the numeric Type code of that source.
 */
package com.norradex.inforino.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemVariant;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.norradex.inforino.core.pravzhizn.Item;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PurchasableHelper implements Purchasable
{
    /**
     * No constant has the value 5, so fromInteger(5) returns null.
     */
    public enum Type
    {
        Menu(1),
        Price(2),
        Api(3),
        Composite(4),
        Variant(6),
        Compliment(7);

        private Integer mValue;

        Type(Integer value)
        {
            mValue = value;
        }

        /**
         * Performs a linear search over the constants. A null or unknown code returns null, while
         * fromInteger(6) returns Variant.
         */
        @Nullable
        public static Type fromInteger(Integer x)
        {
            for (Type type : Type.values())
            {
                if (type.getValue().equals(x))
                {
                    return type;
                }
            }
            return null;
        }

        public Integer getValue()
        {
            return mValue;
        }

        /**
         * Returns the code rather than the constant name, so Variant prints as "6". name() still
         * gives "Variant".
         */
        @Override
        public String toString()
        {
            return mValue.toString();
        }
    }

    /**
     * This static cache is shared by every caching from() overload. A menu item's plain wrapper
     * and each of its variant wrappers get different keys, so they are cached separately.
     */
    private static Map<String, PurchasableHelper> map = new HashMap<>();
    private PriceProduct mProduct = null;
    private Item mItem = null;
    private MenuItemVariant mPositionVariant;
    private MenuItem mMenuItem = null;
    private ComplimentaryPosition mCompliment;
    private CompositePosition mComposite;

    /**
     * The public constructors bypass the cache. Only the from() factories reuse instances.
     */
    public PurchasableHelper(MenuItem menuItem, MenuItemVariant menuItemVariant)
    {
        mMenuItem = menuItem;
        mPositionVariant = menuItemVariant;
    }

    private PurchasableHelper(MenuItem menuItem)
    {
        mMenuItem = menuItem;
    }

    private PurchasableHelper(Item product)
    {
        mItem = product;
    }

    /**
     * Switches on the getType code. Variant (6) reaches the default branch, so a variant wrapper
     * returns its base menu item.
     */
    public Object getInternal()
    {
        switch (getType())
        {
            case 1:
                return mMenuItem;
            case 2:
                return mProduct;
            case 3:
                return mItem;
            case 4:
                return mComposite;
            default:
                return mMenuItem;
        }
    }

    private PurchasableHelper(PriceProduct product)
    {
        mProduct = product;
    }

    public PurchasableHelper(ComplimentaryPosition position)
    {
        mCompliment = position;
    }

    public PurchasableHelper(CompositePosition compositePosition)
    {
        mComposite = compositePosition;
    }

    /**
     * Composites are cached by uuid rather than id. Two composites with the same uuid share one
     * wrapper.
     */
    public static PurchasableHelper from(CompositePosition compositePosition)
    {
        PurchasableHelper purchasableHelper = map.get(getKey(compositePosition));
        if (purchasableHelper == null)
        {
            purchasableHelper = new PurchasableHelper(compositePosition);
            map.put(getKey(compositePosition), purchasableHelper);
        }
        return purchasableHelper;
    }

    @Nullable
    public ComplimentaryPosition getComplimentary()
    {
        return mCompliment;
    }

    /**
     * Prefixes the type code so equal ids from different sources don't collide. For example,
     * MenuItem 42 gives "1-42", PriceProduct 42 gives "2-42", and Item 42 gives "3-42", while a
     * composite gives "4-" followed by its uuid. Any other Searchable subclass gives null.
     */
    @Nullable
    public static String getKey(@NonNull Searchable object)
    {
        String key = null;
        Type type = null;
        if (object instanceof MenuItem)
        {
            type = Type.Menu;
        }
        else if (object instanceof PriceProduct)
        {
            type = Type.Price;
        }
        else if (object instanceof Item)
        {
            type = Type.Api;
        }
        else if (object instanceof CompositePosition)
        {
            key = String.format(Locale.getDefault(), "%d-%s", Type.Composite.getValue(), ((CompositePosition) object).getUuid());
        }
        if (type != null)
        {
            key = String.format(Locale.getDefault(), "%d-%d", type.getValue(), object.getId());
        }
        return key;
    }

    /**
     * For a variant, the key is "6-id-variantId", so item 42 with variant 5 gives "6-42-5". A null
     * variant falls back to the plain key, so from(menuItem, null) and from(menuItem) share "1-42"
     * and return the same instance.
     */
    public static String getKey(@NonNull Searchable object, @Nullable MenuItemVariant variant)
    {
        String key;
        if (variant == null)
        {
            key = getKey(object);
        }
        else
        {
            key = String.format(Locale.getDefault(), "%d-%d-%d", Type.Variant.getValue(), object.getId(), variant.getId());
        }

        return key;
    }

    public static PurchasableHelper from(@NonNull MenuItem menuItem)
    {
        PurchasableHelper mPurchasableHelper = map.get(getKey(menuItem));
        if (mPurchasableHelper == null)
        {
            mPurchasableHelper = new PurchasableHelper(menuItem);
            map.put(getKey(menuItem), mPurchasableHelper);
        }

        return mPurchasableHelper;
    }

    public static PurchasableHelper from(@NonNull MenuItem menuItem, @Nullable MenuItemVariant menuItemVariant)
    {
        PurchasableHelper mPurchasableHelper = map.get(getKey(menuItem, menuItemVariant));
        if (mPurchasableHelper == null)
        {
            mPurchasableHelper = new PurchasableHelper(menuItem, menuItemVariant);
            map.put(getKey(menuItem, menuItemVariant), mPurchasableHelper);
        }

        return mPurchasableHelper;
    }

    public static PurchasableHelper from(@NonNull PriceProduct product)
    {
        PurchasableHelper mPurchasableHelper = map.get(getKey(product));
        if (mPurchasableHelper == null)
        {
            mPurchasableHelper = new PurchasableHelper(product);
            map.put(getKey(product), mPurchasableHelper);
        }
        return mPurchasableHelper;
    }

    public static PurchasableHelper from(@NonNull Item item)
    {
        PurchasableHelper mPurchasableHelper = map.get(getKey(item));
        if (mPurchasableHelper == null)
        {
            mPurchasableHelper = new PurchasableHelper(item);
            map.put(getKey(item), mPurchasableHelper);
        }
        return mPurchasableHelper;
    }

    /**
     * Does not use the cache, so each call returns a new wrapper.
     */
    public static PurchasableHelper from(ComplimentaryPosition position)
    {
        return new PurchasableHelper(position);
    }

    /**
     * Checks sources in the order complimentary, composite, API item, product, then menu item. A
     * variant wrapper therefore reports the menu item's id, not the variant's id.
     */
    @Override
    public Long getId()
    {
        return mCompliment != null ? mCompliment.getId()
                : mComposite != null ? mComposite.getId()
                : mItem != null ? mItem.getId()
                : mProduct != null ? mProduct.getId()
                : mMenuItem.getId();
    }

    /**
     * After the other sources, a variant's own price comes first. A plain menu item uses the first
     * entry of getPrices(), or null when that list is empty.
     */
    @Override
    public Float getPrice()
    {
        return mCompliment != null ? mCompliment.getPrice()
                : mComposite != null ? mComposite.getPrice()
                : mItem != null ? mItem.getPrice()
                : mProduct != null ? mProduct.getPrice()
                : mPositionVariant != null ? mPositionVariant.getPrice()
                : mMenuItem.getPrices().size() == 0 ? null
                : mMenuItem.getPrices().get(0).getPrice();
    }

    /**
     * Uses the product's package amount, then the API item's increment amount. Menu and composite
     * wrappers step by 1.
     */
    @Override
    public Long getPackageAmount()
    {
        return mProduct != null ? mProduct.getPackageAmount()
                : (mItem != null ? mItem.getIncrementAmount() : Long.valueOf(1L));
    }

    /**
     * Composite and menu-item images are resized to 200 through Utils, while a complimentary icon
     * is returned as is. API items and price products return null here; getImageUrl covers them.
     */
    public String getImage()
    {
        return mCompliment != null ? mCompliment.getIcon()
                : mComposite != null ? Utils.getResizedImageUrl(mComposite.getPosition().getImageId(), 200)
                : mMenuItem != null ? Utils.getResizedImageUrl(mMenuItem.getImageId(), 200) : null;
    }

    /**
     * A price product returns its first image's URL, or null when it has no images.
     */
    public String getImageUrl()
    {
        return mCompliment != null ? mCompliment.getIcon()
                : mComposite != null ? mComposite.getPosition().getImageUrl()
                : mItem != null ? mItem.image
                : (mProduct != null ? (mProduct.getImages().size() > 0 ? mProduct.getImages().get(0).getUrl() : null)
                : mMenuItem.getImageUrl());
    }

    public String getTitle()
    {
        return mCompliment != null ? mCompliment.getTitle()
                : mComposite != null ? mComposite.getTitle()
                : mItem != null ? mItem.title
                : mProduct != null ? mProduct.getTitle()
                : mMenuItem.getTitle();
    }

    /**
     * The order matters. Complimentary is checked first, and variant is checked before composite,
     * so a variant wrapper reports 6 even though mMenuItem is also set. Menu is the fallback when
     * nothing else matches.
     */
    public Integer getType()
    {
        return mCompliment != null ? Type.Compliment.getValue()
                : mPositionVariant != null ? Type.Variant.getValue()
                : mComposite != null ? Type.Composite.getValue()
                : mItem != null ? Type.Api.getValue()
                : mProduct != null ? Type.Price.getValue()
                : Type.Menu.getValue();
    }

    /**
     * Plain menu items and composites have no article and return null.
     */
    public String getArticle()
    {
        return mCompliment != null ? mCompliment.getSubtitle()
                : mPositionVariant != null ? mPositionVariant.getTitle()
                : mProduct != null ? mProduct.getArticle()
                : (mItem != null ? mItem.getArticle() : null);
    }

    /**
     * Only price products carry an address id here. Every other wrapper returns 0L.
     */
    public Long getAddressId()
    {
        Long addressId;
        if (mProduct != null)
        {
            addressId = mProduct.getAddressId();
        }
        else
        {
            if (mMenuItem != null)
            {
                mMenuItem.getAddressId();
            }
            addressId = 0L;
        }
        return addressId;
    }

    /**
     * Only composite wrappers have a uuid; all others return null.
     */
    public String getUuid()
    {
        return mComposite != null ? mComposite.getUuid() : null;
    }

    /**
     * Returns a primitive float, so a missing weight becomes 0.
     */
    public float getWeight()
    {
        return mProduct != null ? mProduct.getWeight()
                : (mItem != null && mItem.getWeight() != null ? mItem.getWeight() : 0);
    }

    /**
     * Per-order-type prices apply only when orderType is non-null, the wrapper holds a menu item
     * or composite, and the application style enables price columns. In every other case the
     * result equals getPrice().
     */
    public Float getPrice(BaseCheckoutFragment.OrderTypeEnum orderType)
    {
        Float price = getPrice();
        if (orderType != null && (mMenuItem != null || mComposite != null) && Core.getInstance().getApplicationStyle().priceColumnsEnabled())
        {
            // Resetting to null makes an order type with no matching case fall through to the base
            // price below.
            price = null;
            if (mMenuItem != null)
            {
                switch (orderType)
                {
                    case OrderTypePickup:
                        price = mMenuItem.getPricePickup();
                        break;
                    case OrderTypePost:
                        price = mMenuItem.getPriceDeliveryPost();
                        break;
                    case OrderTypeDelivery:
                        price = mMenuItem.getPriceDelivery();
                        break;
                    case OrderTypeTC:
                        price = mMenuItem.getPriceDeliveryTC();
                        break;
                    case OrderTypePreOrder:
                        price = mMenuItem.getPricePreorder();
                        break;
                    default:
                        break;
                }
            }
            // A composite's own per-type price is used when a composite is present.
            if (mComposite != null)
            {
                price = mComposite.getPrice(orderType);
            }

            // A column price of null or 0 falls back to the base price. For example, a pickup
            // price of 0 with a base price of 150 yields 150, so a column cannot make an item
            // free.
            if (price == null || price == 0)
            {
                price = getPrice();
            }
        }
        return price;
    }

    public MenuItemVariant getVariant()
    {
        return mPositionVariant;
    }

    /**
     * Only menu items can ignore discounts; every other wrapper returns false.
     */
    public boolean isDiscountIgnored()
    {
        return mMenuItem != null ? mMenuItem.getIgnoreDiscount() : false;
    }
}
