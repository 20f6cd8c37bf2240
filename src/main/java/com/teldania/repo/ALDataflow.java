/*
 * A repository language object whose export type is "Dataflow". createNewObject builds each
 * instance from a data set through the protected constructor, which passes both arguments to
 * ALLang.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALDataflow extends ALLang {

	public ALDataflow(ActaRepository repository) {
		super(repository);
		
	}
	 protected ALDataflow(ActaRepository repository, ActaDataSet ds)
	        throws ActaException {
	        super(repository, ds);
	    }
	 
	@Override
	protected ALRepoObject createNewObject(ActaRepository repository,
			ActaDataSet ds) throws ActaException {
		return new ALDataflow(repository, ds);
	}
	@Override
	public String getExportObjectType() {
		return "Dataflow";
	}

}
