/*
 * Fixed set of database type labels built as a type-safe enumeration: the private constructor
 * means only the static constants exist, each returning its display name from toString, and
 * compareTo orders them by declaration position, so zero means the same constant.
 */
package com.teldania.aw.admin;

public final class DB_TYPE_NAME implements Comparable {
    // these are the static constants, the only legitimate possible values for this class.
    
    public static final DB_TYPE_NAME ORACLE = new DB_TYPE_NAME("Oracle");
    public static final DB_TYPE_NAME MSSQL = new DB_TYPE_NAME("Microsoft_SQL_Server");
    public static final DB_TYPE_NAME DB2 = new DB_TYPE_NAME("DB2");
    public static final DB_TYPE_NAME INFORMIX = new DB_TYPE_NAME("Informix");
    public static final DB_TYPE_NAME SYBASE = new DB_TYPE_NAME("Sybase");
    public static final DB_TYPE_NAME ODBC = new DB_TYPE_NAME("ODBC");
    public static final DB_TYPE_NAME MYSQL = new DB_TYPE_NAME("MySQL");
    public static final DB_TYPE_NAME HANA = new DB_TYPE_NAME("HANA");
    public static final DB_TYPE_NAME CUSTOM = new DB_TYPE_NAME("Custom");
    public static final DB_TYPE_NAME SQLANYWHERE = new DB_TYPE_NAME("SQL_Anywhere");   
    
    // Everything below here implements a leniently-type-safe enumeration of objects

	private final String name;

	private static int nextOrdinal = 0;
	/**
	 * Taken from the static counter as each constant is built, in declaration order: ORACLE gets
	 * 0, MSSQL 1, through SQLANYWHERE at 9.
	 */
	private final int ordinal = nextOrdinal++;

	private DB_TYPE_NAME(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
	
	public int compareTo(Object o) {
		return ordinal - ((DB_TYPE_NAME)o).ordinal;
	}

	/**
	 * Demo run that prints only Sybase, since SYBASE equals itself but differs from INFORMIX.
	 */
	public static void main(String[] args) {
		DB_TYPE_NAME type = SYBASE;
		if (0 == type.compareTo(SYBASE))
			System.out.println(SYBASE);
		if (0 == type.compareTo(INFORMIX))
			System.out.println(INFORMIX);					
	}
}
