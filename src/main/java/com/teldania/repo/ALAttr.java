package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 * One row of AL_ATTR; the constants below are its column names and serve as the keys for get().
 */
public class ALAttr extends ALRepoObject
{
   public static final String PARENT_OBJID       = "PARENT_OBJID";
   public static final String PARENT_OBJ_TYPE    = "PARENT_OBJ_TYPE";
   public static final String ATTR_KEY           = "ATTR_KEY";
   public static final String PARENT_ATTR_KEY    = "PARENT_ATTR_KEY";
   public static final String ATTR_NAME          = "ATTR_NAME";
   public static final String ATTR_VALUE         = "ATTR_VALUE";
   public static final String OVERFLOW_FLAG      = "OVERFLOW_FLAG";

   /**
    * Constructor 
    * @param repository
    */
   public ALAttr( ActaRepository repository )
   {
      super(repository);
   }

   /**
    * Constructor
    * 
    * @param repository
    * @param ds
    * @throws ActaException
    */
   protected ALAttr( ActaRepository repository, ActaDataSet ds ) throws ActaException
   {
      super(repository);

      // Copies the column values of the given row into this object.
      fillValues(ds);
   }

   @Override
   protected ALRepoObject createNewObject( ActaRepository iRepo, ActaDataSet workingRow )
   throws ActaException
   {
      // This instance acts only as a prototype: every call returns a new ALAttr filled from the
      // given row.
      return new ALAttr(iRepo, workingRow);
   }

   /**
    * Get parent object ID 
    * @return String
    */
   public String getParentObjectID()
   {
      return get(ALAttr.PARENT_OBJID);
   }

   /** 
    * Get parent object type
    * @return
    */
   public String getParentObjectType()
   {
      return get(ALAttr.PARENT_OBJ_TYPE);
   }

   /**
    * Get parent attribute key 
    * @return
    */
   public String  getParentAttrKey()
   {
      return get(ALAttr.PARENT_ATTR_KEY);
   }

   /**
    * Get attribute name
    * @return
    */
   public String getAttrName()
   {
      return get(ALAttr.ATTR_NAME);
   }

   /**
    * Get attribute value
    * @return
    */
   public String getAttrValue()
   {
      return get(ALAttr.ATTR_VALUE);
   }

   /** 
    * Get attribute key
    * @return
    */
   public String getAttrKey()
   {
      return get(ALAttr.ATTR_KEY);
   }
}
