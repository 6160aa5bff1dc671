package com.solvivan.rocketclean.pro;

/**
 * The rule of a done-page content: whether it may show after the given module, and the content.
 */
public interface BoostContentValidatorBase {
    String getName();

    boolean isEligible(String moduleName);

    BoostContent createContent();
}
