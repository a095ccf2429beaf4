/*
 * Loads a texture atlas description from a JSON asset. The whole file is read as text,
 * "meta.image" becomes the atlas name, and each entry under "frames" becomes a TextureJsonObject.
 * Each entry carries its rectangle, its rotation flag and its key with the image extension cut
 * off. A missing key throws JSONException to the caller.
 */
package com.calvera.engine.opengl.texture.json;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecodeUtil {
	public static TextureObjectFromJsonFile getObjectFromJson(Context ctx,
			String fileName) throws IOException, JSONException {
		InputStream in = ctx.getAssets().open(fileName);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		try {
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while (true) {
				line = br.readLine();
				if (line == null) {
					break;
				} else {
					// Lines are joined with no separator between them; JSON treats the dropped
					// newlines between tokens as whitespace.
					buffer.append(line);
				}
			}

			String jsonString = buffer.toString();
			TextureObjectFromJsonFile textObject = new TextureObjectFromJsonFile();

			JSONObject json = new JSONObject(jsonString);
			textObject.name = json.getJSONObject("meta").getString("image");

			JSONObject frames = json.getJSONObject("frames");
			Iterator<String> keys=frames.keys();
			while(keys.hasNext()){
				String name=keys.next();
				TextureJsonObject obj=getTextJsonObject(frames.getJSONObject(name));
				if(obj!=null){
					int end;
					// The name is cut at the first match, checking .png, then .jpg, then .gif. So
					// "hero.png" gives "hero", and a key with none of these keeps its full text.
					if(name.contains(".png")){
						end=name.indexOf(".png");
						obj.name=name.substring(0,end);
					}else if(name.contains(".jpg")){
						end=name.indexOf(".jpg");
						obj.name=name.substring(0,end);
					}else if(name.contains(".gif")){
						end=name.indexOf(".gif");
						obj.name=name.substring(0,end);
					}else{
						obj.name=name;
					}
					// Entries are added in the order that frames.keys() yields them.
					textObject.list.add(obj);
				}
			}
			return textObject;
		} finally {
			// The streams are closed whether parsing succeeds or throws.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {

				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {

				}
			}
		}
	}
	
	private static TextureJsonObject getTextJsonObject(JSONObject json) throws JSONException{
		JSONObject js=json.getJSONObject("frame");
		TextureJsonObject tjo=new TextureJsonObject();
		tjo.x=js.getInt("x");
		tjo.y=js.getInt("y");
		tjo.width=js.getInt("w");
		tjo.height=js.getInt("h");
		// "rotated" is read from the entry itself, beside "frame", not from inside it.
		tjo.rotated=json.getBoolean("rotated");
		return tjo;
	}
}
