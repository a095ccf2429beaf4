package com.solbelor.glengine3d.opengl.model;

import android.content.Context;
import android.util.Log;

import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ModelManager {
  public static ModelManager _manager;

  /**
   * Returns null when the asset cannot be opened or read, after only logging the error.
   */
  public ModelData createModelData(Context ctx, String modelDataFileName) {
    ModelData data = null;
    try {
      ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(
          ctx.getAssets().open(modelDataFileName)));
      data = (ModelData) objIn.readObject();
      objIn.close();
    } catch (IOException e) {
      Log.e("DataLoader", "IOException:" + e);
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      Log.e("DataLoader", "ClassNotFoundException:" + e);
    }
    return data;
  }

  public SkeleteModel loadSkeleteModel(Context ctx, String modelDataFileName,
      int texResId) {
    SkeleteModelData data = null;
    try {
      ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(
          ctx.getAssets().open(modelDataFileName)));
      // On a read failure data stays null, and setData then throws NullPointerException.
      data = (SkeleteModelData) objIn.readObject();
      objIn.close();
    } catch (IOException e) {
      Log.e("DataLoader", "IOException:" + e);
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      Log.e("DataLoader", "ClassNotFoundException:" + e);
    }

    SkeleteModel model = new SkeleteModel();
    // The texture is loaded through the shared TextureManager, even if the model data failed to
    // load.
    Texture tex = TextureManager.getInstance().loadBitmap(ctx.getResources(),
        texResId);

    model.tex = tex;
    model.setData(data);

    return model;
  }

  public Model loadModelByFileName(Context ctx, String modelDataFileName,
      int texResId) {
    // A failed load passes null data on, so the Model constructor throws.
    return loadModelByData(ctx, createModelData(ctx, modelDataFileName),
        texResId);
  }

  public Model loadModel(Context ctx, String modelFilePath, Texture tex) {
    ModelData data = null;
    try {
      ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(
          ctx.getAssets().open(modelFilePath)));
      data = (ModelData) objIn.readObject();
      objIn.close();
    } catch (IOException e) {
      Log.e("DataLoader", "IOException:" + e);
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      Log.e("DataLoader", "ClassNotFoundException:" + e);
    }

    // Same failure path as above: null data makes the Model constructor throw.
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

  /**
   * Not synchronized; two threads calling it at once may each create a manager.
   */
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
