package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemVariant;
import com.norradex.inforino.core.database.MenuPositionParamValue;
import com.norradex.inforino.core.database.MenuType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of menu/full; a list or map whose key is absent stays null.
 */
public class FullMenuDto {

    /**
     * Brings the whole menu in one answer as parallel tables rather than nested objects.
     * Categories, types and items arrive as lists of database entities. Portions and prices are
     * maps keyed by item id, and parameters, parameter values and variants come as further lists.
     * A reader rebuilds an item by looking it up by id across these parts. Gson fills every field,
     * and the getters only expose them.
     */
    @Expose
    @SerializedName("categories")
    private List<MenuCategory> mCategories;

    @Expose
    @SerializedName("types")
    private List<MenuType> mTypes;

    @Expose
    @SerializedName("positions")
    private List<MenuItem> mPositions;

    /**
     * Portions by menu item id.
     */
    @Expose
    @SerializedName("portions")
    private Map<Long, List<Integer>> mPortions;

    /**
     * Prices by menu item id.
     */
    @Expose
    @SerializedName("prices")
    private Map<Long, List<Float>> mPrices;

    @Expose
    @SerializedName("category_params")
    private List<MenuCategoryParam> mCategoryParams;

    @Expose
    @SerializedName("category_param_values")
    private List<MenuCategoryParamValue> mCategoryParamValues;

    @Expose
    @SerializedName("position_values")
    private List<MenuPositionParamValue> mPositionValues;

    @Expose
    @SerializedName("variants")
    private List<MenuItemVariant> mVariants;

    public List<MenuCategory> getCategories() {
        return mCategories;
    }

    public List<MenuType> getTypes() {
        return mTypes;
    }

    public List<MenuItem> getPositions() {
        return mPositions;
    }

    /**
     * Keys are item ids as Long, so a lookup with an int or Integer id finds nothing; pass a long
     * or Long. An item missing from the map gives null, not an empty list.
     */
    public Map<Long, List<Integer>> getPortions() {
        return mPortions;
    }

    /**
     * Uses the same Long keys as getPortions. Portions and prices for one item are two separate
     * lists, and this class does not relate them to each other.
     */
    public Map<Long, List<Float>> getPrices() {
        return mPrices;
    }

    public List<MenuCategoryParam> getCategoryParams() {
        return mCategoryParams;
    }

    public List<MenuCategoryParamValue> getCategoryParamValues() {
        return mCategoryParamValues;
    }

    public List<MenuPositionParamValue> getPositionValues() {
        return mPositionValues;
    }

    public List<MenuItemVariant> getVariants() {
        return mVariants;
    }
}
