package com.teldania.repo;

import com.teldania.util.ActaException;

/**
	The class ALParentChild provides the Parent name and type
	for a given child.
 */
public class ALParentChild extends ALRepoObject {
	/**
	 * An SQL SELECT statement is used to construct ALParentChild. 
	 */
	
	public static final String PARENT_OBJECT = "PARENT_OBJ";
	
	/**
	 * The getters read these keys. They match the column names selected by
	 * ALParentChilds.Query_Parent_SQL.
	 */
	public static final String PARENT_OBJ_TYPE = "PARENT_OBJ_TYPE";
		
	/**
	  @param rp								An <code>ActaRepository</code> Object
	 */
	public ALParentChild(ActaRepository rp) {
		super(rp);
	}
	
	/**
	 * createNewObject builds filled instances through this constructor. fillValues copies the
	 * dataset's values into the object.
	 */
	public ALParentChild(ActaRepository rp, ActaDataSet item) throws ActaException {
		super(rp);
		fillValues(item);
	}

	/**
	 * Constructs a derived class object based on the specified ActaRepository parameter.
	 * 
	 * @see ALRepoObject#createNewObject(ActaRepository, ActaDataSet)
	 */
	protected ALRepoObject createNewObject(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		return new ALParentChild(rp, dbs);
	}
	
	/**
	 * Returns ParentObject name for a given descendant name
	 * @return parentObj
	 */
	public String getParentObj() {                                                                                                                                                                                                              
		// Returns whatever fillValues stored. An instance made with the one-argument constructor
		// holds no values.
		return get(PARENT_OBJECT);                                                                                                              
	}
	
	/**
	 * Returns ParentObjectType  for a given descendant name
	 * @return ParentObjType
	 */
	public String getParentObjType() {                                                                                                                                                                                                              
		return get(PARENT_OBJ_TYPE);
	}
}
