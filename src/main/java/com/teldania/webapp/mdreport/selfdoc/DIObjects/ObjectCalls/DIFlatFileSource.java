/*
 * Describes a flat file source step of a data flow for the generated report. parse lets the
 * superclass read the node first, then takes the file name and format name from the node's own
 * attributes. setObjectSpecificSetattributes receives named settings one at a time, keeps the
 * location and reader options it recognises, and passes any other name up to the superclass. The
 * connection_port setting decides whether addPropertyPageElements adds the file sections at all.
 * When it does, the stored strings are shown through the getters, so a setting that never arrived
 * is passed as null.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A flat file source in a data flow.
 */
public class DIFlatFileSource extends DIObjectCallSourceObject implements IDIObjectParser
{
	/**
	 * Read from the node's filename attribute in parse, not from the named settings.
	 */
	private String FileName = null;

	/**
	 * Stored as received; null until the adaptable setting arrives.
	 */
	private String adaptable = null;
	private String file_location = null;
	private String name = null;
	/**
	 * Reader options are kept as the raw strings received by setObjectSpecificSetattributes, with
	 * no conversion, and stay null until their setting is seen.
	 */
	private String reader_capture_data_conversion_errors = null;
	private String reader_capture_row_format_errors = null;
	private String reader_log_data_conversion_warnings = null;
	private String reader_log_row_format_warnings = null;
	private String reader_maximum_warnings_to_log = null;
	private String reader_write_error_rows_to_file = null;
	private String transfer_custom = null;


	public DIFlatFileSource(DIWorkspace ws)
	{
		super(ws);
		// The superclass is set up with the workspace first; then the inherited image is set to
		// the file-source entry of DIImageDirectory.
		DIImage = DIImageDirectory.ImageFileSource;
	}

	/** Parse object from DI XML Schema */
	public void parse(Node XMLNode) throws DOMException, ActaException
	{
		// The superclass reads the node before this class does. The formatName attribute then
		// becomes ObjectName, replacing any value already there.
		super.parse(XMLNode);
		NamedNodeMap attribs = XMLNode.getAttributes();
		FileName = getAttributeValue(attribs, "filename");
		ObjectName = getAttributeValue(attribs, "formatName");
	}


	/** Set all the elements of this object as parsed by the schema.
	 */
	public void setObjectSpecificElements(Node XMLNode) throws ActaException
	{
		// Adds no elements of its own; all handling is in the superclass.
		super.setObjectSpecificElements(XMLNode);
	}


	public String getILAType()
	{
		return "File";
	}


	/**
	 * Compares the setting name exactly against the known keys, and the first match stores the
	 * value. Any other name falls through to the superclass. Example: ("connection_port", "yes")
	 * sets is_port to true, while "Yes" or "no" sets it to false.
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
	{
		if (name.equals("adaptable"))
		{
			this.adaptable = value;
		}
		else if (name.equals("connection_port"))
		{
			// Only the exact string yes counts as true. value must not be null here, because
			// equals is called on it.
			this.is_port =  value.equals("yes");
		}
		else if (name.equals("file_location"))
		{
			this.file_location = value;
		}
		else if (name.equals("name"))
		{
			name = value;
		}
		else if (name.equals("reader_capture_data_conversion_errors"))
		{
			this.reader_capture_data_conversion_errors = value;
		}
		else if (name.equals("reader_capture_row_format_errors"))
		{
			this.reader_capture_row_format_errors = value;
		}
		else if (name.equals("reader_log_data_conversion_warnings"))
		{
			this.reader_log_data_conversion_warnings = value;
		}
		else if (name.equals("reader_log_row_format_warnings"))
		{
			this.reader_log_row_format_warnings = value;
		}
		else if (name.equals("reader_maximum_warnings_to_log"))
		{
			this.reader_maximum_warnings_to_log = value;
		}
		else if (name.equals("reader_write_error_rows_to_file"))
		{
			this.reader_write_error_rows_to_file = value;
		}
		else if (name.equals("transfer_custom"))
		{
			this.transfer_custom = value;
		}
		else super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	/**
	 * Passes every UI option to the superclass unchanged.
	 */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
	{
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public String getAdaptable()
	{
		return this.adaptable;
	}

	public String getFileLocation()
	{
		return this.file_location;
	}

	public String getFileName()
	{
		return this.FileName;
	}

	public String getReader_capture_data_conversion_errors()
	{
		return this.reader_capture_data_conversion_errors;
	}

	public String getReader_capture_row_format_errors()
	{
		return this.reader_capture_row_format_errors;
	}

	public String getReader_log_data_conversion_warnings()
	{
		return this.reader_log_data_conversion_warnings;
	}

	public String getReader_log_row_format_warnings()
	{
		return this.reader_log_row_format_warnings;
	}

	public String getReader_maximum_warnings_to_log()
	{
		return this.reader_maximum_warnings_to_log;
	}

	public String getReader_write_error_rows_to_file()
	{
		return this.reader_write_error_rows_to_file;
	}

	public String getTransfer_custom()
	{
		return this.transfer_custom;
	}


	/**
	 * The superclass adds its elements first, so the sections below follow them on the page.
	 */
	public void addPropertyPageElements(AwContext ctx)
	{
		super.addPropertyPageElements(ctx);

		// For a port connection none of the file sections are added; only what the superclass
		// added appears.
		if (! is_port)
		{
			// The elements are grouped under three setPropertiesTable calls with localized titles.
			// The groups are file name and location, then the reader options, then the transfer
			// setting.
			propertypage.setPropertiesTable(1, ctx.getMessage("3013120"));
			propertypage.addPropertyTextElement(ctx.getMessage("3013121"), getFileName());
			propertypage.addPropertyTextElement(ctx.getMessage("3013122"), getFileLocation());

			propertypage.setPropertiesTable(1, ctx.getMessage("3013123"));
			propertypage.addPropertyTextElement(ctx.getMessage("3013124"), getAdaptable());
			propertypage.addPropertyTextElement(ctx.getMessage("3013125"), getReader_capture_data_conversion_errors());
			propertypage.addPropertyTextElement(ctx.getMessage("3013126"), getReader_capture_row_format_errors());
			propertypage.addPropertyTextElement(ctx.getMessage("3013127"), getReader_log_data_conversion_warnings());
			propertypage.addPropertyTextElement(ctx.getMessage("3013128"), getReader_log_row_format_warnings());
			propertypage.addPropertyTextElement(ctx.getMessage("3013129"), getReader_write_error_rows_to_file());

			propertypage.setPropertiesTable(1, ctx.getMessage("3013130"));
			propertypage.addPropertyTextElement(ctx.getMessage("3013131"), getTransfer_custom());

		}
	}
}
