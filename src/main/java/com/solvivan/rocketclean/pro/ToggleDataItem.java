/*
 * Value object for one toggle: a numeric id, a display name, three icon resource ids and a
 * customizable flag. Equality and hash code use itemId only, so lists and hash-based sets treat
 * two instances with the same id as the same toggle.
 */
package com.solvivan.rocketclean.pro;

public final class ToggleDataItem {

    public int blueIconRes;
    public int greyIconRes;
    public int whiteIconRes;
    public String name;
    public int itemId;

    /**
     * True unless the six-argument constructor is used.
     */
    public boolean customizable = true;

    ToggleDataItem(int itemId, int blueIconRes, int greyIconRes, int whiteIconRes, String name) {
        this.itemId = itemId;
        this.blueIconRes = blueIconRes;
        this.greyIconRes = greyIconRes;
        this.whiteIconRes = whiteIconRes;
        this.name = name;
    }

    /**
     * The byte argument's value is never read; passing any sixth argument marks the item as not
     * customizable.
     */
    ToggleDataItem(int itemId, int blueIconRes, int greyIconRes, int whiteIconRes, String name, byte notCustomizable) {
        this(itemId, blueIconRes, greyIconRes, whiteIconRes, name);
        this.customizable = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ToggleDataItem) {
            ToggleDataItem dataItem = (ToggleDataItem) obj;
            return dataItem.itemId == itemId;
        }
        // Anything that is not a ToggleDataItem, including null, reaches Object's identity check
        // and compares unequal.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Based on itemId only, matching equals.
        return itemId;
    }

    @Override
    public String toString() {
        // The output leaves out itemId, so items that differ only in id print alike.
        return "ToggleDataItem{" +
                "blueIconResId=" + blueIconRes +
                ", greyIconResId=" + greyIconRes +
                ", whiteIconResId=" + whiteIconRes +
                ", toggleName='" + name + '\'' +
                ", canBeCustomized=" + customizable +
                '}';
    }
}
