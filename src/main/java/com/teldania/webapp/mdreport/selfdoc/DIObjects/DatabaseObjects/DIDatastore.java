/*
 * Collects datastore metadata from parsed XML and can push it back to a job server as an import
 * document. The parent parser calls setObjectSpecificSetattributes for each attribute. The
 * ds_configurations attribute expands into DatastoreConfiguration objects. Each is appended to
 * configs, with its name and database type added in the same order to two parallel lists. Other
 * known attribute names land in fields. buildXMLImport then serializes every configuration, and
 * importXML sends that text to a job server, so parsing must finish before the getters or the
 * import are used.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.repo.ALCerts;
import com.teldania.repo.ALMachineInfo;
import com.teldania.repo.ALMachines;
import com.teldania.repo.ActaRepository;
import com.teldania.repo.AwJobCommandOptions;
import com.teldania.rw.ActaJobServerBaseInterface;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DIDatastore extends DIObject
{
	public static final String DIRootName = "DATASTORE";
	private static final String DIDSConfigurations = "ds_configurations";

	/**
	 * configs, configurationNames and configurationDatabaseType are filled in the same step, so
	 * one index refers to the same configuration in all three lists; getConfiguration(String)
	 * depends on this.
	 */
	private ArrayList configs = new ArrayList();
	/**
	 * Stays null when no configuration reports itself as default; when several do, the last one
	 * parsed wins.
	 */
	private DatastoreConfiguration defaultConfiguration = null;
	private ArrayList configurationNames = new ArrayList(); 
	private ArrayList configurationDatabaseType = new ArrayList();
	
	// Attributes
	private String attribute_DBLiveLoad;
	private String attribute_application_type;
	private String attribute_cdc_enabled;
	private String attribute_datastore_repotype;
	private String attribute_ds_configuration_enabled;
	private String attribute_import_unknown_type;
	private String attribute_unknown_type_size;
	private String attribute_name;
	private String attribute_cdc_type;
	private String attribute_db_mssql_change_data_tracking_method;
	
   public String getControlRepresentation() {
    	return null;
    }
   
   /**
	 * @return Returns the attribute_application_type.
	 */
	public String getApplicationType()
	{
		return attribute_application_type;
	}


   /**
	 * @return Returns the attribute_cdc_enabled.
	 */
	public String getCDCEnabled()
	{
		return attribute_cdc_enabled;
	}
	/**
	 * @return Returns the attribute_cdc_type.
	 */
	public String getCDCType()
	{
		return attribute_cdc_type;
	}


	public String getMSSQLCDCMethod()
	{
		return attribute_db_mssql_change_data_tracking_method;
	}
    
    
	/**
	 * Set Object specific elements; all are handled by the parent class.
	 * 
	 * @param XMLNode XML node to parse
	 * @throws ActaException
	 */
	public void setObjectSpecificElements(Node XMLNode)
			throws ActaException
	{
		String NodeName = XMLNode.getNodeName();
		// Nodes without a name are dropped; every named node is handed to the parent unchanged.
		if (NodeName != null)
			super.setObjectSpecificElements(XMLNode);
	}

	/**
	 * Parses all of the 'set_attributes' elements which actually tell you stuff
	 * about your job objects.
	 * 
	 * @param name The name of the attribute within the DIAttribute node.
	 * @param value The value of the DIAttribute node.
	 * @param xmlNode The xmlNode that has the set_attributes tag.
	 *  
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes(String name, String value,
			Node xmlNode) throws ActaException
	{
		// A null name is ignored completely and is not passed on to the parent either.
		if (name != null)
		{
			if (name.equals(DIDSConfigurations))
			{
				// Looks only two levels down: DSConfigurations children of the attribute node,
				// then their DSConfiguration children; other element names at either level are
				// skipped.
				for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++)
				{
					Node n = xmlNode.getChildNodes().item(i);

					if (n.getNodeName().equals("DSConfigurations"))
					{
						for (int j = 0; j < n.getChildNodes().getLength(); j++)
						{
							Node configNode = n.getChildNodes().item(j);
							if (configNode.getNodeName().equals("DSConfiguration"))
							{
								NamedNodeMap attributes = configNode.getAttributes();
								String configname = getAttributeValue(attributes, "name");
								String configdefault = getAttributeValue(attributes, "default");
								// configs.size() is read before the add, so the first
								// configuration gets index 0 and the second gets index 1, matching
								// its position in configs.
								DatastoreConfiguration config = new DatastoreConfiguration(configname, configdefault, configs.size());
								configs.add(config);
								for (int k = 0; k < configNode.getChildNodes().getLength(); k++)
								{
									Node configChild = configNode.getChildNodes().item(k);
									// Children with no child nodes are skipped, and only the first
									// child's node value is stored, so <X>abc</X> sets X to "abc".
									if (configChild.getChildNodes() == null || configChild.getChildNodes().getLength() <= 0) continue;
									config.setValue(configChild.getNodeName(), configChild.getChildNodes().item(0).getNodeValue());
								}
								configurationNames.add(configname);
								// For the five listed ODBC types, odbc_database_type is copied
								// into database_type before the type is recorded below; for
								// example "MySQL" sets database_type to "MySQL", while any other
								// value, or null, leaves database_type as parsed.
								String tmpDBType = config.get("odbc_database_type");
								if ("MySQL".equals(tmpDBType))
								{
									config.setValue("database_type", tmpDBType);
								} else if ("Data Federator".equals(tmpDBType))
								{
									config.setValue("database_type", tmpDBType);
								} else if ("NETEZZA".equals(tmpDBType))
								{
									config.setValue("database_type", tmpDBType);
								} else if ("HP Neoview".equals(tmpDBType))
								{
									config.setValue("database_type", tmpDBType);
								} else if ("SQL_Anywhere".equals(tmpDBType))
								{
									config.setValue("database_type", tmpDBType);
								}
								configurationDatabaseType.add(config.getDatabaseType());
								if (config.isDefaultConfiguration()) 
								{
									defaultConfiguration = config;
								}
							}
						}
					}
				}
			} else if (name.equals("DBLiveLoad"))
			{
				attribute_DBLiveLoad = value;
			}	else if (name.equals("application_type"))
			{
				attribute_application_type = value;
			}	else if (name.equals("cdc_enabled"))
			{
				attribute_cdc_enabled = value;
			}	else if (name.equals("datastore_repotype"))
			{
				attribute_datastore_repotype = value;
			}	else if (name.equals("ds_configuration_enabled"))
			{
				attribute_ds_configuration_enabled = value;
			}	else if (name.equals("import_unknown_type"))
			{
				attribute_import_unknown_type = value;
			}	else if (name.equals("unknown_type_size"))
			{
				attribute_unknown_type_size = value;
			}	else if (name.equals("name"))
			{
				attribute_name = value;
			}	else if (name.equals("cdc_type"))
			{
				attribute_cdc_type = value;
			}	else if (name.equals("db_mssql_change_data_tracking_method"))
			{
				attribute_db_mssql_change_data_tracking_method = value;
			} else
			{
				// Any name not matched above is handled by the parent class.
				super.setObjectSpecificSetattributes(name, value, xmlNode);
			}
		}
	}

	/**
	 * Writes a DIAttribute element with the given name and value.
	 */
	protected static final void addAttribute(BufferedWriter sb, String name, String value)
			throws IOException
	{
		sb.write("<DIAttribute name=\"");
		sb.write(name);
		sb.write("\" value=\"");
		sb.write(value);
		sb.write("\"/>\n");
	}

	/**
	 * Builds the datastore import XML from all configurations.
	 * 
	 * @return true if any configuration wrote content
	 */
	public boolean buildXMLImport(Writer sb, AwContext context)
			throws IOException, ActaException
	{
		// The Datastore wrapper is written even when no configuration adds content, so the writer
		// always holds a complete document; found only reports whether any buildXML call returned
		// true.
		boolean found = false;
		sb.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		sb.write("<Datastore name=\"");
		sb.write(ObjectName);
		sb.write("\" >\n");
		sb.write("<DSConfigurations>\n");
		for (int i = 0; i < configs.size(); i++)
		{
			DatastoreConfiguration c = (DatastoreConfiguration) configs.get(i);
			boolean f = c.buildXML(sb, context);
			if (f)
			{
				found = true;
			}
		}
		sb.write("</DSConfigurations>\n");
		sb.write("</Datastore>\n");
		return found;
	}

	/**
	 * Sends the datastore import XML to the first job server of the repository.
	 */
	public synchronized void importXML(ActaRepository dbRepo, AwContext context)
			throws ActaException
	{
		try
		{
			StringWriter writer = new StringWriter();
			// When no configuration produced content, nothing is sent and no job server is
			// contacted.
			boolean found = buildXMLImport(writer, context);
			if (found)
			{
				ALMachines machines = new ALMachines(dbRepo);
				ALMachineInfo[] machinesList = machines.getJobServerInfo();
				if (machinesList.length <= 0)
				{
					// Having no registered job server is an error, reported through the context's
					// message lookup.
					throw new ActaException(context.getMessage("3012104"));
				}
				// Only the first job server in the list is used; its address is built as machine
				// name, colon and port, for example "host:3500".
				String jsCerts = ALCerts.getJobServerCerts(dbRepo,
						machinesList[0].getMachineName() + ":" + machinesList[0].getPortNumber(), null, null);
				ActaJobServerBaseInterface js = new ActaJobServerBaseInterface(machinesList[0].getMachineName(),
						machinesList[0].getPortNumber(), jsCerts, null);
				AwJobCommandOptions jobCommand = new AwJobCommandOptions(dbRepo, "", js.getJobServer());
				String command = jobCommand.getConnectionCmd(dbRepo.getUser(), dbRepo.getPassword());
				// A non-null return from updateDataStore is treated as error text and rethrown.
				String error = js.updateDataStore(command, "ds.xml", writer.getBuffer().toString());
				if (error != null)
				{
					throw new ActaException(error);
				}
			}
		}
		catch (IOException e)
		{
			// Writer failures are wrapped so callers only need to handle ActaException.
			throw new ActaException(e);
		}
	}
	

	/**
	 * Parses all of the 'UI Options', which dictate most of the small but often
	 * useful stuff like the length of character fields and such.
	 * 
	 * @param name The name of the attribute within the DIUIOptions node.
	 * @param value The value of the DIUIOptions node.
	 * @param xmlNode The xmlNode that has the UI_Options tag.
	 * @throws ActaException
	 */
	public void setObjectSpecificUIOptions(String name, String value,
			Node xmlNode) throws ActaException
	{

		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	
	/**
	 * Returns the internal list itself, so a caller that changes it breaks the index alignment
	 * with configs.
	 */
	public ArrayList getConfigurationNames() {
		return configurationNames;
	}
	public ArrayList getConfigurationDatabaseTypes() {
		return configurationDatabaseType;
	}
	
	public DatastoreConfiguration getDefaultConfiguration() {
		return defaultConfiguration;
	}
	
	public int getConfigurationCount() 
	{
		return configs.size();
	}
	
	
	/**
	 * An out-of-range pos throws IndexOutOfBoundsException from the list.
	 */
	public DatastoreConfiguration getConfiguration(int pos)
	{
		return (DatastoreConfiguration) configs.get(pos);
	}
	
	public DatastoreConfiguration getConfiguration(String name) 
	{
		// With duplicate names, indexOf finds the first one; an unknown name returns null.
		int pos = configurationNames.indexOf(name);
		if (pos != -1) return (DatastoreConfiguration) configs.get(pos);
		return null;
	}
	
	public boolean isCentralRepository() {
		// The comparison ignores case, and a datastore_repotype that was never set gives false.
		return "central".equalsIgnoreCase(attribute_datastore_repotype);
	}
}
