/*
 * Builds a catalogue of sixteen toggle items, ids 0 to 15, from localized labels and icon
 * resources, and turns stored preferences into item lists. getCustomItems decodes a stored JSON
 * array of item ids, falling back to five default items. buildCustomCard wraps that list as the
 * style-4 card, and getSelectedItems picks the list for the stored selected card id.
 * getClickAction maps a label back to an action string, and sendCustomToggleBroadcast tells
 * receivers in this app's package about a change. Each instance creates its own item objects,
 * which all lists from that instance share.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ToggleService {

    /**
     * Localized labels, read once in the constructor; getClickAction compares against them to
     * recognize a toggle by name.
     */
    public String boost, clean, cpu, battery, bigFiles, whatsApp, appManager, clipboard, dataThieves, duplicatePhotos, antivirus, flashlight, wifi, brightness, edit, extraLabel;
    /**
     * One item per label. itemId is also the number stored in the custom JSON list and decoded in
     * getCustomItems.
     */
    public ToggleDataItem boostItem, cleanItem, cpuItem, batteryItem, bigFilesItem, whatsAppItem, appManagerItem, clipboardItem, dataThievesItem, duplicatePhotosItem, antivirusItem, flashlightItem, wifiItem, brightnessItem, editItem, extraItem;

    public ToggleService(Context context) {
        boost = context.getResources().getString(R.string.ru);
        clean = context.getResources().getString(R.string.gx);
        cpu = context.getResources().getString(R.string.ahy);
        battery = context.getResources().getString(R.string.ry);
        bigFiles = context.getResources().getString(R.string.a_f);
        whatsApp = context.getResources().getString(R.string.ai0);
        appManager = context.getResources().getString(R.string.a1m);
        clipboard = context.getResources().getString(R.string.amv);
        dataThieves = context.getResources().getString(R.string.a5c);
        duplicatePhotos = context.getResources().getString(R.string.aj7);
        antivirus = context.getResources().getString(R.string.ahw);
        flashlight = context.getResources().getString(R.string.r8);
        wifi = context.getResources().getString(R.string.ai1);
        brightness = context.getResources().getString(R.string.ahx);
        edit = context.getResources().getString(R.string.ahz);
        extraLabel = context.getResources().getString(R.string.m3);
        // The first four items, ids 0 to 3, use the byte constructor and are marked not
        // customizable; ids 4 to 15 stay customizable.
        boostItem = new ToggleDataItem(0, R.drawable.a_k, R.drawable.a_l, R.drawable.a_m, boost, (byte) 0);
        cleanItem = new ToggleDataItem(1, R.drawable.a_u, R.drawable.a_v, R.drawable.a_x, clean, (byte) 0);
        cpuItem = new ToggleDataItem(2, R.drawable.aa1, R.drawable.aa2, R.drawable.aa4, cpu, (byte) 0);
        batteryItem = new ToggleDataItem(3, R.drawable.a_d, R.drawable.a_e, R.drawable.a_g, battery, (byte) 0);
        bigFilesItem = new ToggleDataItem(4, R.drawable.a_h, R.drawable.a_i, R.drawable.a_j, bigFiles);
        whatsAppItem = new ToggleDataItem(5, R.drawable.aan, R.drawable.aao, R.drawable.aap, whatsApp);
        appManagerItem = new ToggleDataItem(6, R.drawable.a_a, R.drawable.a_b, R.drawable.a_c, appManager);
        clipboardItem = new ToggleDataItem(7, R.drawable.a_y, R.drawable.a_z, R.drawable.aa0, clipboard);
        dataThievesItem = new ToggleDataItem(8, R.drawable.aa6, R.drawable.aa7, R.drawable.aa8, dataThieves);
        duplicatePhotosItem = new ToggleDataItem(9, R.drawable.aa9, R.drawable.aa_, R.drawable.aaa, duplicatePhotos);
        antivirusItem = new ToggleDataItem(10, R.drawable.a_8, R.drawable.a_9, R.drawable.a__, antivirus);
        flashlightItem = new ToggleDataItem(11, R.drawable.aac, R.drawable.aad, R.drawable.aae, flashlight);
        wifiItem = new ToggleDataItem(12, R.drawable.aaq, R.drawable.aar, R.drawable.aas, wifi);
        brightnessItem = new ToggleDataItem(13, R.drawable.a_n, R.drawable.a_o, R.drawable.a_p, brightness);
        // The edit and extra items use one drawable for all three icon variants.
        editItem = new ToggleDataItem(14, R.drawable.aab, R.drawable.aab, R.drawable.aab, edit);
        extraItem = new ToggleDataItem(15, R.drawable.a66, R.drawable.a66, R.drawable.a66, extraLabel);
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting others, though
     * the item objects are shared.
     */
    private List<ToggleDataItem> getDefaultItems() {
        List<ToggleDataItem> list = new ArrayList<>();
        list.add(boostItem);
        list.add(cleanItem);
        list.add(cpuItem);
        list.add(batteryItem);
        list.add(flashlightItem);
        return list;
    }

    /**
     * Reads the same preference store as the activity. The five defaults are returned when the
     * customized flag is unset, when the stored string is empty and when it is not a valid JSON
     * array.
     */
    public final List<ToggleDataItem> getCustomItems() {
        PreferenceStore prefs = PreferenceStore.get(AppContext.getInstance(), "optimizer_notification_toggle");
        List<ToggleDataItem> customItems;
        boolean hasCustomized = prefs.getBoolean("optimizer_notification_toggle_has_customized", false);
        if (!hasCustomized) {
            customItems = getDefaultItems();
        } else {
            // The stored value is a JSON array of item ids in display order.
            String jsonList = prefs.getString("optimizer_notification_custom_toggle_detail", "");
            if (TextUtils.isEmpty(jsonList)) {
                customItems = getDefaultItems();
            } else {
                try {
                    customItems = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonList);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // optInt gives 0 for an entry that cannot be read as a number, so such an
                        // entry becomes the boost item. Example: a stored [3,11,7] gives battery,
                        // flashlight and clipboard, in that order.
                        int position = jsonArray.optInt(i);
                        ToggleDataItem dataItem = null;
                        switch (position) {
                            case 0:
                                dataItem = boostItem;
                                break;
                            case 1:
                                dataItem = cleanItem;
                                break;
                            case 2:
                                dataItem = cpuItem;
                                break;
                            case 3:
                                dataItem = batteryItem;
                                break;
                            case 4:
                                dataItem = bigFilesItem;
                                break;
                            case 5:
                                dataItem = whatsAppItem;
                                break;
                            case 6:
                                dataItem = appManagerItem;
                                break;
                            case 7:
                                dataItem = clipboardItem;
                                break;
                            case 8:
                                dataItem = dataThievesItem;
                                break;
                            case 9:
                                dataItem = duplicatePhotosItem;
                                break;
                            case 10:
                                dataItem = antivirusItem;
                                break;
                            case 11:
                                dataItem = flashlightItem;
                                break;
                            case 12:
                                dataItem = wifiItem;
                                break;
                            case 13:
                                dataItem = brightnessItem;
                                break;
                            case 14:
                                dataItem = editItem;
                                break;
                            case 15:
                                dataItem = extraItem;
                                break;
                            default:
                                break;
                        }
                        // An id outside 0 to 15 leaves dataItem null and the null is still added,
                        // so the list keeps one slot for each stored entry.
                        customItems.add(dataItem);
                    }
                } catch (JSONException e) {
                    // Only the JSONArray constructor throws here, before any entry is read, so the
                    // result is just the defaults.
                    e.printStackTrace();
                    customItems = getDefaultItems();
                }
            }
        }
        return customItems;
    }

    /**
     * Always reads fresh preferences, so a card built after ToggleCustomActivity returns reflects
     * the new choice.
     */
    public final CardData buildCustomCard() {
        List<ToggleDataItem> customItems = getCustomItems();
        CardData data = new CardData();
        data.title = DimenUtils.getString(R.string.ahr);
        data.items = customItems;
        // 4 is the id that getSelectedItems and the activity's onDestroy treat as the custom card.
        data.styleId = 4;
        return data;
    }

    /**
     * Chooses a list from the stored selected card id. 0 and any unknown id give the defaults, and
     * 4 gives the custom items. Ids 1 to 3 start with the five default items and then add each
     * card's own items, in an order that differs from the cards the activity shows.
     */
    public final List<ToggleDataItem> getSelectedItems() {
        PreferenceStore prefs = PreferenceStore.get(AppContext.getInstance(), "optimizer_notification_toggle");
        boolean hasInstallWhatsApp = false;
        try {
            // Package presence is checked on every call; an absent package leaves the flag false,
            // which keeps item 5 out of lists 1 and 3.
            ApplicationInfo applicationInfo = AppContext.getInstance().getPackageManager().getApplicationInfo("com.whatsapp", PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                hasInstallWhatsApp = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {}
        int selectedCard = prefs.getInt("optimizer_notification_toggle_selected_card_id", 0);
        List<ToggleDataItem> selectItems;
        switch (selectedCard) {
            case 0:
                selectItems = getDefaultItems();
                break;
            case 1:
                selectItems = new ArrayList<>();
                selectItems.add(boostItem);
                selectItems.add(cleanItem);
                selectItems.add(cpuItem);
                selectItems.add(batteryItem);
                selectItems.add(flashlightItem);
                // Item 5 follows the defaults only when the package was found; big files then
                // comes next either way.
                if (hasInstallWhatsApp) {
                    selectItems.add(whatsAppItem);
                }
                selectItems.add(bigFilesItem);
                selectItems.add(duplicatePhotosItem);
                selectItems.add(appManagerItem);
                selectItems.add(clipboardItem);
                break;
            case 2:
                selectItems = new ArrayList<>();
                selectItems.add(boostItem);
                selectItems.add(cleanItem);
                selectItems.add(cpuItem);
                selectItems.add(batteryItem);
                selectItems.add(flashlightItem);
                selectItems.add(clipboardItem);
                selectItems.add(dataThievesItem);
                selectItems.add(antivirusItem);
                selectItems.add(appManagerItem);
                break;
            case 3:
                selectItems = new ArrayList<>();
                selectItems.add(boostItem);
                selectItems.add(cleanItem);
                selectItems.add(cpuItem);
                selectItems.add(batteryItem);
                selectItems.add(flashlightItem);
                selectItems.add(brightnessItem);
                selectItems.add(wifiItem);
                selectItems.add(duplicatePhotosItem);
                if (hasInstallWhatsApp) {
                    selectItems.add(whatsAppItem);
                }
                selectItems.add(clipboardItem);
                break;
            case 4:
                selectItems = getCustomItems();
                break;
            default:
                selectItems = getDefaultItems();
                break;
        }
        return selectItems;
    }

    /**
     * Matches by label text, not by id, trying the branches in order. Null, the extra label and
     * any unknown text return null. If two labels had the same text, the earlier branch would win.
     */
    public final String getClickAction(String toggle) {
        String action = null;
        if (TextUtils.equals(toggle, boost)) {
            action = "notification_toggle.ACTION_CLICK_BOOST";
        } else if (TextUtils.equals(toggle, clean)) {
            action = "notification_toggle.ACTION_CLICK_CLEAN";
        } else if (TextUtils.equals(toggle, cpu)) {
            action = "notification_toggle.ACTION_CLICK_CPU";
        } else if (TextUtils.equals(toggle, battery)) {
            action = "notification_toggle.ACTION_CLICK_BATTERY";
        } else if (TextUtils.equals(toggle, bigFiles)) {
            action = "notification_toggle.ACTION_CLICK_BIG_FILES";
        } else if (TextUtils.equals(toggle, whatsApp)) {
            action = "notification_toggle.ACTION_CLICK_WHATS_APP";
        } else if (TextUtils.equals(toggle, appManager)) {
            action = "notification_toggle.ACTION_CLICK_APP_MANAGER";
        } else if (TextUtils.equals(toggle, clipboard)) {
            action = "notification_toggle.ACTION_CLICK_CLIPBOARD";
        } else if (TextUtils.equals(toggle, dataThieves)) {
            action = "notification_toggle.ACTION_CLICK_DATA_THIEVES";
        } else if (TextUtils.equals(toggle, duplicatePhotos)) {
            action = "notification_toggle.ACTION_CLICK_DUPLICATE_PHOTOS";
        } else if (TextUtils.equals(toggle, antivirus)) {
            action = "notification_toggle.ACTION_CLICK_ANTIVIRUS";
        } else if (TextUtils.equals(toggle, flashlight)) {
            action = "notification_toggle.ACTION_CLICK_FLASHLIGHT";
        } else if (TextUtils.equals(toggle, wifi)) {
            action = "notification_toggle.ACTION_CLICK_WIFI";
        } else if (TextUtils.equals(toggle, brightness)) {
            action = "notification_toggle.ACTION_CLICK_BRIGHTNESS";
        } else if (TextUtils.equals(toggle, edit)) {
            action = "notification_toggle.ACTION_CLICK_EDIT";
        }
        return action;
    }

    /**
     * Static, so it needs no item catalogue; setPackage limits delivery to receivers in this
     * application's package.
     */
    public static void sendCustomToggleBroadcast(Context context) {
        Intent intent = new Intent("notification_toggle.CUSTOM_TOGGLE");
        intent.setPackage(AppContext.getInstance().getPackageName());
        intent.setFlags(0x40000000);
        context.sendBroadcast(intent);
    }
}
