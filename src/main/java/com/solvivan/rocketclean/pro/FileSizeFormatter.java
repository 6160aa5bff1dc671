package com.solvivan.rocketclean.pro;

/**
 * FormattedSize under the field names the size labels read: the number (value, number, size,
 * sizeValue), the unit (unit, unitText, fullUnit), and both together (text, formatted, sizeText, displaySize,
 * numberWithUnit).
 */
public final class FileSizeFormatter {
    public final String value;
    public final String number;
    public final String size;
    public final String sizeValue;
    public final String unit;
    public final String unitText;
    public final String fullUnit;
    public final String text;
    public final String formatted;
    public final String sizeText;
    public final String displaySize;
    public final String numberWithUnit;

    public FileSizeFormatter(long bytes) {
        FormattedSize formattedSize = new FormattedSize(bytes);
        value = number = size = sizeValue = formattedSize.value;
        unit = unitText = fullUnit = formattedSize.unit;
        text = formatted = sizeText = displaySize = numberWithUnit = formattedSize.text;
    }
}
