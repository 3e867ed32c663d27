/*
 * Three levels; compareTo follows declaration order, so CRITICAL sorts after HIGH.
 */
package com.amazon.artnative.metrics;

public enum Priority {
    HIGH, NORMAL, CRITICAL
}
