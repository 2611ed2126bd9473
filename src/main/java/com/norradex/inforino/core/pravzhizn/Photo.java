/*
 * Wraps one image URL as a PhotoEntry that has no id.
 */
package com.norradex.inforino.core.pravzhizn;

import com.norradex.inforino.core.PhotoEntry;

public class Photo extends PhotoEntry {
    private String mImage;

    public Photo(String image) {
        this.mImage = image;
    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String getUrl() {
        return mImage;
    }

}
