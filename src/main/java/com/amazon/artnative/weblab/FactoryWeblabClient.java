/*
 * Builds a weblab client from settings collected in a Builder. The built object hands them to
 * MobileWeblabClientFactory and wraps the result in DelegateWeblabClient, and every interface
 * method here forwards to that wrapped client unchanged. build checks the required settings and
 * then registers any presets on the attributes object before the client is created, so presets
 * must be set before build is called. The Context comes from the Builder constructor and is not
 * checked for null here.
 */
package com.amazon.artnative.weblab;

import android.content.Context;

import com.amazon.artnative.weblab.internal.Preconditions;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

public final class FactoryWeblabClient implements ARTNativeWeblabClient {
    private final ARTNativeWeblabClient client;

    /**
     * The constructor is public and reads the builder fields directly, so calling it without build
     * skips both the null checks and the preset registration.
     */
    public FactoryWeblabClient(Builder builder) {
        this.client = new DelegateWeblabClient(MobileWeblabClientFactory
                .createMobileWeblabClient(builder.attributes, builder.configuration,
                        builder.session, builder.marketplace,
                        builder.directedId, builder.context));
    }

    @Override
    public ARTNativeWeblab get(String programName) {
        return client.get(programName);
    }

    @Override
    public void update(MobileWeblabCompleteCallback onCompleteCallback,
                       MobileWeblabErrorCallback onErrorCallback) {
        client.update(onCompleteCallback, onErrorCallback);
    }

    @Override
    public boolean lock(String programName, String treatmentName) {
        return client.lock(programName, treatmentName);
    }

    @Override
    public void unlock(String programName) {
        client.unlock(programName);
    }

    @Override
    public boolean isLocked(String programName) {
        return client.isLocked(programName);
    }

    public static final class Builder {
        private MobileWeblabClientAttributes attributes;
        private MobileWeblabRuntimeConfiguration configuration;
        private String session;
        private String marketplace;
        private String directedId;
        private ARTNativeWeblabPresets presets;
        private Context context;

        /**
         * Only the Context is set here, and build does not check it, unlike the five values
         * checked below.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder attributes(MobileWeblabClientAttributes attributes) {
            this.attributes = attributes;
            return this;
        }

        public Builder configuration(MobileWeblabRuntimeConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder session(String session) {
            this.session = session;
            return this;
        }

        public Builder directedId(String directedId) {
            this.directedId = directedId;
            return this;
        }

        public Builder marketplace(String marketplace) {
            this.marketplace = marketplace;
            return this;
        }

        public Builder presets(ARTNativeWeblabPresets presets) {
            this.presets = presets;
            return this;
        }

        public FactoryWeblabClient build() {
            // Each missing required value throws NullPointerException with its message, before any
            // preset is added or any client is created.
            Preconditions.nonNull(attributes, "attributes is not specified!");
            Preconditions.nonNull(configuration, "configuration is not specified!");
            Preconditions.nonNull(session, "session is not specified!");
            Preconditions.nonNull(marketplace, "marketplace is not specified!");
            Preconditions.nonNull(directedId, "directedId is not specified!");

            // Presets are optional. Each one is passed to attributes.addWeblab with its name and
            // default treatment, which changes the attributes instance given to attributes().
            // Calling build twice calls addWeblab again for every preset.
            if (presets != null) {
                for (ARTNativeWeblabPreset preset : presets) {
                    attributes.addWeblab(preset.getName(), preset.getDefaultTreatment());
                }
            }
            return new FactoryWeblabClient(this);
        }
    }
}
