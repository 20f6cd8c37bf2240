/*
 * Supplies English texts for the numbered database messages, picked by ResourceBundle.getBundle
 * for an English locale. Each key string maps to a template that callers fill with positional
 * arguments. Some keys report a missing connection setting, some report pool counts, and others
 * wrap a failure detail passed as the last argument, {1} or {2}.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; all lookup behaviour is inherited from ListResourceBundle.
 */
public class db_msg_en extends ListResourceBundle {
   
	/**
	 * Twenty-three key/template rows, keyed 3013001 through 3013023 with none skipped. Entries
	 * 3013008/3013007 and 3013021/3013018 are out of numeric order, which is harmless because
	 * lookup is by key. Key 3013012 has no argument slots and is a fixed warning. Key 3013023
	 * repeats 3013014 and adds a third remedy step.
	 */
	static final Object contents[][] 
	 = { 
		{"3013001","Maximum allowed open connection: {0}" },
		{"3013002","Number of Active Connections: {0}" },
		{"3013003","Number of pooled Connections: {0}" },
		{"3013004","connection parameters are not defined." },
		{"3013005","Database name is missing" },
		{"3013006","User name is missing." },
		{"3013008","Server name is missing." },
		{"3013007","Host machine is missing." },
		{"3013009","Instance name / SID is missing." },
		{"3013010","Thin driver doesn't support null password." },
		{"3013011","Delaying the loading of DB2 JDBC driver classes." },
		{"3013012","Process is loading DB2 JDBC driver classes.This may crash the process if JDBC driver is not compatible with native CLI libraries.If the log files don't show any successful SQL execution on Db2 repository before crashing please go through the release notes." },
		{"3013013","DB2 successfully loaded." },
		{"3013014","JDBC database driver for ''{0}'' is not loaded. \n\nPossible ways to fix this problem: \n1) For Data Services Management Console or Central Management Console, copy the associated JDBC driver to <BOE_INSTALL_DIR>/java/lib/im/<database> on the machine where BOE and Data Services AdminService are installed. Then restart the EIMAdaptiveProcessing Server instance on that machine. \n2) For Data Services upgrade manager tool, copy JDBC driver to %LINK_DIR%/ext/lib directory." },
		{"3013023","JDBC database driver for ''{0}'' is not loaded. \n\nPossible ways to fix this problem: \n1) For Data Services Management Console or Central Management Console, copy the associated JDBC driver to <BOE_INSTALL_DIR>/java/lib/im/<database> on the machine where BOE and Data Services AdminService are installed. Then re-start the EIMAdaptiveProcessing Server instance on that machine. \n2) For Data Services upgrade manager tool, copy JDBC driver to %LINK_DIR%/ext/lib directory.\n3) For Oracle database, see Product Availability Matrix (PAM) for supported JDBC driver." },
		{"3013015","Unable to create Database Manager." },
		{"3013016","Unable to create Connection Pool Manager" },
		{"3013017","Unable to decode database code ''{0}'' to a valid database type. {1}" },
		{"3013021","Linkage Error: libraries not found while creating connection factory for {0}:{1}. {2}" },
		{"3013018","Class not found while creating connection factory for {0}:{1}. {2}" },
		{"3013019","Unable to create connection factory for {0}:{1}. {2}" },
		{"3013020","Method not implemented" },
		{"3013022","Connection name(DSN) is missing." },
		};

   /**
    * Returns the static array itself, so the inherited table holds exactly these rows.
    */
   public Object[][] getContents(){
	  return contents;
   }
}
