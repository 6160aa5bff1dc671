package com.solvivan.rocketclean.pro;

/**
 * A row of the photo lists that binds its own holder (ViewHolderBinder under the name the cache
 * photo and duplicate lists use).
 */
public interface ListItem extends ViewHolderBinder {
}
