/*
 * Another event subtype; its constructor just forwards success and message to BaseEvent.
 */
package com.taltedor.vloyalty.manager.bus.event;

public class SignOutEvent extends BaseEvent {

    public SignOutEvent(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

}
