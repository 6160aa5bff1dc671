/*
 * Fixed spacings in pixels, converted once from dp when the class is first loaded.
 */
package com.solvivan.rocketclean.pro;

public final class DimenConstants {
  public final static int topSpacing = DimenUtils.dpToPx(8);
  public final static int wideSpacing = DimenUtils.dpToPx(10);
  public final static int sideSpacing = DimenUtils.dpToPx(8);
  public final static int innerSpacing = DimenUtils.dpToPx(8);
}
