/* Stands in for the AppsFlyer attribution SDK (com.appsflyer; the callers use a build whose names Maven Central does not serve): attribution callbacks. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);
}
