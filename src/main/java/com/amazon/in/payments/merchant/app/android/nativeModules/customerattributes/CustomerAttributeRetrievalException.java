package com.amazon.in.payments.merchant.app.android.nativeModules.customerattributes;

/**
 * Exception class for the exceptions while getting customer attributes.
 */
public class CustomerAttributeRetrievalException extends Exception {

    /**
     * Package-private, so only code in this package can raise it; the cause is kept for the
     * caller.
     */
    CustomerAttributeRetrievalException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
