/*
 * Models a table-comparison transform. Attribute parsing collects the comparison table's location,
 * its options, the logical primary key and compare column names, and a where-clause text built
 * from the keys. parse and updateSchemas both walk the default schema and give each column a
 * mapping label and a "TC" expression, chosen by whether the column is a key, a compare column,
 * the generated key or none of these. updateSchemas also rebuilds the output schemas once and then
 * reuses them through schemasUpdated. addPropertyPageElements shows the location, the comparison
 * method, the where clause and the flags, then turns off show_equal_sign before the parent
 * renders.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformHelper;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformTableComparison extends DITransformObjectNoOutput implements IDIObjectParser
{

    private String cache_comparison_table = null;
    private String database_datastore = null;
    private String detect_all_dup_deletes = null;
    private String detect_delete = null;
    private String generated_key_column = null;
    private String source_is_sorted = null;
    private String table_name = null;
    private String table_owner = null;
    private String update_cache = null;
    /**
     * Column names in attribute order, duplicates kept; key and compare lookups go through
     * containsEqualsIngoreCase and ignore case, while the generated key is matched with exact
     * case.
     */
    private Vector primary_key_cols = new Vector();
    private Vector compare_cols = new Vector();
    private String where_clause = null;
    private String valid_from_col = null;
    private String valid_to_col = null;
    private DISchema compared_table_schema = null;

    public DITransformTableComparison(DIWorkspace ws)
    {
        super(ws, 3);
        DIImage = DIImageDirectory.ImageTableComparison;
    }

    /**
     * The parent parse runs first; the classification below needs primary_key_cols, compare_cols
     * and generated_key_column to hold their values by then.
     */
    public void parse(Node XMLNode) throws DOMException, ActaException
    {
        super.parse(XMLNode);

        // set mappings
        DISchema s = super.getDefaultSchema();

        s.getFirst();

        DIColumn c;

        // getFirst is called above to start the walk, and getNext returning null ends it.
        while ((c = s.getNext()) != null)
        {
            String n = c.getColumnname();

            // The order of the checks decides overlaps: a name in both lists is labelled Key, and
            // a key "ID" matches a column "id" because case is ignored.
            if (containsEqualsIngoreCase(primary_key_cols, n))
            {
                c.setMappingFormula("Key", 0, n, getDefaultInputView());
            } else if (containsEqualsIngoreCase(compare_cols, n))
            {
                c.setMappingFormula("compare", 0, n, getDefaultInputView());
            } else if (generated_key_column != null && generated_key_column.equals(n))
            {
                c.setMappingFormula("Generated Key", 3, (String) null, getDefaultInputView());
            } else
            {
                c.setMappingFormula("not compared", 3, n, getDefaultInputView());
            }

            // No branch here skips this step, so unlike updateSchemas the generated key column
            // also gets a TC expression that references itself.
            ExpressionTransformHelper e = new ExpressionTransformHelper("TC", 1);
            e.addExpression(new ExpressionColumnReference(n));
            c.setExpression(e);
        }
    }

    public void setObjectSpecificElements(Node XMLNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * The numbered attributes are matched by prefix, so primary_key_column1 and
     * primary_key_column2 each add an entry, while a second valid_from or valid_to attribute
     * overwrites the first.
     */
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // Populate the variables depending on which ones are found
        if (name.equals("cache_comparison_table"))
        {
            cache_comparison_table = value;
        } else if (name.equals("database_datastore"))
        {
            database_datastore = value;
        } else if (name.equals("detect_all_dup_deletes"))
        {
            detect_all_dup_deletes = value;
        } else if (name.equals("detect_delete"))
        {
            detect_delete = value;
        } else if (name.equals("generated_key_column"))
        {
            generated_key_column = value;
        } else if (name.equals("source_is_sorted"))
        {
            source_is_sorted = value;
        } else if (name.equals("table_name"))
        {
            table_name = value;
        } else if (name.equals("table_owner"))
        {
            table_owner = value;
        } else if (name.equals("update_cache"))
        {
            update_cache = value;
        } else if (name.startsWith("primary_key_column"))
        {
            primary_key_cols.add(value);

            // Add the primary key to the where clause for the comparison
            if (where_clause == null)
            {
                // For keys CUST_ID and then REGION, the text becomes "where CUST_ID = CUST_ID AND
                // REGION = REGION"; it is only shown on the property page.
                where_clause = "where " + value + " = " + value;
            } else
            {
                where_clause += " AND " + value + " = " + value;
            }
        } else if (name.startsWith("compare_column"))
        {
            compare_cols.add(value);
        } else if (name.startsWith("valid_from_column"))
        {
            this.valid_from_col = value;
        } else if (name.startsWith("valid_to_column"))
        {
            this.valid_to_col = value;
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

    public String getComparisonTableCached()
    {
        return cache_comparison_table;
    }

    public Vector getColumnsToCompare()
    {
        return compare_cols;
    }

    public String getComparisonTableDatastore()
    {
        return database_datastore;
    }

    public String getDetectDeletes()
    {
        return detect_delete;
    }

    public String getGeneratedKeyColumn()
    {
        return generated_key_column;
    }

    public Vector getLogicalPrimaryKeyColumns()
    {
        return primary_key_cols;
    }

    public String getSourceIsSorted()
    {
        return source_is_sorted;
    }

    public String getComparisonTableName()
    {
        return table_name;
    }

    public String getComparisonTableOwner()
    {
        return table_owner;
    }

    public String getUpdateCache()
    {
        // A missing value defaults to "no", so callers such as addPropertyPageElements can call
        // equalsIgnoreCase on the result without a null check.
        if (update_cache == null)
            return "no";

        return update_cache;
    }

    public boolean getDetectDelete()
    {
        // Only the exact, case-sensitive text "yes" counts; null or any other text gives false.
        if (detect_delete != null && detect_delete.equals("yes"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public boolean getDetectDuplicates()
    {
        // Same rule as getDetectDelete: null or anything but exact "yes" is false.
        if ((detect_all_dup_deletes != null && detect_all_dup_deletes.equals("yes")))
        {
            return true;
        } else
        {
            return false;
        }
    }

    protected void addPropertyPageElements(AwContext ctx)
    {
        // Add the database, owner and table
        propertypage.setPropertiesTable(1, ctx.getMessage("3013158"));
        propertypage.addPropertyTextElement(ctx.getMessage("3013038"), database_datastore);
        propertypage.addPropertyTextElement(ctx.getMessage("3013039"), table_owner);
        propertypage.addPropertyTextElement(ctx.getMessage("3013040"), table_name);

        propertypage.setPropertiesTable(1, ctx.getMessage("3013159"));
        // The cache option takes precedence over source_is_sorted; when neither is "yes", the
        // third message is shown.
        if ("yes".equals(cache_comparison_table))
        {
            propertypage.addPropertyTextOnlyElement(ctx.getMessage("3013160"));
        } else if ("yes".equals(source_is_sorted))
        {
            propertypage.addPropertyTextOnlyElement(ctx.getMessage("3013161"));
        } else
        {
            propertypage.addPropertyTextOnlyElement(ctx.getMessage("3013162"));
        }

        // where_clause is still null here if no primary_key_column attribute was parsed.
        propertypage.addPropertyTextOnlyElement(where_clause);

        propertypage.setPropertiesTable(1, ctx.getMessage("3013163"));

        String inputContainsDupPKStr = getUpdateCache();

        boolean inputContainsDupPK = false;

        // This comparison ignores case, unlike getDetectDelete and getDetectDuplicates, so "YES"
        // counts as true here.
        if (inputContainsDupPKStr.equalsIgnoreCase("yes"))
        {
            inputContainsDupPK = true;
        } else
        {
            inputContainsDupPK = false;
        }

        propertypage.addPropertyTextElement(ctx.getMessage("3013165"), inputContainsDupPK);
        propertypage.addPropertyTextElement(ctx.getMessage("3013164"), getDetectDelete());
        propertypage.addPropertyTextElement(ctx.getMessage("3017296"), getDetectDuplicates());

        // Stop the default put in of the equal sign to key columns
        show_equal_sign = false;

        // show_equal_sign is cleared just before this call, so the parent's rendering already sees
        // it off.
        super.addPropertyPageElements(ctx);
    }

    public DISchema getComparedTableSchema()
    {
        return compared_table_schema;
    }

    /**
     * Only a call made before updateSchemas first computes takes effect there, because later calls
     * return the cached list.
     */
    public void setComparedTableSchema(DISchema compared_table_schema)
    {
        this.compared_table_schema = compared_table_schema;
    }

    /**
     * Builds the output schemas once: the base list is the compared table schema alone when one is
     * set, otherwise the parent's schemas. Each schema up to the output view's size is then
     * replaced by a copy that holds the generated key first, then the original columns, then an
     * optional valid-to column, with the compare columns relabelled "compared".
     */
    public Vector updateSchemas()
    {
        // If we have already computed the schemas, return those.
        if (schemasUpdated)
            return schemas;

        // Get the schemas
        Vector schemas = null;

        if (compared_table_schema != null)
        {
            schemas = new Vector();
            schemas.add(compared_table_schema);
        }

        // Fall back to the superclass schemas
        if (schemas == null)
        {
            schemas = super.updateSchemas();
        }

        // Loop through the schemas
        for (int i = 0; this.outputView != null && i < outputView.getSize(); i++)
        {
            DISchema s = (DISchema) schemas.get(i);

            // Creates a new schema
            DISchema s1 = new DISchema(s.getSchemaName(), s.getSchemaowner(), s.getOwnercolumn());

            if (this.generated_key_column != null)
            {
                // Create the generated key column
                DIColumn gk = DIColumn.createDIColumn(this.generated_key_column, "INT", null, true, "", s);

                // Set the mapping
                gk.setMappingFormula("Generated Key");

                // Add the column to the schema
                s1.add(gk);
            }

            // Copy the columns of the original schema
            for (int j = 0; j < s.getSize(); j++)
            {
                // Add each column
                DIColumn c = s.get(j);

                if (c != null)
                {
                    // Every copied column starts as "not compared"; the compare columns are
                    // relabelled after the copy is complete.
                    c.setMappingFormula("not compared");

                    // Add to the new schema
                    s1.add(c);
                }
            }

            if (valid_from_col != null && valid_to_col != null)
            {
                // Add the valid to column, based on the valid from column
                DIColumn c = s.get(valid_from_col);

                // valid_from_col must name a column of s; the valid-to column takes its datatype,
                // size, key flag and description and is added last.
                DIColumn co = DIColumn.createDIColumn(valid_to_col, c.getDatatype(), c.getSize(), c.isKey(), c.getDescription(), s);

                // Set the mapping formula
                c.setMappingFormula("not compared");

                s1.add(co);
            }

            // Add what we just created
            schemas.remove(i);
            // Removing and then inserting at the same index replaces the schema in place and keeps
            // the order of the others.
            schemas.add(i, s1);

            for (int j = 0; j < compare_cols.size(); j++)
            {
                // Add each column
                String compareColumnName = (String) compare_cols.get(j);

                DIColumn c = s1.get(compareColumnName);

                // Compare names not found in the copy are skipped; for a found one, a DATETIME
                // column of the same name is appended to the original schema s, not to the copy
                // s1.
                if (c != null)
                {

                    // Mark the column as compared
                    c.setMappingFormula("compared");

                    // Create a new column
                    s.add(DIColumn.createDIColumn(compareColumnName, "DATETIME", null, false, "", s));
                }
            }
        }

        // Set the schemas
        if (schemas.size() == 0)
        {
            // An empty result, for example when the parent supplies no schemas, keeps and returns
            // the earlier field value instead of replacing it.
            schemas = this.schemas;
        } else
        {
            this.schemas = schemas;
        }

        // We have now updated the schemas at least once.
        schemasUpdated = true;

        // Reached only on a rebuild, since cached calls return earlier; it relabels the default
        // schema's columns with the same key, compare and generated-key rules as parse.
        DISchema s = super.getDefaultSchema();

        s.getFirst();

        DIColumn c = null;

        while ((c = s.getNext()) != null)
        {
            // Get the column name
            String n = c.getColumnname();

            // Check first if it is a primary key
            if (containsEqualsIngoreCase(primary_key_cols, n))
            {
                c.setMappingFormula("Key", 0, n, getDefaultInputView());
            } else if (containsEqualsIngoreCase(compare_cols, n))
            {
                c.setMappingFormula("compare", 0, n, getDefaultInputView());
            } else if (generated_key_column != null && generated_key_column.equals(n))
            {
                // The generated key gets no expression
                c.setMappingFormula("Generated Key", 3, (String) null, getDefaultInputView());
                continue;
            } else
            {
                // Set the mapping formula
                c.setMappingFormula("not compared", 3, n, getDefaultInputView());
            }

            ExpressionTransformHelper e = new ExpressionTransformHelper("TC",1);

            // Reference the column
            e.addExpression(new ExpressionColumnReference(n));

            // Add the expression
            c.setExpression(e);
        }

        return schemas;
    }

    /**
     * Linear scan that casts each entry to String, so the vector must hold only Strings; an empty
     * vector or a null columnName gives false.
     */
    public boolean containsEqualsIngoreCase(Vector cols, String columnName)
    {
        for (int i = 0; i < cols.size(); i++)
        {
            if (((String) cols.get(i)).equalsIgnoreCase(columnName))
            {
                return true;
            }
        }

        return false;
    }
}
