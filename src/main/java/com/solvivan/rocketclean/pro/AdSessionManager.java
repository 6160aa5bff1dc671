/*
 * Keeps one lazily created shared manager that runs at most one ad measurement session for a
 * WebView. When enabled, startSession finishes any current session, then builds a context from the
 * stored partner and the WebView and a configuration with a NATIVE impression owner. It then
 * registers the view, adds the optional close button and starts the session. endSession finishes
 * and clears it.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;
import android.webkit.WebView;

public final class AdSessionManager {
    private static AdSessionManager instance;
    public AdSession adSession;
    public boolean enabled;
    public Partner partner;
    public String customData;

    private AdSessionManager() {
    }

    public static AdSessionManager getInstance() {
        if (instance == null) {
            instance = new AdSessionManager();
        }
        return instance;
    }

    public final void startSession(WebView webView, View closeButton) {
        if (enabled) {
            // Finishing first means a restart replaces the old session instead of leaving it
            // running.
            endSession();
            Partner partner = this.partner;
            Preconditions.checkNotNull(partner, "Partner is null");
            Preconditions.checkNotNull(webView, "WebView is null");
            if ("".length() > 256) {
                throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
            }
            AdSessionContext sessionContext = new AdSessionContext(partner, webView, "");
            Owner owner = Owner.NATIVE;
            Preconditions.checkNotNull(owner, "Impression owner is null");
            if (owner.equals(Owner.NONE)) {
                throw new IllegalArgumentException("Impression owner is none");
            }
            AdSessionConfiguration configuration = new AdSessionConfiguration(owner);
            // Checked only after the partner and WebView checks, so those failures surface before
            // an inactive-SDK failure.
            if (!Omid.isActive()) {
                throw new IllegalStateException("Method called before OMID activation");
            }
            Preconditions.checkNotNull(configuration, "AdSessionConfiguration is null");
            Preconditions.checkNotNull(sessionContext, "AdSessionContext is null");
            adSession = new AdSessionImpl(configuration, sessionContext);
            adSession.registerAdView(webView);
            // A null close button just skips the obstruction step.
            if (closeButton != null) {
                adSession.addFriendlyObstruction(closeButton);
            }
            adSession.start();
        }
    }

    public final String applyCustomData(String urlTemplate) {
        return AdSessionUtils.replace(customData, urlTemplate);
    }

    public final void endSession() {
        if (adSession != null) {
            adSession.finish();
            // Clearing the field makes a second endSession call do nothing.
            adSession = null;
        }
    }
}
