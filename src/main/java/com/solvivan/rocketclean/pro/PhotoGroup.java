/*
 * Groups images that belong together under an integer key. The key alone decides whether two
 * groups are equal, and the group can choose one image to stand for the rest.
 */
package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PhotoGroup implements Serializable {

    public final int groupKey;
    /**
     * The field is public and mutable, so code can add to it directly. getImageInfoList instead
     * hands back a copy, so changes to that copy never reach the group.
     */
    public final List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();

    public PhotoGroup(final int key) {
        groupKey = key;
    }

    public final List<ImageInfo> getImageInfoList() {
        return new ArrayList<ImageInfo>(imageInfoList);
    }

    public final int size() {
        return imageInfoList.size();
    }

    /**
     * Scans every image and switches to a candidate whenever PHashCalculator.isLarger says it
     * beats the current pick. On a tie the earlier image stays. An empty group returns null.
     */
    public final ImageInfo getRepresentative() {
        ImageInfo representative = null;
        if (!imageInfoList.isEmpty()) {
            representative = imageInfoList.get(0);
            for (final ImageInfo copyImageInfo : imageInfoList) {
                if (PHashCalculator.isLarger(copyImageInfo, representative)) {
                    representative = copyImageInfo;
                }
            }
        }
        return representative;
    }

    @Override
    public final String toString() {
        return "ImageInfoGroup{" +
                "imageInfoList=" + imageInfoList +
                '}';
    }

    @Override
    public final boolean equals(final Object o) {
        // Only groupKey is compared, so two groups with the same key but different images count as
        // equal and collapse into one entry in a set.
        return this == o || o != null && o instanceof PhotoGroup
                && groupKey == ((PhotoGroup) o).groupKey;

    }

    @Override
    public final int hashCode() {
        return groupKey;
    }
}
