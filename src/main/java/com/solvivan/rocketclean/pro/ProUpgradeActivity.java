/*
 * Screen that turns a stored notification-toggle setting on or off and lists the card styles of
 * toggle items. onCreate shows a tip dialog on the first visit and wires the switch row to
 * SwitchSettingsProvider, with a confirmation step before switching off. It then builds
 * ToggleCardItem cards from one shared ToggleService catalogue. A custom card leads the list when
 * a customization exists; otherwise an AddCardItem follows the fixed cards. Both paths open
 * ToggleCustomActivity for a result, and onActivityResult refreshes or inserts the custom card at
 * position 0.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProUpgradeActivity extends BaseActivity implements AddCardItem.AddListener, ToggleCardItem.ClickCallback {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * List handed to ItemAdapter. onActivityResult edits it directly and then calls
     * notifyDataSetChanged, so it must stay the same list instance.
     */
    private List<BaseItem> cards = new ArrayList<>();

    private PreferenceStore prefs;

    /**
     * Item catalogue; the same ToggleDataItem object appears in several cards.
     */
    private ToggleService items;

    SwitchCompat toggleSwitch;
    TextView statusText;
    private View toggleRow;
    /**
     * Covers the card area while the toggle is off; its touch listener consumes every touch.
     */
    View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su);

        items = new ToggleService(this);

        // Same store name that ToggleService reads, so the customized flag and the selected card
        // id are shared with it.
        prefs = PreferenceStore.get(this, "optimizer_notification_toggle");

        // show tip
        boolean hasShowTip = prefs.getBoolean("optimizer_notification_custom_toggle_has_entered", false);
        // The tip appears only when the flag is unset. The flag is written right after, whatever
        // happens to the dialog, so later launches never show it again.
        if (!hasShowTip) {
            final BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(this, R.style.oa);
            View contentView = getLayoutInflater().inflate(R.layout.sv, null);
            TextView done = (TextView) contentView.findViewById(R.id.a2n);
            builder.setView(contentView);
            final BaseDialog dialog = builder.create();
            Window window = dialog.getWindow();
            final View decorView = window.getDecorView();
            // 16 dp of side padding on the decor view plus MATCH_PARENT width gives a full-width
            // dialog with margins; the edited attributes take effect only once they are set back
            // on the window.
            decorView.setPadding(DimenUtils.dpToPx(16), 0, DimenUtils.dpToPx(16), 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            showDialog(dialog);
        }
        prefs.putBoolean("optimizer_notification_custom_toggle_has_entered", true);

        // Sent on every creation of this screen, before any view is wired.
        ToggleService.sendCustomToggleBroadcast(this);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // switch row
        toggleSwitch = (SwitchCompat) findViewById(R.id.biv);
        statusText = (TextView) findViewById(R.id.bj1);
        toggleRow = findViewById(R.id.biw);
        overlayView = findViewById(R.id.bh6);
        // The switch starts from the stored setting, and overlay visibility follows it, so the
        // cards are blocked from the start when the toggle is off.
        toggleSwitch.setChecked(SwitchSettingsProvider.isNotificationToggleOn(this));
        overlayView.setVisibility(toggleSwitch.isChecked() ? View.GONE : View.VISIBLE);
        toggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning off needs confirmation: button ade switches everything off, and button
                // adf only closes the dialog. Turning on happens at once in the else branch.
                if (toggleSwitch.isChecked()) {
                    View contentView = LayoutInflater.from(ProUpgradeActivity.this).inflate(R.layout.cc, null);
                    contentView.findViewById(R.id.ade).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Switch, status text, overlay and stored setting change together
                            // before the analytics events, so the screen and the stored value stay
                            // in step.
                            toggleSwitch.setChecked(false);
                            statusText.setText(getResources().getText(R.string.ai2));
                            overlayView.setVisibility(View.VISIBLE);
                            dismissDialog();
                            SwitchSettingsProvider.setNotificationToggleOn(ProUpgradeActivity.this, false);
                            TopicAnalytics.logEvent("topic-1535956951018-641", "toggle_off");
                            Analytics.logEvent("Toggle_Off");
                        }
                    });
                    contentView.findViewById(R.id.adf).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                        }
                    });
                    BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(ProUpgradeActivity.this);
                    builder.setView(contentView);
                    // The confirmation dialog can only be closed through its two buttons.
                    builder.disableCancel();
                    showDialog(builder.create());
                } else {
                    // Reached only when the switch is unchecked, so this always checks it and the
                    // overlay becomes GONE.
                    toggleSwitch.setChecked(!toggleSwitch.isChecked());
                    statusText.setText(getResources().getText(R.string.ai3));
                    overlayView.setVisibility(toggleSwitch.isChecked() ? View.GONE : View.VISIBLE);
                    SwitchSettingsProvider.setNotificationToggleOn(ProUpgradeActivity.this, true);
                    TopicAnalytics.logEvent("topic-1535956951018-641", "toggle_on");
                    Analytics.logEvent("Toggle_On");
                }
            }
        });
        // Consuming every touch makes the cards under the visible overlay unusable while the
        // toggle is off; once the overlay is GONE it receives no touches.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // card area
        recyclerView = (RecyclerView) findViewById(R.id.nt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The lookup throws NameNotFoundException when the package is absent, which leaves the
        // flag false. The flag decides whether item 5 is added to the space and battery cards.
        boolean hasInstallWhatsApp = false;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo("com.whatsapp", PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                hasInstallWhatsApp = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {}

        // A saved customization puts the custom card first, at adapter position 0, which request
        // code 1 relies on. Only custom cards get clickCallback, so only they reach onClicked.
        boolean hasCustomized = prefs.getBoolean("optimizer_notification_toggle_has_customized", false);
        if (hasCustomized) {
            CardData item = items.buildCustomCard();
            ToggleCardItem toggleCardItem = new ToggleCardItem(item, this);
            toggleCardItem.clickCallback = this;
            cards.add(toggleCardItem);
        }

        // Four fixed cards follow, with styleId 0 to 3. Together with the custom card's 4, these
        // match the names logged in onDestroy.
        CardData defaultCard = new CardData();
        defaultCard.title = getResources().getString(R.string.ahs);
        List<ToggleDataItem> defaultList = new ArrayList<>();
        defaultList.add(items.boostItem);
        defaultList.add(items.cleanItem);
        defaultList.add(items.cpuItem);
        defaultList.add(items.batteryItem);
        defaultList.add(items.flashlightItem);
        defaultCard.items = defaultList;
        defaultCard.styleId = 0;
        cards.add(new ToggleCardItem(defaultCard, this));

        CardData spaceCard = new CardData();
        spaceCard.title = getResources().getString(R.string.ahu);
        List<ToggleDataItem> spaceList = new ArrayList<>();
        spaceList.add(items.cleanItem);
        // Item 5 sits between clean and big files only when the package was found; otherwise the
        // list is one shorter.
        if (hasInstallWhatsApp) {
            spaceList.add(items.whatsAppItem);
        }
        spaceList.add(items.bigFilesItem);
        spaceList.add(items.duplicatePhotosItem);
        spaceList.add(items.appManagerItem);
        spaceList.add(items.clipboardItem);
        spaceList.add(items.boostItem);
        spaceList.add(items.cpuItem);
        spaceList.add(items.batteryItem);
        spaceList.add(items.flashlightItem);
        spaceCard.items = spaceList;
        spaceCard.styleId = 1;
        cards.add(new ToggleCardItem(spaceCard, this));

        CardData privacyCard = new CardData();
        privacyCard.title = getResources().getString(R.string.ahq);
        List<ToggleDataItem> privacyList = new ArrayList<>();
        privacyList.add(items.clipboardItem);
        privacyList.add(items.dataThievesItem);
        privacyList.add(items.antivirusItem);
        privacyList.add(items.appManagerItem);
        privacyList.add(items.flashlightItem);
        privacyList.add(items.boostItem);
        privacyList.add(items.cleanItem);
        privacyList.add(items.cpuItem);
        privacyList.add(items.batteryItem);
        privacyCard.items = privacyList;
        privacyCard.styleId = 2;
        cards.add(new ToggleCardItem(privacyCard, this));

        CardData batteryCard = new CardData();
        batteryCard.title = getResources().getString(R.string.aht);
        List<ToggleDataItem> batteryList = new ArrayList<>();
        batteryList.add(items.batteryItem);
        batteryList.add(items.cpuItem);
        batteryList.add(items.brightnessItem);
        batteryList.add(items.wifiItem);
        batteryList.add(items.flashlightItem);
        batteryList.add(items.boostItem);
        batteryList.add(items.cleanItem);
        batteryList.add(items.duplicatePhotosItem);
        if (hasInstallWhatsApp) {
            batteryList.add(items.whatsAppItem);
        }
        batteryList.add(items.clipboardItem);
        batteryCard.items = batteryList;
        batteryCard.styleId = 3;
        cards.add(new ToggleCardItem(batteryCard, this));

        // Built only after all fixed cards and any custom card are in cards.
        adapter = new ItemAdapter(cards);

        // Without a customization, the add card comes after the fixed cards. Request code 2 later
        // removes the last entry of cards and puts a custom card first.
        if (!hasCustomized) {
            AddCardItem addCardItem = new AddCardItem();
            addCardItem.listener = this;
            adapter.addItem(addCardItem);
        }
        recyclerView.setAdapter(adapter);

        Analytics.logEvent("Toggle_Main_Viewed");
        TopicAnalytics.logEvent("topic-1535956951018-641", "toggle_main_viewed");
    }

    @Override
    public void onClicked() {
        Intent intent = new Intent(this, ToggleCustomActivity.class);
        startActivityForResult(intent, 1);

        Analytics.logEvent("Toggle_Customized_Edit");
    }

    @Override
    public void onAddClicked() {
        // Request code 2 marks creation of the first custom card from the add card.
        Intent intent = new Intent(this, ToggleCustomActivity.class);
        startActivityForResult(intent, 2);

        Analytics.logEvent("Toggle_New_Clicked");
        TopicAnalytics.logEvent("topic-1535956951018-641", "toggle_new_clicked");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Position 0 holds the custom card whenever request 1 was sent, since onClicked is
            // wired only to custom cards.
            ToggleCardItem toggleCardItem = (ToggleCardItem) adapter.getItem(0);
            CardData buildCustomCard = items.buildCustomCard();
            // Fresh items are copied into the card's existing list instead of replacing it, so the
            // reference the card holds sees them. The card's own adapter is refreshed rather than
            // the outer one.
            toggleCardItem.item.items.clear();
            toggleCardItem.item.items.addAll(buildCustomCard.items);
            toggleCardItem.adapter.notifyDataSetChanged();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // at the very end of list, index = cards.size() - 1
            cards.remove(cards.size() - 1);
            // The custom card is rebuilt from preferences and inserted at 0, where request 1
            // expects it. The list then scrolls to the top so the new card is visible.
            CardData cardData = items.buildCustomCard();
            ToggleCardItem toggleCardItem = new ToggleCardItem(cardData, this);
            // Setting clickCallback lets later edits of this card reach onClicked.
            toggleCardItem.clickCallback = this;
            cards.add(0, toggleCardItem);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home finishes the activity, but the event still goes to the superclass and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String styleString = "Default";
        // Maps the stored selected card id to a style name; any value outside 0 to 4 keeps
        // Default. Example: a stored 3 logs Style=Battery.
        switch (prefs.getInt("optimizer_notification_toggle_selected_card_id", 0)) {
            case 1:
                styleString = "Space";
                break;
            case 2:
                styleString = "Privacy";
                break;
            case 3:
                styleString = "Battery";
                break;
            case 4:
                styleString = "Customized";
                break;
            case 0:
                styleString = "Default";
                break;
            default:
                break;
        }
        Analytics.logEvent("Toggle_Style_Selected", new String[]{"Style", styleString});
    }
}
