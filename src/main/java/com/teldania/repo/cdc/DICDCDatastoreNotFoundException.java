/*
 * Signals that no CDC datastore matches an adapter instance and job server, with a localized
 * message that names both and the repository.
 */
package com.teldania.repo.cdc;

import com.teldania.repo.DIRepoLibResource;
import com.teldania.util.ActaException;

public class DICDCDatastoreNotFoundException
  extends ActaException
{
  public DICDCDatastoreNotFoundException(String repoName, String jobServerName, String instanceName)
  {
    // Message 3015014 fills its placeholders as instance, job server and repository, which is not
    // the constructor's parameter order.
    super(DIRepoLibResource.getResourceBundle().getMessageWithId("3015014", instanceName, jobServerName, repoName));
  }
}
