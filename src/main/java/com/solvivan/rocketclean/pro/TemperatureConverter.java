package com.solvivan.rocketclean.pro;

/**
 * Converts a temperature in degrees Celsius to Fahrenheit (1.8 × C + 32), as the CPU promotion
 * shows it with the temperature unit switch off.
 */
public final class TemperatureConverter {
    private TemperatureConverter() {
    }

    public static float toFahrenheit(float celsius) {
        return celsius * 1.8f + 32;
    }
}
