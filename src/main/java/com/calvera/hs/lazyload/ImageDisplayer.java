/*
 * Runnable that finishes an image load by hiding the progress spinner and showing the fetched
 * drawable; it touches views, so it must run on the UI thread.
 */
package com.calvera.hs.lazyload;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageDisplayer implements Runnable {
	
	protected ProgressBar _progress;
	protected ImageView _view;
	protected Drawable _drawable;
	protected Drawable _defaultImage;
	
	public ImageDisplayer(ImageView view, Drawable drawable, Drawable defaultImage, ProgressBar progress) {
		_view = view;
		_drawable = drawable;
		_defaultImage = defaultImage;
		_progress = progress;
	}
	
	@Override
	public void run() {
		_progress.setVisibility(View.GONE);
		
		// A null drawable, as left by a failed download, shows the default image instead.
		if(_drawable != null) {
			_view.setImageDrawable(_drawable);
		} else {
			_view.setImageDrawable(_defaultImage);
		}
	}

}
