/*
 * Describes a data loader's settings as a report control and renders them as a property page. The
 * constructor indexes every public field of the runtime class by name, so setValue can fill them
 * by reflection from name/value pairs. Typed getters turn the raw strings into flags.
 * getControlRepresentation then reads those flags to pick which rows to show. The rows come out as
 * a regular loader layout, or, when the bulk loader is on, whatever the
 * addBulkloaderPropertyElements hook supplies. isTemplateTable must be called before rendering for
 * the drop-and-create row to appear.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaDatasource;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.lang.reflect.Field;
import java.util.Hashtable;

public abstract class LoaderConfigurations extends JCActaControl
{
	
  /**
   * Maps a public field name to its Field, filled once per instance in the constructor; it
   * includes public fields declared by subclasses and superclasses, because getFields returns
   * inherited public members.
   */
  private Hashtable fieldnames = new Hashtable();
  /**
   * Starts false, so the drop-and-create row is hidden unless isTemplateTable(true) ran before
   * rendering.
   */
  private boolean istemplatetable = false;
  /**
   * Stays empty with the one-argument constructor, so the "teradata" comparison fails and the
   * parallel-loaders row is always shown in that case.
   */
  private String databaseType = "";

  public String enable_partitioning;
  public String ignore_column_case;
  public String auto_correct_using_merge;
  public String ignore_columns_null;
  public String loader_auto_correct;
  public String loader_compare_column;
  public String loader_trex_bind_array_size;
  public String loader_drop_and_create_table;
  public String loader_load_choice;
  public String loader_num_parallel_loaders;
  public String loader_overflow_file;
  public String loader_quote_names;
  public String loader_transactional;
  public String loader_transactional_order;
  public String loader_use_user_defined_keys;
  public String loader_xact_size;
  public String overflow_file_format;
  public String use_overflow_file;
  public String loader_update_key_columns;
  public String ignore_columns_value;
  /**
   * Despite the name this holds a yes/no flag: getCommitAtEndOfInsertSelect compares it with
   * "yes".
   */
  public String loader_insert_select_commit_size = null;
  public String loader_insert_map;
  public String loader_update_map;
  public String loader_delete_map;
  public String loader_post_load1;
  public String loader_pre_load1;
  public String loader_post_load2;
  public String loader_pre_load2;
  public String loader_post_load3;
  public String loader_pre_load3;
  public String loader_post_load4;
  public String loader_pre_load4;
  public String loader_bulk_load;
  
  /**
   * Replaced by a new page on every getControlRepresentation call, so it only holds the page from
   * the latest render.
   */
  protected JCActaPropertyPage loadpropertypage;
  
  public LoaderConfigurations(String name)
  {
	super(name);
	// Gather fieldnames via introspection for later access via reflection to set them
	Field[] fields = this.getClass().getFields();
	for (int i=0;i<fields.length;i++){
	  fieldnames.put(fields[i].getName(), fields[i]);
	}
  }
  
  public LoaderConfigurations(String name,String dbType)
  {
	super(name);
	// Gather fieldnames via introspection for later access via reflection to set them
	Field[] fields = this.getClass().getFields();
	for (int i=0;i<fields.length;i++){
	  fieldnames.put(fields[i].getName(), fields[i]);
	}
    databaseType = dbType;
  }
  
  
  /**
   * An unknown attribute name finds no Field and is silently ignored. The value is stored as a
   * String, so a matching public field of any other type makes Field.set throw
   * IllegalArgumentException.
   */
  public void setValue(String attributename, String attributevalue) throws IllegalAccessException
  {
	Field f = (Field) fieldnames.get(attributename);
	if (f!=null) {
	  f.setAccessible(true);
	  f.set((Object) this, attributevalue);	
	}
  }

  /**
   * Unlike the yes/no getters, this one is enabled only by the exact string "1"; null or any other
   * value means false.
   */
  public boolean hasBulkloaderEnabled()
  {
	if (loader_bulk_load == null) 
	  return false;
	return loader_bulk_load.equals("1"); 
  }
  
  
  
  /**
   * Returns the inherited _name rather than any loader setting.
   */
  public Object getValue()
  {
	return _name;
  }
  
  /**
   * No-op: the settings are filled one attribute at a time through setValue(String, String).
   */
  public void setValue(Object objValue)
  {
	
  }
  
  /**
   * Each getter of this form maps null to false and otherwise does an exact, case-sensitive match:
   * "yes" gives true, while "Yes" or "1" give false.
   */
  public boolean getAutoCorrectLoad()
  {
	if (loader_auto_correct == null)
	  return false;
	return loader_auto_correct.equals("yes");
  }
  
  public boolean getIgnoreColumnsNull()
  {
	if (ignore_columns_null == null)
	  return false;
	return ignore_columns_null.equals("yes");
  }
  
  public boolean getAllowMergeOrUpsert()
  {
	if (auto_correct_using_merge == null)
	  return false;
	return auto_correct_using_merge.equals("yes");
  }
  
  public boolean getOverflowFile()
  {
	if (use_overflow_file == null)
	  return false;
	return use_overflow_file.equals("yes");
  }
  
  public boolean getUseInputKeys()
  {
	if (loader_use_user_defined_keys == null)
	  return false;
	return loader_use_user_defined_keys.equals("yes");
  }
  
  public boolean getTransactionalLoader()
  {
	if (loader_transactional == null)
	  return false;
	return loader_transactional.equals("yes");
  }
  
  public boolean getUpdateKeyColumns()
  {
	if (loader_update_key_columns == null)
	  return false;
	return loader_update_key_columns.equals("yes");
  }  
  
  /**
   * True only for the exact value "replace"; any other load choice, or null, gives false.
   */
  public boolean getDeleteDataBeforeLoad()
  {
	if (loader_load_choice == null)
	  return false;
	return loader_load_choice.equals("replace");
  }
  
  public boolean getCommitAtEndOfInsertSelect()
  {
	if (loader_insert_select_commit_size == null)
	  return false;
	return loader_insert_select_commit_size.equals("yes");
  } 
  
  public boolean getDropCreate()
  {
	if (loader_drop_and_create_table == null)
	  return false;
	return loader_drop_and_create_table.equals("yes");
  } 
  
  /**
   * Despite its name this is a setter; it must run before getControlRepresentation to add the
   * drop-and-create row.
   */
  public void isTemplateTable(boolean template)
  {
	istemplatetable = template;  
  }

  public String getControlRepresentation(AwContext ctx) 
  {
	// Labels come from the context's message catalog by numeric id, so they follow whatever text
	// the context returns for those ids.
	String LOADERPROPERTIES = ctx.getMessage("3013016");
	String LOADERCOMMITSIZE = ctx.getMessage("3013017");
	String LOADERDELETEBEFORELOAD = ctx.getMessage("3013018");
	String LOADERCOMMITATEND = ctx.getMessage("3013019");
	String LOADERAUTOCORRECTLOAD = ctx.getMessage("3013020");
	String LOADERNUMBERPARALLELLOADERS = ctx.getMessage("3013021");
	String LOADERIGNORECOLUMNSWITHVALUE = ctx.getMessage("3013022");
	String LOADERIGNORECOLUMNSWITHNULL = ctx.getMessage("3013404");
	String LOADERALLOWMERGEANDUPSERT = ctx.getMessage("3013405");
	String LOADERUSEOVERFLOWFILE = ctx.getMessage("3013023");
	String LOADERUSEINPUTKEYS = ctx.getMessage("3013024");
	String LOADEROVERFLOWFILENAME = ctx.getMessage("3013025");
	String LOADERUPDATEKEYCOLUMNS = ctx.getMessage("3013026");
	String LOADEROVERFLOWFILEFORMAT = ctx.getMessage("3013027");
	String LOADERUSETRANSACTION = ctx.getMessage("3013028");
	String LOADERTRANSACTIONNUMBER = ctx.getMessage("3013029");
	String LOADERLOADTRIGGER = ctx.getMessage("3013030");
	String LOADERLOADTRIGGERONINSERT = ctx.getMessage("3013031");
	String LOADERLOADTRIGGERONUPDATE = ctx.getMessage("3013032");
	String LOADERLOADTRIGGERONDELETE = ctx.getMessage("3013033");
	String LOADERPRELOADCOMMAND = ctx.getMessage("3013034");
	String LOADERPOSTLOADCOMMAND = ctx.getMessage("3013035");
	String LOADERSQL = ctx.getMessage("3013036");
	String LOADERDROPCREATE = ctx.getMessage("3013238");

    
    loadpropertypage = new JCActaPropertyPage();
    
    // With the bulk loader off, a two-column table is built. Each placeholder added in an else
    // branch takes the slot the omitted row would have used.
    if (!hasBulkloaderEnabled()){
	  loadpropertypage.setPropertiesTable(2,LOADERPROPERTIES);
	  loadpropertypage.addPropertyTextElement(LOADERCOMMITSIZE, loader_xact_size);
      loadpropertypage.addPropertyTextElement(LOADERDELETEBEFORELOAD, getDeleteDataBeforeLoad());
      if(istemplatetable){
         loadpropertypage.addPropertyPlaceholderElement();
         loadpropertypage.addPropertyTextElement(LOADERDROPCREATE, getDropCreate());
      }
      
      if(getCommitAtEndOfInsertSelect())
         loadpropertypage.addPropertyTextElement(LOADERCOMMITATEND, getCommitAtEndOfInsertSelect());
      else
         loadpropertypage.addPropertyPlaceholderElement();
      loadpropertypage.addPropertyTextElement(LOADERAUTOCORRECTLOAD, getAutoCorrectLoad());
      
      // The test ignores case, so "Teradata" or "TERADATA" also hide the parallel-loaders row.
      if (!databaseType.equalsIgnoreCase("teradata")){
          loadpropertypage.addPropertyTextElement(LOADERNUMBERPARALLELLOADERS, loader_num_parallel_loaders);
      }
   	
   	  // When auto-correct is on, three rows are added; when it is off, a single placeholder is
   	  // added.
   	  if(getAutoCorrectLoad()){
   		loadpropertypage.addPropertyTextElement(LOADERALLOWMERGEANDUPSERT, getAllowMergeOrUpsert());
   	    loadpropertypage.addPropertyTextElement(LOADERIGNORECOLUMNSWITHVALUE, ignore_columns_value);
   	    loadpropertypage.addPropertyTextElement(LOADERIGNORECOLUMNSWITHNULL, getIgnoreColumnsNull());
   	  }
   	  else {
   		loadpropertypage.addPropertyPlaceholderElement();
   	  }

   	  loadpropertypage.addPropertyTextElement(LOADERUSEOVERFLOWFILE, getOverflowFile());
   	  loadpropertypage.addPropertyTextElement(LOADERUSEINPUTKEYS, getUseInputKeys());

   	  // The overflow file name and its format are shown only when use_overflow_file is "yes";
   	  // otherwise each gets a placeholder.
   	  if(getOverflowFile())
   		loadpropertypage.addPropertyTextElement(LOADEROVERFLOWFILENAME, loader_overflow_file);
   	  else
   		loadpropertypage.addPropertyPlaceholderElement();
   	  
   	  loadpropertypage.addPropertyTextElement(LOADERUPDATEKEYCOLUMNS, getUpdateKeyColumns());
   	  
   	  if(getOverflowFile())
   		loadpropertypage.addPropertyTextElement(LOADEROVERFLOWFILEFORMAT, overflow_file_format);
   	  else
   		loadpropertypage.addPropertyPlaceholderElement();
   	  loadpropertypage.addPropertyTextElement(LOADERUSETRANSACTION, getTransactionalLoader());
   	  // This placeholder is added on every call, before the transaction-order row or its
   	  // placeholder.
   	  loadpropertypage.addPropertyPlaceholderElement();
   	  if(getTransactionalLoader())
   		loadpropertypage.addPropertyTextElement(LOADERTRANSACTIONNUMBER, loader_transactional_order);
   	  else
   		loadpropertypage.addPropertyPlaceholderElement(); 

   	  // A separate one-column trigger table appears if any of the three maps is non-null. All
   	  // three rows are then added, including any map that is still null.
   	  if(loader_insert_map != null || loader_update_map != null || loader_delete_map != null)
   	  {
   		loadpropertypage.setPropertiesTable(1,LOADERLOADTRIGGER);
   		loadpropertypage.addPropertyTextAreaElement(LOADERLOADTRIGGERONINSERT, loader_insert_map);
   		loadpropertypage.addPropertyTextAreaElement(LOADERLOADTRIGGERONUPDATE, loader_update_map);
   		loadpropertypage.addPropertyTextAreaElement(LOADERLOADTRIGGERONDELETE, loader_delete_map);
   	  }
   	  
   	  // Only the first pre-load command controls this section; commands 2 to 4 are added even when
   	  // null. The post-load section below follows the same rule.
   	  if(loader_pre_load1 != null)
   	  {
   		loadpropertypage.setPropertiesTable(1,LOADERPRELOADCOMMAND);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_pre_load1);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_pre_load2);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_pre_load3);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_pre_load4);
   	  }
   	  
   	  if(loader_post_load1 != null)
   	  {
   		loadpropertypage.setPropertiesTable(1,LOADERPOSTLOADCOMMAND);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_post_load1);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_post_load2);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_post_load3);
   		loadpropertypage.addPropertyTextAreaElement(LOADERSQL, loader_post_load4);
   	  }
    }
    else{
    	// The bulk-loader path skips every row above and delegates to the subclass hook, which
    	// adds nothing in this class.
    	addBulkloaderPropertyElements(ctx);
    }
   	
    // The page built above, standard or bulk, is rendered with the same context.
    return loadpropertypage.getControlRepresentation(ctx);
  }
  
  /**
   * Hook for subclasses that fill the page when the bulk loader is enabled; it runs after the new
   * page exists, but no table has been set up for it.
   */
  protected void addBulkloaderPropertyElements(AwContext ctx)
  {
	  
  }

  public void addDatasource(JCActaDatasource dataSource)
  {
  }
}
