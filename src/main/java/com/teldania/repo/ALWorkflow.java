/*
 * Workflow kind of ALLang that reports "Workflow" as its export object type; createNewObject keeps
 * instances built from data sets as ALWorkflow.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALWorkflow extends ALLang
{

    public ALWorkflow(ActaRepository repository) { super(repository); }
    protected ALWorkflow(ActaRepository repository, ActaDataSet values)
        throws ActaException
    {
        super(repository, values);
    }

    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet values)
        throws ActaException
    {
        return new ALWorkflow(repository, values);
    }

    public String getExportObjectType() {
        return "Workflow";
    }

}
