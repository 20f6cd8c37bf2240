package com.teldania.util;

import com.teldania.admin.AwRepository;
import com.teldania.admin.DSRepository;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

/**
 * <code>ActaConnection</code> is a domain object that holds a database
 * connection together with the repository and user information it belongs to.
 * 
 */
public class ActaConnection {
	protected Connection connection;
	protected AwRepository repository;
	protected String userName;
	private String passWord;
	protected int dbType;
	protected String database;
	protected boolean windowsAuthen;

	public static final int ORACLE = 0;
	public static final int MS_SQL = 1;
	public static final int DB2 = 2;
	public static final int INFORMIX = 3;
	public static final int SYBASE = 4;
	public static final int ODBC = 5;
	public static final int MYSQL = 6;
	public static final int HANA = 7;
	public static final int SQLANYWHERE = 8;

	/**
	 * Constructor of ActaConnection with dsRepository and context specified.
	 * 
	 * @param repo
	 *            official repository used by AutoDoc
	 * @param context
	 *            AwContext object
	 */
	public ActaConnection(DSRepository repo, AwContext context) {
		dsRepo = repo;
		connection = null; // db connection
		repository = null; // external AL repo connection
		userName = null;
		passWord = null;
		database = "";
		_ctx = context;
	}

	/**
	 * Constructor of ActaConnection with specified database information.
	 * 
	 * @param repository
	 *            official repository used by AutoDoc
	 * @param userName
	 *            user name
	 * @param passWord
	 *            password
	 * @param conn
	 *            java.sql.Connection
	 * @param dbType
	 *            database type
	 * @param dataBase
	 *            database name
	 * @param windowsAuthen
	 *            if use windows authentication
	 * @throws SQLException
	 *             if conn is null
	 */
	public ActaConnection(AwRepository repository, String userName,
			String passWord, Connection conn, int dbType, String dataBase,
			boolean windowsAuthen) throws SQLException {
		if (conn == null) {
			throw new SQLException("Null connection handle");
		}

		this.connection = conn;
		this.repository = repository;
		this.userName = userName;
		this.passWord = passWord;
		this.dbType = dbType;
		this.database = dataBase;
		this.windowsAuthen = windowsAuthen;
		dsRepo = null;
	}

	private DSRepository dsRepo;
	private AwContext _ctx;

	/**
	 * Get the reference to the DSRepository.
	 * 
	 * @return DSRepository object
	 */
	public DSRepository getDSRepository() {
		return dsRepo;
	}

	/**
	 * Set the reference to the DSRepository.
	 * 
	 * @param repo
	 */
	public void setDSRepository(DSRepository repo) {
		dsRepo = repo;
	}

	/**
	 * Get the context.
	 * 
	 * @return AwContext object
	 */
	public AwContext getContext() {
		return _ctx;
	}

	/**
	 * Set the context.
	 * 
	 * @param context
	 */
	public void setContext(AwContext context) {
		_ctx = context;
	}

	/**
	 * Get the BOE's in-memory representation of a user's session to the BOE
	 * system.
	 * 
	 * @return IEnterpriseSession object
	 */
	public IEnterpriseSession getEnterpriseSession() {
		return ((AwWebMetaDataContext)_ctx).getEnterpriseSession();
	}

	/**
	 * Get the database name.
	 * 
	 * @return database name
	 */
	public String getDatabase() {
		return database;
	}

	/**
	 * Get password of current user.
	 * 
	 * @return password
	 */
	public String getPassWord() {
		return passWord;
	}

	/**
	 * Get type of database.
	 * 
	 * @return database type
	 */
	public int getDbType() {
		return dbType;
	}

	/**
	 * Get the AutoDoc repository.
	 * 
	 * @return the repository to which the connection belongs to
	 */
	public AwRepository getRepository() {
		return repository;
	}

	/**
	 * Get the java.sql.Connection.
	 * 
	 * @return the java format database connection
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Get username of current user.
	 * 
	 * @return username
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Get the windows Authen.
	 * 
	 * @return whether use windows authentication
	 */
	public boolean getWindowsAuthen() {
		return windowsAuthen;
	}

	protected boolean autodocExpandOn = true;

	/**
	 * isAutodocExpandOn
	 * 
	 * @return true if autodoc expand is on
	 */
	public boolean isAutodocExpandOn() {
		return autodocExpandOn;
	}

	/**
	 * setAutodocExpandOn
	 * 
	 * @param autodocExpandOn
	 */
	public void setAutodocExpandOn(boolean autodocExpandOn) {
		this.autodocExpandOn = autodocExpandOn;
	}

	/**
	 * isAutodocExpandOff
	 * 
	 * @return true if autodoc expand is off
	 */
	public boolean isAutodocExpandOff() {
		return !isAutodocExpandOn();
	}

	protected Locale requestLocale = Locale.ENGLISH;

	/**
	 * getRequestLocale
	 * 
	 * @return Locale of current request
	 */
	public Locale getRequestLocale() {
		return requestLocale;
	}

	/**
	 * Set the locale of current request.
	 * 
	 * @param requestLocale
	 */
	public void setRequestLocale(Locale requestLocale) {
		if (null != requestLocale) {
			this.requestLocale = requestLocale;
		}
	}

	public static String getSumType(int dbType, String colName) {
		String sum_type = " SUM(" + colName + ") ";

		if (dbType == MS_SQL) {
			sum_type = " SUM(CONVERT(numeric," + colName + ")) ";
		} else if (dbType == SYBASE) {
			sum_type = " SUM(CONVERT(numeric," + colName + ")) ";
		} else if (dbType == HANA) {
			sum_type = " SUM(TO_NUMBER(" + colName + ")) ";
		} else if (dbType == DB2) {
			sum_type = " SUM(CAST(CAST(" + colName
					+ " as VARCHAR(255)) as NUMERIC(30))) ";
		} else if (dbType == INFORMIX) {
			sum_type = " SUM(1*" + colName + ") ";
		} else if (dbType == SQLANYWHERE) {
			sum_type = " SUM(CAST(" + colName + " AS NUMERIC)) ";
		}
		return sum_type;
	}
}
