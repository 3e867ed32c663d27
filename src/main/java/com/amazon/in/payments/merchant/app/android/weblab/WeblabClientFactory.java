package com.amazon.in.payments.merchant.app.android.weblab;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.artnative.weblab.ARTNativeWeblabClient;
import com.amazon.artnative.weblab.ARTNativeWeblabPresets;
import com.amazon.artnative.weblab.AssetWeblabPresets;
import com.amazon.artnative.weblab.FactoryWeblabClient;
import com.amazon.artnative.weblab.JsonWeblabPresets;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.in.payments.merchant.app.android.R;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeblabClientFactory {

    /**
     * Set on the first getClient call and never reset, so every later call returns this same
     * instance.
     */
    private static ARTNativeWeblabClient weblabClient = null;

    /**
     * Creates instance for ARTNativeWeblabClient and caches it in memory for global access.
     * @param applicationContext Application Context
     * @return instance of ARTNativeWeblabClient
     */
    public static ARTNativeWeblabClient getClient(Context applicationContext) {
        // Only the first call builds a client. A context passed on later calls is ignored.
        if (weblabClient == null) {
            weblabClient = buildWeblabClient(applicationContext);
        }

        return weblabClient;
    }

    /**
     * Creates instance of ARTNativeWeblabClient.
     * Create a Factory Weblab builder
     * Set a list of weblab presets.
     * Specify marketplace. Marketplace controls the locale in which weblabs are released.
     * Set session-id.
     * Set directed-id of the current account.
     * Set Client attributes. Client Attributes are meta-data about the client (domain, application id, os etc.)
     * Set a runtime configuration.
     * @param applicationContext Application Context
     * @return instance of FactoryWeblabClient
     */
    private static FactoryWeblabClient buildWeblabClient(Context applicationContext) {
        // The app name string resource serves as the application id in the client attributes.
        String appId = applicationContext.getResources().getString(R.string.app_name);

        return new FactoryWeblabClient.Builder(applicationContext)
                .presets(getWeblabPresets(applicationContext))
                .attributes(new MobileWeblabClientAttributes(getIdentifier(),
                        appId,
                        getAppVersion(applicationContext),
                        MobileWeblabOS.ANDROID,
                        Build.VERSION.RELEASE,
                        getWeblabDomain()))
                .configuration(getMobileWeblabRuntimeConfiguration(applicationContext))
                .marketplace("A21TJRUUN4KGV")
                .session("123-1234567-1234567")
                .directedId(getDirectedId(applicationContext))
                .build();
    }

    /**
     * @see com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration
     * @param applicationContext Application Context
     * @return MobileWeblabRuntimeConfiguration
     */
    private static MobileWeblabRuntimeConfiguration getMobileWeblabRuntimeConfiguration(Context applicationContext) {
        // getDir creates the private "weblab" directory if it is missing. The runtime
        // configuration keeps its state under that absolute path.
        File storage = applicationContext.getApplicationContext().getDir("weblab", Context.MODE_PRIVATE);
        MobileWeblabRuntimeConfiguration runtimeConfiguration = new MobileWeblabRuntimeConfiguration(storage.getAbsolutePath());
        runtimeConfiguration.setEndpoint(getWeblabServiceEndpoint());
        // Both the update and the clean-up run while the client initializes.
        runtimeConfiguration.setUpdateAtInitEnabled(true);
        runtimeConfiguration.setCleanUpAtInitEnabled(true);
        return runtimeConfiguration;
    }

    /**
     * Get directed ID of the current MAP account.
     * Returns an empty string if there is no account.
     * @return User id
     */
    private static String getDirectedId(Context applicationContext) {
        MAPAccountManager accountManager = new MAPAccountManager(applicationContext);
        // A missing account becomes "", so the builder never receives a null directed id.
        return accountManager.getAccount() == null? "" : accountManager.getAccount();
    }

    /**
     * Current application version.
     * @param applicationContext Application Context
     * @return android app version name
     */
    private static String getAppVersion(Context applicationContext) {
        // This version is reported when the package lookup throws NameNotFoundException.
        String appVersion = "1.0";
        try {
            appVersion = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore exception
        }
        return appVersion;
    }

    /**
     * Creates weblabPresets using assets in app directory.
     * If there is an IOException, will default to empty preset
     * @param applicationContext Application Context
     * @return instance of ARTNativeWeblabPresets
     */
    private static ARTNativeWeblabPresets getWeblabPresets(Context applicationContext) {
        ARTNativeWeblabPresets weblabPresets;
        try {
            weblabPresets = AssetWeblabPresets.fromAssets(applicationContext, "artnative.extra.dir/weblab-configuration.json");
        } catch (IOException e) {
            // The failure goes to crash detection, and the client still starts, with the empty
            // default presets.
            CrashDetectionHelper.getInstance().caughtException(e);
            weblabPresets = getDefaultWeblabPresets();
        }
        return weblabPresets;
    }

    private static ARTNativeWeblabPresets getDefaultWeblabPresets() {
        // This stays null if building the JSON throws, and that null is what the builder then
        // receives.
        ARTNativeWeblabPresets weblabPresets = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // An empty "registered" array means no weblabs are preset.
            jsonObject.put("registered", new JSONArray());
            weblabPresets = JsonWeblabPresets.fromJson(jsonObject);
        } catch (JSONException ex) {
            CrashDetectionHelper.getInstance().caughtException(ex);
        }
        return weblabPresets;
    }

    /**
     * Creates an Identifier for client attributes.
     * "IN_PAYMENTS_MERCHANT_APP_WEBLAB_" is a prefix specific to WeblabClients.
     * @return Identifier string
     */
    private static String getIdentifier() {
        // With the PROD endpoint this gives "IN_PAYMENTS_MERCHANT_APP_WEBLAB_PROD". Changing the
        // endpoint also changes the identifier.
        return "IN_PAYMENTS_MERCHANT_APP_WEBLAB_" + getWeblabServiceEndpoint().name();
    }

    /**
     * Returns service endpoint.
     * @return MobileWeblabServiceEndpoint
     */
    private static MobileWeblabServiceEndpoint getWeblabServiceEndpoint() {
        // This endpoint feeds both the runtime configuration and the identifier, so one change
        // affects both.
        return MobileWeblabServiceEndpoint.PROD;
    }

    /**
     * Site at which the clients are consuming weblabs.
     * @return WeblabDomain
     */
    private static MobileWeblabDomain getWeblabDomain() {
        return MobileWeblabDomain.PROD;
    }
}
