/*
 * Builds the settings list as nine titled sections. Each section is a SettingsItem labelled by a
 * string resource, filled with its entries in a fixed order and appended to the returned list. A
 * new list is made on every call. One local variable is reused for every section, so each section
 * must be added to the list before the variable is reassigned.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

final class SettingsItemProvider implements Provider {
    @Override
    public List<SettingsItem> createItems() {
        List<SettingsItem> items = new ArrayList();
        SettingsItem titleItem = new SettingsItem(R.string.z6);
        titleItem.addItem(new Section1ItemA());
        titleItem.addItem(new Section1ItemB());
        titleItem.addItem(new Section1ItemC());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.a04);
        // The toggle entry is added only when this remote flag is false. Because the default is
        // false, the entry is included when the flag is absent.
        if (!RemoteConfig2.getBoolean("topic-1535956951018-641", "with_customized_toggle", false)) {
            titleItem.addItem(new ToggleItemFactory());
        }
        titleItem.addItem(new NotificationOrganizerSettingAdapter());
        titleItem.addItem(new Section2Item());
        titleItem.addItem(new AppBoostPromoteCardFactory());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.a0i);
        titleItem.addItem(new Section3ItemA());
        titleItem.addItem(new Section3ItemB());
        titleItem.addItem(new Section3ItemC());
        titleItem.addItem(new Section3ItemD());
        titleItem.addItem(new Section3ItemE());
        titleItem.addItem(new ScanModeItem());
        titleItem.addItem(new Section3ItemF());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.gx);
        titleItem.addItem(new Section4ItemA());
        titleItem.addItem(new Section4ItemB());
        titleItem.addItem(new Section4ItemC());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.yw);
        titleItem.addItem(new Section5ItemA());
        titleItem.addItem(new SettingsCardProvider());
        titleItem.addItem(new Section5ItemC());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.yt);
        titleItem.addItem(new BottomActionCard());
        items.add(titleItem);
        // This section and the next pass false as the second constructor argument, unlike all the
        // others.
        titleItem = new SettingsItem(R.string.a1_, false);
        titleItem.addItem(new Section7ItemA());
        titleItem.addItem(new Section7ItemB());
        titleItem.addItem(new Section7ItemC());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.amf, false);
        titleItem.addItem(new Section8Item());
        items.add(titleItem);
        titleItem = new SettingsItem(R.string.a7e);
        titleItem.addItem(new Section9ItemA());
        titleItem.addItem(new Section9ItemB());
        titleItem.addItem(new Section9ItemC());
        items.add(titleItem);
        // Sections come back in the order they were built above.
        return items;
    }
}
