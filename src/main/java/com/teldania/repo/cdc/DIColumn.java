/*
 * Holds the description of one table column: name, type, length, precision, scale, nullability and
 * key flag. The shorter constructors delegate to the full one, so a column built from only a name
 * and type has length, precision and scale 0, is nullable and is not a key. The setters can change
 * these values after construction.
 */
package com.teldania.repo.cdc;

public class DIColumn
{

	private String _columnName;
	private String _columnType;
	private int _length;
	private int _prec;
	private int _scale;
	private boolean _bNullable = true; // by default all columns are nullable.
	private boolean _bIsKey = false;

	public DIColumn(String columnName, String columnType)
	{
		this(columnName, columnType, 0);
	}

	public DIColumn(String columnName, String columnType, int length)
	{
		this(columnName, columnType, length, 0, 0, true, false);
	}

	public void setNullable(boolean nullable)
	{
		_bNullable = nullable;
	}

	/**
	 * Precision and scale are set together and length is set separately. Nothing here checks that
	 * the values fit the column type.
	 */
	public void setPrecAndScale(int prec, int scale)
	{
		_prec = prec;
		_scale = scale;
	}

	public void setLength(int length)
	{
		_length = length;
	}

	public void setPrimary(boolean isKey)
	{
		_bIsKey = isKey;
	}

	public String getName()
	{
		return _columnName;
	}

	public String getType()
	{
		return _columnType;
	}

	public int getPrecision()
	{
		return _prec;
	}

	public int getScale()
	{
		return _scale;
	}

	public int getLength()
	{
		return _length;
	}

	public boolean isKey()
	{
		return _bIsKey;
	}

	public DIColumn(String columnName, String columnType, int length, int prec, int scale, boolean nullable, boolean isKey)
	{
		_columnName = columnName;
		_columnType = columnType;
		_length = length;
		_prec = prec;
		_scale = scale;
		_bNullable = nullable;
		_bIsKey = isKey;
	}
}
