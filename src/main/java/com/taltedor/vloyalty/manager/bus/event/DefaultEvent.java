/*
 * Carries a success flag and message, given to BaseEvent and also assigned directly, then returned
 * by the two overridden getters.
 */
package com.taltedor.vloyalty.manager.bus.event;

public class DefaultEvent extends BaseEvent {

    public DefaultEvent(boolean isSuccess, String msg) {
        super(isSuccess, msg);
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
