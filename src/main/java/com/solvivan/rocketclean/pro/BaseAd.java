/*
 * Keeps one optional EventListener per ad and lets subclasses report display, click, close, reward
 * and display errors through the notify methods, which reach the listener on the main thread.
 * release() marks the ad, runs the subclass cleanup once and then drops the listener, so events
 * still queued when the ad is released are not delivered.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad delivered by a vendor adapter. Its events reach the one listener set on it, on the main
 * thread. release() frees it once; subclasses free their vendor objects in onRelease().
 */
public abstract class BaseAd {
    /** Events of one ad; each callback is optional. */
    public static class EventListener {
        public void onAdDisplayed() {
        }

        public void onAdClicked() {
        }

        public void onAdClosed() {
        }

        public void onAdRewarded() {
        }

        public void onAdDisplayFailed(AdError3 error) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final AdSlot adSlot;
    public float ecpm;
    public boolean soundEnabled = true;
    private EventListener eventListener;
    private boolean released;

    protected BaseAd(AdSlot adSlot) {
        this.adSlot = adSlot;
        // ecpm starts at the slot's configured cpm and is public, so it can be changed per ad
        // afterward.
        this.ecpm = adSlot.cpm;
    }

    public AdSlot.Vendor getVendorConfig() {
        return adSlot.vendor;
    }

    /** Where the ad came from, for logs: vendor and placement id. */
    public String getUrl() {
        // A slot with vendor name "V" and placement ids {"p1", "p2"} gives "V/p1"; with no ids it
        // gives "V/".
        return adSlot.vendor.name + "/" + (adSlot.placementIds.length > 0 ? adSlot.placementIds[0] : "");
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public boolean isReleased() {
        return released;
    }

    public final void release() {
        if (!released) {
            released = true;
            // onRelease runs before the listener is cleared, so a notify called from onRelease on
            // the main thread still reaches the listener.
            onRelease();
            eventListener = null;
        }
    }

    protected void onRelease() {
    }

    protected void notifyAdDisplayed() {
        post(new Event() {
            @Override
            void fire(EventListener l) {
                l.onAdDisplayed();
            }
        });
    }

    protected void notifyAdClicked() {
        post(new Event() {
            @Override
            void fire(EventListener l) {
                l.onAdClicked();
            }
        });
    }

    protected void notifyAdClosed() {
        post(new Event() {
            @Override
            void fire(EventListener l) {
                l.onAdClosed();
            }
        });
    }

    protected void notifyAdRewarded() {
        post(new Event() {
            @Override
            void fire(EventListener l) {
                l.onAdRewarded();
            }
        });
    }

    protected void notifyDisplayError(final AdError3 error) {
        post(new Event() {
            @Override
            void fire(EventListener l) {
                l.onAdDisplayFailed(error);
            }
        });
    }

    private abstract static class Event {
        abstract void fire(EventListener l);
    }

    private void post(final Event event) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The listener is read when the event runs, not when it was posted, so a listener
                // replaced or cleared in between gets or loses the event to match.
                EventListener l = eventListener;
                if (l != null) {
                    event.fire(l);
                }
            }
        };
        // On the main thread the event fires at once, inside the notify call; from other threads
        // it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }
}
