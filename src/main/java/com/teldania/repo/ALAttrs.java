package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALAttrs extends ALRepoObject
{
   /**
    * The three placeholders are bound by position as object ID, object type, then attribute name.
    */
   private static final String QUERY_ATTRS = "SELECT * FROM AL_ATTR WHERE PARENT_OBJID = ? AND PARENT_OBJ_TYPE = ? AND ATTR_NAME = ?";

   /**
    * Constructor
    * @param repository
    */
   public ALAttrs( ActaRepository repository )
   {
      super(repository);
   }

   @Override
   protected ALRepoObject createNewObject( ActaRepository iRepo, ActaDataSet workingRow )
   {
      // Returns an empty ALAttrs and ignores the row.
      return new ALAttrs(iRepo);
   }

   /**
    * Get an AL Attr given the parent object ID & type and the attr name
    * @param objectID
    * @param objType
    * @param attrName
    * @return
    * @throws ActaException
    */
   public ALAttr getAttr( int objectID, int objType, String attrName )
   throws ActaException
   {
      // prepare query
      SQLQueryParams execSQL = new SQLQueryParams( QUERY_ATTRS );

      // add parameters
      execSQL.insert( objectID );
      execSQL.insert( objType );
      execSQL.insert( attrName );

      // execute query
      LinkedList<?> ll = executeQuery( execSQL, new ALAttr(getActaRepository()) );

      // result
      ALAttr[] attrs = ( ALAttr[] ) ll.toArray(new ALAttr[0]);

      // Only the first matching row is returned, and null when none match.
      return ( attrs != null && attrs.length != 0 ) ? attrs[0] : null;
   }
}
