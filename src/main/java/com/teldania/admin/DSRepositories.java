/*
 * Keeps repositories keyed by name in insertion order, offers filtered views by repository type,
 * and records errors met while gathering them. addRepository and addObject store each entry under
 * its getName, so a later repository with the same name replaces the earlier value but keeps the
 * earlier position in the order. Each filter copies getAllRepositories and tests one or two type
 * flags. Errors come from two sources, the array given to setError and per-repository messages
 * from addFailedRepo, and hasError and getError report both together.
 */
package com.teldania.admin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DSRepositories extends LinkedHashMap<String, DSRepository> {

  private static final long serialVersionUID = 4959981379358219550L;
  private static final AwAdminResource _adminMsgServer = (AwAdminResource) AwAdminResource.getResourceBundle();
  /**
   * General error messages; null until setError is called, and each call replaces the whole array.
   */
  private String[] _error_msg;
  /**
   * Maps a failed repository name to its message; a second addFailedRepo for the same name
   * overwrites the first message.
   */
  private HashMap<String, String> _failedRepos = new HashMap<String, String>();

  protected Object createObject() {
    return new DSRepository();
  }

  /**
   * Anything other than a DSRepository is rejected with an IllegalArgumentException whose text
   * comes from the resource bundle.
   */
  protected void addObject(Object o) {
    if (o instanceof DSRepository) {
      addRepository((DSRepository) o);
    } else {
      throw new IllegalArgumentException(_adminMsgServer.getMessageWithId("3012022"));
    }
  }

  public void addRepository(DSRepository repository) {
    // getName returns "" when no name is set, so all unnamed repositories share a single slot.
    super.put(repository.getName(), repository);
  }

  public DSRepository getRepository(String name) throws AwRepositoryNotFoundException {
    DSRepository repo = get(name);
    if (repo == null) {
      throw new AwRepositoryNotFoundException(name);
    }
    return repo;
  }

  /**
   * Finds the stored repository equal to the given one.
   */
  public DSRepository getRepository(DSRepository repo)
      throws AwRepositoryNotFoundException {
    // Linear scan using DSRepository.equals, which compares database, server, machine, port, type
    // and vendor but not the name, so an entry stored under a different name can be returned.
    DSRepository[] repos = getAllRepositories();
    for (int i = 0; i < repos.length; i++) {
      if (repos[i].equals(repo))
        return repos[i];
    }
    throw new AwRepositoryNotFoundException(repo.toString());
  }

  public DSRepository get(String name) {
    return super.get(name);
  }

  public DSRepository[] getAllRepositories() {
    return values().toArray(new DSRepository[0]);
  }

  public DSRepository[] getLocalRepositories() {
    ArrayList<DSRepository> localRepositories = new ArrayList();
    DSRepository all[] = getAllRepositories();
    for (int i = 0; i < all.length; i++) {
      if (all[i].isLocal())
        localRepositories.add(all[i]);
    }
    return localRepositories.toArray(new DSRepository[0]);
  }

  public DSRepository[] getCentralRepositories() {
    ArrayList<DSRepository> centralRepositories = new ArrayList();
    DSRepository all[] = getAllRepositories();
    for (int i = 0; i < all.length; i++) {
      if (all[i].isSecuredCentral())
        centralRepositories.add(all[i]);
    }
    return centralRepositories.toArray(new DSRepository[0]);
  }

    public DSRepository[] getProfilingRepositories() {
        ArrayList<DSRepository> profilingRepositories = new ArrayList();
        DSRepository all[] = getAllRepositories();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isProfiling())
                profilingRepositories.add(all[i]);
        }
        return profilingRepositories.toArray(new DSRepository[0]);
    }

  /**
   * Keeps Local plus both Central and Secure central types, unlike getCentralRepositories, which
   * keeps only Secure central; Profiler repositories are left out.
   */
  public DSRepository[] getLocalandCentralRepositories() {
    ArrayList<DSRepository> localAndCentral = new ArrayList();
    DSRepository all[] = getAllRepositories();
    for (int i = 0; i < all.length; i++) {
      if (all[i].isLocal())
        localAndCentral.add(all[i]);
      else if (all[i].isCentralRepo())
        localAndCentral.add(all[i]);
    }
    return localAndCentral.toArray(new DSRepository[0]);
  }

  public boolean hasError() {
    if (_error_msg != null && _error_msg.length > 0)
      return true;
    if (_failedRepos != null && !_failedRepos.isEmpty())
      return true;
    return false;
  }

  /**
   * Failed-repository lines come first, each formatted as "Repository <name>: <message>", in
   * HashMap order rather than the order they were added, followed by any messages from setError.
   */
  public String[] getError() {
    ArrayList<String> err_msg = new ArrayList<String>();
    Iterator<String> failed_repo = this.getFailedRepos().iterator();
    while (failed_repo.hasNext()) {
      String repoName = (String) failed_repo.next();
      err_msg.add("Repository " + repoName + ": " + _failedRepos.get(repoName));
    }
    if (_error_msg != null) {
      for (String err : _error_msg)
        err_msg.add(err);
    }
    return err_msg.toArray(new String[0]);
  }

  public void setError(String[] error_msg) {
    _error_msg = error_msg;
  }

  public void addFailedRepo(String name, String errorMsg) {
    _failedRepos.put(name, errorMsg);
  }

  /**
   * Returns the live key view of the failed map, so later addFailedRepo calls show up in it.
   */
  public Collection<String> getFailedRepos() {
    return _failedRepos.keySet();
  }

  public String getFailedRepoErrorMsg(String repoName) {
    return _failedRepos.get(repoName);
  }
}
