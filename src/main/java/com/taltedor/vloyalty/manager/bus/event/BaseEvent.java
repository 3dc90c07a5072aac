/*
 * Base for bus events, carrying whether an operation succeeded and a message, both set once in the
 * constructor and read through the getters.
 */
package com.taltedor.vloyalty.manager.bus.event;

public class BaseEvent {

    protected boolean isSuccess;
    protected String msg;

    public BaseEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }
}
