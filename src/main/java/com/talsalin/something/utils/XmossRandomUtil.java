package com.talsalin.something.utils;

import java.util.Random;

public final class XmossRandomUtil {
    private static final Random RANDOM = new Random();

    private XmossRandomUtil() {
    }

    /** A number from min to max, both included. */
    public static int nextInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
