/*
 * A repository-specific ActaException, built from a message or by wrapping another exception.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ActaRepoException extends ActaException
{
  public ActaRepoException(String errorMsg)
  {
    super(errorMsg);
  }

  public ActaRepoException(Exception e)
  {
    super(e);
  }
}
