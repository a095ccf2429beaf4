/*
 * Holds the state shared by all node animations — time mode, remaining count and first-play flag —
 * and the `update` contract that subclasses implement.
 */
package com.calvera.engine.engine.animition;

import com.calvera.engine.engine.world3d.node.BaseNode2D;

/**
 * 动画
 */
public abstract class BaseAnimation {
    protected boolean _autoFPS   = false;
    protected int	  _frameCount = 0;
    /**
     * Subclasses apply their start value on the `update` call that finds this set, then clear it.
     */
    protected boolean _firstPlay = false;

    protected BaseAnimation()
    {
    }

    /**
     * Clears only the base counters; subclasses extend this and also return themselves to their
     * pool.
     */
    protected void free()
    {
        _firstPlay = false;
        _frameCount = 0;
    }

    /**
     * 更新节点
     * @param node - 要更新的节点
     * @return 动画播放结束返回 true，否则返回 false
     */
    public abstract boolean update(BaseNode2D node);
}
