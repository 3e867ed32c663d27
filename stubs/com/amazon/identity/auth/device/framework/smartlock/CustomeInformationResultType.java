// Stand-in for the MAP sign-in library's CustomeInformationResultType (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.framework.smartlock;

/** The kind of a customer information result; nothing here produces one. */
public enum CustomeInformationResultType {
}
