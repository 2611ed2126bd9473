/*
 * Holds one catalog section, or category, from the API and adapts it to PriceListEntry for display
 * in lists.
 */
package com.norradex.inforino.core.pravzhizn;

import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PriceListEntry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Section extends PriceListEntry {

    @SerializedName("ID")
    public Long id;
    /**
     * Filled from XML_ID and returned by getParent.
     */
    @SerializedName("XML_ID")
    public String parent;
    @SerializedName("NAME")
    public String title;
    @SerializedName("ELEMENT_CNT")
    public Integer childrenCount;
    @SerializedName("SECTION_PAGE_URL")
    public String url;
    @SerializedName("DETAIL_PICTURE")
    public String image;

    /**
     * Adds the element count in brackets when it is positive. For example, title "Books" with 5
     * elements gives "Books [5]", while a null or zero count gives just "Books".
     */
    @Override
    public String getTitle() {
        return childrenCount != null && childrenCount > 0 ? String.format("%s [%d]", title, childrenCount) : title;
    }

    @Override
    public String getBrief() {
        return null;
    }

    /**
     * Always returns one photo, even when image is null, so users of this list must handle a null
     * URL.
     */
    @Override
    public List getImages() {
        List<PhotoEntry> photos = new ArrayList<>();
        PhotoEntry photo = new Photo(image);
        photos.add(photo);
        return photos;
    }

    @Override
    public String getSearchable() {
        return null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

}
