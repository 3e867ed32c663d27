package com.amazon.identity.auth.device;

/**
 * An instance the registry caches until it reports itself invalid.
 */
public interface ValidatableInstance {
    boolean isInvalid();
}
