/*
 * Represents a subvariable store kept as a language text: a CREATE statement that carries the
 * default configuration name and the configurations XML. The five-argument constructor builds that
 * text from its parts through setLangText. The parsing methods instead read the inherited
 * getLangText and extract the default name and the <SVConfigurations> block from it. Each setter
 * raises _saveInfo, and only then does save update the AL_LANG size row and write the text through
 * ALLangTexts. toXML combines the parsed parts into an export element.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

public class ALSVStore extends ALLang{

	private static final String CREATE_SVSTORE_START = "CREATE __BODI_SUBVARSTORE  SET (";
	private static final String CREATE_SVSTORE_END = "');";
	private static final String SVCONFIG_DEFAULT_START_TAG = "\"SV_Config_Default\" = '";
	private static final String SVCONFIG_DEFAULT_END_TAG = "', ";
	/**
	 * The tag lengths let the parsers start the end search after the start tag, so each extracted
	 * value excludes that tag.
	 */
	private static final int SVCONFIG_DEFAULT_START_TAG_LEN = SVCONFIG_DEFAULT_START_TAG.length();
	private static final int SVCONFIG_DEFAULT_END_TAG_LEN = SVCONFIG_DEFAULT_END_TAG.length();
	private static final String SVCONFIG_VALUES_START_TAG = "\"SV_Config_Values\" = '<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	public static final String SVCONFIGURATIONS_START_TAG = "<SVConfigurations>";
	public static final String SVCONFIGURATIONS_END_TAG = "</SVConfigurations>";
	public static final int SVCONFIGURATIONS_START_TAG_LEN = SVCONFIGURATIONS_START_TAG.length();
	public static final int SVCONFIGURATIONS_END_TAG_LEN = SVCONFIGURATIONS_END_TAG.length();
	/**
	 * Written as OBJECT_TYPE when updating and returned by getObjectType.
	 */
	private static final int objectType = 74;
	/**
	 * Set by every setter; save writes nothing while it is false.
	 */
	private boolean _saveInfo = false;
	private String defaultConfig;
	private String strSVConfigurations;
	/**
	 * Text built by setLangText; it stays null for objects filled from a data set until update
	 * copies in the inherited text.
	 */
	private String langText;
	private static final String UPDATE_SVSTORE_SQL = 
			"UPDATE AL_LANG  SET LANGSIZE = ? "+
			" WHERE NAME = ? AND"+
			" OBJECT_TYPE = ? AND OBJECT_KEY = ?";
	

	public ALSVStore(ActaRepository repository) {
		super(repository);
	}

	protected ALSVStore(ActaRepository repository, ActaDataSet ds) throws ActaException {
		super(repository, ds);
	}
	
	protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ads)
			throws ActaException {
		return new ALSVStore(repo, ads);
	}

	public ALSVStore(ActaRepository repository, String name, String objectKey, 
			         String defaultConfig, String strSVConfigurations)
		throws ActaException{
			super(repository);
			this.setName(name);
			this.setObjectKey(objectKey);
			this.defaultConfig = defaultConfig;
			this.strSVConfigurations = strSVConfigurations;
			this.setLangText();

	}	
	
	public void setName(String name){
		this.put("NAME", name);
		_saveInfo = true;
	}
	
	public void setObjectKey(String objectKey){
		// The key must be numeric text for save to work, since update parses it with
		// Integer.valueOf.
		this.put("OBJECT_KEY", String.valueOf(objectKey));
		_saveInfo = true;
	}	
	
	/**
	 * Concatenates the pieces in a fixed order: for default A the text runs from the CREATE prefix
	 * through "SV_Config_Default" = 'A', and the XML declaration, then the configurations, then
	 * the closing quote, parenthesis and semicolon. The parsing methods depend on these exact
	 * tags.
	 */
	public void setLangText(){
		StringBuffer text = new StringBuffer();
		text.append(CREATE_SVSTORE_START);
		text.append(SVCONFIG_DEFAULT_START_TAG);
		text.append(defaultConfig);
		text.append(SVCONFIG_DEFAULT_END_TAG);
		text.append(SVCONFIG_VALUES_START_TAG);
		text.append(strSVConfigurations);
        text.append(CREATE_SVSTORE_END);
		langText = text.toString();
		_saveInfo = true;
	}	
	
	public String getName()
	{
	    return this.get("NAME");
	}

	public String getObjectKey()
	{
		return this.get("OBJECT_KEY");
	}
	
	public int getObjectType()
	{
		return objectType;
	}
	
	/**
	 * Returns only the locally built text, while the parsing methods read the inherited text.
	 */
	public String getLangText()
	{
		return langText;
	}
	
    public String getExportObjectType() {
    	return "SVStore";
    }
	
    /**
     * Returns the <SVConfigurations> block, tags included. It returns "" when the text is empty,
     * when the start tag is missing or at index 0, or when no end tag follows it. For text ending
     * in <SVConfigurations><C/></SVConfigurations>'); it returns
     * <SVConfigurations><C/></SVConfigurations>.
     */
    public String getSVConfigurationsXML(){
		String text = super.getLangText();
		if(text != null && text.length()>0){
			int start = text.indexOf(SVCONFIGURATIONS_START_TAG);
			if(start > 0){
				int end = text.indexOf(SVCONFIGURATIONS_END_TAG, 
						start + SVCONFIGURATIONS_START_TAG_LEN);
				if(end > start){
					return text.substring(start, end + SVCONFIGURATIONS_END_TAG_LEN);
				}
			}
		}
		return "";
    }

    /**
     * Appends the name of the default configuration and the XML text of 
     * all the configurations in the subvariable store to the given buffers. 
     * @param defaultConfig receives the name of the default configuration.
     * @param svConfigurationsXML receives the XML of all the configurations.
     */
    public void getSVConfigurationsAndDefault(StringBuffer defaultConfig, 
    		          StringBuffer svConfigurationsXML){
		// The configurations block is searched only after the default start tag is found, so text
		// without that tag leaves both buffers unchanged.
		String text = super.getLangText();
		if(text != null && text.length()>0){
			int start = text.indexOf(SVCONFIG_DEFAULT_START_TAG);
			if(start > 0){
				int end = text.indexOf(SVCONFIG_DEFAULT_END_TAG, 
						start + SVCONFIG_DEFAULT_START_TAG_LEN);
				if(end > start){
					// The value lies between the end of the start tag and the next quote-comma;
					// for "SV_Config_Default" = 'A', the text A is appended.
					defaultConfig.append(text.substring(
							start + SVCONFIG_DEFAULT_START_TAG_LEN, end));
				}
				
				start = text.indexOf(SVCONFIGURATIONS_START_TAG);
				if(start > 0){
					end = text.indexOf(SVCONFIGURATIONS_END_TAG, 
							start + SVCONFIGURATIONS_START_TAG_LEN);
					if(end > start){
						svConfigurationsXML.append(text.substring(start, 
								end + SVCONFIGURATIONS_END_TAG_LEN));
					}
				}
			}
		}
    }
    
	/**
	 * Puts name, type and key in attributes and the default name in an SV_Config_Default child,
	 * then appends the configurations block unchanged. Text that does not parse yields an empty
	 * child and no block.
	 */
	public String toXML(){
		StringBuffer xml = new StringBuffer();
		xml.append("<SVStore");
		xml.append(" name=\"");
		xml.append(getName());
		xml.append("\"");
		xml.append(" type=\"");
		xml.append(getExportObjectType());
		xml.append("\"");
		xml.append(" object_key=\"");
		xml.append(getObjectKey());
		xml.append("\" ");
		xml.append(">");
		
		StringBuffer defaultConfig = new StringBuffer();
		StringBuffer SVConfigurations = new StringBuffer();
		
		getSVConfigurationsAndDefault(defaultConfig, SVConfigurations);
		xml.append("<SV_Config_Default>");
		xml.append(defaultConfig);
		xml.append("</SV_Config_Default>");
		xml.append(SVConfigurations);
		xml.append("</SVStore>");
		return xml.toString();
	}
	
	public void save() throws ActaException {
		if(_saveInfo)
			update();
	}	
	
	private void update() throws ActaException {
		SQLQueryParams updateSQL = new SQLQueryParams(UPDATE_SVSTORE_SQL);
		// Objects filled from a data set have no built text, so the stored text is kept in
		// langText, which getLangText then returns for the save below.
		if(langText == null)
			langText = super.getLangText();
		// LANGSIZE receives the character length of the text.
		updateSQL.insert(Integer.valueOf(langText.length()));
		updateSQL.insert(this.getName());
		updateSQL.insert(Integer.valueOf(ALSVStore.objectType));
		updateSQL.insert(Integer.valueOf(this.getObjectKey()));
		this.executeUpdate(updateSQL);
		// The AL_LANG row is updated first, then the text itself is saved under the object key.
		ALLangTexts langTexts = new ALLangTexts(getActaRepository());
		langTexts.saveText(this.getObjectKey(), this.getLangText());
	}	    

}
