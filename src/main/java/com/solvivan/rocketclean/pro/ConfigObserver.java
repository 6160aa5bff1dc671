package com.solvivan.rocketclean.pro;

/** Told when a config source's values change. */
public interface ConfigObserver {
  void onConfigChanged();
}
