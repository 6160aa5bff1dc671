package com.solvivan.rocketclean.pro;

import java.util.List;

/**
 * Builds the sections of a settings list.
 */
public interface Provider {
    List<SettingsItem> createItems();
}
