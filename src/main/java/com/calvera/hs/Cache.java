/*
 * Maps an image URL to a file under CACHE_ROOT by its last path segment and loads that file as a
 * Drawable if it exists.
 */
package com.calvera.hs;

import android.graphics.drawable.Drawable;

import com.fenvifen.util.IOUtil;

import java.io.File;

public class Cache {
	public static final String CACHE_ROOT = "/sdcard/.gamebox/";

	public static final void creatCacheFolder() {
		File imageFile = new File(CACHE_ROOT);
		imageFile.mkdirs();
	}

	public static final Drawable getCachedImage(final String url) {
		final int startPosition = url.lastIndexOf('/');
		// With no '/' lastIndexOf gives -1, so the whole string is used; "img/b.png" becomes
		// "/sdcard/.gamebox/b.png".
		String fileName = url.substring(startPosition + 1, url.length());
		fileName = CACHE_ROOT + fileName;
		File imageFile = new File(fileName);

		IOUtil.ensureDirExists(imageFile);
		if (imageFile.exists()) {
			return Drawable.createFromPath(fileName);
		}

		return null;
	}
}
