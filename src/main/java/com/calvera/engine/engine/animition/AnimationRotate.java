/*
 * Rotates a 2D node over time, either by turning the node itself through `rotate` or by moving its
 * position around a centre through `rotatePosition`, as chosen by `_type`. Each setter stores the
 * centre and start angle and divides the whole angle range into a per-step increment. `update`
 * applies the start angle once when `_firstPlay` is set, then adds one increment per call, or
 * increment times elapsed time for the duration setters. It returns true when the remaining count
 * runs out. `free` resets the base counters and hands the instance back to the `Animation` pool.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.BaseNode2D;

/**
 * 角度旋转动画
 */
public class AnimationRotate extends BaseAnimation {
    /**
     * Selects which node method `update` calls; both modes share the same angle arithmetic.
     */
    private final static int TYPE_ROTATE          = 1;
    private final static int TYPE_ROTATE_POSITION = 2;

    /**
     * Centre of rotation, passed unchanged to every node call.
     */
    private float _cx, _cy;
    private int	  _type;

    /**
     * `_dAngle` is the angle added per unit of `Clock.frameDuration()` for the duration setters
     * and per `update` call for the frame setters. For example, 0 to 90 over 300 gives 0.3.
     */
    private float _startAngle, _dAngle;

    public AnimationRotate()
    {
        super();
    }

    /**
     * `time` is in the units returned by `Clock.frameDuration()`. A zero `time` makes the float
     * division give an infinite or NaN step.
     */
    public void setRotateByDuration(int time, float cx, float cy, float startAngle, float endAngle)
    {
        _autoFPS    = true;
        _frameCount = time;
        _cx = cx; _cy = cy;
        _startAngle = startAngle;
        _dAngle     = (endAngle - startAngle) / time;
        _type       = TYPE_ROTATE;
    }

    public void setRotatePositionByDuration(int time, float cx, float cy, float startAngle, float endAngle)
    {
        _autoFPS    = true;
        _frameCount = time;
        _cx = cx; _cy = cy;
        _startAngle = startAngle;
        _dAngle     = (endAngle - startAngle) / time;
        _type       = TYPE_ROTATE_POSITION;
    }

    /**
     * Frame-count variant: each `update` adds exactly one `_dAngle` regardless of real elapsed
     * time, so playback speed follows the frame rate.
     */
    public void set(int frameCount, float cx, float cy, float startAngle, float endAngle)
    {
        _autoFPS    = false;
        _frameCount = frameCount;
        _cx = cx; _cy = cy;
        _startAngle = startAngle;
        _dAngle     = (endAngle - startAngle) / frameCount;
        _type       = TYPE_ROTATE;
    }

    public void setRotatePosition(int frameCount, float cx, float cy, float startAngle, float endAngle)
    {
        _autoFPS    = false;
        _frameCount = frameCount;
        _cx = cx; _cy = cy;
        _startAngle = startAngle;
        _dAngle     = (endAngle - startAngle) / frameCount;
        _type       = TYPE_ROTATE_POSITION;
    }

    @Override
    protected void free()
    {
        super.free();
        // After this call the instance belongs to the pool and must not be updated again by its
        // former owner.
        Animation.getInstance().putBackAnimationRotate(this);
    }

    @Override
    public boolean update(BaseNode2D node)
    {
        if (_firstPlay) {
            switch (_type) {
                case TYPE_ROTATE:
                    node.rotate(_startAngle, _cx, _cy);
                    break;
                case TYPE_ROTATE_POSITION:
                    node.rotatePosition(_startAngle, _cx, _cy);
                    break;
            }
            _firstPlay = false;
        }

        boolean isEnd = false;

        if (_autoFPS) {
            // The cast drops any fractional part of the frame duration, so it is lost on every
            // step.
            int time = (int) Clock.frameDuration();

            // Clamps the last step so the total rotation stops exactly at `endAngle`. For example,
            // with 10 remaining and a frame of 16, only 10 × `_dAngle` is applied and the
            // animation ends. If the remainder equals the frame duration exactly, the count
            // reaches 0 without ending, and the next call applies a zero step and returns true.
            if (_frameCount - time < 0) {
                time        = _frameCount;
                _frameCount = 0;
                isEnd       = true;
            } else {
                _frameCount -= time;
            }

            switch (_type) {
                case TYPE_ROTATE:
                    node.rotate(_dAngle * time, _cx, _cy);
                    break;
                case TYPE_ROTATE_POSITION:
                    node.rotatePosition(_dAngle * time, _cx, _cy);
                    break;
            }
        } else {
            _frameCount--;

            switch (_type) {
                case TYPE_ROTATE:
                    node.rotate(_dAngle, _cx, _cy);
                    break;
                case TYPE_ROTATE_POSITION:
                    node.rotatePosition(_dAngle, _cx, _cy);
                    break;
            }

            // Ends only when the decremented count hits exactly 0.
            isEnd = _frameCount == 0;
        }

        return isEnd;
    }
}
