/*
 * Holds one statistics row as named values, filled from a data set by the inherited fillValues;
 * the three getters read the KEY2, NAME and VALUE entries, and createNewObject lets the base query
 * code build one object per row.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

/**
*
* ALStatistics
*
* Encapsulates a statistics row (KEY2, NAME, VALUE)
* 
**/
public class ALStatistics extends ALRepoObject {
    /**
     * Column key only; no getter reads it here.
     */
    public static final String OBJECT_KEY = "OBJECT_KEY";
    public static final String KEY2 = "KEY2";
    public static final String NAME = "NAME";
    public static final String VALUE = "VALUE";

    protected ALStatistics(ActaRepository repo) {
        super(repo);
    }
    
    public ALStatistics(ActaRepository repo, ActaDataSet ds)
    throws ActaException {
        super(repo);
        fillValues(ds);
    }


    @Override
    protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds)
    throws ActaException {
        return new ALStatistics(repo, ds);
    }

    public String getKey2() {
        return super.get(KEY2);
    }

    public String getName() {
        return super.get(NAME);
    }
    
    public String getValue() {
        return super.get(VALUE);
    }
}
