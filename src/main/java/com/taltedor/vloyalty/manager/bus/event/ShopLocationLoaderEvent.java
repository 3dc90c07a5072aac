/*
 * Event subtype that only hands its success flag and message to BaseEvent.
 */
package com.taltedor.vloyalty.manager.bus.event;

public class ShopLocationLoaderEvent extends BaseEvent {

    public ShopLocationLoaderEvent(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

}
