/*
 * Turns the fixed table of RGB header colours into a fresh list of Color objects on each call, so
 * callers may change the returned list freely.
 */
package com.solvator.garden.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The header colours of the results list.
 */
public class ColorPalette {

    public static class Color {
        private final int rgb;

        public Color(int rgb) {
            this.rgb = rgb;
        }

        @Override
        public String toString() {
            // Keeps only the low 24 bits and pads them to six hex digits, so 0x2e7d32 prints as
            // "#2e7d32" and any alpha bits are dropped.
            return String.format("#%06x", rgb & 0xffffff);
        }
    }

    private static final int[] COLORS = {0x2e7d32, 0x558b2f, 0x00695c, 0x6d4c41, 0x827717, 0x1565c0};

    public static List<Color> getColorsCollection() {
        List<Color> colors = new ArrayList<Color>();
        for (int rgb : COLORS) {
            colors.add(new Color(rgb));
        }
        return colors;
    }
}
