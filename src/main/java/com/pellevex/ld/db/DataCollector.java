/*
 * Extends the base-tools DataCollector unchanged; its constructor only calls super().
 */
package com.pellevex.ld.db;

public class DataCollector extends com.pellevex.basetools.db.DataCollector {

    public DataCollector() {
        super();
    }
}
