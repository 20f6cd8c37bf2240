/*
 * Holds the metadata of one exported object and of its export, and turns it into an ImportObject
 * XML fragment. equals and compare give two different notions of sameness: equals matches six
 * identity fields, while compare orders by type, name and export date. getIsImported derives a
 * status from the ATL file name's suffix, and toXML takes that status as its argument.
 */
package com.teldania.repo;

import com.teldania.util.Security;

public class ExportedObject
{
	private String name = "";
	private String type = "";
	private String version = "";
	private String label = "";
	private String guid = "";
	
	private String repoName = "";
	private String repoType = "";	
	private String repoVersion = "";
	private String exportDate = "";
	private String exportUser = "";
	private String confirmationID = "";
	
	private String atlFileName = "";
	private String projectNames = "";
	
	private String atlImportedExtension = ".atl.imported";
	private String atlSkippedExtension = ".atl.skipped";
	
	public ExportedObject(){}
	
	public ExportedObject(String name, String type, String version,
		String label, String guid, String repoName, String repoType, String repoVersion,
		String exportDate, String exportUser, String confirmationID,
		String atlFileName, String projectNames )
	{
		this.name = name;
		this.type = type;
		this.version = version;
		this.label = label;		
		this.guid = guid;		
		this.repoName = repoName;
		this.repoType = repoType;
		this.repoVersion = repoVersion;
		this.exportDate = exportDate;
		this.exportUser = exportUser;		
		this.confirmationID = confirmationID;
		
		this.atlFileName = atlFileName;
		this.projectNames = projectNames;
	}
	
	/**
	 * Equal when name, type, repository name and version, export date and export user all match
	 * exactly; version, label, guid, confirmation id, file name and project names are ignored.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof ExportedObject)
		{
			ExportedObject exportedObj = (ExportedObject) obj;
			if (this.name.equals(exportedObj.name)
				&& this.type.equals(exportedObj.type)
				&& this.repoName.equals(exportedObj.repoName)
		        && this.repoVersion.equals(exportedObj.repoVersion)
				&& this.exportDate.equals(exportedObj.exportDate)
			    && this.exportUser.equals(exportedObj.exportUser) )
				return true;
		}		
		return false;
	}
	
	/**
	 * Orders by type (case-sensitive), then by name ignoring case, then by export date compared as
	 * text, so dates sort chronologically only if their string form does.
	 */
	public int compare(ExportedObject o)
	{		
		ExportedObject exportedObj = (ExportedObject) o;		
		int value = 0;
		value = this.type.compareTo(exportedObj.type);
		if ( value == 0)
		{
			value = this.name.compareToIgnoreCase(exportedObj.name);
			if ( value == 0)
			    value = this.exportDate.compareTo(exportedObj.exportDate);
		}
		return value;
	}
	
	public String getName()
	{
	  return this.name;
	}
	
	public String getType()
	{
	  return this.type;
	}
	
	public String getExportDate()
	{
	  return this.exportDate;
	}
	
	/**
	 * Maps the file suffix to a status: x.atl.imported gives 0, x.atl.skipped gives 2, and any
	 * other name gives -1.
	 */
	public int getIsImported()
	{
		int isImported = -1;
		if (this.atlFileName.endsWith(this.atlImportedExtension))
		     isImported =  0;
		else if (this.atlFileName.endsWith(this.atlSkippedExtension))
			isImported = 2;	
		return isImported;
	}
	
	public String getAtlFileName()
	{
	  return this.atlFileName;
	}
	
	/**
	 * Every value is passed through Security.escape_XSSAttack_ch before being written into an
	 * attribute or element.
	 */
	public String toXML(int isImported)
	{	
		StringBuffer xml = new StringBuffer();
		
		xml.append("<ImportObject>");
		xml.append("<Repository Name=\"");
		xml.append(Security.escape_XSSAttack_ch(this.repoName));
		xml.append("\" Type=\"");
		xml.append(Security.escape_XSSAttack_ch(this.repoType));
		xml.append("\" Version=\"");
		xml.append(Security.escape_XSSAttack_ch(this.repoVersion));
		// The Repository element is self-closed and followed by a newline; the object elements
		// follow without separators.
		xml.append("\" />\n");
		xml.append("<name>" + Security.escape_XSSAttack_ch(this.name) + "</name>");
		xml.append("<type>" + Security.escape_XSSAttack_ch(this.type) + "</type>");
		xml.append("<guid>" + Security.escape_XSSAttack_ch(this.guid) + "</guid>");
		xml.append("<version>" + Security.escape_XSSAttack_ch(this.version) + "</version>");
		xml.append("<label>" + Security.escape_XSSAttack_ch(this.label) + "</label>");			
		xml.append("<export_date>" + Security.escape_XSSAttack_ch(this.exportDate) + "</export_date>");
		xml.append("<export_user>" + Security.escape_XSSAttack_ch(this.exportUser) + "</export_user>");
		xml.append("<confirmation_id>" + Security.escape_XSSAttack_ch(this.confirmationID) + "</confirmation_id>");
		
		xml.append("<is_imported>" + Security.escape_XSSAttack_ch(Integer.toString(isImported)) + "</is_imported>");
		xml.append("<atl_filename>" + Security.escape_XSSAttack_ch(this.atlFileName) + "</atl_filename>");
		// project_names is emitted only for the object type listed at index 1 of
		// ALImportHistory.supportedObjectTypeNames, and only when the names are non-empty.
		if (this.type.equals(ALImportHistory.supportedObjectTypeNames[1]) && (this.projectNames != null && this.projectNames.length() > 0))
		{
		    xml.append("<project_names>" + Security.escape_XSSAttack_ch(this.projectNames) + "</project_names>");
		}

		xml.append("</ImportObject>");
		
		return xml.toString();	
	}
}
