package com.solvivan.rocketclean.pro;

import java.util.List;
import java.util.Map;

/**
 * The slot of a banner (express) vendor: its config map and the banner size in dp, taken from the
 * config's "size" [width, height] (320 x 50 when not set).
 */
public class AdBannerInfo extends AdSlot {
    /** A banner size in dp. */
    public static final class Size {
        public final int width;
        public final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public final Map<String, Object> config;
    public final String slotName;
    public final int slotType;

    public AdBannerInfo(String placementName, Map<String, Object> config, int slotType) {
        super(placementName, config);
        this.config = config;
        this.slotName = placementName;
        this.slotType = slotType;
    }

    /** A slot for a vendor entry of another slot's config (a mediated vendor). */
    public static AdBannerInfo create(Map<String, Object> config, String slotName, int slotType) {
        return new AdBannerInfo(slotName, config, slotType);
    }

    public Size getAdSize() {
        List<Object> size = AdConfigReader.getList(config, "size");
        if (size != null && size.size() == 2 && size.get(0) instanceof Number && size.get(1) instanceof Number) {
            return new Size(((Number) size.get(0)).intValue(), ((Number) size.get(1)).intValue());
        }
        return new Size(320, 50);
    }
}
