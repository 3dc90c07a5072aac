/*
 * Otto Bus kept as one shared instance: getInstance creates it on first call, and the private
 * constructor stops other code from making a second.
 */
package com.taltedor.vloyalty.manager.bus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus; events are posted and received on the main thread.
 */
public class MainBus extends Bus {

    private static MainBus instance;

    public static MainBus getInstance() {
        if (instance == null) {
            instance = new MainBus();
        }
        return instance;
    }

    private MainBus() {
    }
}
