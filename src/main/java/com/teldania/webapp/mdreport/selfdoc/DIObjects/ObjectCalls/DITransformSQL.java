/*
 * Models a transform that holds custom SQL text per database type and version, read from XML
 * attributes. setObjectSpecificSetattributes keeps the scalar settings as strings (cache as a
 * boolean), and for the configurations attribute it walks the child node tree into SQLText
 * records; it hands any name it does not recognise to the parent. addPropertyPageElements then
 * shows each record that has SQL, then cache, table weight and fetch size, and last the parent's
 * entries. For that reason, parsing must finish before the page is built.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DITransformSQL extends DITransformObject implements IDIObjectParser
{

    private String array_fetch_size = null;
    private String database_datastore = null;
    private String sql_transform_configuration_enabled = null;
    /**
     * Raw list of SQLText records in document order, so entries are cast back when read; nothing
     * here ever clears it.
     */
    private ArrayList sqls = new ArrayList();
    /**
     * Defaults to false and becomes true only for the exact text "yes", so "YES" or "no" both
     * leave it false.
     */
    private boolean cache = false;
    private String join_rank = null;

    public DITransformSQL(DIWorkspace ws)
    {
        super(ws, -2);
        DIImage = DIImageDirectory.ImageCustomSQL;
    }

    public void setObjectSpecificElements(Node XMLNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * One SQLText node's database type, version and statement; it is a non-static inner class,
     * hence the this.new creation, and any field stays null when its attribute or text is absent.
     */
    public class SQLText
    {

        public String database;
        public String databaseversion;
        public String sql;
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // This stores the Array Fetch Size for the transformation
        if (name.equals("array_fetch_size"))
        {
            array_fetch_size = value;
        } // Determine if the transformation is cached
        else if (name.equals("cache"))
        {
            // value.equals is called directly, so this branch needs a non-null value.
            cache = value.equals("yes");
        } // Determine the order in which this transformation will be loaded into the join
        else if (name.equals("table_weight"))
        {
            // The table_weight attribute is stored as join_rank and read back through getJoinRank.
            join_rank = value;
        } // The datastore this transformation connects to
        else if (name.equals("database_datastore"))
        {
            database_datastore = value;
        } // Determine if SQL is an option for this object
        else if (name.equals("sql_transform_configuration_enabled"))
        {
            sql_transform_configuration_enabled = value;
        } // Deal with the SQL texts per database type and version
        else if (name.equals("sql_transform_configurations"))
        {
            // SQL Texts
            NodeList list = xmlNode.getChildNodes();

            // The expected nesting is SQLTexts, then SQLText, then sql_text; the name checks at
            // each level skip every other child node, such as whitespace text nodes.
            for (int i = 0; i < list.getLength(); i++)
            {
                // Loop through the SQL texts
                if (list.item(i).getNodeName().equals("SQLTexts"))
                {
                    NodeList collist = list.item(i).getChildNodes();

                    for (int j = 0; j < collist.getLength(); j++)
                    {
                        if (collist.item(j).getNodeName().equals("SQLText"))
                        {
                            SQLText sql = this.new SQLText();
                            // The record is added before it is filled, so an SQLText without an
                            // sql_text child still stays in the list with sql left null.
                            sqls.add(sql);

                            // Get the attributes for this SQL text
                            NamedNodeMap a = collist.item(j).getAttributes();

                            // Get the database type and version
                            sql.database = DIObject.getAttributeValue(a, "database_type");
                            sql.databaseversion = DIObject.getAttributeValue(a, "database_version");

                            NodeList explist = collist.item(j).getChildNodes();

                            for (int k = 0; k < explist.getLength(); k++)
                            {
                                if (explist.item(k).getNodeName().equals("sql_text"))
                                {
                                    NodeList custexplist = explist.item(k).getChildNodes();

                                    // Only the first child's value is taken, so text split across
                                    // several child nodes keeps just its first piece; if several
                                    // sql_text children exist, the last one wins.
                                    if (custexplist.getLength() > 0)
                                    {
                                        sql.sql = custexplist.item(0).getNodeValue();
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } else
        {
            // Call the super method
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }

    // User interface option set functions
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    public String getArrayFetchSize()
    {
        return array_fetch_size;
    }

    public String getDatastore()
    {
        return database_datastore;
    }

    public boolean getCache()
    {
        return cache;
    }

    public String getJoinRank()
    {
        return join_rank;
    }

    protected void addPropertyPageElements(AwContext ctx)
    {
        // Records whose sql is null are skipped, and a null database type is concatenated as the
        // text "null" in the heading.
        for (int i = 0; i < sqls.size(); i++)
        {
            SQLText sql = (SQLText) sqls.get(i);

            if (sql.sql != null)
            {
                propertypage.setPropertiesTable(1, ctx.getMessage("3013221") + ": " + sql.database);

                propertypage.addPropertyTextAreaElement(ctx.getMessage("3013223"), sql.sql, 5, 80);
            }
        }

        // This shared section is always added, even when no SQL record was shown above.
        propertypage.setPropertiesTable(1, ctx.getMessage("3013117"));

        // Cache
        propertypage.addPropertyTextElement(ctx.getMessage("3013118"), getCache());

        // Table Weight
        propertypage.addPropertyTextElement(ctx.getMessage("3013119"), getJoinRank());

        // Fetch Size
        propertypage.addPropertyTextElement(ctx.getMessage("3013244"), getArrayFetchSize());

        // The parent's entries come after this transform's own sections.
        super.addPropertyPageElements(ctx);
    }
}
