package com.amazon.in.payments.merchant.app.android.nativeModules.reactnativefileviewer;

/**
 * Implementation class of Content Provider to create secure uri paths to view files with other apps
 * on device.
 */
public class FileProvider extends android.support.v4.content.FileProvider {}
