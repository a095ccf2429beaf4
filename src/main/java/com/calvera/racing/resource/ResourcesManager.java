/*
 * Loads the game's audio, 3D models, textures and UI texture regions into public fields, and keeps
 * a reusable pool of box-shaped physics bodies for selected models. shortLoad creates only the
 * loading-screen background from a GL10 handle, and load fills everything else. load must run
 * before get, getArray or getPhysicsObject, because it creates uiMap and the pool entries those
 * methods read. For each car, road car and coin model, load puts one physics body into physObjMap
 * and its mass into physMassMap. getPhysicsObject then takes a pooled body or builds a new one,
 * and recyclePhysicsObject puts it back. The static createDataFromIGameXML turns an XML mesh asset
 * into flat ModelData and uses no instance state.
 */
package com.calvera.racing.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Xml;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.collision.collisionshapes.BoxShape;
import com.solbelor.glengine3d.opengl.model.Model;
import com.solbelor.glengine3d.opengl.model.ModelData;
import com.solbelor.glengine3d.opengl.model.ModelManager;
import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.engine.engine.audio.Music;
import com.calvera.engine.engine.audio.Sound;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.TextureRegionManager;
import com.calvera.racing.app.App;
import com.telbevia.game.deadlyracing.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every asset is a public field that callers read directly. Until shortLoad or load runs, every
 * field is null except the two physics maps, which start empty.
 */
public class ResourcesManager
{
	/**
	 * Outer index is the car, 0 to 7 as filled by load. Inner index 0 holds the model built from
	 * the car's frontrightwheel file and index 1 the one from its frontleftwheel file.
	 */
	public Model[][]                     carFrontWheels;
	/**
	 * One model per car from its nearwheel file, drawn with the same texture as that car's body.
	 */
	public Model[]                       carNearWheels;
	/**
	 * Car body models. Each entry filled by load is also a key in physObjMap and physMassMap, so
	 * getPhysicsObject accepts it.
	 */
	public Model[]                       car;
	public Model[]                       carShadows;
	public Texture[]                     gasTextures;
	/**
	 * Eight rows of four models, loaded from gas_RR_CC files, where row RR-1 and column CC-1 give
	 * the array position.
	 */
	public Model[][]                     gas;
	public Model                         dust;
	public Model                         light;

	/**
	 * Regions built from twelve JSON descriptions, keyed by the names those files define. get
	 * checks this map first.
	 */
	public HashMap<String, TextureRegion> uiMap;
	/**
	 * Only set when App.global.isFirstUser is true during load. Otherwise it stays null, and
	 * releaseHelpTex sets it back to null. get falls back to it only while it is non-null.
	 */
	public HashMap<String, TextureRegion>     helpUIMap;

	public Model                    connection;
	public Model                    connection0;
	public Model                    hengliang;
	public Model                    hengliang0;
	public Model                    ground1;
	public Model                    ground2;
	public Model                    ground3;
	public Model                    ground4;
	public Model                    tree1;
	public Model                    tree2;

	public Model                    shadow1;
	public Model                    roadCarShadow;
	public Model                    lightShadow;
	public Model                    pillar;
	public Model                    pillarShadow;
	public Model                    pillarLight;
	public Model                    light3;
	public Model                    light4;
	public Model                    rateLine;

	/**
	 * Five house models, each with its own mesh file and drawable. houseShadow below has the same
	 * length.
	 */
	public Model[]                  house;
	public Model[]                  houseShadow;

	public Model                    roadCar1;
	public Model                    roadCar2;
	public Model                    roadCar3;
	public Model                    roadCar4;
	public Model                    roadCar5;
	public Model                    roadCar6;
	public Model                    roadCar7;

	/**
	 * The four connection arrays each hold four models that reuse one road or tree mesh file under
	 * different drawables.
	 */
	public Model[]                  connectionRoads23;
	public Model[]                  connectionRoads34;
	public Model[]                  connectionRoads41;
	public Model[]                  connectionTrees41;

	public Model                    coin;

	public Model[]                  houseWhite;
	public Model[]                  houseWhiteShadow;

	/**
	 * Eight shadow models that all share the showcar_shadow.data mesh and differ only in drawable.
	 */
	public Model[]                  showCarShadow;

	/**
	 * Index 0 comes from lightred.data and index 1 from lightblue.data. Both share one texture
	 * with jingdengMid.
	 */
	public Model[]                  jingdengLight;
	public Model                    jingdengMid;

	/**
	 * Sound effects created in initAudios. Only soundTurn and soundClick get a volume set there,
	 * 0.5 each; the rest keep whatever AudioCenter gives them.
	 */
	public Sound                    soundTurn;
	public Sound                    soundHurt;
	public Sound                    soundCombine;
	public Sound                    soundCount;
	public Sound                    soundRotate;
	public Sound                    soundClick;
	public Sound                    soundEatCoins;
	public Sound                    soundGetCoins;
	public Sound                    soundRoadRun;

	/**
	 * Music tracks created in initAudios. musicBg is set to 1,1 and musicRun to 0.5,0.5. The other
	 * two keep AudioCenter's default.
	 */
	public Music                    musicBg;
	public Music                    musicRun;
	public Music                    musicMenuBg;
	public Music                    musicJingche;

	/**
	 * Set by shortLoad. releaseLoadingTex removes it from TextureManager.
	 */
	private Texture                 _loadingTex;

	/**
	 * A 480 by 854 region starting at the texture origin, used as the loading background until
	 * releaseLoadingTex clears it.
	 */
	public TextureRegion            loadingBgRegion;

	/**
	 * Only loaded when isFirstUser is true. releaseHelpTex removes it and nulls it.
	 */
	private Texture                 _texHelp;

	/**
	 * Pool of idle physics bodies per model. load seeds one body for each player car, road car and
	 * the coin. Models outside that set have no list.
	 */
	public HashMap<Model, ArrayList<PhyscisObject>> physObjMap = new HashMap<Model, ArrayList<PhyscisObject>>();
	/**
	 * Mass used when getPhysicsObject has to build a new body: 1000 for player cars, 3000 for road
	 * cars and 0 for the coin.
	 */
	public HashMap<Model, Float> physMassMap = new HashMap<Model, Float>();

	/**
	 * Creates every music and sound through the AudioCenter singleton from raw resources. load
	 * calls it first, so audio fields exist before any model loads.
	 */
	private void initAudios(Context context)
	{
		musicBg = AudioCenter.getInstance().createMusic(context, R.raw.bg2);
		musicBg.setVolum(1, 1);

		musicRun = AudioCenter.getInstance().createMusic(context, com.telbevia.game.deadlyracing.R.raw.run);
		musicRun.setVolum(0.5f, 0.5f);

		musicMenuBg = AudioCenter.getInstance().createMusic(context, com.telbevia.game.deadlyracing.R.raw.menu_bg);
		musicJingche = AudioCenter.getInstance().createMusic(context, com.telbevia.game.deadlyracing.R.raw.jingche);

		soundTurn = AudioCenter.getInstance().createSound(context, R.raw.car_turn);
		soundTurn.setVolum(0.5f);

		soundHurt = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.hurt);

		soundCombine = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.combine);

		soundRotate = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.chain);

		soundClick = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.click);
		soundClick.setVolum(0.5f);

		soundCount = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.sound321);

		soundEatCoins = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.eat_coins);

		soundGetCoins = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.get_coins);

		soundRoadRun = AudioCenter.getInstance().createSound(context, com.telbevia.game.deadlyracing.R.raw.road_run);

	}

	/**
	 * Hands out a body for the model: it reuses a pooled one if the model's list has any, and
	 * otherwise builds a new box. A model with no entry in physObjMap gives a null list, and
	 * size() then throws NullPointerException. So only models seeded by load may be passed.
	 */
	public PhyscisObject getPhysicsObject(Model model)
	{
		// The list is the same object held in physObjMap, so removing from it shrinks the pool in
		// place.
		ArrayList<PhyscisObject> objArray = physObjMap.get(model);
		if (objArray.size() == 0)
		{
			// Half extents come from the model's frame. For a frame with widthX 2, widthY 4 and
			// height 1.5, the box is 1 by 2 by 0.75. The mass is unboxed from physMassMap. A newly
			// built body is not added to the pool until it is passed to recyclePhysicsObject.
			return Bullet.createPhysicsObject(new BoxShape(model.getFrame().widthX() / 2, model.getFrame()
					.widthY() / 2, model.getFrame().height() / 2), physMassMap.get(model), null);
		}
		else
		{
			// Takes from the front while recycling appends at the back, so the pool hands out
			// bodies in first-in, first-out order.
			return objArray.remove(0);
		}
	}

	/**
	 * Returns a body to the model's pool so a later getPhysicsObject reuses it instead of building
	 * another. Nothing checks for duplicates, so recycling the same body twice puts it in the list
	 * twice and it can then be handed out twice. As with getPhysicsObject, an unseeded model gives
	 * a null list and throws.
	 */
	public void recyclePhysicsObject(Model model, PhyscisObject physObj)
	{
		ArrayList<PhyscisObject> objArray = physObjMap.get(model);
		objArray.add(physObj);
	}

	/**
	 * Frees the help texture and drops its regions, so get stops falling back to them. It calls
	 * clear() on helpUIMap, so it must only run after a load where isFirstUser was true, and only
	 * once.
	 */
	public void releaseHelpTex()
	{
		TextureManager.getInstance().removeTexture(_texHelp);
		_texHelp = null;
		// Logs whether helpUIMap is already null just before it is used.
		Log.e("=======>", "2" + (helpUIMap == null));
		helpUIMap.clear();
		helpUIMap = null;
	}

	/**
	 * Removes the loading texture from TextureManager and drops the region, so the loading
	 * background must no longer be drawn after this call.
	 */
	public void releaseLoadingTex()
	{
		TextureManager.getInstance().removeTexture(_loadingTex);
		loadingBgRegion = null;
	}

	/**
	 * Builds only the loading background so it can be shown while load runs. It takes the GL10
	 * handle because the bitmap goes straight to the hardware texture.
	 */
	public void shortLoad(Context context, GL10 gl)
	{
		Texture.TextureOption option = new Texture.TextureOption();
		// RGB_565 stores 16 bits per pixel and no alpha channel, which suits an opaque full-screen
		// background.
		option.preferedFormt = Bitmap.Config.RGB_565;

		_loadingTex = TextureManager.getInstance()
				.loadBitmapDirectToHardWare(gl, context.getResources(), com.telbevia.game.deadlyracing.R.drawable.loading, option);

		loadingBgRegion = TextureRegionManager.getInstance().createTextureRegion(_loadingTex, 0, 0, 480, 854);
	}

	/**
	 * Splits on runs of whitespace and parses each piece. For example, "1.0  2.5\n3" gives [1.0,
	 * 2.5, 3.0]. Leading whitespace makes the first piece empty, and Float.valueOf then throws
	 * NumberFormatException. Inside createDataFromIGameXML that exception is caught and turned
	 * into a null result.
	 */
	private static float[] getFloatValuesFromString(String input)
	{

		String[] newInput = input.split("\\s+");
		// Logs the token count and every token, which can be a lot of log output for a large mesh.
		Log.e("=============a", newInput.length + "");

		float[] output = new float[newInput.length];
		for (int i = 0; i < output.length; ++i)
		{
			Log.e("=============a", newInput[i]);
			output[i] = Float.valueOf(newInput[i]);
		}
		return output;
	}

	/**
	 * Same splitting as the float version. "0 1 2" gives [0, 1, 2]. A decimal token such as "1.5",
	 * or an empty leading token, throws NumberFormatException.
	 */
	private static int[] getIntValuesFromString(String input)
	{
		String[] newInput = input.split("\\s+");

		int[] output = new int[newInput.length];
		for (int i = 0; i < output.length; ++i)
		{
			Log.e("=============b", newInput[i]);
			output[i] = Integer.valueOf(newInput[i]);
		}
		return output;
	}

	/**
	 * Builds a flat, non-indexed mesh from an XML asset with Vertices, FaceVertices, MapVertices
	 * and MapFaces elements. Tag names match case-insensitively. If the asset cannot be opened
	 * or parsed, null is returned. If it parses, all four elements must be present, or the
	 * expansion below reads a null array.
	 */
	public static ModelData createDataFromIGameXML(Context context, String fileName)
	{

		InputStream inStream;
		// Stays null if the asset cannot be opened. The outer catch then prints the error and this
		// null is returned.
		ModelData modelData = null;
		try
		{

			// The stream is closed once parsing ends, normally or by an exception.
			inStream = context.getAssets().open(fileName);

			modelData = new ModelData();

			XmlPullParser xmlPullParser = Xml.newPullParser();
			// Each array stays null until its tag is read. If a tag appears twice, the later text
			// replaces the earlier one.
			float[] vertices = null;
			int[] faceVertices = null;
			float[] mapVertices = null;
			int[] mapFaces = null;

			try
			{

				// A parse error is caught just below, printed, and gives null.
				xmlPullParser.setInput(inStream, "UTF-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					switch (eventType)
					{
					case XmlPullParser.START_DOCUMENT:

						break;
					// Only these four tag names are read. Other elements and their text are passed
					// over by the loop.
					case XmlPullParser.START_TAG:

						String name = xmlPullParser.getName();
						if (name.equalsIgnoreCase("Vertices"))
						{
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() at the bottom of the loop moves past it.
							vertices = getFloatValuesFromString(xmlPullParser.nextText());
						}
						else if (name.equalsIgnoreCase("FaceVertices"))
						{
							faceVertices = getIntValuesFromString(xmlPullParser.nextText());
						}
						else if (name.equalsIgnoreCase("MapVertices"))
						{
							mapVertices = getFloatValuesFromString(xmlPullParser.nextText());
						}
						else if (name.equalsIgnoreCase("MapFaces"))
						{
							mapFaces = getIntValuesFromString(xmlPullParser.nextText());
						}
						break;

					default:
						break;
					}
					// Advances one event at a time until END_DOCUMENT ends the loop.
					eventType = xmlPullParser.next();
				}

			}
			catch (IOException e)
			{

				e.printStackTrace();
				// This null is returned unless closing the stream in finally also throws. In that
				// case the IOException reaches the outer catch, and the newly created, still empty
				// ModelData is returned instead.
				return null;

			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			finally
			{
				inStream.close();
			}
			// Each index becomes three floats. Three face indexes over a three-point vertex list
			// give a nine-float _mesh.
			modelData._mesh = new float[faceVertices.length * 3];
			modelData._textures = new float[mapFaces.length * 3];

			// expand indexed vertices and texture coordinates into flat per-face arrays
			for (int i = 0; i < faceVertices.length; i++)
			{
				// Index k selects floats 3k to 3k+2. If faceVertices[1] is 2, then vertices[6..8]
				// are copied into _mesh[3..5]. An index past the vertex list throws
				// ArrayIndexOutOfBoundsException, which is not caught here and reaches the caller.
				modelData._mesh[i * 3] = vertices[faceVertices[i] * 3];
				modelData._mesh[i * 3 + 1] = vertices[faceVertices[i] * 3 + 1];
				modelData._mesh[i * 3 + 2] = vertices[faceVertices[i] * 3 + 2];
			}

			for (int i = 0; i < mapFaces.length; i++)
			{
				// Texture coordinates are also read in groups of three per index, so mapVertices
				// must hold three values per entry.
				modelData._textures[i * 3] = mapVertices[mapFaces[i] * 3];
				modelData._textures[i * 3 + 1] = mapVertices[mapFaces[i] * 3 + 1];
				modelData._textures[i * 3 + 2] = mapVertices[mapFaces[i] * 3 + 2];

			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return modelData;
	}

	/**
	 * Loads every gameplay asset in one pass and seeds the physics pool. initAudios runs first,
	 * and the UI regions are built last. get and getArray depend on uiMap, so they work only after
	 * this returns. It does not create loadingBgRegion; shortLoad does that.
	 */
	@SuppressLint({ "ParserError", "ParserError" })
	public void load(Context context)
	{

		Locale.getDefault().getLanguage();

		// load audios
		initAudios(context);

		// Stays null unless this is a first-time user, and is used only for the help texture
		// below.
		Texture.TextureOption option = null;
		if (App.global.isFirstUser)
		{

			option = new Texture.TextureOption();
			// ARGB_4444 keeps an alpha channel at 16 bits per pixel.
			option.preferedFormt = Bitmap.Config.ARGB_4444;

			_texHelp = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui_helpzh, option);

			// Region names come from the JSON asset, and get falls back to this map when uiMap
			// lacks a key.
			helpUIMap = TextureManager.getInstance()
					.createRegions(context, "ui_helpzh.json", _texHelp);
		}


		// Each loadModelByFileName call pairs a mesh asset file with a drawable resource as its
		// texture.
		connection = ModelManager.getInstance().loadModelByFileName(context, "connection.data", com.telbevia.game.deadlyracing.R.drawable.connection);
		connection0 = ModelManager.getInstance()
				.loadModelByFileName(context, "connection0.data", com.telbevia.game.deadlyracing.R.drawable.connection0);

		// hengliang0 uses the same drawable as connection0, and hengliang below uses the one for
		// connection.
		hengliang0 = ModelManager.getInstance()
				.loadModelByFileName(context, "hengliang0.data", com.telbevia.game.deadlyracing.R.drawable.connection0);


		hengliang = ModelManager.getInstance()
				.loadModelByFileName(context, "hengliang.data", com.telbevia.game.deadlyracing.R.drawable.connection);

		light = ModelManager.getInstance().loadModelByFileName(context, "carlight.data", com.telbevia.game.deadlyracing.R.drawable.carlight);

		dust = ModelManager.getInstance().loadModelByFileName(context, "dust.data", com.telbevia.game.deadlyracing.R.drawable.dust);

		roadCarShadow = ModelManager.getInstance()
				.loadModelByFileName(context, "car_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_shadow);

		// Loaded with mipmaps and passed directly to loadModel, so tree1 uses a Texture object
		// rather than a drawable id.
		Texture texTree1 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.tree1);

		// Each road mesh is parsed once and reused. data1 backs both ground1 and ground4, which
		// differ only in drawable.
		ModelData data1 = ModelManager.getInstance().createModelData(context, "road1.data");
		ModelData data2 = ModelManager.getInstance().createModelData(context, "road2.data");
		ModelData data3 = ModelManager.getInstance().createModelData(context, "road3.data");

		ground1 = ModelManager.getInstance().loadModelByData(context, data1, com.telbevia.game.deadlyracing.R.drawable.road1);
		ground2 = ModelManager.getInstance().loadModelByData(context, data2, com.telbevia.game.deadlyracing.R.drawable.road2);
		ground3 = ModelManager.getInstance().loadModelByData(context, data3, com.telbevia.game.deadlyracing.R.drawable.road3);

		ground4 = ModelManager.getInstance().loadModelByData(context, data1, com.telbevia.game.deadlyracing.R.drawable.road4);

		tree1 = ModelManager.getInstance().loadModel(context, "tree1.data", texTree1);

		pillar = ModelManager.getInstance().loadModelByFileName(context, "pillar.data", com.telbevia.game.deadlyracing.R.drawable.pillar);
		pillarShadow = ModelManager.getInstance().loadModelByFileName(context, "pillarshadow.data", com.telbevia.game.deadlyracing.R.drawable.pillarshadow);

		pillarLight = ModelManager.getInstance().loadModelByFileName(context, "light.data", com.telbevia.game.deadlyracing.R.drawable.light);

		lightShadow = ModelManager.getInstance().loadModelByFileName(context, "light_shadow.data", com.telbevia.game.deadlyracing.R.drawable.light_shadow);

		// Indexes 0 to 4 are filled one by one, so the length 5 must match the number of
		// assignments.
		house = new Model[5];
		house[0] = ModelManager.getInstance().loadModelByFileName(context, "house1.data", com.telbevia.game.deadlyracing.R.drawable.house1);
		house[1] = ModelManager.getInstance().loadModelByFileName(context, "house2.data", com.telbevia.game.deadlyracing.R.drawable.house2);
		house[2] = ModelManager.getInstance().loadModelByFileName(context, "house3.data", com.telbevia.game.deadlyracing.R.drawable.house3);
		house[3] = ModelManager.getInstance().loadModelByFileName(context, "house4.data", com.telbevia.game.deadlyracing.R.drawable.house4);
		house[4] = ModelManager.getInstance().loadModelByFileName(context, "house5.data", com.telbevia.game.deadlyracing.R.drawable.house5);

		houseShadow = new Model[5];
		houseShadow[0] = ModelManager.getInstance().loadModelByFileName(context, "house1_shadow.data", com.telbevia.game.deadlyracing.R.drawable.house1_shadow);
		houseShadow[1] = ModelManager.getInstance().loadModelByFileName(context, "house2_shadow.data", com.telbevia.game.deadlyracing.R.drawable.house2_shadow);
		houseShadow[2] = ModelManager.getInstance().loadModelByFileName(context, "house3_shadow.data", com.telbevia.game.deadlyracing.R.drawable.house3_shadow);
		houseShadow[3] = ModelManager.getInstance().loadModelByFileName(context, "house4_shadow.data", com.telbevia.game.deadlyracing.R.drawable.house4_shadow);
		houseShadow[4] = ModelManager.getInstance().loadModelByFileName(context, "house4_shadow.data", com.telbevia.game.deadlyracing.R.drawable.house4_shadow);

		houseWhite = new Model[5];
		houseWhite[0] = ModelManager.getInstance().loadModelByFileName(context, "house_01.data", com.telbevia.game.deadlyracing.R.drawable.house_01);
		houseWhite[1] = ModelManager.getInstance().loadModelByFileName(context, "house_02.data", com.telbevia.game.deadlyracing.R.drawable.house_02);
		houseWhite[2] = ModelManager.getInstance().loadModelByFileName(context, "house_03.data", com.telbevia.game.deadlyracing.R.drawable.house_03);
		houseWhite[3] = ModelManager.getInstance().loadModelByFileName(context, "house_04.data", com.telbevia.game.deadlyracing.R.drawable.house_04);
		houseWhite[4] = ModelManager.getInstance().loadModelByFileName(context, "house_05.data", com.telbevia.game.deadlyracing.R.drawable.house_05);

		houseWhiteShadow = new Model[5];
		houseWhiteShadow[0] = ModelManager.getInstance().loadModelByFileName(context,
				"house01_shadow.data", com.telbevia.game.deadlyracing.R.drawable.shadow_01);
		houseWhiteShadow[1] = ModelManager.getInstance().loadModelByFileName(context,
				"house02_shadow.data", com.telbevia.game.deadlyracing.R.drawable.shadow_02);
		houseWhiteShadow[2] = ModelManager.getInstance().loadModelByFileName(context,
				"house03_shadow.data", com.telbevia.game.deadlyracing.R.drawable.shadow_03);
		houseWhiteShadow[3] = ModelManager.getInstance().loadModelByFileName(context,
				"house04_shadow.data", com.telbevia.game.deadlyracing.R.drawable.shadow_04);
		houseWhiteShadow[4] = ModelManager.getInstance().loadModelByFileName(context,
				"house05_shadow.data", com.telbevia.game.deadlyracing.R.drawable.shadow_05);

		light4 = ModelManager.getInstance().loadModelByFileName(context, "light4.data", com.telbevia.game.deadlyracing.R.drawable.light4);

		light3 = ModelManager.getInstance().loadModelByFileName(context, "light3.data", com.telbevia.game.deadlyracing.R.drawable.light3);

		rateLine = ModelManager.getInstance()
				.loadModelByFileName(context, "rateline.data", com.telbevia.game.deadlyracing.R.drawable.rateline);

		// One texture per car, shared by that car's body, both front wheels and the near wheel.
		Texture texCar0 = null;
		Texture texCar1 = null;
		Texture texCar2 = null;
		Texture texCar3 = null;
		Texture texCar4 = null;
		Texture texCar5 = null;
		Texture texCar6 = null;
		Texture texCar7 = null;

		{

			texCar0 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_01);
			texCar1 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_02);
			texCar2 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_03);
			texCar3 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_04);
			texCar4 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_05);
			texCar5 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_06);
			texCar6 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_07);
			texCar7 = TextureManager.getInstance()
					.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.car_08);


		}

		// Mesh data is created first and turned into models further down, once the matching car
		// texture exists.
		ModelData carFrontRightWheelModelData0 = ModelManager.getInstance()
				.createModelData(context, "car_01_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData0 = ModelManager.getInstance()
				.createModelData(context, "car_01_frontleftwheel.data");

		ModelData carFrontRightWheelModelData1 = ModelManager.getInstance()
				.createModelData(context, "car_02_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData1 = ModelManager.getInstance()
				.createModelData(context, "car_02_frontleftwheel.data");

		ModelData carFrontRightWheelModelData2 = ModelManager.getInstance()
				.createModelData(context, "car_03_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData2 = ModelManager.getInstance()
				.createModelData(context, "car_03_frontleftwheel.data");

		ModelData carFrontRightWheelModelData3 = ModelManager.getInstance()
				.createModelData(context, "car_04_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData3 = ModelManager.getInstance()
				.createModelData(context, "car_04_frontleftwheel.data");

		ModelData carFrontRightWheelModelData4 = ModelManager.getInstance()
				.createModelData(context, "car_05_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData4 = ModelManager.getInstance()
				.createModelData(context, "car_05_frontleftwheel.data");

		ModelData carFrontRightWheelModelData5 = ModelManager.getInstance()
				.createModelData(context, "car_06_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData5 = ModelManager.getInstance()
				.createModelData(context, "car_06_frontleftwheel.data");

		ModelData carFrontRightWheelModelData6 = ModelManager.getInstance()
				.createModelData(context, "car_07_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData6 = ModelManager.getInstance()
				.createModelData(context, "car_07_frontleftwheel.data");

		ModelData carFrontRightWheelModelData7 = ModelManager.getInstance()
				.createModelData(context, "car_08_frontrightwheel.data");
		ModelData carFrontLeftWheelModelData7 = ModelManager.getInstance()
				.createModelData(context, "car_08_frontleftwheel.data");

		ModelData carNearWheelModelData0 = ModelManager.getInstance()
				.createModelData(context, "car_01_nearwheel.data");

		ModelData carNearWheelModelData1 = ModelManager.getInstance()
				.createModelData(context, "car_02_nearwheel.data");

		ModelData carNearWheelModelData2 = ModelManager.getInstance()
				.createModelData(context, "car_03_nearwheel.data");

		ModelData carNearWheelModelData3 = ModelManager.getInstance()
				.createModelData(context, "car_04_nearwheel.data");

		ModelData carNearWheelModelData4 = ModelManager.getInstance()
				.createModelData(context, "car_05_nearwheel.data");

		ModelData carNearWheelModelData5 = ModelManager.getInstance()
				.createModelData(context, "car_06_nearwheel.data");

		ModelData carNearWheelModelData6 = ModelManager.getInstance()
				.createModelData(context, "car_07_nearwheel.data");

		ModelData carNearWheelModelData7 = ModelManager.getInstance()
				.createModelData(context, "car_08_nearwheel.data");

		ModelData carModelData0 = ModelManager.getInstance().createModelData(context, "car_01_body.data");
		ModelData carModelData1 = ModelManager.getInstance().createModelData(context, "car_02_body.data");
		ModelData carModelData2 = ModelManager.getInstance().createModelData(context, "car_03_body.data");
		ModelData carModelData3 = ModelManager.getInstance().createModelData(context, "car_04_body.data");
		ModelData carModelData4 = ModelManager.getInstance().createModelData(context, "car_05_body.data");
		ModelData carModelData5 = ModelManager.getInstance().createModelData(context, "car_06_body.data");
		ModelData carModelData6 = ModelManager.getInstance().createModelData(context, "car_07_body.data");
		ModelData carModelData7 = ModelManager.getInstance().createModelData(context, "car_08_body.data");

		// The arrays are sized by App.global.CAR_NUM, but indexes 0 to 7 are always filled.
		// CAR_NUM below 8 throws ArrayIndexOutOfBoundsException, and above 8 leaves null slots.
		carFrontWheels = new Model[App.global.CAR_NUM][2];

		// Row i uses texCar i for both wheels. Column 0 is built from the frontright file and
		// column 1 from the frontleft file.
		carFrontWheels[0][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData0, texCar0);
		carFrontWheels[0][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData0, texCar0);
		carFrontWheels[1][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData1, texCar1);
		carFrontWheels[1][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData1, texCar1);
		carFrontWheels[2][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData2, texCar2);
		carFrontWheels[2][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData2, texCar2);
		carFrontWheels[3][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData3, texCar3);
		carFrontWheels[3][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData3, texCar3);
		carFrontWheels[4][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData4, texCar4);
		carFrontWheels[4][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData4, texCar4);
		carFrontWheels[5][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData5, texCar5);
		carFrontWheels[5][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData5, texCar5);
		carFrontWheels[6][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData6, texCar6);
		carFrontWheels[6][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData6, texCar6);
		carFrontWheels[7][0] = ModelManager.getInstance()
				.loadModel(carFrontRightWheelModelData7, texCar7);
		carFrontWheels[7][1] = ModelManager.getInstance()
				.loadModel(carFrontLeftWheelModelData7, texCar7);

		carNearWheels = new Model[App.global.CAR_NUM];

		carNearWheels[0] = ModelManager.getInstance().loadModel(carNearWheelModelData0, texCar0);
		carNearWheels[1] = ModelManager.getInstance().loadModel(carNearWheelModelData1, texCar1);
		carNearWheels[2] = ModelManager.getInstance().loadModel(carNearWheelModelData2, texCar2);
		carNearWheels[3] = ModelManager.getInstance().loadModel(carNearWheelModelData3, texCar3);
		carNearWheels[4] = ModelManager.getInstance().loadModel(carNearWheelModelData4, texCar4);
		carNearWheels[5] = ModelManager.getInstance().loadModel(carNearWheelModelData5, texCar5);
		carNearWheels[6] = ModelManager.getInstance().loadModel(carNearWheelModelData6, texCar6);
		carNearWheels[7] = ModelManager.getInstance().loadModel(carNearWheelModelData7, texCar7);

		// Bodies are built from the carModelData entries, and their frames later size the physics
		// boxes.
		car = new Model[App.global.CAR_NUM];

		car[0] = ModelManager.getInstance().loadModel(carModelData0, texCar0);
		car[1] = ModelManager.getInstance().loadModel(carModelData1, texCar1);
		car[2] = ModelManager.getInstance().loadModel(carModelData2, texCar2);
		car[3] = ModelManager.getInstance().loadModel(carModelData3, texCar3);
		car[4] = ModelManager.getInstance().loadModel(carModelData4, texCar4);
		car[5] = ModelManager.getInstance().loadModel(carModelData5, texCar5);
		car[6] = ModelManager.getInstance().loadModel(carModelData6, texCar6);
		car[7] = ModelManager.getInstance().loadModel(carModelData7, texCar7);

		// Shadows load their own mesh and drawable, so they do not share the car textures.
		carShadows = new Model[App.global.CAR_NUM];

		carShadows[0] = ModelManager.getInstance().loadModelByFileName(context,
				"car_01_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_01_shadow);

		carShadows[1] = ModelManager.getInstance().loadModelByFileName(context,
				"car_02_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_02_shadow);

		carShadows[2] = ModelManager.getInstance().loadModelByFileName(context,
				"car_03_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_03_shadow);

		carShadows[3] = ModelManager.getInstance().loadModelByFileName(context,
				"car_04_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_04_shadow);

		carShadows[4] = ModelManager.getInstance().loadModelByFileName(context,
				"car_05_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_05_shadow);

		carShadows[5] = ModelManager.getInstance().loadModelByFileName(context,
				"car_06_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_06_shadow);

		carShadows[6] = ModelManager.getInstance().loadModelByFileName(context,
				"car_07_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_07_shadow);

		carShadows[7] = ModelManager.getInstance().loadModelByFileName(context,
				"car_08_shadow.data", com.telbevia.game.deadlyracing.R.drawable.car_08_shadow);


		// Each of the first four cars gets one pooled body with full half extents and mass 1000,
		// plus a matching physMassMap entry for later boxes.
		int i = 0;
		for (i = 0; i < 4; i++)
		{
			ArrayList<PhyscisObject> objArray = new ArrayList<PhyscisObject>();
			objArray.add(Bullet.createPhysicsObject(
					new BoxShape(car[i].getFrame().widthX() / 2, car[i].getFrame().widthY() / 2, car[i]
							.getFrame().height() / 2), 1000, null));
			physObjMap.put(car[i], objArray);
			physMassMap.put(car[i], 1000f);
		}

		// the last four cars get a slightly smaller collision box
		for (i = 4; i < 8; i++)
		{
			ArrayList<PhyscisObject> objArray = new ArrayList<PhyscisObject>();
			// With a frame widthX of 2, the box half-width is 2/2 - 0.1 = 0.9. The height half
			// extent is not reduced.
			objArray.add(Bullet.createPhysicsObject(new BoxShape(car[i].getFrame().widthX() / 2 - 0.1f, car[i]
					.getFrame().widthY() / 2 - 0.1f, car[i].getFrame().height() / 2), 1000, null));
			physObjMap.put(car[i], objArray);
			physMassMap.put(car[i], 1000f);
		}

		// One mipmapped texture per road car. texroadCar4 comes from the roadcar1_blue drawable.
		Texture texroadCar1 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar1);

		Texture texroadCar2 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar2);

		Texture texroadCar3 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar3);

		Texture texroadCar4 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar1_blue);

		Texture texroadCar5 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar5);

		Texture texroadCar6 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar6);

		Texture texroadCar7 = TextureManager.getInstance()
				.loadBitmapWithMipmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.roadcar7);

		ModelData modelData1_street = ModelManager.getInstance()
				.createModelData(context, "roadcar1.data");

		ModelData modelData2_street = ModelManager.getInstance()
				.createModelData(context, "roadcar2.data");

		ModelData modelData3_street = ModelManager.getInstance()
				.createModelData(context, "roadcar3.data");

		// roadCar4 uses the same mesh file as roadCar1 but a different texture, so it is a
		// separate Model and a separate physObjMap key.
		ModelData modelData4_street = ModelManager.getInstance()
				.createModelData(context, "roadcar1.data");

		ModelData modelData5_street = ModelManager.getInstance()
				.createModelData(context, "roadcar5.data");

		ModelData modelData6_street = ModelManager.getInstance()
				.createModelData(context, "roadcar6.data");

		ModelData modelData7_street = ModelManager.getInstance()
				.createModelData(context, "roadcar7.data");

		roadCar1 = ModelManager.getInstance().loadModel(modelData1_street, texroadCar1);

		roadCar2 = ModelManager.getInstance().loadModel(modelData2_street, texroadCar2);

		roadCar3 = ModelManager.getInstance().loadModel(modelData3_street, texroadCar3);

		roadCar4 = ModelManager.getInstance().loadModel(modelData4_street, texroadCar4);

		roadCar5 = ModelManager.getInstance().loadModel(modelData5_street, texroadCar5);

		roadCar6 = ModelManager.getInstance().loadModel(modelData6_street, texroadCar6);

		roadCar7 = ModelManager.getInstance().loadModel(modelData7_street, texroadCar7);

		// Each road car gets one pooled body with mass 3000. Its mass entry is added in the loop
		// after all seven are pooled.
		ArrayList<PhyscisObject> objArray1 = new ArrayList<PhyscisObject>();
		objArray1.add(Bullet.createPhysicsObject(new BoxShape(roadCar1.getFrame().widthX() / 2, roadCar1
				.getFrame().widthY() / 2, roadCar1.getFrame().height() / 2), 3000, null));
		physObjMap.put(roadCar1, objArray1);

		ArrayList<PhyscisObject> objArray2 = new ArrayList<PhyscisObject>();
		objArray2.add(Bullet.createPhysicsObject(new BoxShape(roadCar2.getFrame().widthX() / 2, roadCar2
				.getFrame().widthY() / 2, roadCar2.getFrame().height() / 2), 3000, null));
		physObjMap.put(roadCar2, objArray2);

		ArrayList<PhyscisObject> objArray3 = new ArrayList<PhyscisObject>();
		objArray3.add(Bullet.createPhysicsObject(new BoxShape(roadCar3.getFrame().widthX() / 2, roadCar3
				.getFrame().widthY() / 2, roadCar3.getFrame().height() / 2), 3000, null));

		physObjMap.put(roadCar3, objArray3);

		ArrayList<PhyscisObject> objArray4 = new ArrayList<PhyscisObject>();
		objArray4.add(Bullet.createPhysicsObject(new BoxShape(roadCar4.getFrame().widthX() / 2, roadCar4
				.getFrame().widthY() / 2, roadCar4.getFrame().height() / 2), 3000, null));

		physObjMap.put(roadCar4, objArray4);

		ArrayList<PhyscisObject> objArray5 = new ArrayList<PhyscisObject>();
		objArray5.add(Bullet.createPhysicsObject(new BoxShape(roadCar5.getFrame().widthX() / 2, roadCar5
				.getFrame().widthY() / 2, roadCar5.getFrame().height() / 2), 3000, null));
		physObjMap.put(roadCar5, objArray5);

		ArrayList<PhyscisObject> objArray6 = new ArrayList<PhyscisObject>();
		objArray6.add(Bullet.createPhysicsObject(new BoxShape(roadCar6.getFrame().widthX() / 2, roadCar6
				.getFrame().widthY() / 2, roadCar6.getFrame().height() / 2), 3000, null));
		physObjMap.put(roadCar6, objArray6);

		ArrayList<PhyscisObject> objArray7 = new ArrayList<PhyscisObject>();
		objArray7.add(Bullet.createPhysicsObject(new BoxShape(roadCar7.getFrame().widthX() / 2, roadCar7
				.getFrame().widthY() / 2, roadCar7.getFrame().height() / 2), 3000, null));
		physObjMap.put(roadCar7, objArray7);
		// Records the 3000 mass for every road car, so getPhysicsObject can build extra bodies
		// when a road car's pool is empty.
		for (Model m : new Model[] { roadCar1, roadCar2, roadCar3, roadCar4, roadCar5, roadCar6, roadCar7 })
			physMassMap.put(m, 3000f);

		// Each connection array reuses one road or tree mesh file four times under different
		// drawables. Entries that share a drawable are still separate Model objects.
		connectionRoads23 = new Model[4];
		connectionRoads23[0] = ModelManager.getInstance().loadModelByFileName(context, "road3.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad4);
		connectionRoads23[1] = ModelManager.getInstance().loadModelByFileName(context, "road3.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad5);
		connectionRoads23[2] = ModelManager.getInstance().loadModelByFileName(context, "road3.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad5);
		connectionRoads23[3] = ModelManager.getInstance().loadModelByFileName(context, "road3.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad5);


		connectionRoads34 = new Model[4];
		connectionRoads34[0] = ModelManager.getInstance().loadModelByFileName(context, "road2.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad6);
		connectionRoads34[1] = ModelManager.getInstance().loadModelByFileName(context, "road2.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad7);
		connectionRoads34[2] = ModelManager.getInstance().loadModelByFileName(context, "road2.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad7);
		connectionRoads34[3] = ModelManager.getInstance().loadModelByFileName(context, "road2.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad8);


		connectionRoads41 = new Model[4];
		connectionRoads41[0] = ModelManager.getInstance().loadModelByFileName(context, "road1.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad1);
		connectionRoads41[1] = ModelManager.getInstance().loadModelByFileName(context, "road1.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad2);
		connectionRoads41[2] = ModelManager.getInstance().loadModelByFileName(context, "road1.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad2);
		connectionRoads41[3] = ModelManager.getInstance().loadModelByFileName(context, "road1.data", com.telbevia.game.deadlyracing.R.drawable.connectionroad3);

		connectionTrees41 = new Model[4];
		connectionTrees41[0] = ModelManager.getInstance().loadModelByFileName(context, "tree1.data", com.telbevia.game.deadlyracing.R.drawable.connectiontree1);
		connectionTrees41[1] = ModelManager.getInstance().loadModelByFileName(context, "tree1.data", com.telbevia.game.deadlyracing.R.drawable.connectiontree2);
		connectionTrees41[2] = ModelManager.getInstance().loadModelByFileName(context, "tree1.data", com.telbevia.game.deadlyracing.R.drawable.connectiontree2);
		connectionTrees41[3] = ModelManager.getInstance().loadModelByFileName(context, "tree1.data", com.telbevia.game.deadlyracing.R.drawable.connectiontree3);

		coin = ModelManager.getInstance().loadModelByFileName(context, "coin.data", com.telbevia.game.deadlyracing.R.drawable.coin);

		// The coin is pooled with mass 0, and physMassMap also records 0, so fallback coin bodies
		// match the seeded one.
		ArrayList<PhyscisObject> objArray = new ArrayList<PhyscisObject>();
		objArray.add(Bullet.createPhysicsObject(new BoxShape(coin.getFrame()
				.widthX() / 2, coin.getFrame().widthY() / 2, coin.getFrame().height() / 2), 0, null));
		physObjMap.put(coin, objArray);
		physMassMap.put(coin, 0f);

		// Eight gas textures loaded without mipmaps. The model grid below has eight rows of four.
		gasTextures = new Texture[8];

		gas = new Model[8][4];
		gasTextures[0] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_01);
		gasTextures[1] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_02);
		gasTextures[2] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_03);
		gasTextures[3] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_04);
		gasTextures[4] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_05);
		gasTextures[5] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_06);
		gasTextures[6] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_07);
		gasTextures[7] = TextureManager.getInstance().loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.gas_08);

		gas[0][0] = ModelManager.getInstance().loadModel(context, "gas_01_01.data", gasTextures[0]);
		gas[0][1] = ModelManager.getInstance().loadModel(context, "gas_01_02.data", gasTextures[0]);
		gas[0][2] = ModelManager.getInstance().loadModel(context, "gas_01_03.data", gasTextures[0]);
		gas[0][3] = ModelManager.getInstance().loadModel(context, "gas_01_04.data", gasTextures[0]);

		gas[1][0] = ModelManager.getInstance().loadModel(context, "gas_02_01.data", gasTextures[0]);
		gas[1][1] = ModelManager.getInstance().loadModel(context, "gas_02_02.data", gasTextures[0]);
		gas[1][2] = ModelManager.getInstance().loadModel(context, "gas_02_03.data", gasTextures[0]);
		gas[1][3] = ModelManager.getInstance().loadModel(context, "gas_02_04.data", gasTextures[0]);

		gas[2][0] = ModelManager.getInstance().loadModel(context, "gas_03_01.data", gasTextures[0]);
		gas[2][1] = ModelManager.getInstance().loadModel(context, "gas_03_02.data", gasTextures[0]);
		gas[2][2] = ModelManager.getInstance().loadModel(context, "gas_03_03.data", gasTextures[0]);
		gas[2][3] = ModelManager.getInstance().loadModel(context, "gas_03_04.data", gasTextures[0]);

		gas[3][0] = ModelManager.getInstance().loadModel(context, "gas_04_01.data", gasTextures[0]);
		gas[3][1] = ModelManager.getInstance().loadModel(context, "gas_04_02.data", gasTextures[0]);
		gas[3][2] = ModelManager.getInstance().loadModel(context, "gas_04_03.data", gasTextures[0]);
		gas[3][3] = ModelManager.getInstance().loadModel(context, "gas_04_04.data", gasTextures[0]);

		gas[4][0] = ModelManager.getInstance().loadModel(context, "gas_05_01.data", gasTextures[0]);
		gas[4][1] = ModelManager.getInstance().loadModel(context, "gas_05_02.data", gasTextures[0]);
		gas[4][2] = ModelManager.getInstance().loadModel(context, "gas_05_03.data", gasTextures[0]);
		gas[4][3] = ModelManager.getInstance().loadModel(context, "gas_05_04.data", gasTextures[0]);

		gas[5][0] = ModelManager.getInstance().loadModel(context, "gas_06_01.data", gasTextures[0]);
		gas[5][1] = ModelManager.getInstance().loadModel(context, "gas_06_02.data", gasTextures[0]);
		gas[5][2] = ModelManager.getInstance().loadModel(context, "gas_06_03.data", gasTextures[0]);
		gas[5][3] = ModelManager.getInstance().loadModel(context, "gas_06_04.data", gasTextures[0]);

		gas[6][0] = ModelManager.getInstance().loadModel(context, "gas_07_01.data", gasTextures[0]);
		gas[6][1] = ModelManager.getInstance().loadModel(context, "gas_07_02.data", gasTextures[0]);
		gas[6][2] = ModelManager.getInstance().loadModel(context, "gas_07_03.data", gasTextures[0]);
		gas[6][3] = ModelManager.getInstance().loadModel(context, "gas_07_04.data", gasTextures[0]);

		gas[7][0] = ModelManager.getInstance().loadModel(context, "gas_08_01.data", gasTextures[0]);
		gas[7][1] = ModelManager.getInstance().loadModel(context, "gas_08_02.data", gasTextures[0]);
		gas[7][2] = ModelManager.getInstance().loadModel(context, "gas_08_03.data", gasTextures[0]);
		gas[7][3] = ModelManager.getInstance().loadModel(context, "gas_08_04.data", gasTextures[0]);

		// All eight entries reuse showcar_shadow.data. Indexes 1 and 2 share one drawable, and so
		// do 5 and 7.
		showCarShadow = new Model[8];
		showCarShadow[0] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow1);
		showCarShadow[1] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow23);
		showCarShadow[2] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow23);
		showCarShadow[3] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow4);
		showCarShadow[4] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow5);
		showCarShadow[5] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow68);
		showCarShadow[6] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow7);
		showCarShadow[7] = ModelManager.getInstance().loadModelByFileName(context,
				"showcar_shadow.data", com.telbevia.game.deadlyracing.R.drawable.showcarshadow68);


		jingdengLight = new Model[2];

		// One texture shared by both light models and the middle model.
		Texture texJingdeng = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.jingdenglight);

		jingdengLight[0] = ModelManager.getInstance().loadModel(context, "lightred.data", texJingdeng);
		jingdengLight[1] = ModelManager.getInstance().loadModel(context, "lightblue.data", texJingdeng);
		jingdengMid = ModelManager.getInstance().loadModel(context, "jingdeng.data", texJingdeng);


		// These textures are not kept in fields. They are reachable only through the regions that
		// createRegions builds on them.
		Texture texHelp_zh = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui_help_zh);

		Texture tex1_zh = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui1_zh);
		Texture tex2_zh = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui2_zh);
		Texture tex3_zh = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui3_zh);
		Texture texBg = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui_bg);
		Texture tex4 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui4);
		Texture tex5 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui5);
		Texture tex6 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui6);
		Texture tex7 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui7);
		Texture tex8 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui8);
		Texture texadn1 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), R.drawable.adn_1);

		Texture texPackageNew1 = TextureManager.getInstance()
				.loadBitmap(context.getResources(), com.telbevia.game.deadlyracing.R.drawable.ui_package_new1);

		// The two arrays are parallel: the i-th JSON file describes regions on the i-th texture.
		// Both hold twelve entries, so adding a file means adding its texture at the same
		// position.
		uiMap = TextureManager.getInstance().createRegions(context, new String[] {
				"ui_help_zh.json", "ui1_zh.json", "ui2_zh.json", "ui3_zh.json", "ui_bg_zh.json",
				"ui4.json", "ui5.json", "ui6.json", "ui7.json", "ui8.json", "adn_1.json",
				"ui_package_new1.json", }, new Texture[] { texHelp_zh, tex1_zh, tex2_zh, tex3_zh, texBg, tex4, tex5, tex6, tex7, tex8, texadn1, texPackageNew1 });

		Debug.err("load end");
	}

	/**
	 * Looks up a UI region by name, first in uiMap and then in helpUIMap while that map exists. If
	 * both maps hold a key, the uiMap region wins. Calling it before load throws
	 * NullPointerException because uiMap is still null.
	 */
	public TextureRegion get(String key)
	{

		TextureRegion region = uiMap.get(key);

		if (region == null && helpUIMap != null)
		{
			region = helpUIMap.get(key);
		}

		if (region == null)
		{
			// A missing key is an error rather than a null result, so callers never receive a null
			// region.
			throw new IllegalArgumentException("unexisted key:" + key);
		}
		return region;
	}

	/**
	 * Resolves each key through get and keeps the argument order: getArray("a", "b") returns a's
	 * region at index 0 and b's at index 1. Any unknown key throws, so no partial array is
	 * returned. No arguments give an empty array.
	 */
	public TextureRegion[] getArray(String... keys)
	{
		TextureRegion[] ret = new TextureRegion[keys.length];
		for (int i = 0; i < keys.length; i++)
		{
			ret[i] = get(keys[i]);
		}
		return ret;
	}
}
