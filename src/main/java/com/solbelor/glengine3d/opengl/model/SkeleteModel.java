/*
 * Skins a skeletal mesh on the CPU and feeds the result to GL ES. setData allocates per-vertex
 * scratch points and buffers sized for the unrolled triangle list, and copies texture coordinates.
 * Each frame, updateBones refreshes bone world matrices from the root. updateMesh then blends each
 * vertex by its bones and weights and writes positions, expanded through meshIndices, into
 * vertexBuffer. The draw methods bind the texture, apply both buffers and issue glDrawArrays.
 */
package com.solbelor.glengine3d.opengl.model;

import android.opengl.Matrix;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.math.geom.Point3f;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.buffer.BufferFactory;
import com.calvera.engine.opengl.texture.Texture;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SkeleteModel {

  private SkeleteModelData _modelData;
  private Point3f[] tempMesh;
  public FloatBuffer vertexBuffer;
  public FloatBuffer texBuffer;
  public Texture tex;

  public void updateBones() {
    _modelData.rootBone.updataWorldTransform();
  }

  /**
   * Scratch matrices reused for every vertex-bone pair, so the per-frame loop allocates nothing.
   */
  private float[] boneBindMatrix = new float[16];
  private float[] skinMatrix = new float[16];

  public void setData(SkeleteModelData data) {
    tempMesh = new Point3f[data.mesh.length];
    for (int i = 0; i < tempMesh.length; i++) {
      tempMesh[i] = new Point3f();
    }
    // Buffers hold 3 position floats and 2 texture floats per index entry: 36 indices give 108 and
    // 72 floats. texArray must fit in texBuffer.
    vertexBuffer = BufferFactory.allocateFloat(data.meshIndices.length * 3);
    texBuffer = BufferFactory.allocateFloat(data.meshIndices.length * 2);
    texBuffer.put(data.texArray);
    data.texArray = null;
    _modelData = data;

  }

  /**
   * Requires setData first, and updateBones beforehand so bone world matrices are current.
   */
  public void updateMesh() {
    float x, y, z;
    Vector3fS[] mesh = _modelData.mesh;
    for (int i = 0; i < mesh.length; i++) {
      BoneS[] bindBones = mesh[i].bindBones;
      float[] weight = mesh[i].weight;
      // tempMesh is reused across calls, so each accumulator restarts at zero. weight[j] pairs
      // with bindBones[j], so weight needs at least as many entries as bindBones.
      tempMesh[i].x = tempMesh[i].y = tempMesh[i].z = 0;
      for (int j = 0; j < bindBones.length; j++) {
        // skinMatrix = worldTransform × bindShapeMatrix × invMatrix, built in two steps through
        // boneBindMatrix.
        Matrix.multiplyMM(boneBindMatrix, 0, bindBones[j].worldTransform, 0,
            _modelData.bindShapeMatrix, 0);

        Matrix.multiplyMM(skinMatrix, 0, boneBindMatrix, 0, bindBones[j].invMatrix, 0);

        x = mesh[i].x;
        y = mesh[i].y;
        z = mesh[i].z;

        // The skinned position is the weighted sum over the bones of the column-major matrix
        // times (x, y, z, 1), translation included.
        tempMesh[i].x += (x * skinMatrix[0] + y * skinMatrix[4] + z * skinMatrix[8]
            + skinMatrix[12]) * weight[j];
        tempMesh[i].y += (x * skinMatrix[1] + y * skinMatrix[5] + z * skinMatrix[9]
            + skinMatrix[13]) * weight[j];
        tempMesh[i].z += (x * skinMatrix[2] + y * skinMatrix[6] + z * skinMatrix[10]
            + skinMatrix[14]) * weight[j];
      }
      // Logs each skinned vertex on every call.
      Debug.err(i + ":" + tempMesh[i].x + ":" + tempMesh[i].y + ":"
          + tempMesh[i].z);
    }

    // Absolute puts leave the buffer position alone. For meshIndices {0,1,2,2,1,3}, six vertices
    // are written and vertex 2 lands at float offsets 6 and 9.
    for (int i = 0; i < _modelData.meshIndices.length; i++) {
      Point3f p = tempMesh[_modelData.meshIndices[i]];
      vertexBuffer.put(i * 3, p.x);
      vertexBuffer.put(i * 3 + 1, p.y);
      vertexBuffer.put(i * 3 + 2, p.z);
    }

  }

  public void bindTexture(GL10 gl) {
    GLHelper.bindTexture(gl, tex.getId());
  }

  public void applyVertices(GL10 gl) {
    GLHelper.applyVertices(gl, vertexBuffer, 3);
  }

  public void applyTex(GL10 gl) {
    GLHelper.applyTexture(gl, texBuffer);
  }

  /**
   * Draws one vertex per meshIndices entry, matching the unrolled layout of vertexBuffer.
   */
  public void applyDraw(GL10 gl) {
    gl.glDrawArrays(GL10.GL_TRIANGLES, 0, _modelData.meshIndices.length);
  }

}
