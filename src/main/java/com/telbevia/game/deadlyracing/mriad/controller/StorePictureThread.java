/*
 * Downloads an image on its own thread and saves it to the device's picture store. run fetches the
 * URL with a single GET, decodes the body only on HTTP 200, and inserts the bitmap into
 * MediaStore. It then turns the returned content URI into a file path and broadcasts a media-scan
 * request for that file. It reaches the context through the controller that created it; failures
 * are only logged, and the HTTP client is shut down in every case.
 */
package com.telbevia.game.deadlyracing.mriad.controller;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.telbevia.game.deadlyracing.util.L;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.InputStream;

final class StorePictureThread extends Thread {
    private DeadlyracingUtilityController controller;
    private String url;

    StorePictureThread(DeadlyracingUtilityController utilityController, String url) {
        controller = utilityController;
        this.url = url;
    }

    @Override
    public final void run() {
        DefaultHttpClient client = new DefaultHttpClient();
        try{
        	HttpGet request = new HttpGet(url);
        	// Asks the server to close the connection after this one response, since the client is
        	// discarded when run ends.
        	request.addHeader("Connection", "close");
        	HttpResponse response = client.execute ( request );
        	  InputStream in=null;
        	// Any status other than 200 leaves the stream null, so the thread finishes without
        	// saving anything.
        	int statusCode = response.getStatusLine().getStatusCode();
    		// HTTP连接成功
    		if (statusCode == HttpStatus.SC_OK) {

    			HttpEntity entity = response.getEntity();
    			in = entity.getContent();
    		
    		}
    		//输入流取出服务器的数据
          
        	if(in!=null)
        	{
        	//解码图片
        	BitmapFactory.Options opts=new BitmapFactory.Options();  
        	// Decodes the full image, not just its bounds, into 32-bit ARGB pixels.
        	opts.inJustDecodeBounds=false;  
        	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
        	Bitmap bmp =BitmapFactory.decodeStream(in, null, opts);
        	
             int width = opts.outWidth;
             int height = opts.outHeight;
             long currentTime = System.currentTimeMillis();

        		// The timestamp in the title keeps successive saves distinct. A null result means
        		// the insert failed, which is reported only in the log.
        		String filePath = MediaStore.Images.Media.insertImage(controller.context.getContentResolver(), bmp, "picture-" + currentTime + ".jpg", "");
            if(filePath==null)
            {
            	L.e("AdsMOGO SDK","MOGORM storePicture filePath is null");
            	return;
            }
            // insertImage returns a content URI: scan the file it stands for
            Cursor cursor = controller.context.getContentResolver().query(Uri.parse(filePath), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Reads the file path from the DATA column; if the query returns no row, filePath
            // keeps the content URI string.
            if (cursor != null && cursor.moveToFirst()) filePath = cursor.getString(0);
            if (cursor != null) cursor.close();
            // The scan request points at the saved file, so the media scanner picks up the new
            // picture.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File newFile = new File(filePath);
            Uri contentUri = Uri.fromFile(newFile);
            scanIntent.setData(contentUri);
            controller.context.sendBroadcast(scanIntent);
        	}
        }catch (Exception e) {
        	String message = "Exception addPicture event: " + e.getMessage();
        	L.e("AdsMOGO SDK","MOGORM storePicture err:"+message);	
		} finally {
			// Runs after success, a skipped save, the early return or an exception, so connections
			// are always released.
			client.getConnectionManager().shutdown();
		}
        
    }
}
