/*
 * Wraps a loaded plugin jar. The constructor opens the class loader's jar, parses its MANIFEST.MF
 * into a ComponentInfo and refuses the plugin if either step fails, so every constructed bundle
 * has a non-null info and id. The package-private started flag is set by
 * MicroKernelFramework.startPlugin.
 */
package com.huawei.deviceCloud.microKernel.core;

import com.huawei.deviceCloud.microKernel.PluginException;
import com.huawei.deviceCloud.microKernel.core.loader.PluginClassLoader;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * One plugin in the framework: its class loader and the component its jar's MANIFEST.MF names.
 * Its id is the component's package name, the key the plugin list uses.
 */
public class PluginBundle {
    final MicroKernelFramework framework;
    final PluginClassLoader loader;
    final ComponentInfo info;
    boolean started;

    public PluginBundle(MicroKernelFramework framework, PluginClassLoader loader) throws PluginException {
        this.framework = framework;
        this.loader = loader;
        ComponentInfo parsed = null;
        // The stream is closed on both paths; a read error becomes a PluginException with code 3
        // that carries the IOException.
        try (InputStream is = new FileInputStream(loader.getJarPath())) {
            Map<String, String> mf = Utils.getManifest(is);
            parsed = mf == null ? null : ComponentInfo.fromManifest(mf);
        } catch (IOException e) {
            throw new PluginException("Fail to read plugin " + loader.getJarPath(), 3, e);
        }
        // Covers both a jar with no manifest and a manifest that ComponentInfo rejects; again code
        // 3, with no cause.
        if (parsed == null) {
            throw new PluginException("Invalid MANIFEST.MF in plugin " + loader.getJarPath(), 3, null);
        }
        this.info = parsed;
    }

    public String getId() {
        return info.getPackageName();
    }

    public ComponentInfo getInfo() {
        return info;
    }

    public PluginClassLoader getClassLoader() {
        return loader;
    }

    public boolean isStarted() {
        return started;
    }
}
