/*
 * Hooks for before a download and for the finished displayer.
 */
package com.calvera.hs.lazyload;

import android.widget.ImageView;

public interface ImageReceivedCallback {

	public void onImageReceived(ImageDisplayer img);

	public void onDownloading(ImageView view);
}
