/*
 * Animates a node's scale from an initial to an end factor, through either `scaleSelf` or `scale`
 * depending on `_isScaleSelf`. The setters store the start factor and a per-step delta; the
 * duration variants step by elapsed clock time, the frame variants by one delta per call. Each
 * `update` first applies the reciprocal of the current factor, then the new one, so with
 * multiplying scale calls the node's net factor tracks `_scale` rather than compounding. `free`
 * returns the instance to the `Animation` pool.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.BaseNode2D;

/**
 * 缩放动画
 */
public class AnimationScale extends BaseAnimation {
    /**
     * `_scale` is the factor currently applied to the node; `_delta` is its change per time unit
     * or per frame.
     */
    private float _scale, _delta;
    private boolean _isScaleSelf;

    public AnimationScale()
    {
        super();
    }

    public void setScaleSelfByDuration(int time, float initScale, float endScale)
    {
        _frameCount  = time;
        _isScaleSelf = true;
        _autoFPS     = true;
        _scale       = initScale;
        // For example, 1.0 to 2.0 over 500 gives a `_delta` of 0.002 per time unit. A zero `time`
        // yields an infinite or NaN delta.
        _delta       = (endScale - initScale) / time;
    }

    public void setScaleByDuration(int time, float initScale, float endScale)
    {
        _frameCount  = time;
        _isScaleSelf = false;
        _autoFPS     = true;
        _scale       = initScale;
        _delta       = (endScale - initScale) / time;
    }

    public void set(int frameCount, float initScale, float endScale)
    {
        _frameCount  = frameCount;
        _scale       = initScale;
        _delta       = (endScale - initScale) / frameCount;
        _isScaleSelf = false;
        _autoFPS     = false;
    }

    public void setScaleSelf(int frameCount, float initScale, float endScale)
    {
        _frameCount  = frameCount;
        _scale       = initScale;
        _delta       = (endScale - initScale) / frameCount;
        _isScaleSelf = true;
        _autoFPS     = false;
    }

    @Override
    protected void free()
    {
        super.free();
        Animation.getInstance().putBackAnimationScale(this);
    }

    @Override
    public boolean update(BaseNode2D node)
    {
        if (_firstPlay) {
            if (_isScaleSelf) {
                node.scaleSelf(_scale);
            } else {
                node.scale(_scale);
            }
            _firstPlay = false;
        }

        boolean isEnd = false;

        if (_autoFPS) {
            int time = (int) Clock.frameDuration();

            // Clamps the final step to the remaining time so `_scale` lands on `endScale`. For
            // example, with 10 left and a frame of 16, it adds 10 × `_delta`.
            if (_frameCount - time < 0) {
                time        = _frameCount;
                isEnd       = true;
                _frameCount = 0;
            } else {
                _frameCount -= time;
            }

            if (_isScaleSelf) {
                // Undo-then-reapply: for example, going from 1.1 to 1.2 applies 1/1.1 and then
                // 1.2. A `_scale` of 0 would make the reciprocal infinite.
                node.scaleSelf(1.0f / _scale);
                _scale += _delta * time;
                node.scaleSelf(_scale);
            } else {
                node.scale(1.0f / _scale);
                _scale += _delta * time;
                node.scale(_scale);
            }
        } else {
            if (_isScaleSelf) {
                node.scaleSelf(1.0f / _scale);
                _scale += _delta;
                --_frameCount;
                node.scaleSelf(_scale);
            } else {
                node.scale(1.0f / _scale);
                _scale += _delta;
                --_frameCount;
                node.scale(_scale);
            }

            // Frame mode ends when the count, decremented once per call, reaches exactly 0.
            isEnd = _frameCount == 0;
        }

        return isEnd;
    }
}
