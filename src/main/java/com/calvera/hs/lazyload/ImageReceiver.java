/*
 * Loads a remote image into an ImageView and caches drawables per URL in a shared synchronized
 * map. The constructor either answers at once from the cache, or calls onDownloading and starts
 * itself as a thread. That thread's run() fetches the image, always caches the result, and hands
 * an ImageDisplayer to the callback from the worker thread.
 */
package com.calvera.hs.lazyload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvifen.logger.LoggerFactory;
import com.fenvifen.util.FileDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageReceiver extends Thread {
	protected String _url;
	protected String _cacheFilePath;
	protected ImageReceivedCallback _callback;
	protected ImageView _imageView;
	/**
	 * Static and reassigned by every constructor, so all receivers display the default image
	 * passed most recently.
	 */
	protected static Drawable DEFAULT_DRAWABLE;
	protected ProgressBar _progress;
	protected static Map<String, Drawable> DRAW_MAP 
			= Collections.synchronizedMap(new HashMap<String, Drawable>());

	public static void clearMap() {
		DRAW_MAP.clear();
	}

	public ImageReceiver(String url, ImageReceivedCallback callback, ImageView view,
			Drawable defaultImage, ProgressBar progress, String cacheFilePath) {
		this._url = url;
		this._callback = callback;
		this._imageView = view;
		this._progress = progress;
		DEFAULT_DRAWABLE = defaultImage;
		this._cacheFilePath = cacheFilePath;

		// A cache hit calls the callback synchronously on the constructing thread, and no thread
		// is started.
		if(DRAW_MAP.containsKey(_url)) {
			Drawable d = DRAW_MAP.get(_url);
			
			ImageDisplayer displayer = new ImageDisplayer(_imageView, d, DEFAULT_DRAWABLE, _progress);
			_callback.onImageReceived(displayer);
		} else {
			LoggerFactory.logger.info(getClass(), "download", _url);
			_callback.onDownloading(_imageView);
			this.start();
		}
	}

	@Override
	public void run() {
		Drawable d = null;

		try {
			URL url = new URL(_url);
			InputStream is = (InputStream) url.getContent();
			d = Drawable.createFromStream(is, "src");
			is.close();

			if(_cacheFilePath != null) {
				// The image is fetched a second time to save it to disk: the text after the last
				// '/' is appended straight to _cacheFilePath, so a URL ending in /img/a.png with
				// path p/ is saved as p/a.png.
				int startPosition = _url.lastIndexOf('/');
				String fileName = _url.substring(startPosition + 1, _url.length());
				fileName = _cacheFilePath + fileName;
				FileDownloader.downloadFile(_url, fileName, true);
			}

		} catch (MalformedURLException e) {
			LoggerFactory.logger.error(getClass(), e);
		} catch (IOException e) {
			LoggerFactory.logger.error(getClass(), e);
		} catch (NullPointerException e) {
			LoggerFactory.logger.error(getClass(), e);
		} finally {
			// Runs even after a failure and then stores null for the URL, so later receivers find
			// the key and show the default image without retrying until clearMap runs.
			DRAW_MAP.put(_url, d);
			ImageDisplayer displayer = new ImageDisplayer(_imageView, d, DEFAULT_DRAWABLE, _progress);

			_callback.onImageReceived(displayer);
			LoggerFactory.logger.info(getClass(), "download finish,", _url);
		}
	}
}
