package com.amazon.weblab.mobile;

/**
 * An exception thrown from an IMobileWeblabClient if you attempt to register too many weblabs
 */
public class TooManyRegisteredWeblabsException extends IllegalStateException {
    /**
     * Constructs a new TooManyRegisteredWeblabsException with the
     * exception detail message set to <code>detailMessage</code>.
     *
     * @param detailMessage The detail message.
     */
    public TooManyRegisteredWeblabsException(String detailMessage) {
        // As an IllegalStateException subclass this is unchecked, and handlers for
        // IllegalStateException also catch it.
        super(detailMessage);
    }
}
