/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): the settings of a web view,
 * passed to the system WebView's settings; those the system no longer has are kept here. */
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings s;
    private LayoutAlgorithm layoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private PluginState pluginState = PluginState.OFF;
    private RenderPriority renderPriority = RenderPriority.NORMAL;
    /**
     * The values kept only here reach no system WebView: plugin state, render priority and the
     * database, geolocation and app-cache settings change nothing in the page, and only some can
     * be read back.
     */
    private String databasePath = "", appCachePath = "", geolocationDatabasePath = "";
    private boolean appCacheEnabled;
    private long appCacheMaxSize;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }

    public void setJavaScriptEnabled(boolean v) { s.setJavaScriptEnabled(v); }

    public boolean getJavaScriptCanOpenWindowsAutomatically() { return s.getJavaScriptCanOpenWindowsAutomatically(); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { s.setJavaScriptCanOpenWindowsAutomatically(v); }

    public boolean getLoadsImagesAutomatically() { return s.getLoadsImagesAutomatically(); }

    public void setLoadsImagesAutomatically(boolean v) { s.setLoadsImagesAutomatically(v); }

    public boolean getAllowFileAccess() { return s.getAllowFileAccess(); }

    public void setAllowFileAccess(boolean v) { s.setAllowFileAccess(v); }

    public boolean getBuiltInZoomControls() { return s.getBuiltInZoomControls(); }

    public void setBuiltInZoomControls(boolean v) { s.setBuiltInZoomControls(v); }

    public boolean getDisplayZoomControls() { return s.getDisplayZoomControls(); }

    public void setDisplayZoomControls(boolean v) { s.setDisplayZoomControls(v); }

    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }

    public void setUseWideViewPort(boolean v) { s.setUseWideViewPort(v); }

    public boolean getLoadWithOverviewMode() { return s.getLoadWithOverviewMode(); }

    public void setLoadWithOverviewMode(boolean v) { s.setLoadWithOverviewMode(v); }

    public boolean getDatabaseEnabled() { return s.getDatabaseEnabled(); }

    public void setDatabaseEnabled(boolean v) { s.setDatabaseEnabled(v); }

    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }

    public void setDomStorageEnabled(boolean v) { s.setDomStorageEnabled(v); }

    public int getCacheMode() { return s.getCacheMode(); }

    public void setCacheMode(int v) { s.setCacheMode(v); }

    public String getUserAgentString() { return s.getUserAgentString(); }

    public void setUserAgentString(String v) { s.setUserAgentString(v); }

    public LayoutAlgorithm getLayoutAlgorithm() { return layoutAlgorithm; }

    public void setLayoutAlgorithm(LayoutAlgorithm v) {
        layoutAlgorithm = v;
        // The system enum is looked up by the same constant name, so the X5 choice maps to the
        // system layout algorithm of that name, while the getter returns the copy kept in this
        // class.
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(v.name()));
    }

    public PluginState getPluginState() { return pluginState; }

    public void setPluginState(PluginState v) { pluginState = v; }

    public RenderPriority getRenderPriority() { return renderPriority; }

    public void setRenderPriority(RenderPriority v) { renderPriority = v; }

    public String getDatabasePath() { return databasePath; }

    public void setDatabasePath(String v) { databasePath = v; }

    public void setSupportZoom(boolean v) { s.setSupportZoom(v); }

    public void setSupportMultipleWindows(boolean v) { s.setSupportMultipleWindows(v); }

    public void setGeolocationEnabled(boolean v) { s.setGeolocationEnabled(v); }

    public void setGeolocationDatabasePath(String v) { geolocationDatabasePath = v; }

    public void setAppCacheEnabled(boolean v) { appCacheEnabled = v; }

    public void setAppCacheMaxSize(long v) { appCacheMaxSize = v; }

    public void setAppCachePath(String v) { appCachePath = v; }
}
