// Stand-in for the MAP sign-in library's SigninOption (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

/** The sign-in page to show. */
public enum SigninOption {
    WebviewSignin, WebviewConfirmCredentials
}
