/*
 * Moves each finished ImageDisplayer onto the UI thread and clears a view's background during
 * download.
 */
package com.calvera.hs.lazyload;

import android.app.ListActivity;
import android.widget.ImageView;

public class ListImageActivity extends ListActivity implements ImageReceivedCallback{

	public void onImageReceived(ImageDisplayer img) {
		runOnUiThread(img);
	}

	@Override
	public void onDownloading(ImageView view) {
		view.setBackgroundDrawable(null);
	}
}
