// Stand-in for the AWS Mobile SDK's CognitoCachingCredentialsProvider (the maker's SDK; Cognito is a server that can't be had here).
package com.amazonaws.auth;

import android.content.Context;
import android.util.Log;

import com.amazonaws.regions.Regions;

/** Credentials of an identity pool in a region; no credentials are fetched here. */
public class CognitoCachingCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
        Log.d("CognitoCredentials", "Credentials for pool " + identityPoolId + " in " + region.getName());
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
