/*
 * Turns a byte count into a short display string, split into a numeric value, a localized unit
 * taken from string resources, and both joined with a space.
 */
package com.solvivan.rocketclean.pro;

public final class FormattedSize {

    public String text;
    public String unit;
    public String value;

    public FormattedSize(long bytes) {
        int unitResId = R.string.f5;
        float amount = (float) bytes;
        // Each step divides by 1024 once the amount passes 900, up to five times; e.g. 1,500,000
        // becomes 1464.8 and then 1.43, so the third unit resource (pq) is chosen.
        if (amount > 900.0f) {
            unitResId = R.string.p2;
            amount /= 1024.0f;
        }
        if (amount > 900.0f) {
            unitResId = R.string.pq;
            amount /= 1024.0f;
        }
        if (amount > 900.0f) {
            unitResId = R.string.ml;
            amount /= 1024.0f;
        }
        if (amount > 900.0f) {
            unitResId = R.string.a49;
            amount /= 1024.0f;
        }
        if (amount > 900.0f) {
            unitResId = R.string.sk;
            amount /= 1024.0f;
        }
        this.value = "0";
        // Fewer decimals as the number grows: 0.93 prints "0.93" and 50 prints "50.0";
        // String.format uses the default locale's decimal separator.
        if (amount < 10.0f) {
            this.value = String.format("%.2f", new Object[] { Float.valueOf(amount) });
        } else if (amount < 100.0f) {
            this.value = String.format("%.1f", new Object[] { Float.valueOf(amount) });
        } else {
            // intValue truncates rather than rounds, so 123.9 prints as "123".
            this.value = String.valueOf(Float.valueOf(amount).intValue());
        }
        this.unit = RocketCleanApplication.getInstance().getString(unitResId);
        this.text = this.value + " " + this.unit;
    }
}
