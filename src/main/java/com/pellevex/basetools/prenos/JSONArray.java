/*
 * Thin org.json array subclass whose only constructor parses the given JSON text.
 */
package com.pellevex.basetools.prenos;

import org.json.JSONException;

public class JSONArray extends org.json.JSONArray {

    public JSONArray(String source) throws JSONException {
        super(source);
    }

}
