package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One vendor entry of an app placement: the vendor, its placement ids, how many ads to ask for,
 * the eCPM it is ranked by, and its free-form attributes from the ad config.
 */
public class AdSlot {
    /** The vendor of a slot; name is the upper-case key, such as FACEBOOKNATIVEBANNER. */
    public static final class Vendor {
        public final String name;

        public Vendor(String name) {
            this.name = name;
        }
    }

    public final String placementName;
    public final Vendor vendor;
    public String[] placementIds;
    public String contentUrl;
    public int loadSize = 1;
    public float cpm;
    public Map<String, Object> attributes;
    public Map<String, Object> targeting = new HashMap<>();
    private final List<Integer> categories = new ArrayList<>();

    /** Cache rules: seconds an ad stays usable, how many to keep, how many to load at once. */
    public int cacheSeconds;
    public int cacheLimit;
    public int cacheBatch;

    public AdSlot(String placementName, Map<String, Object> attributes) {
        this.placementName = placementName;
        this.attributes = attributes;
        Object vendorName = attributes.get("vendor");
        this.vendor = new Vendor(vendorName == null ? "" : vendorName.toString().toUpperCase());
        List<String> ids = AdConfigReader.getList(attributes, "ids");
        this.placementIds = ids == null ? new String[0] : ids.toArray(new String[0]);
        Object url = attributes.get("contentUrl");
        this.contentUrl = url == null ? null : url.toString();
        Object size = attributes.get("loadSize");
        if (size instanceof Number) {
            this.loadSize = ((Number) size).intValue();
        }
        Object cpmValue = attributes.get("cpm");
        if (cpmValue instanceof Number) {
            this.cpm = ((Number) cpmValue).floatValue();
        }
        List<Object> categoryList = AdConfigReader.getList(attributes, "categories");
        if (categoryList != null) {
            for (Object category : categoryList) {
                if (category instanceof Number) {
                    categories.add(((Number) category).intValue());
                }
            }
        }
    }

    public boolean hasCategory(int category) {
        return categories.contains(category);
    }

    /** Sets the cache rules an adapter wants unless the config already set them. */
    public void setDefaultConfig(int seconds, int limit, int batch) {
        if (cacheSeconds == 0) {
            cacheSeconds = seconds;
        }
        if (cacheLimit == 0) {
            cacheLimit = limit;
        }
        if (cacheBatch == 0) {
            cacheBatch = batch;
        }
    }

    public void setCacheLimit(int limit) {
        setDefaultConfig(0, limit, 0);
    }
}
