package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIHtmlDataEncoder;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.reportframework.JCActaComboControl;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaGeneralData;
import com.teldania.webapp.mdreport.reportframework.JCActaTextControl;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.lang.StringEscapeUtils;

public class DatastoreConfiguration {
	public static final String PASSWORD = "password";

	public static final String USER = "user";

	public static final String DATABASETYPE_TERADATA = "Teradata";

	public static final String DATABASETYPE_SYBASE = "Sybase";

	public static final String DATABASETYPE_INFORMIX = "Informix";

	public static final String DATABASETYPE_DB2 = "DB2";

	public static final String DATABASETYPE_MS_SQL_SERVER = "Microsoft_SQL_Server";

	public static final String DATABASETYPE_ORACLE = "Oracle";

	public static final String DATABASETYPE_SAP_BW = "SAP_BW";

	public static final String DATABASETYPE_R3 = "R/3";

	public static final String DATABASETYPE_ATTUNITY_CONNECTOR = "Attunity_Connector";

	public static final String DATABASETYPE_ODBC = "ODBC";

	public static final String DATABASETYPE_MYSQL = "MySQL";

	public static final String DATABASETYPE_SYBASE_IQ = "Sybase IQ";

	public static final String DATABASETYPE_DATAFEDERATOR = "Data Federator";

	public static final String DATABASETYPE_NETEZZA = "NETEZZA";

	public static final String DATABASETYPE_NEOVIEW = "HP Neoview";

	public static final String DATABASETYPE_SQLANYWHERE = "SQL_Anywhere";

	public static final String DATABASETYPE_HANA = "HANA";

	public static final String ODBC_DATABASE_TYPE = "odbc_database_type";
	public static final String DATABASE_TYPE = "database_type";
	public static final String APPLICATION_TYPE = "application_type";
	public static final String CONFIGNAME = "configname";
	public static final String ATTRIBUTE_GROUP_HOST = "host";
	public static final String ATTRIBUTE_GROUP_VERSION = "version";
	public static final String DATABASETYPE_ADAPTER = "Adapter";
	public static final String ADAPTER_WEB_SERVICE_SOAP = "web_service";
	public static final String ADAPTER_WEB_SERVICE_REST = "web_service_rest";
	public static final String APPLICATIONTYPE_SYBASE_CDC = "Sybase_RepServer_CDC";
	public static final String DATASTORETYPE_SYSBASE_CDC = "Sybase RepServer CDC";
	public static final String DATABASETYPE_SYBASE_ASE = "Sybase ASE";
	public static final String DATASTORETYPE_WEB_SERVICE_REST = "Web Service REST";
	public static final String DATASTORETYPE_WEB_SERVICE_SOAP = "Web Service SOAP";
	public static final String APPLICATIONTYPE_FILE_LOCATION = "File Location";

	public String configname;

	public String configdefaultstring;

	public boolean configdefault;

	private Hashtable properties = new Hashtable();

	private int counter;

	private static final int WIDTH = 550;

	/**
	 * creates instance of DatastoreConfiguration
	 *
	 * @param configname
	 *            name of configuration
	 * @param configdefault
	 *            flag showing if the configuration is default or not
	 * @param counter
	 *            counter for generating unique controls
	 */
	public DatastoreConfiguration(String configname, String configdefault, int counter) {
		this.configname = configname;
		this.configdefault = configdefault != null && configdefault.equals("true");
		configdefaultstring = configdefault;
		this.counter = counter;
	}

	/**
	 * calculates uniquie control name
	 *
	 *
	 * @param attributename
	 *            attribute name to calculate control name
	 * @return
	 */
	public String getControlName(String attributename) {
		return counter + "__" + attributename;
	}

	/**
	 * puts TextControl into passed arraylist
	 *
	 * @param label
	 *            Text label of the control
	 * @param attributename
	 *            attribute name of the control
	 * @param controlList
	 *            list to put control into
	 * @param context
	 *            AwContext
	 * @return
	 */
	public JCActaTextControl addTextControl(String label, String attributename,
			ArrayList controlList, AwContext context) {
		controlList.add(label);

		JCActaTextControl control = new JCActaTextControl(
				getControlName(attributename));

		control.setWidth(WIDTH);

		String val = (String) properties.get(attributename);

		control.setValue(val);
		controlList.add(control);

		return control;
	}

	/**
	  * puts TextControl into passed arraylist
	  *
	  * @param label
	  *            Text label of the control
	  * @param attributename
	  *            attribute name of the control
	  * @param controlList
	  *            list to put control into
	  * @param context
	  *            AwContext
	  * @return
	  */
	  public JCActaTextControl addTextControl2(String label, String attributename,
		 ArrayList controlList, AwContext context) {
			 controlList.add(label);

			 JCActaTextControl control = new JCActaTextControl(
				 getControlName(attributename));

			 control.setWidth(WIDTH);

			 String val = (String) properties.get(attributename);

			if (val != null)
			{
				val = StringEscapeUtils.unescapeJava(val);
				val = val.replace("\"","");
				control.setValue(val);
			}
			 controlList.add(control);

			return control;
	 }

	/**
	 * puts ComboControl into passed arraylist
	 *
	 * @param label
	 *            Text label of the control
	 * @param attributename
	 *            attribute name of the control
	 * @param options
	 *            list to put options into
	 * @param controlList
	 *            list to put control into
	 * @param context
	 *            AwContext
	 * @return
	 */
	public JCActaComboControl addComboControl(String label,
			String attributename, ArrayList options, ArrayList controlList,
			AwContext context) {
		controlList.add(label);

		JCActaComboControl control = new JCActaComboControl(
				getControlName(attributename));

		control.setWidth(WIDTH);
		control.setReservedOptions(options);
		control.setValue(convertValues(attributename, properties
				.get(attributename)));
		controlList.add(control);
		return control;
	}

	/**
	 * converts dsnless option values, for UI compatibility
	 *
	 * @param attributename
	 *            attribute name to calculate control name
	 * @param value
	 *            value to convert
	 * @return
	 */
	public Object convertValues(String attributename, Object value) {
		if (null != value && value instanceof String) {
			if (attributename.equals("db_dsnless")) {
				if (value.toString().equals("yes")) {
					return "no";
				} else if (value.toString().equals("no")) {
					return "yes";
				}
			}
		} else {
			return value;
		}
		return value;

	}

	/**
	 * puts ComboControl into passed arraylist
	 *
	 * @param label
	 *            Text label of the control
	 * @param attributename
	 *            attribute name of the control
	 * @param options
	 *            list to put options into
	 * @param controlList
	 *            list to put control into
	 * @param context
	 *            AwContext
	 * @return
	 */
	public JCActaComboControl addComboControl2(String label,
			String attributename, Hashtable<String, String> options,
			ArrayList controlList, AwContext context) {
		controlList.add(label);

		JCActaComboControl control = new JCActaComboControl(
				getControlName(attributename));

		control.setWidth(WIDTH);
		control.setReservedOptions(new ArrayList(options.values()));

		String val = context.getParameterValue(getControlName(attributename));

		if (val != null && options.containsKey((val))) {
			control.setValue(val);
		} else {
			String selectedVal = properties.get(attributename).toString();
			if (options.containsKey(selectedVal)) {
				control.setValue(options.get(selectedVal));
			} else {
				control.setValue(selectedVal);
			}
		}
		controlList.add(control);
		return control;
	}

	/**
	 * gets the property value
	 *
	 * @param attributename
	 *            attribute name to get
	 * @return
	 */
	public String get(String attributename) {
		return (String) properties.get(attributename);
	}

	/**
	 * checks if the property is available
	 *
	 * @param attributename
	 *            attribute name to check
	 * @return
	 */
	public boolean containsKey(String attributename) {
		return (boolean) properties.containsKey(attributename);
	}

	/**
	 * gets the database version
	 *
	 *
	 * @return
	 */
	public String getDatabaseVersion() {
		String attributename = getVersionAttributeName();

		if (attributename != null) {
			return (String) properties.get(attributename);
		} else {
			return null;
		}
	}

	/**
	 * inserts text control to the list
	 *
	 * @param label
	 *            Text label of the control
	 * @param attributename
	 *            attribute name of the control
	 * @param value
	 *            value of the control
	 * @param controlList
	 *            list to put control into
	 * @param context
	 *            AwContext
	 * @return
	 */
	public JCActaControl addTextControl(String label, String attributename,
			String value, ArrayList controlList, AwContext context) {
		controlList.add(label);

		JCActaTextControl control = new JCActaTextControl(
				getControlName(attributename));

		control.setWidth(WIDTH);

		String val = context.getParameterValue(getControlName(attributename));

		if (val != null) {
			control.setValue(val);
		} else {
			control.setValue(value);
		}
		controlList.add(control);
		return control;
	}

	/**
	 * checks if the database type is supported
	 *
	 * @return
	 */
	public boolean isSupported() {
		if (getDatabaseType().equals(DATABASETYPE_ODBC)
				|| getDatabaseType().equals(DATABASETYPE_ATTUNITY_CONNECTOR)
				|| getDatabaseType().equals(DATABASETYPE_R3)
				|| getDatabaseType().equals(DATABASETYPE_SAP_BW)
				|| getDatabaseType().equals(DATABASETYPE_ORACLE)
				|| getDatabaseType().equals(DATABASETYPE_MS_SQL_SERVER)
				|| getDatabaseType().equals(DATABASETYPE_DB2)
				|| getDatabaseType().equals(DATABASETYPE_INFORMIX)
				|| getDatabaseType().equals(DATABASETYPE_SYBASE)
				|| getDatabaseType().equals(DATABASETYPE_TERADATA)
				|| getDatabaseType().equals(DATABASETYPE_MYSQL)
				|| getDatabaseType().equals(DATABASETYPE_SYBASE_IQ)
				|| getDatabaseType().equals(DATABASETYPE_DATAFEDERATOR)
				|| getDatabaseType().equals(DATABASETYPE_NETEZZA)
				|| getDatabaseType().equals(DATABASETYPE_NEOVIEW)
				|| getDatabaseType().equals(DATABASETYPE_SQLANYWHERE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * gets the attribute name for database user
	 *
	 * @return
	 */
	public String getUserAttributeName() {
		return USER;
	}

	/**
	 * gets the attribute name for database password
	 *
	 * @return
	 */
	public String getPasswordAttributeName() {
		return PASSWORD;
	}

	/**
	 * gets the attribute name for database version
	 *
	 * @return
	 */

	public String getVersionAttributeName() {
		if (getDatabaseType().equals(DATABASETYPE_ODBC)) {
			return null;
		} else if (getDatabaseType().equals(DATABASETYPE_ATTUNITY_CONNECTOR)) {
			return null;
		} else if (getDatabaseType().equals(DATABASETYPE_R3)) {
			return null;
		} else if (getDatabaseType().equals(DATABASETYPE_SAP_BW)) {
			return null;
		} else if (getDatabaseType().equals(DATABASETYPE_ORACLE)) {
			return "oracle_version";
		} else if (getDatabaseType().equals(DATABASETYPE_MS_SQL_SERVER)) {
			return "sql_server_version";
		} else if (getDatabaseType().equals(DATABASETYPE_DB2)) {
			return "DB2_version";
		} else if (getDatabaseType().equals(DATABASETYPE_INFORMIX)) {
			return "informix_version";
		} else if (getDatabaseType().equals(DATABASETYPE_SYBASE)) {
			return "sybase_version";
		} else if (getDatabaseType().equals(DATABASETYPE_TERADATA)) {
			return "teradata_version";
		} else if (getDatabaseType().equals(DATABASETYPE_MYSQL)) {
			return "mysql_version";
		} else if (getDatabaseType().equals(DATABASETYPE_SYBASE_IQ)) {
			return "sybase_iq_version";
		} else if (getDatabaseType().equals(DATABASETYPE_DATAFEDERATOR)) {
			return "data_federator_version";
		} else if (getDatabaseType().equals(DATABASETYPE_NETEZZA)) {
			return "netezza_version";
		} else if (getDatabaseType().equals(DATABASETYPE_NEOVIEW)) {
			return "neoview_version";
		} else if (getDatabaseType().equals(DATABASETYPE_SQLANYWHERE)) {
			return "sqlanywhere_version";
		} else {
			return null;
		}
	}

	/**
	 * gets the attribute name for databse host
	 *
	 * @return
	 */
	public String getHostAttributeName() {
		if (getDatabaseType().equals(DATABASETYPE_ODBC)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_ATTUNITY_CONNECTOR)) {
			return "attunity_host_location";
		} else if (getDatabaseType().equals(DATABASETYPE_R3)) {
			return "sap_host_name";
		} else if (getDatabaseType().equals(DATABASETYPE_SAP_BW)) {
			return "sap_host_name";
		} else if (getDatabaseType().equals(DATABASETYPE_ORACLE)) {
			return "oracle_host_string";
		} else if (getDatabaseType().equals(DATABASETYPE_MS_SQL_SERVER)) {
			return "sql_server_dataserver";
		} else if (getDatabaseType().equals(DATABASETYPE_DB2)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_INFORMIX)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_SYBASE)) {
			return "sql_server_dataserver";
		} else if (getDatabaseType().equals(DATABASETYPE_TERADATA)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_MYSQL)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_SYBASE_IQ)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_DATAFEDERATOR)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_NETEZZA)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_NEOVIEW)) {
			return "odbc_data_source";
		} else if (getDatabaseType().equals(DATABASETYPE_SQLANYWHERE)) {
			return "odbc_data_source";
		} else {
			return null;
		}
	}

	/**
	 * builds form for modifying the configuration
	 *
	 * @param context
	 *            context
	 * @param ds
	 *            Datastore
	 * @return
	 * @throws ActaException
	 */
	public JCActaGeneralData buildModifyForm(AwContext context, DIDatastore ds)
			throws ActaException {
		ArrayList controlList = new ArrayList();

		String application_type = ds.getApplicationType();
		String cdc_enabled = ds.getCDCEnabled();
		String cdc_type = ds.getCDCType();

		ArrayList<String> dsnless_option = new ArrayList<String>();
		dsnless_option.add("yes");
		dsnless_option.add("no");

		addTextControl(context.getLabel("3016741"), DatastoreConfiguration.CONFIGNAME, 					// "Configuration
				configname, controlList, context).setEnable(false); // name"

		if (application_type != null) {
			if (application_type.compareTo(APPLICATIONTYPE_SYBASE_CDC) == 0) {
				addTextControl(context.getLabel("3012196"),
						APPLICATIONTYPE_SYBASE_CDC, DATASTORETYPE_SYSBASE_CDC,
						controlList, context).setEnable(false);
			}
		}
		if (application_type != null) {
			if (application_type.compareTo(ADAPTER_WEB_SERVICE_REST) == 0) {
				addTextControl(context.getLabel("3012199"),
						DatastoreConfiguration.APPLICATION_TYPE,
						DATASTORETYPE_WEB_SERVICE_REST,
						controlList, context)
						.setEnable(false);
			} else if (application_type.compareTo(ADAPTER_WEB_SERVICE_SOAP) == 0) {
				addTextControl(context.getLabel("3012199"),
						DatastoreConfiguration.APPLICATION_TYPE,
						DATASTORETYPE_WEB_SERVICE_SOAP,
						controlList, context)
						.setEnable(false);
			} else if (application_type
					.compareTo(APPLICATIONTYPE_FILE_LOCATION) == 0) {
				addTextControl(context.getLabel("3018928"),
						DatastoreConfiguration.APPLICATION_TYPE,
						APPLICATIONTYPE_FILE_LOCATION,
						controlList, context)
						.setEnable(false);
			}
		} else {
			addTextControl(context.getLabel("3016746"), 					// "Database
					DatastoreConfiguration.DATABASE_TYPE, controlList,
					context).setEnable(false);
		}
		if (null != getODBCDatabaseType()
				&& getODBCDatabaseType().compareTo(
						DatastoreConfiguration.DATABASETYPE_HANA) == 0) {
			addComboControl(context.getLabel("3017519"), "db_dsnless",
					dsnless_option, controlList, context).setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {
				addTextControl(context.getLabel("3016772"), // "Data Server
						"sql_server_dataserver",
						controlList, context);
				addTextControl(context.getLabel("3016023"), "db_port_no",
						controlList, context);
			} else {
				addTextControl(context.getLabel("3016753"), 				// "Data
																			// source
																			// name"
						"odbc_data_source", controlList, context);
			}

			addTextControl(context.getLabel("3016749"), 					// "Data
																			// entity
																			// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();
		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_ODBC)) {
			if (getDatabaseType().equals(
					DatastoreConfiguration.DATABASETYPE_ODBC)) {

				addTextControl(context.getLabel("3016753"), 					// "Data
																				// source
																				// name"
						"odbc_data_source", controlList, context);

				addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
						DatastoreConfiguration.USER, controlList, context);

				addTextControl(context.getLabel("3016747"), 					// "Password";
						DatastoreConfiguration.PASSWORD, controlList, context)
						.passwordText();

			}
		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_ATTUNITY_CONNECTOR)) {

			addTextControl(context.getLabel("3016753"), 					// "Data
																			// source
																			// name"
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016754"), 					// "Demon
																			// host
																			// host
																			// location"
					"attunity_host_location", controlList,
					context);

			addTextControl(context.getLabel("3016755"), 					// "Demon
																			// host
																			// port"
					"attunity_host_port", controlList, context);

			addTextControl(context.getLabel("3016756"), 					// "Demon
																			// Proxy
																			// user
																			// Name"
					"attunity_workspace", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																			// entity
																			// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_R3)) {

			ArrayList o_execution_mode = new ArrayList();
			o_execution_mode.add("generate_and_execute");
			o_execution_mode.add("execute_preloaded");

			ArrayList o_execute_in_background = new ArrayList();
			o_execute_in_background.add("yes");
			o_execute_in_background.add("no");

			ArrayList o_job_class = new ArrayList();
			o_job_class.add("A");
			o_job_class.add("B");
			o_job_class.add("C");

			ArrayList o_transport_method = new ArrayList();
			o_transport_method.add("shared_directory");
			o_transport_method.add("ftp");
			o_transport_method.add("rfc");
			o_transport_method.add("direct_download");
			o_transport_method.add("custom_transfer");

			addTextControl(context.getLabel("3016757"), 					// "Service
																			// Entity
																			// name"
					"sap_host_name", controlList, context);

			addTextControl(context.getLabel("3016758"), 					// "Client
																			// ID"
					"sap_client", controlList, context);

			addTextControl(context.getLabel("3016759"), 					// "System
																			// Number"
					"sap_system_number", controlList, context);

			addTextControl(context.getLabel("3016760"), 					// "Language"
					"sap_language", controlList, context);

			addComboControl(context.getLabel("3016761"), 					// "Abap
																			// execution
																			// mode";
					"abap_execution_mode", o_execution_mode, controlList,
					context);

			addComboControl(context.getLabel("3016762"), 					// "Load
																			// in
																			// Background
																			// Mode"
					"abap_batch_mode", o_execute_in_background, controlList,
					context);

			addComboControl(context.getLabel("3016763"), 					// "Job_class"
					"abap_job_class", o_job_class, controlList, context);

			JCActaComboControl transport_method = addComboControl(context
					.getLabel("3016764"), 								// "Transport
																				// method"
					"loader_file_location", o_transport_method, controlList,
					context);

			transport_method.setEnable(false);

			addTextControl(context.getLabel("3016765"), 					// "Abap
																				// server
																				// side
																				// directory"
					"abap_server_dir", controlList, context);

			if (transport_method.getValue().toString().equals(
					"shared_directory")) {

				addTextControl(context.getLabel("3016766"), 				// "Abap
																				// client
																				// side
																				// directory"
						"abap_client_dir", controlList, context);

			} else if (transport_method.getValue().toString().equals("rfc")) {
				addTextControl(context.getLabel("3016883"), 				// "Destination
																				// RFC"
						"ldr_rfc_dest", controlList, context);

			} else if (transport_method.getValue().toString().equals(
					"direct_download")) {

				addTextControl(context.getLabel("3016852"), 				// "Abap
																				// file
																				// download
																				// directory"
						"abap_client_download_dir", controlList, context);

			} else if (transport_method.getValue().toString().equals("ftp")) {

				addTextControl(context.getLabel("3016852"), 				// "Abap
																				// file
																				// download
																				// directory"
						"abap_client_download_dir", controlList, context);

				addTextControl(context.getLabel("3016853"), 			// "Host
																			// Name"
						"ftp_host", controlList, context);

				addTextControl(context.getLabel("3016854"), 			// "Directory"
						"ftp_dir", controlList, context);

				addTextControl(context.getLabel("3016855"), 			// "User name"
						"ftp_user_name", controlList, context);

				addTextControl(context.getLabel("3016856"), 			// "Password"
						"ftp_passwd", controlList, context).passwordText();

			} else {

				addTextControl(context.getLabel("3016857"), 				// "Local import
																				// directory"
						"transfer_local_dir", controlList, context);

				addTextControl(context.getLabel("3016858"), 				// "Transfer
																				// program
																				// name"
						"transfer_name", controlList, context);

				addTextControl(context.getLabel("3016859"), 				// "Command
																				// line
																				// parameters"
						"transfer_argument", controlList, context);

				addTextControl(context.getLabel("3016860"), 				// "Mapped
																				// network
																				// drive
																				// user
																				// name"
						"transfer_user", controlList, context);

				addTextControl(context.getLabel("3016861"), 				// "Mapped
																				// network
																				// drive
																				// user
																				// password"
						"transfer_password", controlList, context)
						.passwordText();
			}

			addTextControl(context.getLabel("3016767"), 					// "Generated
																				// Abap
																				// programs
																				// Directory"
					"generated_abap_dir", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SAP_BW)) {

			addTextControl(context.getLabel("3016757"), 					// "Service
																				// Entity
																				// name"
					"sap_host_name", controlList, context);

			addTextControl(context.getLabel("3016758"), 					// "Client
																				// ID"
					"sap_client", controlList, context);

			addTextControl(context.getLabel("3016759"), 					// "System
																				// Number"
					"sap_system_number", controlList, context);

			addTextControl(context.getLabel("3016760"), 					// "Language"
					"sap_language", controlList, context);

			addTextControl(context.getLabel("3016768"), 					// "Router
																				// string"
					"sap_routing_string", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_ORACLE)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"oracle_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017520"), 					// "DSN Less
																				// Connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {

				addTextControl(context.getLabel("3012264"), 				// "Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3012416"), 				// "Database";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);
			} else {

				addTextControl(context.getLabel("3017918"), 				// "Oracle
																				// Home"
						"oracle_host_string", controlList, context);
			}

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_MS_SQL_SERVER)) {
			ArrayList o_mssql_windows_authentication = new ArrayList();
			o_mssql_windows_authentication.add("yes");
			o_mssql_windows_authentication.add("no");

			addTextControl(context.getLabel("3016772"), 					// "Data Server";
					"sql_server_dataserver", controlList, context);

			addTextControl(context.getLabel("3016773"), 					// "Data Base";
					"sql_server_database", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"sql_server_version", controlList, context).setEnable(
					false);

			addComboControl(context.getLabel("3016774"), 					// "MSSQL
																				// windows
																				// authentication";
					"mssql_windows_authentication", o_mssql_windows_authentication, controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_DB2)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"DB2_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less
																				// connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {
				addTextControl(context.getLabel("3016772"), 				// "Data Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);
			} else {
				addTextControl(context.getLabel("3016753"), 				// "Data
																				// source";
						"odbc_data_source", controlList, context);
			}

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_INFORMIX)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"informix_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less
																				// connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {
				addTextControl(context.getLabel("3016772"), 				// "Data Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);

			} else {

				addTextControl(context.getLabel("3016753"), 				// "Data
																				// source";
						"odbc_data_source", controlList, context);
			}

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SYBASE)) {

			addTextControl(context.getLabel("3016776"), 					// "Data Server
																				// Name"
					"sql_server_dataserver", controlList, context);

			addTextControl(context.getLabel("3016777"), 					// "Data Base";
					"sql_server_database", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"sybase_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016771"), 					// "Overflow
																				// file
																				// directory";
					"loader_overflow_file_directory", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_MYSQL)) {

			addTextControl(context.getLabel("3016770"), 					// "Database Version";
					"mysql_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {

				addTextControl(context.getLabel("3016772"), 				// "Data Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);
			} else {
				addTextControl(context.getLabel("3016753"), 			// "Data Source";
						"odbc_data_source", controlList, context);
			}
			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();
		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SYBASE_IQ)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"sybase_iq_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {
				addTextControl(context.getLabel("3012264"), 				// "Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);

				addTextControl(context.getLabel("3012266"), 				// "Engine";
						"sybiq_engine_name", controlList, context);

			} else {
				addTextControl(context.getLabel("3016753"), 				// "Data source";
						"odbc_data_source", controlList, context);
			}
			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_DATAFEDERATOR)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"data_federator_version", controlList, context).setEnable(
					false);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_NETEZZA)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"netezza_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less
																				// connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {

				addTextControl(context.getLabel("3016772"), 				// "Data Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);
			} else {

				addTextControl(context.getLabel("3016753"), 				// "Data
																				// source";
						"odbc_data_source", controlList, context);
			}

			addTextControl(context.getLabel("3016749"), 					// "Data
																			// entity
																			// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_TERADATA)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"teradata_version", controlList, context).setEnable(false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less
																				// connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {

				addTextControl(context.getLabel("3016772"), 				// "Data Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);
			} else {

				addTextControl(context.getLabel("3016753"), 				// "Data source";
						"odbc_data_source", controlList, context);
			}

			addTextControl(context.getLabel("3016775"), 					// "Bulk loader
																				// staging directory";
					"bulkload_staging_dir", controlList, context);

			addTextControl(context.getLabel("3016771"), 					// "Overflow
																				// file
																				// directory";
					"loader_overflow_file_directory", controlList, context);

			addTextControl(context.getLabel("3016778"), 					// "Teradata log
																				// directory";
					"teradata_log_dir", controlList, context);

			addTextControl(context.getLabel("3016779"), 					// "TDPID";
					"teradata_tdpid", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_NEOVIEW)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"neoview_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SQLANYWHERE)) {

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"sqlanywhere_version", controlList, context).setEnable(
					false);

			addComboControl(context.getLabel("3017519"), 					// "DSN Less
																				// connection";
					"db_dsnless", dsnless_option, controlList, context)
					.setEnable(false);

			if (properties.get("db_dsnless") != null
					&& properties.get("db_dsnless").equals("yes")) {

				addTextControl(context.getLabel("3016772"), 				// "Data Server";
						"sql_server_dataserver", controlList, context);

				addTextControl(context.getLabel("3016773"), 				// "Data Base";
						"sql_server_database", controlList, context);

				addTextControl(context.getLabel("3016023"), 				// "Port no";
						"db_port_no", controlList, context);
			} else {

				addTextControl(context.getLabel("3016753"), 				// "Data source";
						"odbc_data_source", controlList, context);
			}

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(DATABASETYPE_ADAPTER)
				&& application_type.compareTo(ADAPTER_WEB_SERVICE_SOAP) == 0) {

			addTextControl(context.getLabel("3018015"), // "Web Service
					"web_service_url", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), "user", controlList,
					context);

			addTextControl(context.getLabel("3016747"), "password", controlList,
					context).passwordText();

			addTextControl(context.getLabel("3018000"), 					// "XML Recursion
																			// Level"
					"xml_recursion_level", controlList, context);

			addTextControl(context.getLabel("3018001"), 					// "Keystore Path"
					"keystore_path", controlList, context);

			addTextControl(context.getLabel("3018002"), 					// "WSS Username"
					"wss_username", controlList, context);

			addTextControl(context.getLabel("3018003"), 					// "WSS Password";
					"wss_password", controlList, context).passwordText();

			ArrayList wss_passwordtype = new ArrayList();
			wss_passwordtype.add("");
			wss_passwordtype.add("plainText");
			wss_passwordtype.add("Digest");
			addComboControl(context.getLabel("3018004"), 					// "WSS Password
																					// type";
					"wss_passwordtype", wss_passwordtype, controlList, context);

			addTextControl(context.getLabel("3018005"), 					// "WSS Time to
																				// live"
					"wss_timetolive", controlList, context);

			addTextControl(context.getLabel("3018006"), 					// "WSS Policy file
																				// path"
					"wss_policy_file_path", controlList, context);

			addTextControl(context.getLabel("3018007"), 					// "Webservice Socket
																				// Timeout"
					"ws_socket_timeout", controlList, context);

			addTextControl(context.getLabel("3018008"), 					// "Axis2C
																				// Configuration
																				// file
																				// path"
					"axis2c_config_file_path", controlList, context);

			addTextControl(context.getLabel("3018009"), 					// "Proxy
																				//Host name"
					"proxy_host", controlList, context);

			addTextControl(context.getLabel("3018010"), 					// "Proxy
																				// port"
					"proxy_port", controlList, context);

			addTextControl(context.getLabel("3018011"), 					// "Proxy
																				// username"
					"proxy_username", controlList, context);

			addTextControl(context.getLabel("3018012"), 					// "Proxy
																				// password"
					"proxy_password", controlList, context).passwordText();

			addTextControl2(context.getLabel("3018013"), 					// "Standard Header fields";
			"standard_header_fields", controlList, context);
			addTextControl2(context.getLabel("3018014"), 					// "Dynamic Header Fields";
			"dynamic_header_fields", controlList, context);
		} else if (getDatabaseType().equals(DATABASETYPE_ADAPTER)
				&& application_type.compareTo(ADAPTER_WEB_SERVICE_REST) == 0) {
			addTextControl(context.getLabel("3018015"), 					// "Web Service
																		// URL"
					"web_service_url", controlList, context).setEnable(false);
			ArrayList auth_schema = new ArrayList();
			auth_schema.add("Basic");
			auth_schema.add("Basic+CSRF");
			auth_schema.add("Authorization Header");
			auth_schema.add("OAuth 1.0 (2-legged)");
			auth_schema.add("OAuth 2.0 (2-legged)");

			addComboControl(context.getLabel("3018016"), 					// "Authorization
																				// scheme";
					"authorization_scheme", auth_schema, controlList, context)
					.setEnable(false);

			if (properties.get("authorization_scheme") != null) {
				String auth_scheme = (String) properties
						.get("authorization_scheme");

				// show controls as per the authorization scheme selected
				// if scheme selected is basic
				if (auth_scheme.contains("Basic")) {
					addTextControl(context.getLabel("3016749"), "user",
							controlList, context);

					addTextControl(context.getLabel("3016747"), "password",
							controlList, context).passwordText();

					ArrayList wss_passwordtype = new ArrayList();
					wss_passwordtype.add("Plain text");
					wss_passwordtype.add("Digest");
					addComboControl(context.getLabel("3018017"), // "Password
																	// type";
							"password_type", wss_passwordtype, controlList,
							context);
					// if scheme selected is Basic+CSRF
					if (auth_scheme.contains("Basic+CSRF")) {
						addTextControl(context.getLabel("3018036"), // "CSRF fetch
																	// URL"
								"csrf_fetch_url", controlList, context);

						addTextControl(context.getLabel("3018037"), // "CSRF fetch
																	// Method"
								"csrf_fetch_method", controlList, context);

						addTextControl(context.getLabel("3018038"), // "CSRF Header
																	// Key"
								"csrf_header_key", controlList, context);

						addTextControl(context.getLabel("3018039"), // "CSRF Header
																	// Value"
								"csrf_header_value", controlList, context);
					}
				} else if (auth_scheme.equals("Authorization Header")) {
					addTextControl(context.getLabel("3018018"), // "API Key"
							"api_key", controlList, context).passwordText();

				} else if (auth_scheme.equals("OAuth 1.0 (2-legged)")) {
					addTextControl(context.getLabel("3018019"), // "Consumer
																// Key"
							"oauth_consumer_key", controlList, context)
							.passwordText();

					addTextControl(context.getLabel("3018020"), // "Consumer
																// Secret"
							"oauth_consumer_secret", controlList, context)
							.passwordText();

					addTextControl(context.getLabel("3018021"), // "OAuth Token"
							"oauth_token", controlList, context).passwordText();

					addTextControl(context.getLabel("3018022"), // "OAuth Token
																// Secret"
							"oauth_token_secret", controlList, context)
							.passwordText();

					addTextControl(context.getLabel("3018023"), // "Request Token
																// URL"
							"request_token_url", controlList, context);

					addTextControl(context.getLabel("3018024"), // "Access Token
																// URL"
							"access_token_url", controlList, context);

					ArrayList signature_method = new ArrayList();
					signature_method.add("HAMC-SHA1");
					signature_method.add("Plain text");

					addComboControl(context.getLabel("3018025"), // "Signature
																	// Method"
							"signature_method", signature_method, controlList,
							context);

					ArrayList preferred_method = new ArrayList();
					preferred_method.add("Query String (GET)");
					preferred_method.add("Header String (POST)");

					addComboControl(context.getLabel("3018026"), // "Preferred
																	// HTTP
																	// Method"
							"preferred_http_method", preferred_method,
							controlList, context);
				} else if (auth_scheme.equals("OAuth 2.0 (2-legged)")) {

					addTextControl(context.getLabel("3018027"), // "Client ID"
							"client_id", controlList, context).passwordText();

					addTextControl(context.getLabel("3018028"), // "Client Secret"
							"client_secret", controlList, context).passwordText();

					addTextControl(context.getLabel("3018029"), // "Access Token"
							"access_token", controlList, context).passwordText();

					addTextControl(context.getLabel("3018030"), // "Refresh Token"
							"refresh_token", controlList, context)
							.passwordText();

					addTextControl(context.getLabel("3018023"), // "Request Token URL"
							"request_token_url", controlList, context);

					addTextControl(context.getLabel("3018024"), // "Access Token URL"
							"access_token_url", controlList, context);

					ArrayList grant_type = new ArrayList();
					grant_type.add("Client Credentials");
					grant_type.add("Password");

					addComboControl(context.getLabel("3018031"), // "Grant Type"
							"grant_type", grant_type, controlList, context)
							.setEnable(false);

					if (properties.get("grant_type").equals("password")) {
						addTextControl(context.getLabel("3016749"), // "User"
								"user", controlList, context);
						addTextControl(context.getLabel("3016747"), // "Password"
								"password", controlList, context)
								.passwordText();
					}

					ArrayList preferred_method = new ArrayList();
					preferred_method.add("Query String (GET)");
					preferred_method.add("Header String (POST)");

					addComboControl(context.getLabel("3018026"),            // "Preferred HTTP Method"
							"preferred_http_method", preferred_method, controlList, context);
				}
			}

			addTextControl(context.getLabel("3018000"),   // "XML Recursion Level"
					"xml_recursion_level", controlList, context);

			addTextControl(context.getLabel("3018009"), // "Proxy Host name"
					"proxy_host", controlList, context);

			addTextControl(context.getLabel("3018010"), // "Proxy Host port"
					"proxy_port", controlList, context);

			addTextControl(context.getLabel("3018011"), // "Proxy username"
					"proxy_username", controlList, context);

			addTextControl(context.getLabel("3018012"), // "Proxy password"
					"proxy_password", controlList, context).passwordText();

			addTextControl2(context.getLabel("3018013"), // "Standard Header fields"
			"standard_header_fields", controlList, context);

			addTextControl(context.getLabel("3018032"), // "Keyfile path"
					"pem_file", controlList, context);

			addTextControl(context.getLabel("3018033"), // "RESTBase url"
					"base_url", controlList, context);

			ArrayList app_mediatype = new ArrayList();
			app_mediatype.add("");
			app_mediatype.add("application/xml");
			app_mediatype.add("application/json");
			addComboControl(context.getLabel("3018034"),	// "Preferred media type"
					"preferred_mediatype", app_mediatype, controlList, context);
		} else if (APPLICATIONTYPE_FILE_LOCATION.equals(application_type)) {
			ArrayList protocol_type = new ArrayList();
			protocol_type.add("ftp");
			protocol_type.add("sftp");
			protocol_type.add("scp");
			protocol_type.add("local");

			addComboControl(context.getLabel("3018909"), // "File
															// Protocol"
					"fl_protocol", protocol_type, controlList, context)
					.setEnable(false);
			if (properties.get("fl_protocol") != null) {
				String protocol = (String) properties.get("fl_protocol");

				if (protocol.equals("ftp")) {
					addTextControl(context.getLabel("3018910"), // "Host"
							"fl_host", controlList, context);

					addTextControl(context.getLabel("3018913"), // "Port"
							"fl_port", controlList, context);

					addTextControl(context.getLabel("3018911"), // "Username"
							"fl_user", controlList, context);

					addTextControl(context.getLabel("3018912"), // "Password"
							"fl_password", controlList, context).passwordText();

					addTextControl(context.getLabel("3018914"), // "Retry"
							"fl_conn_retry_count", controlList, context);

					addTextControl(context.getLabel("3018915"), // "Interval"
							"fl_conn_retry_interval", controlList, context);

					addTextControl(context.getLabel("3018916"), // "Remote directory"
							"fl_remote_dir", controlList, context);

					addTextControl(context.getLabel("3018917"), // "Local directory"
							"fl_local_dir", controlList, context);
				} else if (protocol.equals("sftp")) {
					addTextControl(context.getLabel("3018910"), // "Host"
							"fl_host", controlList, context);

					addTextControl(context.getLabel("3018913"), // "Port"
							"fl_port", controlList, context);

					addTextControl(context.getLabel("3018919"), // "Host key fingerprint"
							"fl_hostkey_fingerprint", controlList, context)
							.passwordText();

					ArrayList auth_type = new ArrayList();
					String auth = (String) properties.get("fl_auth_type");
					if (auth.equals("fl_auth_pubkey")) {
						auth_type.add("Public key");
					} else {
						auth_type.add("Password");
					}
					addComboControl(context.getLabel("3018920"), // "Authentication type"
							"fl_auth_type", auth_type, controlList, context)
							.setEnable(false);

					addTextControl(context.getLabel("3018911"), // "Username"
							"fl_user", controlList, context);

					if (auth.equals("fl_auth_pubkey")) {
						addTextControl(context.getLabel("3018921"),// "Private key path"
								"fl_priv_key_path", controlList, context);

						addTextControl(context.getLabel("3018922"), // "Private key passphrase"
								"fl_priv_key_passphrase", controlList, context)
								.passwordText();

						addTextControl(context.getLabel("3018923"), // "Public key path"
								"fl_pub_key_path", controlList, context)
								.passwordText();
					} else {

						addTextControl(context.getLabel("3018912"), // "Password"
								"fl_password", controlList, context).passwordText();
					}
					addTextControl(context.getLabel("3018914"),// "Retry"
							"fl_conn_retry_count", controlList, context);

					addTextControl(context.getLabel("3018915"),// "Interval"
							"fl_conn_retry_interval", controlList, context);

					addTextControl(context.getLabel("3018916"),// "Remote directory"
							"fl_remote_dir", controlList, context);

					addTextControl(context.getLabel("3018917"),// "Local directory"
							"fl_local_dir", controlList, context);
				} else if (protocol.equals("scp")) {
					addTextControl(context.getLabel("3018910"), // "Host"
							"fl_host", controlList, context);

					addTextControl(context.getLabel("3018913"), // "Port"
							"fl_port", controlList, context);

					addTextControl(context.getLabel("3018919"), // "Host key fingerprint"
							"fl_hostkey_fingerprint", controlList, context)
							.passwordText();

					ArrayList auth_type = new ArrayList();
					String auth = (String) properties.get("fl_auth_type");
					if (auth.equals("fl_auth_pubkey")) {
						auth_type.add("Public key");
					} else {
						auth_type.add("Password");
					}
					addComboControl(context.getLabel("3018920"), // "Authentication type"
							"fl_auth_type", auth_type, controlList, context)
							.setEnable(false);

					addTextControl(context.getLabel("3018911"),// "Username"
							"fl_user", controlList, context);

					if (auth.equals("fl_auth_pubkey")) {
						addTextControl(context.getLabel("3018921"), // "Private key path"
								"fl_priv_key_path", controlList, context);

						addTextControl(context.getLabel("3018922"), // "Private key passphrase"
								"fl_priv_key_passphrase", controlList, context)
								.passwordText();

						addTextControl(context.getLabel("3018923"), // "Public key path"
								"fl_pub_key_path", controlList, context)
								.passwordText();
					} else {

						addTextControl(context.getLabel("3018912"), // "Password"
								"fl_password", controlList, context).passwordText();
					}
					addTextControl(context.getLabel("3018914"),// "Retry"
							"fl_conn_retry_count", controlList, context);

					addTextControl(context.getLabel("3018915"),// "Interval"
							"fl_conn_retry_interval", controlList, context);

					addTextControl(context.getLabel("3018916"), // "Remote directory"
							"fl_remote_dir", controlList, context);

					addTextControl(context.getLabel("3018917"), // "Local directory"
							"fl_local_dir", controlList, context);
				} else if (protocol.equals("local")) {
					addTextControl(context.getLabel("3018917"), // "Local directory"
							"fl_local_dir", controlList, context);
				}
			}
		} else {
			throw new ActaException(context.getMessage("3016780",
					application_type));
		}

		if (!APPLICATIONTYPE_FILE_LOCATION.equals(application_type)) {
			if (cdc_enabled.equalsIgnoreCase("yes")) {
				String cdc_type_str = cdc_type;
				if (cdc_type.equals("rs")) {
					cdc_type_str = "Replication Server CDC";
				} else if (cdc_type.equals("native")) {
					cdc_type_str = "Native CDC";
				}
				addTextControl(context.getLabel("3018808"), // "CDC enabled"
						"cdc_type", cdc_type_str, controlList, context)
						.setEnable(false);
			} else {
				addTextControl(context.getLabel("3018808"), // "CDC enabled"
						"cdc_enabled", "No CDC", controlList, context)
						.setEnable(false);
			}

			if (cdc_enabled.equalsIgnoreCase("yes") && cdc_type.equalsIgnoreCase("rs")) {
				addTextControl(context.getLabel("3018800"), // "RS Server name"
						"cdc_rs_server", controlList, context);

				addTextControl(context.getLabel("3018801"), // "RS username"
						"cdc_rs_user", controlList, context);

				addTextControl(context.getLabel("3018802"), // "RS password"
						"cdc_rs_password", controlList, context).passwordText();

				addTextControl(context.getLabel("3018803"), // "RS replication server retention time"
						"cdc_rs_retention", controlList, context);

				addTextControl(context.getLabel("3018804"), // "RA Server name"
						"cdc_ra_server", controlList, context);

				addTextControl(context.getLabel("3018805"), // "RA username"
						"cdc_ra_user", controlList, context);

				addTextControl(context.getLabel("3018806"), // "RA password"
						"cdc_ra_password", controlList, context).passwordText();
			}
		}

		JCActaGeneralData dataSource = new JCActaGeneralData();
		dataSource.setData(controlList, 2);
		return dataSource;
	}

	/**
	 * builds form for modifying the configuration
	 *
	 * @param context
	 *            context
	 * @return
	 * @throws ActaException
	 */
	public JCActaGeneralData buildModifyFormInternal(AwContext context)
			throws ActaException {

		ArrayList controlList = new ArrayList();

		addTextControl(context.getLabel("3016746"), 						// "Database
																				// type";
				DatastoreConfiguration.DATABASE_TYPE, controlList, context)
				.setEnable(false);

		if (getDatabaseType().equals(DatastoreConfiguration.DATABASETYPE_ODBC)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source
																				// name"
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_ATTUNITY_CONNECTOR)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source
																				// name"
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016754"), 					// "Demon host
																				// location"
					"attunity_host_location", controlList,
					context);

			addTextControl(context.getLabel("3016755"), 					// "Demon host
																				// port"
					"attunity_host_port", controlList, context);

			addTextControl(context.getLabel("3016756"), 					// "Demon Proxy
																				// user Name"
					"attunity_workspace", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_R3)) {

			ArrayList o_execution_mode = new ArrayList();
			o_execution_mode.add("generate_and_execute");
			o_execution_mode.add("execute_preloaded");

			ArrayList o_execute_in_background = new ArrayList();
			o_execute_in_background.add("yes");
			o_execute_in_background.add("no");

			ArrayList o_job_class = new ArrayList();
			o_job_class.add("A");
			o_job_class.add("B");
			o_job_class.add("C");

			ArrayList o_transport_method = new ArrayList();
			o_transport_method.add("shared_directory");
			o_transport_method.add("ftp");
			o_transport_method.add("rfc");
			o_transport_method.add("direct_download");
			o_transport_method.add("custom_transfer");

			addTextControl(context.getLabel("3016757"), 					// "Service
																				// Entity
																				// name"
					"sap_host_name", controlList, context);

			addTextControl(context.getLabel("3016758"), 					// "Client ID"
					"sap_client", controlList, context);

			addTextControl(context.getLabel("3016759"), 					// "System
																				// Number"
					"sap_system_number", controlList, context);

			addTextControl(context.getLabel("3016760"), 					// "Language"
					"sap_language", controlList, context);

			addComboControl(context.getLabel("3016761"), 					// "Abap execution
																				// mode";
					"abap_execution_mode", o_execution_mode, controlList,
					context);

			addComboControl(context.getLabel("3016762"), 					// "Load in
																				// Background
																				// Mode"
					"abap_batch_mode", o_execute_in_background, controlList,
					context);

			addComboControl(context.getLabel("3016763"), 					// "Job_class"
					"abap_job_class", o_job_class, controlList, context);

			JCActaComboControl transport_method = addComboControl(context
					.getLabel("3016764"), 								// "Transport method"
					"loader_file_location", o_transport_method, controlList,
					context);

			transport_method.setEnable(false);

			addTextControl(context.getLabel("3016765"), 					// "Abap server side
																				// directory"
					"abap_server_dir", controlList, context);

			if (transport_method.getValue().toString().equals(
					"shared_directory")) {

				addTextControl(context.getLabel("3016766"), 				// "Abap client side
																				// directory"
						"abap_client_dir", controlList, context);

			} else if (transport_method.getValue().toString().equals("rfc")) {
				addTextControl(context.getLabel("3016883"), 				// "Destination RFC"
						"ldr_rfc_dest", controlList, context);

			} else if (transport_method.getValue().toString().equals(
					"direct_download")) {

				addTextControl(context.getLabel("3016852"), 				// "Abap file download
																				// directory"
						"abap_client_download_dir", controlList, context);

			} else if (transport_method.getValue().toString().equals("ftp")) {

				addTextControl(context.getLabel("3016852"), 				// "Abap file download
																				// directory"
						"abap_client_download_dir", controlList, context);

				addTextControl(context.getLabel("3016853"), 			// "Host Name"
						"ftp_host", controlList, context);

				addTextControl(context.getLabel("3016854"), 			// "Directory"
						"ftp_dir", controlList, context);

				addTextControl(context.getLabel("3016855"), 			// "User name"
						"ftp_user_name", controlList, context);

				addTextControl(context.getLabel("3016856"), 			// "Password"
						"ftp_passwd", controlList, context).passwordText();

			} else {

				addTextControl(context.getLabel("3016857"), 				// "Local import
																				// directory"
						"transfer_local_dir", controlList, context);

				addTextControl(context.getLabel("3016858"), 				// "Transfer program
																				// name"
						"transfer_name", controlList, context);

				addTextControl(context.getLabel("3016859"), 				// "Command line
																				// parameters"
						"transfer_argument", controlList, context);

				addTextControl(context.getLabel("3016860"), 				// "Mapped network
																				// drive user
																				// name"
						"transfer_user", controlList, context);

				addTextControl(context.getLabel("3016861"), 				// "Mapped network
																				// drive user
																				// password"
						"transfer_password", controlList, context)
						.passwordText();

			}

			addTextControl(context.getLabel("3016767"), 					// "Generated Abap
																				// programs
																				// Directory"
					"generated_abap_dir", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SAP_BW)) {

			addTextControl(context.getLabel("3016757"), 					// "Service Entity
																				// name"
					"sap_host_name", controlList, context);

			addTextControl(context.getLabel("3016758"), 					// "Client ID"
					"sap_client", controlList, context);

			addTextControl(context.getLabel("3016759"), 					// "System
																				// Number"
					"sap_system_number", controlList, context);

			addTextControl(context.getLabel("3016760"), 					// "Language"
					"sap_language", controlList, context);

			addTextControl(context.getLabel("3016768"), 					// "Router string"
					"sap_routing_string", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_ORACLE)) {

			addTextControl(context.getLabel("3016769"), 					// "Oracle Host";
					"oracle_host_string", controlList,
					context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"oracle_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016771"), 					// "Overflow file
																				// directory";
					"loader_overflow_file_directory", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_MS_SQL_SERVER)) {
			ArrayList o_mssql_windows_authentication = new ArrayList();
			o_mssql_windows_authentication.add("yes");
			o_mssql_windows_authentication.add("no");

			addTextControl(context.getLabel("3016772"), 					// "Data Server";
					"sql_server_dataserver", controlList, context);

			addTextControl(context.getLabel("3016773"), 					// "Data Base";
					"sql_server_database", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"sql_server_version", controlList, context).setEnable(
					false);

			addComboControl(context.getLabel("3016774"), 					// "MSSQL windows
																				// authentication";
					"mssql_windows_authentication",
					o_mssql_windows_authentication, controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_DB2)) {

			ArrayList o_mssql_windows_authentication = new ArrayList();
			o_mssql_windows_authentication.add("yes");
			o_mssql_windows_authentication.add("no");

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"DB2_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_INFORMIX)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"informix_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016775"), 					// "Bulk loader
																				// staging directory";
					"bulkload_staging_dir", controlList, context);

			addTextControl(context.getLabel("3016771"), 					// "Overflow file
																				// directory";
					"loader_overflow_file_directory", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SYBASE)) {

			addTextControl(context.getLabel("3016776"), 					// "Data Server
																				// Name"
					"sql_server_dataserver", controlList, context);

			addTextControl(context.getLabel("3016777"), 					// "Data Base";
					"sql_server_database", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database
																				// Version"
					"sybase_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016771"), 					// "Overflow
																				// file
																				// directory";
					"loader_overflow_file_directory", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data
																				// entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_MYSQL)) {
			addTextControl(context.getLabel("3016753"), 					// "Data Source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"mysql_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SYBASE_IQ)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"sybase_iq_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_DATAFEDERATOR)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"data_federator_version", controlList, context).setEnable(
					false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_NETEZZA)) {
			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"netezza_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_TERADATA)) {

			addTextControl(context.getLabel("3016753"), 					// "Data source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"teradata_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016775"), 					// "Bulk loader
																				// staging directory";
					"bulkload_staging_dir", controlList, context);

			addTextControl(context.getLabel("3016771"), 					// "Overflow file
																				// directory";
					"loader_overflow_file_directory", controlList, context);

			addTextControl(context.getLabel("3016778"), 					// "Teradata log
																				// directory";
					"teradata_log_dir", controlList, context);

			addTextControl(context.getLabel("3016779"), 					// "TDPID";
					"teradata_tdpid", controlList, context);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_NEOVIEW)) {

			addTextControl(context.getLabel("3016753"), 					// "Data Source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"neoview_version", controlList, context).setEnable(false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else if (getDatabaseType().equals(
				DatastoreConfiguration.DATABASETYPE_SQLANYWHERE)) {

			addTextControl(context.getLabel("3016753"), 					// "Data Source";
					"odbc_data_source", controlList, context);

			addTextControl(context.getLabel("3016770"), 					// "Database Version"
					"sqlanywhere_version", controlList, context).setEnable(
					false);

			addTextControl(context.getLabel("3016749"), 					// "Data entity
																				// addr";
					DatastoreConfiguration.USER, controlList, context);

			addTextControl(context.getLabel("3016747"), 					// "Password";
					DatastoreConfiguration.PASSWORD, controlList, context)
					.passwordText();

		} else {
			throw new ActaException(context.getMessage("3016780",
					getDatabaseType()));
		}

		JCActaGeneralData dataSource = new JCActaGeneralData();
		dataSource.setData(controlList, 2);
		return dataSource;
	}

	/**
	 * sets the value of attribute with specified name
	 *
	 * @param attributename
	 *            attribute name
	 * @param attributevalue
	 *            attribute value
	 */
	public void setValue(String attributename, String attributevalue)
			throws ActaException {
		if (DatastoreConfiguration.DATABASE_TYPE.equals(attributename)
				&& "TREX".equals(attributevalue)) {
			attributevalue = "BWA";
		}

		if ("trex_version".equals(attributename)) {
			attributevalue = attributevalue.replaceAll("TREX", "BWA");
		}

		properties.put(attributename, attributevalue);
	}

	/**
	 * checks if the configuration is default
	 *
	 * @return true if default
	 */
	public boolean isDefaultConfiguration() {
		return configdefault;
	}

	/**
	 * gets the configuration name
	 *
	 * @return the configuration name
	 */
	public String getConfigurationName() {
		return configname;
	}

	/**
	 * gets the database type
	 *
	 * @return the database type
	 */
	public String getDatabaseType() {
		String value = (String) properties.get(DATABASE_TYPE);
		if (null == value) {
			value = "";
		}
		return value;
	}

	/**
	 * gets the properties of datastore
	 *
	 * @return the properties of datastore
	 */
	public Hashtable getProperties() {
		return properties;
	}

	/**
	 * gets the ODBC database type
	 *
	 * @return the ODBC database type
	 */
	public String getODBCDatabaseType() {
		String value = (String) properties.get(ODBC_DATABASE_TYPE);
		if (null == value) {
			value = "";
		}

		return value;
	}

	/** writes scalar parameter into stream */
	protected static final void addScalarParameter(Writer sb, String name,
			String value) throws IOException {
		sb.write("<");
		sb.write(name);
		sb.write(">");
		sb.write(DIHtmlDataEncoder.escapeChars(value));
		sb.write("</");
		sb.write(name);
		sb.write(">\n");
	}

	/**
	 * builds XML and writes it into stream
	 *
	 * @param sb1
	 *            stream to write XML into
	 * @param context
	 *            AwContext
	 * @return true if data is changed and written
	 */
	protected boolean buildXML(Writer sb1, AwContext context)
			throws IOException, ActaException {
		StringWriter sb = new StringWriter();
		boolean found = false, connStrRequired = false;

		if (context.getParameterValue("DEFAULT_CONFIG") != null) {
			if (configname.equals(context.getParameterValue("DEFAULT_CONFIG"))) {
				if (!configdefault) {
					configdefaultstring = "true";
					found = true;
				}
			} else {
				if (configdefault) {
					configdefaultstring = "false";
					found = true;
				}
			}
		}

		sb.write("<DSConfiguration default=\"");
		sb.write(configdefaultstring);
		sb.write("\" name=\"");
		sb.write(configname);
		sb.write("\" >\n");
		AwWebMetaDataContext c = (AwWebMetaDataContext) (context);

		/*
		 * Pre analyze to detect if connection string is required or not
		 */

		Enumeration e = (Enumeration) c.getServletRequest()
				.getParameterNames();
		String name, nameprefix;

		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			nameprefix = counter + "__";
			if (name.startsWith(nameprefix)) {
				String attributename = name.substring(nameprefix.length());
				if (attributename.equals("db_dsnless")
						&& context.getParameterValue(name).equals("yes")) {
					connStrRequired = true;
				}
			}
		}

		/*
		 * Now go back and look at every parameter to see what got reset
		 */
		String value;
		e = (Enumeration) c.getServletRequest().getParameterNames();

		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			nameprefix = counter + "__";
			if (name.startsWith(nameprefix)
					&& isXmlName(name.substring(nameprefix.length()))) {
				String attributename = name.substring(nameprefix.length());

				value = convertValues(attributename,
						context.getParameterValue(name)).toString();

				if (connStrRequired
						&& (attributename.equals("odbc_data_source") || attributename
								.equals("oracle_host_string"))) {
					if (value == null || value.trim().length() == 0) {
						throw new ActaException(
								context
										.getMessage("3017521"
										));
					}
				}
				if ((value == null) || (value.equals(properties.get(attributename)))
						|| ((attributename.equals("odbc_data_source") || attributename
								.equals("oracle_host_string"))
								&& !connStrRequired && (properties
								.get(attributename) == null))) {
					// do not change value from null to ""

				} else {
					value = Security.convert_back_escape_ch(value);

					/* header fields are written with Unicode-escaped characters */
					if(attributename.equals("standard_header_fields")){
						value = escapeUnicodeForHTTPHeaders(value);
					}
					
					addScalarParameter(sb, attributename, value);
					found = true;
				}
			}
		}

		sb.write("</DSConfiguration>");

		if (found) {
			// data is changed and should be written
			sb1.write(sb.getBuffer().toString());
		}

		return found;
	}
/**Function converts string value to string format containing Unicode escaped characters
 * 
 * @param value Standard header fields
 * @return escaped value
 */
	private String escapeUnicodeForHTTPHeaders(String value) {
		String[] keyValuePairs = value.split(";");
		String escaped = "";
		String quot= "\"";
		
		for(String pair:keyValuePairs)
		{
			String[] keyValue = pair.split("=", 2);
			String key = keyValue[0];
			String val = keyValue.length > 1 ? keyValue[1] : "";
			escaped += quot;
			for(char keyChar : key.toCharArray())
			{
				escaped += charToHexUnicode(keyChar);
			}
			escaped += quot;
			escaped += "=";
			escaped +=quot;
			for(char valChar : val.toCharArray())
			{
				escaped += charToHexUnicode(valChar);
			}
			escaped += quot;
			escaped += ";";
		}
		escaped = escaped.substring(0,escaped.length()-1);
		return escaped;
	}

	private static boolean isXmlName(String name) {
		if (name.length() == 0) {
			return false;
		}
		char first = name.charAt(0);
		if (!Character.isLetter(first) && first != '_') {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '-'
					&& ch != '.') {
				return false;
			}
		}
		return true;
	}

	private String charToHexUnicode(char c) {
		if(c > 0xfff)
			return "\\u" + Integer.toHexString((int)c); 
		else if(c > 0xff)
			return "\\u0" + Integer.toHexString((int)c);
		else if(c > 0xf)
			return "\\u00" + Integer.toHexString((int)c);	
		else
			return "\\u000" + Integer.toHexString((int)c);
	}

}
