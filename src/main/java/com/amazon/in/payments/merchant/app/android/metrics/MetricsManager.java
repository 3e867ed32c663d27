/*
 * Builds one ARTNativeMetrics instance on first request and returns that cached instance
 * afterwards. Building registers a Pinpoint collector, then tries to add a DCM collector that
 * authenticates through MAPOAuthHelper and identifies the device by its stored serial number. Both
 * collectors receive ENGAGEMENT and OPERATIONAL events. If DCM configuration throws, the error
 * goes to CrashDetectionHelper and the instance is returned with the Pinpoint collector only.
 */
package com.amazon.in.payments.merchant.app.android.metrics;

import android.content.Context;

import com.amazon.artnative.dcmmetricscollector.DCMCollector;
import com.amazon.artnative.metrics.ARTNativeMetricCollector;
import com.amazon.artnative.metrics.ARTNativeMetrics;
import com.amazon.artnative.metrics.EventType;
import com.amazon.artnative.metrics.pinpoint.collector.PinpointCollector;
import com.amazon.client.metrics.thirdparty.configuration.MetricsConfigurationException;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.in.payments.merchant.app.android.pinpoint.PinpointMangerProvider;

/**
 * Builds and caches the metrics collectors (Pinpoint and DCM)
 */
public class MetricsManager {
  /**
   * Stays null until the first getARTNativeMetrics call, so the context from that first call is
   * the one used to build the collectors.
   */
  private static ARTNativeMetrics artNativeMetrics = null;

  public static ARTNativeMetrics getARTNativeMetrics(Context context) {
    if (artNativeMetrics == null) {
      artNativeMetrics = buildARTNativeMetrics(context);
    }
    return artNativeMetrics;
  }

  private static ARTNativeMetrics buildARTNativeMetrics(Context context) {

    ARTNativeMetricCollector pinpointCollector = new PinpointCollector(PinpointMangerProvider.getPinpointManager(context));
    ARTNativeMetrics artMetrics = new ARTNativeMetrics();
    setCollectorForMetrics(artMetrics, pinpointCollector);

    try {
      //Mandatory DCM specific parameters
      String marketplaceId = "A1UU9S41U676D4";
      String deviceId = getDeviceId(context);

      //provides the OAuth token used by DCM
      MAPOAuthHelper oAuthHelper = new MAPOAuthHelper(context);

      //build the DCM metric collector
      DCMCollector dcmCollector = new DCMCollector(context, false, marketplaceId, deviceId, oAuthHelper);
      dcmCollector.setPreferredMarketplace("A21TJRUUN4KGV");

      // DCM is made the default collector, then registered and given both event types in the same
      // way Pinpoint was earlier.
      artMetrics.setDefaultMetricsCollector(dcmCollector);
      setCollectorForMetrics(artMetrics, dcmCollector);
    } catch (MetricsConfigurationException e) {
      CrashDetectionHelper.getInstance().caughtException(e);
    }
    return artMetrics;
  }

  private static void setCollectorForMetrics(ARTNativeMetrics artNativeMetrics, ARTNativeMetricCollector collector) {
    // Add the collectors to the registry
    artNativeMetrics.registerCollector(collector);
    // Route engagement and operational events to the collector
    artNativeMetrics.addCollectorToEventType(EventType.ENGAGEMENT, collector);
    artNativeMetrics.addCollectorToEventType(EventType.OPERATIONAL, collector);
  }

  /**
   * If the data store throws, the literal "DefaultDeviceSerialNumber" is kept, so the DCM
   * collector still gets a device id.
   */
  private static String getDeviceId(Context context){
    String deviceSerialNumber = "DefaultDeviceSerialNumber";
    try {
      deviceSerialNumber = DeviceDataStore.getInstance(context).getValue("Device Serial Number");
    } catch (DeviceDataStoreException e) {
      // keep the default serial number
    }
    return deviceSerialNumber;
  }
}
