/*
 * Gives read-only access to a versioned repository object's columns, keyed by column name.
 * Overriding get adds two computed keys, DATE and NAME_VERSION, so code that reads values by key
 * gets them like stored columns. Instances built from a fetched data set are filled through
 * fillValues.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALWF extends ALRepoObject
{
   public static final String NAME = "NAME";
   public static final String VERSION = "VERSION";
   public static final String OBJECT_KEY = "OBJECT_KEY";
   public static final String CHECKIN_DT = "CHECKIN_DT";
   public static final String COMMENTS = "COMMENTS";
   public static final String LABEL = "LABEL";
   public static final String LABEL_DT = "LABEL_DT";
   public static final String GUID = "GUID";
   public static final String DATE = "DATE";
   public static final String EXPORT_DT = "EXPORT_DT";
   public static final String NAME_VERSION = "NAME_VERSION";
   public static final String SELECTION_BOX_KEY = "SELECTION_BOX_KEY";

   public String getName()         { return get(NAME); }
   public String getVersion()         { return get(VERSION); }
   public String getObjectKey()   { return get(OBJECT_KEY); }
   public String getGuid()         { return get(GUID); }
   public String getCheckinDate() { return get(CHECKIN_DT); }
   public String getComments()      { return get(COMMENTS); }
   public String getExportDate()   { return get(EXPORT_DT); }
   public String getLabel()     { return get(LABEL); }
   public String getLabelDate()   { return get(LABEL_DT); }

   /**
    * Prefers the label date; a null or empty LABEL_DT falls back to CHECKIN_DT.
    */
   public String getDate(){
      String d1 = get(LABEL_DT);
      if (d1 != null && d1.length() > 0)
         return d1;
      return this.getCheckinDate();
   }

   public String getNameVersion(){
      // Output is meant for HTML: "&nbsp;" keeps name and version together. For example, name
      // "Load" and version 3 give "Load&nbsp;(3)".
      return getName() + "&nbsp;(" + getVersion() + ")";
   }

   /**
    * DATE and NAME_VERSION are computed, and any other key reads the stored value. getDate's own
    * get(LABEL_DT) takes the last branch, so there is no recursion. A null colName throws
    * NullPointerException.
    */
   public String get(String colName){
      if (colName.equals(DATE)) return getDate();
      if (colName.equals(NAME_VERSION)) return getNameVersion();
      return super.get(colName);
   }


   protected ALWF(ActaRepository repository) { super(repository); }
   public ALWF(ActaRepository repository,
                       ActaDataSet values)
        throws ActaException
    {
        super(repository);
        fillValues(values);
    }

    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet values)
        throws ActaException
    {
        return new ALWF(repository, values);
    }

}
