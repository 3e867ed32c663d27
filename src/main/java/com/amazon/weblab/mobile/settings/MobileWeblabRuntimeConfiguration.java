package com.amazon.weblab.mobile.settings;

/**
 * How a weblab client runs: where it keeps its backup, which service endpoint it calls, and whether
 * it updates its treatments and cleans up its cache when it starts.
 */
public class MobileWeblabRuntimeConfiguration {
    private final String mDirectory;
    private MobileWeblabServiceEndpoint mEndpoint = MobileWeblabServiceEndpoint.PROD;
    private boolean mUpdateAtInitEnabled;
    private boolean mCleanUpAtInitEnabled;

    /**
     * @param directory an existing directory the client may read and write
     */
    public MobileWeblabRuntimeConfiguration(String directory) {
        mDirectory = directory;
    }

    public MobileWeblabRuntimeConfiguration(MobileWeblabRuntimeConfiguration configuration) {
        mDirectory = configuration.mDirectory;
        mEndpoint = configuration.mEndpoint;
        mUpdateAtInitEnabled = configuration.mUpdateAtInitEnabled;
        mCleanUpAtInitEnabled = configuration.mCleanUpAtInitEnabled;
    }

    public String getDirectory() {
        return mDirectory;
    }

    public MobileWeblabServiceEndpoint getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(MobileWeblabServiceEndpoint endpoint) {
        mEndpoint = endpoint;
    }

    public boolean isUpdateAtInitEnabled() {
        return mUpdateAtInitEnabled;
    }

    public void setUpdateAtInitEnabled(boolean updateAtInitEnabled) {
        mUpdateAtInitEnabled = updateAtInitEnabled;
    }

    public boolean isCleanUpAtInitEnabled() {
        return mCleanUpAtInitEnabled;
    }

    public void setCleanUpAtInitEnabled(boolean cleanUpAtInitEnabled) {
        mCleanUpAtInitEnabled = cleanUpAtInitEnabled;
    }
}
