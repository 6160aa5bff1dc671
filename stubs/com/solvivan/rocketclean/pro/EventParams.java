package com.solvivan.rocketclean.pro;

import java.util.HashMap;

/**
 * Stand-in for the maker's autopilot SDK: the parameters of one analytics event.
 */
public final class EventParams extends HashMap<String, Object> {
}
