/*
 * Supplies an OAuth access token to the metrics transport. getAccessToken looks up the current MAP
 * account, asks TokenManagement for the access token keyed to this app's package name, and returns
 * the "value_key" string from the result bundle. The context given at construction is reused for
 * every lookup.
 */
package com.amazon.in.payments.merchant.app.android.metrics;

import android.content.Context;
import android.os.Bundle;

import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import org.apache.commons.lang3.StringUtils;

/**
 * Provider for MAP OAuth Token
 */

public class MAPOAuthHelper implements OAuthHelper {
  private Context context;


  MAPOAuthHelper(Context context) {
    this.context = context;
  }

  @Override
  public String getAccessToken() throws Exception {
    String token;

    MAPAccountManager mapAccountManager = new MAPAccountManager(context);
    final String accountID = mapAccountManager.getAccount();
    // With no signed-in account there is nothing to request a token for, so this throws instead of
    // calling getToken with an empty id.
    if (StringUtils.isEmpty(accountID)) {
      throw new Exception("Failed to retrieve the Access token");
    }

    final TokenManagement tokenManagement = new TokenManagement(context);
    final String tokenKeyForPackage =
        TokenKeys.getAccessTokenKeyForPackage(context.getPackageName());
    final MAPFuture<Bundle> future =
        tokenManagement.getToken(accountID, tokenKeyForPackage, null, null);
    final Bundle bundle = future.get();
    token = bundle.getString("value_key");
    return token;
  }
}
