package com.bridazo.test;

import android.annotation.SuppressLint;

/**
 * Base of the bridazo screens that open from outside the app (pushes, alerts).
 */
@SuppressLint({"Registered"})
public class ExternalAppCompatActivity extends HSAppCompatActivity {
}
