/*
 * Holds a static, unskinned mesh for fixed-function GL ES drawing. setModelData copies the flat
 * vertex and texture-coordinate arrays into native float buffers, counts vertices and computes a
 * bounding box. It also allocates a light buffer when inverse tangent data is present. To draw,
 * bind the texture and apply the vertex and texture buffers before applyDraw, which issues
 * glDrawArrays with the stored vertex count. Each apply or bind method skips a missing buffer or
 * texture.
 */
package com.solbelor.glengine3d.opengl.model;

import com.calvera.engine.math.geom.Cubef;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.buffer.BufferFactory;
import com.calvera.engine.opengl.texture.Texture;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Model {
  private FloatBuffer _meshBuffer = null;
  private FloatBuffer _texBuffer = null;
  private int _indicesCount = 0;
  private Texture _texture;
  private Cubef _frame = new Cubef();
  public float[] invTargentMatrix;
  public FloatBuffer lightTargetBuffer;

  public Model() {
  }

  public Model(ModelData data) {
    this();
    setModelData(data);
  }

  public Model(ModelData data, Texture texture) {
    this();
    setModelData(data);
    setTexture(texture);
  }

  public void setModelData(ModelData data) {
    setMesh(data.getMesh());
    setTextures(data.getTextures());
    calcuateFrame(data);
    invTargentMatrix=data.invTangent;
    // The light buffer gets one float per mesh float and is only allocated here, not filled.
    if (invTargentMatrix != null) {
      lightTargetBuffer = BufferFactory.allocateFloat(data.getMesh().length);
    }
  }

  public void setTexture(Texture tex) {
    _texture = tex;
  }

  public void bindTexture(GL10 gl) {
    if (_texture != null) {
      GLHelper.bindTexture(gl, _texture.getId());
    }
  }

  public void applyVertices(GL10 gl) {
    if (_meshBuffer != null) {
      GLHelper.applyVertices(gl, _meshBuffer, 3);
    }
  }

  public void applyTex(GL10 gl) {
    if (_texBuffer != null) {
      GLHelper.applyTexture(gl, _texBuffer);
    }
  }

  public void applyDraw(GL10 gl) {
    gl.glDrawArrays(GL10.GL_TRIANGLES, 0, _indicesCount);
  }

  public void applyDisable(GL10 gl) {
    GLHelper.disableScissorTest(gl);
    GLHelper.disableAlphaTest(gl);
  }

  /**
   * Reads the mesh as x,y,z triples, so i % 3 picks the axis. For example, {1,2,3, -1,5,0} gives
   * left -1, right 1, behind 2, front 5, bottom 0, top 3. The ±1000 seeds mean an empty mesh
   * leaves left 1000 and right -1000. They also cap left at 1000 and right at no less than -1000.
   */
  private void calcuateFrame(ModelData data) {
    float[] vertices = data.getMesh();
    _frame.left = 1000;
    _frame.right = -1000;
    _frame.behind = 1000;
    _frame.front = -1000;
    _frame.bottom = 1000;
    _frame.top = -1000;
    for (int i = 0; i < vertices.length; i++) {
      if (i % 3 == 0) {
        _frame.left = Math.min(_frame.left, vertices[i]);
        _frame.right = Math.max(_frame.right, vertices[i]);
      } else if (i % 3 == 1) {
        _frame.behind = Math.min(_frame.behind, vertices[i]);
        _frame.front = Math.max(_frame.front, vertices[i]);
      } else {
        _frame.bottom = Math.min(_frame.bottom, vertices[i]);
        _frame.top = Math.max(_frame.top, vertices[i]);
      }
    }
  }

  public Cubef getFrame() {
    return _frame;
  }

  /**
   * A null array leaves _texBuffer as it was, which is null on a new model, so applyTex then does
   * nothing.
   */
  private void setTextures(float[] textures) {
    if (textures != null) {
      _texBuffer = BufferFactory.allocateFloat(textures.length);
      _texBuffer.put(textures);
      // Rewinding puts the position back at 0, so GL reads from the first coordinate.
      _texBuffer.rewind();
    }
  }

  /**
   * mesh must be non-null.
   */
  private void setMesh(float[] mesh) {
    _meshBuffer = BufferFactory.allocateFloat(mesh.length);
    _meshBuffer.put(mesh);
    _meshBuffer.rewind();
    // Counts vertices, not indices: 9 floats give 3 vertices, which is one triangle. Integer
    // division drops any trailing partial triple.
    _indicesCount = mesh.length / 3;
  }

  public FloatBuffer getMesh() {
    return _meshBuffer;
  }

  public int getIndicesCount() {
    return _indicesCount;
  }
}
