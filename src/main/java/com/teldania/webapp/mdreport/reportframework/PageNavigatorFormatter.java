/*
 * Builds an HTML page-navigation strip for a paged report: a label, links to each earlier page,
 * the current page as plain text, an optional ">>" link to the next page, and an optional end link
 * carrying a caller-supplied code. Every link calls a JavaScript goToPageNo function, and the
 * value argument is ignored.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.IFormatter;

class PageNavigatorFormatter implements IFormatter
{

  private boolean _isNext;
  private int _currentPageNumber;
  private String _endLabel = "";
  private String _endLabelCode = "";
  private String _pageLabel = "Page: ";

  public PageNavigatorFormatter(int currentPageNumber, boolean isNext)
  {
    _currentPageNumber = currentPageNumber;
    _isNext = isNext;
  }

  public void setPageLabel(String pageLabel)
  {
    _pageLabel = pageLabel;
  }

  public void setEndLabel(String label,String code)
  {
    _endLabel = label;
    _endLabelCode = code;
  }


  public String FormatValue(String value)
  {
    StringBuffer outVal = new StringBuffer();

    outVal.append(_pageLabel +" ");
    // For current page 3 this emits links 1 and 2; page 1 emits none.
    for(int i=1;i<_currentPageNumber;i++)
    {
      outVal.append("<a href=\"JavaScript:goToPageNo('"+i+"')\">"+i+"</a>&nbsp;");
    }
    outVal.append(_currentPageNumber+"&nbsp;");
    if(_isNext)
      outVal.append("<a href=\"JavaScript:goToPageNo('"+(_currentPageNumber+1)+"')\">&gt;&gt;</a>&nbsp;");
    // The end link appears only after setEndLabel supplies a non-empty label.
    if (_endLabel.length()>0)
      outVal.append("<a href=\"JavaScript:goToPageNo('"+_endLabelCode+"')\">"+_endLabel+"</a>&nbsp;");

    return outVal.toString();
  }

  public String FormatValue(String value, boolean groupchange_happened) {
    return FormatValue(value);
  }


  public String UnFormatValue(String value)
  {
    return "";
  }

  public void addFormatter(IFormatter formatter)
  {
    // no implement
  }
  public void removeFormatter(IFormatter formatter)
  {
    // no implement
  }
}
