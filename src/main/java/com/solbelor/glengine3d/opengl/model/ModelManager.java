/*
 * Loads models from app assets through Java object deserialization and pairs each with a texture.
 * Each loader opens an asset, reads one object and casts it to the expected type. I/O and
 * class-lookup failures are logged and rethrown wrapped in RuntimeException, and an object of the
 * wrong type surfaces as ClassCastException. getInstance creates one shared instance on first call
 * through init, and later calls return that same object.
 */
package com.solbelor.glengine3d.opengl.model;

import android.content.Context;
import android.util.Log;

import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ModelManager {
  public static ModelManager _manager;

  /**
   * Throws a RuntimeException carrying the cause when the asset cannot be opened or read.
   */
  public ModelData createModelData(Context ctx, String modelDataFileName) {
    ModelData data = null;
    // try-with-resources closes both streams whether reading succeeds or throws.
    try (InputStream in = ctx.getAssets().open(modelDataFileName);
        ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(in))) {
      data = (ModelData) objIn.readObject();
    } catch (IOException e) {
      Log.e("DataLoader", "IOException:" + e);
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (ClassNotFoundException e) {
      Log.e("DataLoader", "ClassNotFoundException:" + e);
      throw new RuntimeException(e);
    }
    return data;
  }

  public SkeleteModel loadSkeleteModel(Context ctx, String modelDataFileName,
      int texResId) {
    SkeleteModelData data = null;
    try (InputStream in = ctx.getAssets().open(modelDataFileName);
        ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(in))) {
      data = (SkeleteModelData) objIn.readObject();
    } catch (IOException e) {
      Log.e("DataLoader", "IOException:" + e);
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (ClassNotFoundException e) {
      Log.e("DataLoader", "ClassNotFoundException:" + e);
      throw new RuntimeException(e);
    }

    SkeleteModel model = new SkeleteModel();
    // The texture is loaded through the shared TextureManager.
    Texture tex = TextureManager.getInstance().loadBitmap(ctx.getResources(),
        texResId);

    model.tex = tex;
    // setData nulls the data's texArray after copying it, so each deserialized SkeleteModelData
    // can back only one SkeleteModel.
    model.setData(data);

    return model;
  }

  /**
   * texResId is an Android resource id for the texture bitmap, unlike modelDataFileName, which is
   * an asset path.
   */
  public Model loadModelByFileName(Context ctx, String modelDataFileName,
      int texResId) {
    return loadModelByData(ctx, createModelData(ctx, modelDataFileName),
        texResId);
  }

  /**
   * Same loading path as createModelData, but it takes an already loaded Texture instead of a
   * resource id.
   */
  public Model loadModel(Context ctx, String modelFilePath, Texture tex) {
    ModelData data = null;
    try (InputStream in = ctx.getAssets().open(modelFilePath);
        ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(in))) {
      data = (ModelData) objIn.readObject();
    } catch (IOException e) {
      Log.e("DataLoader", "IOException:" + e);
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (ClassNotFoundException e) {
      Log.e("DataLoader", "ClassNotFoundException:" + e);
      throw new RuntimeException(e);
    }

    return new Model(data, tex);
  }

  public Model loadModelByData(Context ctx, ModelData data, int texResId) {
    Texture tex = TextureManager.getInstance().loadBitmap(ctx.getResources(),
        texResId);

    return new Model(data, tex);
  }

  public Model loadModel(ModelData data, Texture tex) {
    return new Model(data, tex);
  }

  public static void init() {
    if (_manager == null) {
      _manager = new ModelManager();
    }
  }

  public static ModelManager getInstance() {
    if (_manager == null) {
      init();
    }

    return _manager;
  }
}
