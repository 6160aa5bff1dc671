/*
 * Plain holder for a card's title, toggle items and style id.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

public final class CardData {

    public String title;
    public List<ToggleDataItem> items = new ArrayList<>();
    public int styleId;
}
