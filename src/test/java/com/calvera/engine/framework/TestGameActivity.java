package com.calvera.engine.framework;

import com.calvera.engine.framework.view.ReplicaView;

/** The engine's activity as a game subclasses it; the test hands in the controller. */
public class TestGameActivity extends GLGameActivity {
    /**
     * Static because the framework creates the activity; a test sets it before the activity is
     * built.
     */
    static IGameController controller;

    @Override
    protected void bootStrap() {
        setController(controller);
    }

    ReplicaView view() {
        return _view;
    }
}
