// Stand-in for the AppLovin SDK (its classes sit in this package in the app, under obfuscated names): no real ads, no network.
package com.solvivan.rocketclean.pro;

import java.util.List;

/** Stand-in: the result of a native load: n(error code) or m(ads). */
public interface afy {
    void n(int errorCode);

    void m(List<afx> ads);
}
