package com.amazon.in.payments.merchant.app.android.authentication;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

/**
 * MAP information provider for the merchant app.
 */
public class MerchantAppMAPInformationProvider extends MAPInformationProvider {
}
