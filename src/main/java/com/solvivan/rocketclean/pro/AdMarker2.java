package com.solvivan.rocketclean.pro;

/**
 * Marker shared by the interactive and the rewarded video ads
 */
public interface AdMarker2 {}
