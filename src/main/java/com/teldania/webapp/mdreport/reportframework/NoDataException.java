package com.teldania.webapp.mdreport.reportframework;

/**
 * This is an exception that is thrown when a View doesn't
 * have any data to display to the user
 */
@SuppressWarnings("serial")
class NoDataException extends Exception
{

  /**
   * Constructs this exception with a detailed message
   *
   */
  public NoDataException(String err)
  {
    // Holds only a message; no cause is kept.
    super(err);
  }

}
