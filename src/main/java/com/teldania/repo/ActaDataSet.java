/*
 * Cursor-style access to a tabular result. reset, first, last and next position the current row,
 * and the getters read its columns by index or by name, with separate readers for NCLOB columns.
 * setColumnLabels replaces the labels that getColumnLabel reports.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public abstract interface ActaDataSet {
    public abstract void reset();

    public abstract boolean next();

    public abstract void last();

    public abstract void first();

    public abstract String getColumnName(int i) throws ActaException;

    public abstract String getColumnLabel(int i) throws ActaException;

    public abstract String getString(int i) throws ActaException;

    public abstract Object get(String colName) throws ActaException;

    public abstract Object get(int index) throws ActaException;

    public abstract String getString(String colName) throws ActaException;
    
    public abstract int getColumnCount();
    
    public abstract void setColumnLabels(String[] labels);

    public abstract String getNClobNString(int index) throws ActaException;

    public abstract String getNClobString(int index) throws ActaException;
}
