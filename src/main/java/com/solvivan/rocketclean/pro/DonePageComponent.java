/*
 * Empty marker interface; types that implement it gain no methods.
 */
package com.solvivan.rocketclean.pro;

public interface DonePageComponent {
}
