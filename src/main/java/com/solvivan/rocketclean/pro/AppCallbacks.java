/*
 * Declares a public final class with no fields or methods.
 */
package com.solvivan.rocketclean.pro;

public final class AppCallbacks {
}
