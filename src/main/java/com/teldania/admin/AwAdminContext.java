package com.teldania.admin;

import com.teldania.util.AwContext;

/**
 * Context of the ACTA Admin.
 * This class keeps track of the current ACTA Admin user, repository and application.
 */
public class AwAdminContext extends AwContext
{
  /** User that is logged into the ACTA Admin application **/
  public static final String USER = "USER";
  /** ACTA admin repository being tracked by the current administrator context. **/
  public static final String REPOSITORY = "REPOSITORY";
  /** Current ACTA admin running. **/
  public static final String APP_INST = "APP_INST";

  /**
   * Set the current ACTA admin user in the context.
   * @param user
   */
  public void setUser(AwAdminUser user)
  {
    // The getters cast the stored value, so putting another type under these keys through
    // setContext makes the matching getter throw ClassCastException.
    setContext(USER, user);
  }

  /**
   * Set the current ACTA admin repository in the context.
   * @param repository
   */
  public void setRepository(AwRepository repository)
  {
    setContext(REPOSITORY, repository);
  }

  /**
   * Set the current ACTA admin application in the context.
   * @param application
   */
  public void setApplication(AwAdministrator application)
  {
    setContext(APP_INST, application);
  }

  /**
   * Get the current ACTA admin user in the context.
   * @return
   */
  public AwAdminUser getUser()
  {
    return (AwAdminUser)getContext(USER);
  }

  /**
   * Get the current ACTA admin repository in the context.
   * @return
   */
  public AwRepository getRepository()
  {
    return (AwRepository)getContext(REPOSITORY);
  }

  /**
   * Get the current ACTA admin application in the context.
   * @return
   */
  public AwAdministrator getApplication()
  {
    return (AwAdministrator)getContext(APP_INST);
  }
  
  /**
   * Remove this context name.
   * @param contextName
   */
  public void removeContext(String contextName) {
    // Can remove any key, including USER, REPOSITORY and APP_INST.
    remove(contextName);
  }

} // End AwAdminContext
