/*
 * Holds the fields of one server reply: a status code plus two text fields, read only through
 * getters.
 */
package com.taltedor.vloyalty.dao;

/**
 * The envelope of every server reply. On status 0 dataResult holds the JSON text of the payload,
 * otherwise a message to show.
 */
public class ApiResultDao {

    /**
     * Compared with HttpManager.SUCCESS_STATUS by callers to decide whether dataResult is payload
     * or an error message.
     */
    private int status;
    private String dataResult;
    private String dataExtra;

    public int getStatus() {
        return status;
    }

    public String getDataResult() {
        return dataResult;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
