package com.solvivan.rocketclean.pro;

/**
 * The user's data-use (GDPR) consent, given on the consent screen and read by the start gate and
 * the ad adapters. It is kept in the preference file "optimizer_consent".
 */
public final class ConsentManager {
    public static final ConsentManager instance = new ConsentManager();

    private static final String PREF_FILE = "optimizer_consent";
    private static final String PREF_KEY_CONSENT_GRANTED = "PREF_KEY_CONSENT_GRANTED";

    private ConsentManager() {
    }

    public boolean isConsentGranted() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getBoolean(PREF_KEY_CONSENT_GRANTED, false);
    }

    public void setConsentGranted(boolean granted) {
        PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).putBoolean(PREF_KEY_CONSENT_GRANTED, granted);
    }

    /** The consent as the ad requests need it: personalised ads only with consent. */
    public Consent getConsent() {
        return new Consent(isConsentGranted());
    }

    public static final class Consent {
        private final boolean personalized;

        Consent(boolean personalized) {
            this.personalized = personalized;
        }

        public boolean isPersonalized() {
            return personalized;
        }
    }

    public static final class Holder {
        private Holder() {
        }

        public static ConsentManager getInstance() {
            return instance;
        }
    }
}
