/*
 * Yields a value on each get call; Logger uses it to read the current AnalyticsConfig lazily
 * instead of holding a copy.
 */
package com.galnetra.analytics.util;

public interface Provider<T> {
    T get();
}
