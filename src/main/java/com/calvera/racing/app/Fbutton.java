/*
 * Gives a touchable sprite press feedback: it scales to 1.05 while pressed and back to 1.0 on
 * release. The two-texture form also switches to the pressed texture on down and back to the
 * normal one on up.
 */
package com.calvera.racing.app;

import com.calvera.engine.engine.handler.lis.FDownListener;
import com.calvera.engine.engine.handler.lis.FUpListener;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.opengl.texture.TextureRegion;

public class Fbutton extends Sprite2D {

    /**
     * Set only by the two-texture constructor; in the single-texture form they stay null, and its
     * listeners never read them.
     */
    private TextureRegion _upTextureRegion;
    private TextureRegion _downTextureRegion;

    public Fbutton(TextureRegion textureRegion) {
        super(textureRegion);

        registeDownListener(new FDownListener() {

            @Override
            public void onDown(float touchX, float touchY) {
                setScaleSelf(1.05f);
            }
        });

        registeUpListener(new FUpListener() {

            @Override
            public void onUp(float touchX, float touchY) {
                setScaleSelf(1.0f);
            }
        });
    }

    public Fbutton(TextureRegion upTextureRegion,
            TextureRegion downTextureRegion) {
        super(upTextureRegion);

        _upTextureRegion = upTextureRegion;
        _downTextureRegion = downTextureRegion;

        registeDownListener(new FDownListener() {

            @Override
            public void onDown(float touchX, float touchY) {
                setScaleSelf(1.05f);
                setTextureRegion(_downTextureRegion);
            }
        });

        registeUpListener(new FUpListener() {

            @Override
            public void onUp(float touchX, float touchY) {
                setScaleSelf(1.0f);
                setTextureRegion(_upTextureRegion);
            }
        });
    }
}
