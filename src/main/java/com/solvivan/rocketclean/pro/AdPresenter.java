/*
 * Contract for showing and destroying an ad that reports views and clicks to one listener.
 */
package com.solvivan.rocketclean.pro;

public interface AdPresenter {
    void setListener(AdListener2 listener);

    void show(boolean animate);

    void destroy();

    interface AdListener2 {
        void onAdViewed();

        void onAdClicked();
    }
}
