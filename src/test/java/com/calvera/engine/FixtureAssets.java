/*
 * Builds a throwaway Context for tests whose AssetManager reads only the given files: each map key
 * becomes an asset path inside a temporary zip, and a ContextWrapper over the Robolectric
 * application returns that manager from getAssets.
 */
package com.calvera.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Test fixtures as assets: the files are zipped under assets/ and served by the returned Context. */
public final class FixtureAssets {
    public static Context context(Map<String, byte[]> files) throws Exception {
        File apk = File.createTempFile("fixture", ".apk");
        apk.deleteOnExit();
        // The zip is closed before the AssetManager is pointed at it, so its central directory has
        // been written.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry("assets/" + e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        // Both the constructor and addAssetPath are reached by reflection.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
