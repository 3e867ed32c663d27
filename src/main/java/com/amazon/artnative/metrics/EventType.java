/*
 * Two event kinds; compareTo follows declaration order, ENGAGEMENT first.
 */
package com.amazon.artnative.metrics;

public enum EventType {
    ENGAGEMENT, OPERATIONAL
}
