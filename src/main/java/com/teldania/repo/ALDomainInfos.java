/*
 * Rewrites user references in AL_DOMAIN_INFO from a user name to a user CUID, running two
 * parameterized updates through the inherited executeUpdate, one for SEC_USER and one for
 * SEC_USER_COUT.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

public class ALDomainInfos extends ALRepoObject
{
  private static final String UPDATE_SQL_SEC_USER = "UPDATE AL_DOMAIN_INFO SET SEC_USER = ? WHERE SEC_USER = ?";
  private static final String UPDATE_SQL_SEC_USER_COUT = "UPDATE AL_DOMAIN_INFO SET SEC_USER_COUT = ? WHERE SEC_USER_COUT = ?";
  
  public ALDomainInfos(ActaRepository repository)
  {
    super(repository);
  }
  
  @Override
  protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
  {
    return new ALDomainInfos(repository);
  }
  
  public void updateSecUser(String userName, String userCuid) throws ActaException
  {
    SQLQueryParams updatesql = new SQLQueryParams(UPDATE_SQL_SEC_USER);
    // The CUID binds first to the SET placeholder and the name second to the WHERE placeholder;
    // swapping them would rewrite in the opposite direction.
    updatesql.insert(userCuid);
    updatesql.insert(userName);
    executeUpdate(updatesql);
    
    SQLQueryParams updatesql2 = new SQLQueryParams(UPDATE_SQL_SEC_USER_COUT);
    updatesql2.insert(userCuid);
    updatesql2.insert(userName);
    executeUpdate(updatesql2);
  }
}
