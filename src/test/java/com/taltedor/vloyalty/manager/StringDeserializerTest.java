/*
 * Checks that StringDeserializer, registered for String, lets ApiResultDao's string fields take
 * any JSON value. Strings give their text, numbers their digits, and objects and arrays their
 * compact JSON. A JSON null stays null.
 */
package com.taltedor.vloyalty.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltedor.vloyalty.dao.ApiResultDao;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StringDeserializerTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new StringDeserializer()).create();

    private ApiResultDao reply(String dataResult) {
        // Wraps the value in the same status, dataResult and dataExtra envelope that the server
        // builds.
        return gson.fromJson("{\"status\":0,\"dataResult\":" + dataResult + ",\"dataExtra\":null}", ApiResultDao.class);
    }

    @Test
    public void stringsGiveTheirTextObjectsAndArraysTheirJsonAndNullStaysNull() {
        assertEquals("Wrong PIN", reply("\"Wrong PIN\"").getDataResult());
        assertEquals("6001", reply("6001").getDataResult());
        assertEquals("{\"memberId\":1,\"firstName\":\"Somchai\"}",
                reply("{\"memberId\":1,\"firstName\":\"Somchai\"}").getDataResult());
        // The expected text is compact, with no spaces, because the deserializer writes JSON
        // without added whitespace.
        assertEquals("[{\"brandId\":1},{\"brandId\":2}]", reply("[{\"brandId\":1},{\"brandId\":2}]").getDataResult());
        assertNull(reply("null").getDataResult());
        assertNull(reply("null").getDataExtra());
    }
}
