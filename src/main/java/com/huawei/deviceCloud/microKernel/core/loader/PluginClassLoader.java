package com.huawei.deviceCloud.microKernel.core.loader;

import dalvik.system.DexClassLoader;

/**
 * Loads a plugin's classes from its jar; the optimized dex files and native libraries go to the
 * plugin's own folder.
 */
public class PluginClassLoader extends DexClassLoader {
    private final String jarPath;

    public PluginClassLoader(String jarPath, String extPath) {
        super(jarPath, extPath, extPath, PluginClassLoader.class.getClassLoader());
        this.jarPath = jarPath;
    }

    public String getJarPath() {
        return jarPath;
    }
}
