/*
 * Event type that passes its success flag and message to BaseEvent.
 */
package com.taltedor.vloyalty.manager.bus.event;

public class MemberDataLoaderEvent extends BaseEvent {

    public MemberDataLoaderEvent(boolean isSuccess, String msg) {
        super(isSuccess, msg);
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

}
