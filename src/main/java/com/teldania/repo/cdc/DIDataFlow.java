/*
 * Represents a named dataflow and the tables it uses, built from a semicolon-separated list of
 * table names. Each name becomes a DITable tied to the same repository during construction. After
 * that, the list does not change.
 */
package com.teldania.repo.cdc;

import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DIDataFlow
  extends DIRepoObject
{
  private String _dfName;
  private ArrayList _tableList = new ArrayList();
  public static final String TAB_DELIMETER = ";";
  
  public DIDataFlow(ActaRepository repo, String dfName, String tableList)
    throws ActaException
  {
    super(repo);
    _dfName = dfName;
    parseTables(tableList);
  }
  
  public ArrayList getTables()
  {
    // A shallow copy: callers can reorder or drop entries without affecting this dataflow, but the
    // DITable objects are shared.
    return (ArrayList)_tableList.clone();
  }
  
  private void parseTables(String tableList)
    throws ActaException
  {
    if (tableList == null) {
      return;
    }
    // StringTokenizer skips empty tokens, so "A;;B;" yields two tables and an empty string yields
    // none. A null list also yields none.
    StringTokenizer sToken = new StringTokenizer(tableList, ";");
    while (sToken.hasMoreTokens()) {
      _tableList.add(new DITable(getRepository(), sToken.nextToken()));
    }
  }
  
  public String getName()
  {
    return _dfName;
  }
  
  public String toString()
  {
    StringBuffer sBuf = new StringBuffer();
    sBuf.append("Dataflow Name: " + getName() + "\n\t{\n");
    for (int i = 0; i < _tableList.size(); i++) {
      sBuf.append("\t  " + _tableList.get(i) + "\n");
    }
    sBuf.append("\n\t}");
    return sBuf.toString();
  }
}
