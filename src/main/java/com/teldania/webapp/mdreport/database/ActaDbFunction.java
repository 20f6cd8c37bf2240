package com.teldania.webapp.mdreport.database;

/*
 * This class keeps information on database-specific function names.
 */
class ActaDbFunction {
	
	// Name of function
	protected String functionName;
	
	// Specific function name for each datasatore
	protected String[] dbFunctionNames;

	/**
	 * Only the generic name is set here; getFunc fails until setDbFunctions has supplied the
	 * per-database names.
	 */
	ActaDbFunction(String functionName) {
		this.functionName = functionName;
	}
	
	// Set database-specific function names
	public void setDbFunctions(String dbFuncs[]) {
		dbFunctionNames = dbFuncs;
	}

	// Get function name for specific database type.
	public String getFunc(int dbType) {
		// dbType is used directly as an array index. A type past the array's end throws
		// ArrayIndexOutOfBoundsException.
		return dbFunctionNames[dbType];
	}
}
