/*
 * Models one column of a data-flow schema for self-documentation reports and traces where its
 * value comes from. A column is built in one of three ways: from an XML element (recursing into
 * nested schemas), by the createDIColumn factory for source objects, or by clone. Setters then
 * attach a mapping formula, a parsed expression and dependency references. getDependantDIColumn
 * resolves each dependency to an upstream DIColumn through the workspace steps and stores the
 * result on the reference. The HTML tree (getHTML), the PDF table (PrintReport), lineage grouping
 * and the full mapping text all walk that chain recursively. HTML branch ids come from a static
 * counter, and the PDF icons are static images loaded once.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace.InputViews;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace.VectorWorkspaceSteps;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace.WorkspaceStep;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionFunctionCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIDatabaseSourceTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIDatabaseTargetTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIFileTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIFlatFileSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIFunction;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallWithSchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITempFileTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformCase;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformMapOperation;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformMerge;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformObjectNoOutput;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformQuery;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformSQL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformTableComparison;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformValidation;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIXMLMessageTarget;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocIcons;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.codec.PngImage;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DIColumn {

    /**
     * Attribute names read from the column's XML element by the XML constructor; DIDescription,
     * DIContenttype and DILongtype are also compared with the name attribute of DIProperties and
     * DIAttributes children, and DINestedSchema is matched as a child element name.
     */
    public static final String DIDatatype = "datatype";

    public static final String DIContenttype = "Content_Type";

    public static final String DILongtype = "Long Type";

    public static final String DISize = "size";

    public static final String DIKey = "key";

    public static final String DIPrecision = "precision";

    public static final String DIScale = "scale";

    public static final String DIDescription = "Description";

    public static final String DINestedSchema = "DINestedSchema";

    private String columnname;

    private String datatype;

    /**
     * Empty for columns made by the private constructor; the XML constructor replaces it with a
     * single space when the attribute is absent, or with a property value when one is present.
     */
    private String contenttype = "";

    private String size;

    private boolean key;

    /**
     * description may stay null; getFormattedDescription turns null into an empty string for
     * display.
     */
    private String description = null, precision, scale;

    private DISchema nestedschema = null;

    /**
     * When true, getMappingFormula no longer substitutes the nested-schema placeholder, and
     * getHTML does not descend into the nested schema's columns.
     */
    private boolean nestedschema_unnest = false;

    private String mapping_formula = null;

    private DIFunction mapping_function = null;

    /**
     * When the owner schema's owner column carries a nested query, unqualified and unresolvable
     * qualified references in this schema are looked up through that query's FROM clause.
     */
    private DITransformQuery nested_query = null;

    /**
     * Holds ExpressionColumnReference entries; null means not yet computed, and
     * getDependantInputColumnsSize then fills it from the expression. An empty list is kept as is,
     * so setting the field to null is the way to force a rebuild.
     */
    private ArrayList dependant_columns = null;

    /**
     * Each overload creates the list on first use, so it can be called on a column whose
     * dependencies were never set.
     */
    public void addDependantColumn(String columnname, String qualifier) {
        if (dependant_columns == null) {
            dependant_columns = new ArrayList();
        }
        dependant_columns.add(new ExpressionColumnReference(columnname, qualifier));
    }

    public void addDependantColumn(String columnname) {
        if (dependant_columns == null) {
            dependant_columns = new ArrayList();
        }
        dependant_columns.add(new ExpressionColumnReference(columnname));
    }

    /**
     * Stores the column object on the reference as well as its name, so getDependantDIColumn
     * returns it directly and skips the upstream search.
     */
    public void addDependantColumn(DIColumn column) {
        if (dependant_columns == null) {
            dependant_columns = new ArrayList();
        }
        ExpressionColumnReference ref = new ExpressionColumnReference(column.getColumnname());
        ref.setDicolumn(column);
        dependant_columns.add(ref);
    }

    private DISchema ownerschema;

    /**
     * Dotted prefix shown before the column name; seeded with the schema name by createDIColumn
     * and overwritten by getQualifiers whenever that method computes a non-blank value.
     */
    private String qualifiers = null;

    /**
     * Shared by every instance: getHTML takes one number per rendered branch so each collapsible
     * span gets its own id; all reads and increments happen under the class lock taken in getHTML.
     */
    protected static int foldernumber = 1;

    /**
     * addText puts element 1 before the mapping text and element 2 before the description,
     * inserting them without escaping; both default to empty strings.
     */
    private String[] nodepreFormattingTags = { null, "", "" };

    private String[] nodepostFormattingTags = { null, "", "" };

    public static final int MAPPING_UNDEFINED = -1;

    public static final int MAPPING_ONETOONE = 0;

    public static final int MAPPING_CONST = 1;

    public static final int MAPPING_OTHER = 2;

    public static final int MAPPING_TRIVIAL = 3;

    /**
     * Marks columns created by createDIColumn; getFormattedMapping and getCompleteMappingText then
     * show the qualified column name instead of a formula.
     */
    public static final int MAPPING_IS_SOURCEOBJECT = -2;

    private int mapping_type = MAPPING_UNDEFINED;

    /**
     * Becomes true only after initImageIcon has returned, so a load that throws is retried on the
     * next PDF row.
     */
    private static boolean imageInitialized = false;

    private static Image imageQuery, imageSource, imageTarget, imageFlatFileSource, imageFlatFileTarget,
            imageTransformValidation, imageTransformCase, imageTransformTableComparison, imageMapOperation,
            imageTransformSQL, imageTransformMerge, imageXMLMessageTarget, imageTempFileTarget, imageRef;

    private Expression expression = null;

    /**
     * Sets only the owner schema; the factory and clone fill in the remaining fields.
     */
    private DIColumn(DISchema schema) {
        ownerschema = schema;
    }

    /**
     * The schema must be non-null because its name seeds the qualifiers. The key argument is not
     * stored, so isKey stays false. No dependency list is created; it is computed later from the
     * expression, which is null until setExpression is called.
     */
    public static DIColumn createDIColumn(String columnname, String datatype, String size, boolean key,
            String description, DISchema schema) {
        DIColumn c = new DIColumn(schema);
        c.columnname = columnname;
        c.datatype = datatype;
        c.size = size;
        c.description = description;
        c.mapping_type = MAPPING_IS_SOURCEOBJECT;
        c.qualifiers = schema.getSchemaName();
        return c;
    }

    /**
     * The copy maps one-to-one onto the same-named column of this column's schema. Its dependency
     * reference carries no qualifier, so getDependantDIColumn resolves it by searching upstream.
     * The nested schema, mapping function and nested query are not copied, and the datatype is
     * copied without the VARCHAR normalisation.
     */
    public DIColumn clone(DISchema schema) {
        DIColumn c = new DIColumn(schema);
        c.columnname = columnname;
        c.datatype = datatype;
        c.contenttype = contenttype;
        c.size = size;
        c.key = key;
        c.description = description;
        c.precision = precision;
        c.scale = scale;
        c.mapping_type = MAPPING_ONETOONE;
        c.mapping_formula = columnname;
        c.expression = new ExpressionColumnReference(columnname);
        c.addDependantColumn(columnname);
        return c;
    }

    /**
     * Reads the column's attributes, then its DIProperties, DIAttributes and DINestedSchema
     * children. defaulttype becomes the mapping type; for one-to-one, other and trivial mappings
     * the column initially depends on the same-named upstream column.
     */
    public DIColumn(Node XMLNode, int defaulttype, DISchema schema) {
        NamedNodeMap map = XMLNode.getAttributes();
        columnname = getNamedElement(map, "name");
        datatype = getNamedElement(map, DIColumn.DIDatatype);
        
        // Map NVARCHAR, NCHAR and CHAR to VARCHAR
        if( "NVARCHAR".equalsIgnoreCase( datatype ) || "NCHAR".equalsIgnoreCase( datatype ) || 
        		"CHAR".equalsIgnoreCase( datatype ))
        	datatype = "VARCHAR";
        
        contenttype = getNamedElement(map, DIColumn.DIContenttype);
        if (contenttype == null) {
            contenttype = " ";
        }
        size = getNamedElement(map, DIColumn.DISize);
        precision = getNamedElement(map, DIColumn.DIPrecision);
        scale = getNamedElement(map, DIColumn.DIScale);
        // Presence alone sets the flag; the attribute's value is never read, so key="false" still
        // gives true.
        key = getNamedElement(map, DIColumn.DIKey) != null;
        // Must be assigned before the child loop, because building a nested schema reads the owner
        // schema's owner.
        ownerschema = schema;
        description = getNamedElement(map, "description");
        mapping_type = defaulttype;
        // CONST, UNDEFINED and source-object columns get no formula and no dependency list here,
        // so their dependencies are later derived lazily from the expression.
        if (defaulttype == MAPPING_ONETOONE || defaulttype == MAPPING_OTHER || defaulttype == MAPPING_TRIVIAL) {
            dependant_columns = new ArrayList();
            this.addDependantColumn(columnname);
            mapping_formula = columnname;
        }
        // DIProperties and DIAttributes are handled identically, and a later value overwrites an
        // earlier one. For example, a description property replaces the description attribute read
        // above.
        NodeList subNodes = XMLNode.getChildNodes();
        for (int i = 0; i < subNodes.getLength(); i++) {
            Node subNode = subNodes.item(i);
            if (subNode != null) {
                if (subNode.getNodeName().equals("DIProperties")) {
                    NodeList elems = subNode.getChildNodes();
                    Node elem = null;
                    for (int j = 0; j < elems.getLength(); j++) {
                        elem = elems.item(j);
                        NamedNodeMap attribs = elem.getAttributes();
                        String diattributename = DIObject.getAttributeValue(attribs, "name");
                        if (diattributename != null && diattributename.equals(DIColumn.DIDescription)) {
                            description = DIObject.getAttributeValue(attribs, "value");
                        } else if (diattributename != null && diattributename.equals(DIColumn.DIContenttype)) {
                            contenttype = DIObject.getAttributeValue(attribs, "value");
                        } else if ("LONG".equalsIgnoreCase(datatype) && diattributename != null
                                && diattributename.equals(DIColumn.DILongtype)) {
                            String tmpType = DIObject.getAttributeValue(attribs, "value");
                            if ("BLOB".equalsIgnoreCase(tmpType)) {
                                datatype = tmpType;
                            }
                        }
                    }
                } else if (subNode.getNodeName().equals("DIAttributes")) {
                    NodeList elems = subNode.getChildNodes();
                    Node elem = null;
                    for (int j = 0; j < elems.getLength(); j++) {
                        elem = elems.item(j);
                        NamedNodeMap attribs = elem.getAttributes();
                        String diattributename = DIObject.getAttributeValue(attribs, "name");
                        if (diattributename != null && diattributename.equals(DIColumn.DIDescription)) {
                            description = DIObject.getAttributeValue(attribs, "value");
                        } else if (diattributename != null && diattributename.equals(DIColumn.DIContenttype)) {
                            contenttype = DIObject.getAttributeValue(attribs, "value");
                        } else if ("LONG".equalsIgnoreCase(datatype) && diattributename != null
                                && diattributename.equals(DIColumn.DILongtype)) {
                            String tmpType = DIObject.getAttributeValue(attribs, "value");
                            if ("BLOB".equalsIgnoreCase(tmpType)) {
                                datatype = tmpType;
                            }
                        }
                    }
                } else if (subNode.getNodeName().equals(DIColumn.DINestedSchema)) {
                    // The nested schema takes the column's own name, so a column ADDR owns a
                    // nested schema named ADDR; getDependantDIColumn relies on this when it walks
                    // back up through schema names.
                    nestedschema = new DISchema(columnname, ownerschema.getSchemaowner(), this);
                    NodeList elems = subNode.getChildNodes();
                    Node root;
                    for (int j = 0; j < elems.getLength(); j++) {
                        root = elems.item(j);
                        if (root.getNodeName().equals("DIElement")) {
                            // Each DIElement child becomes a column of the nested schema with the
                            // same default mapping type, recursing for deeper nesting; other child
                            // nodes are skipped.
                            nestedschema.add(new DIColumn(root, defaulttype, nestedschema));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null both for a node with no attribute map and for a missing attribute, so callers
     * cannot tell the two apart.
     */
    private String getNamedElement(NamedNodeMap map, String name) {
        if (map == null) {
            return null;
        }
        Node item = map.getNamedItem(name);
        if (item != null) {
            return item.getNodeValue();
        }
        return null;
    }

    /**
     * Lazily builds the dependency list from the expression on the first call. Later calls return
     * the cached size, so an expression set after the list exists is not reflected until the list
     * is reset to null.
     */
    public int getDependantInputColumnsSize() {
        if (dependant_columns == null) {
            dependant_columns = new ArrayList();
            if (expression != null) {
                expression.collectDependantColumns(dependant_columns);
            }
        }
        return dependant_columns.size();
    }

    /**
     * Expects the list to exist, so callers call getDependantInputColumnsSize first. Any entry
     * that is not a column reference yields a new reference with an empty name instead of failing.
     */
    public ExpressionColumnReference getDependantInputColumns(int no) {
        Object o = dependant_columns.get(no);
        if (o instanceof ExpressionColumnReference) {
            return (ExpressionColumnReference) dependant_columns.get(no);
        }
        return new ExpressionColumnReference("");
    }

    public int getMappingType() {
        return mapping_type;
    }

    public String getColumnname() {
        return columnname;
    }

    /**
     * Normalises the stored type in place, so columns from createDIColumn or clone, whose types
     * are not normalised on creation, report VARCHAR here. getDataTypeString reads the field
     * directly and can still show CHAR until this getter has run.
     */
    public String getDatatype() {
    	// Map NVARCHAR, NCHAR and CHAR to VARCHAR
        if( "NVARCHAR".equalsIgnoreCase( datatype ) || "NCHAR".equalsIgnoreCase( datatype ) || 
        		"CHAR".equalsIgnoreCase( datatype ))
        	datatype = "VARCHAR";
        	
        return datatype;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getDescription() {
        return description;
    }

    public boolean isKey() {
        return key;
    }

    public String getPrecision() {
        return precision;
    }

    public String getScale() {
        return scale;
    }

    public String getSize() {
        return size;
    }

    public DISchema getNestedSchema() {
        return nestedschema;
    }

    public void setNestedSchema(DISchema s) {
        nestedschema = s;
    }

    public DISchema getOwnerSchema() {
        return ownerschema;
    }

    /**
     * DECIMAL always uses precision and scale, regardless of size. Another type with no size is
     * returned bare; with a size plus both precision and scale it uses the precision form,
     * otherwise the size. For example, VARCHAR with size 50 and no precision gives VARCHAR(50).
     */
    public static final String getDataTypeString(String datatype, String size, String precision, String scale) {
        if ("DECIMAL".equals(datatype)) {
            return datatype + "(" + precision + "," + scale + ")";
        }
        if (size == null) {
            return datatype;
        }
        if (precision != null && scale != null) {
            return datatype + "(" + precision + "," + scale + ")";
        }
        return datatype + "(" + size + ")";
    }

    public String getDataTypeString() {
        return getDataTypeString(datatype, size, precision, scale);
    }

    /**
     * A nested, not-unnested column with no formula shows a placeholder instead of null.
     */
    public String getMappingFormula() {
        if (nestedschema != null && !nestedschema_unnest && mapping_formula == null) {
            return " (nested schema)";
        } else {
            return mapping_formula;
        }
    }

    /**
     * Clearing the list means the next size call rebuilds dependencies from the expression, or
     * yields none when there is no expression.
     */
    public void setMappingFormulaConstant(String mapping_formula) {
        this.mapping_formula = mapping_formula;
        mapping_type = MAPPING_CONST;
        dependant_columns = null;
    }

    /**
     * Each child of the tree is parsed, and the last child that yields a non-null expression wins.
     * Neither the mapping type nor the dependency list is touched.
     */
    public void setMappingFormula(String mapping_formula, Node tree, Vector dependant_tables, ActaConnection conn) {
        this.mapping_formula = mapping_formula;
        if (tree != null) {
            for (int i = 0; i < tree.getChildNodes().getLength(); i++) {
                Node child = tree.getChildNodes().item(i);
                Expression e = Expression.parse(child, dependant_tables, conn, this);
                if (e != null) {
                    expression = e;
                }
            }
        }
    }

    public void setMappingFormula(String mapping_formula) {
        this.mapping_formula = mapping_formula;
    }

    /**
     * A null column name leaves any existing dependency list untouched; otherwise the list is
     * replaced by a single reference.
     */
    public void setMappingFormula(String mapping_formula, int mappingtype, String depandantcolumnname,
            String default_table_qualifier) {
        this.mapping_formula = mapping_formula;
        mapping_type = mappingtype;
        if (depandantcolumnname != null) {
            dependant_columns = new ArrayList();
            this.addDependantColumn(depandantcolumnname, default_table_qualifier);
        }
    }

    /**
     * A null vector clears the list so it is later rebuilt from the expression; a non-null vector
     * replaces it, with the shared qualifier on every entry.
     */
    public void setMappingFormula(String mapping_formula, int mappingtype, Vector depandantcolumnnames,
            String default_table_qualifier) {
        this.mapping_formula = mapping_formula;
        mapping_type = mappingtype;
        if (depandantcolumnnames != null) {
            dependant_columns = new ArrayList();
            for (int i = 0; i < depandantcolumnnames.size(); i++) {
                this.addDependantColumn((String) depandantcolumnnames.get(i), default_table_qualifier);
            }
        } else {
            dependant_columns = null;
        }
    }

    public DIFunction getMappingFunction() {
        return mapping_function;
    }

    public void setMappingFunction(DIFunction mapping_function) {
        this.mapping_function = mapping_function;
    }

    public DITransformQuery getNestedQuery() {
        return nested_query;
    }

    public void setNestedQuery(DITransformQuery nested_query) {
        this.nested_query = nested_query;
    }

    public boolean isUnnest() {
        return nestedschema_unnest;
    }

    public void setUnnested(boolean nestedschema_unnest) {
        this.nestedschema_unnest = nestedschema_unnest;
    }

    /**
     * Appends this column as an HTML tree node and recursively appends each resolved upstream
     * column as a nested branch. The class lock keeps the static folder counter consistent across
     * threads for the whole recursive render.
     */
    public void getHTML(StringBuffer sb, VectorWorkspaceSteps steps, int level) {
        synchronized (DIColumn.class) {
        int i = 0;
        DIColumn n;
        // All children of this node share the captured number as their branch id, while the shared
        // counter moves on so each recursive call captures a fresh one. For example, with the
        // counter at 1 and two resolved dependencies, both children sit in spans with id branch1,
        // and the first child's own branches start at 2.
        int tmpfoldernumber = foldernumber; // Necessary for subfolders and
        // recursive calls
        if (level == 0) {
            sb.append("<span><BR></span>");
        }
        // A dependency that cannot be resolved still emits the folder header, so the column is
        // shown even when its source is not found.
        if (getDependantInputColumnsSize() > 0) {
            for (i = 0; i < getDependantInputColumnsSize(); i++) {
                n = getDependantDIColumn(i, steps);
                if (n != null) {
                    if (i == 0) {
                        addFolder(sb, tmpfoldernumber, level);
                    }
                    sb.append("<SPAN CLASS=\"branch\" id=\"branch");
                    sb.append(tmpfoldernumber);
                    sb.append("\" name=\"branch" + tmpfoldernumber + "\">");
                    foldernumber++;
                    n.getHTML(sb, steps, level + 1);
                    sb.append("</SPAN>");
                } else {
                    addFolder(sb, tmpfoldernumber, level);
                }
            }
        } else if (nestedschema != null && nestedschema.getSize() > 0 && !nestedschema_unnest) {
            for (i = 0; i < nestedschema.getSize(); i++) {
                n = nestedschema.get(i);
                if (n != null) {
                    addFolder(sb, tmpfoldernumber, level);
                    sb.append("<SPAN CLASS=\"branch\" id=\"branch");
                    sb.append(tmpfoldernumber);
                    sb.append("\" name=\"branch" + tmpfoldernumber + "\">");
                    foldernumber++;
                    n.getHTML(sb, steps, level + 1);
                    sb.append("</SPAN>");
                } else {
                    addNode(sb, level);

                }
            }
        } else {
            addNode2(sb, level);
        }
        }
    }

    /**
     * Inner class, so an instance needs an enclosing DIColumn; it pairs a workspace step with one
     * of its columns.
     */
    public class LineageAttributes {

        public WorkspaceStep step;

        public DIColumn column;

        public LineageAttributes(WorkspaceStep step, DIColumn column) {
            this.step = step;
            this.column = column;
        }
    }

    /**
     * Groups this column and all resolvable upstream columns by the workspace step owning their
     * schema. Each step maps to a list without repeated entries, compared by identity since equals
     * is not overridden here. The owner must have a step in steps, because Hashtable rejects a
     * null key.
     */
    public void collectLineageParticipants(Hashtable mappings, VectorWorkspaceSteps steps) {
        WorkspaceStep key = steps.get(ownerschema.getSchemaOwner());
        ArrayList colList = (ArrayList) mappings.get(key);
        if (colList == null) {
            colList = new ArrayList();
        }
        if (!colList.contains(this)) {
            colList.add(this);
        }
        mappings.put(key, colList);
        for (int i = 0; i < getDependantInputColumnsSize(); i++) {
            DIColumn n = getDependantDIColumn(i, steps);
            if (n != null) {
                n.collectLineageParticipants(mappings, steps);
            }
        }
    }

    public DIColumn getDependantDIColumn(int i, VectorWorkspaceSteps steps) {
        ExpressionColumnReference ref = getDependantInputColumns(i);
        return getDependantDIColumn(ref, steps);
    }

    /**
     * The first successful lookup is stored on the reference with setDicolumn, often with a
     * qualifier too, so later calls return at the first check. Failed lookups store nothing and
     * are searched again on every call.
     */
    public DIColumn getDependantDIColumn(ExpressionColumnReference ref, VectorWorkspaceSteps steps) {
        if (ref.getDicolumn() != null) {
            return ref.getDicolumn();
        }
        WorkspaceStep target = steps.get(ownerschema.getSchemaOwner());
        if (target == null) {
            return null;
        }
        // Unqualified reference. At the root level the step's inputs are searched; in a nested
        // schema the search goes through the nested query's FROM clause or along the same nesting
        // path in the upstream input.
        if (ref.getQualifier() == null || ref.getQualifier().length == 0) {
            if (getOwnerSchema().getOwnercolumn() == null) {
                // This means, we are at the root level and go upstream pick the first we come across
                DIColumn found = findRootSchemaColumn(ref.getColumnName(), target);
                if (found != null) {
                    ref.setDicolumn(found);
                    ref.setQualifier(found.getOwnerSchema().getSchemaName()); // Set the qualifier for next cycle
                    return found;
                }
            } else {
                // This nested schema is produced by a nested query, so the name is looked up
                // through its FROM entries, and the matched path becomes the qualifier.
                if (getOwnerSchema().getOwnercolumn().getNestedQuery() != null) {
                    Vector qualifiers = new Vector();
                    DIColumn found = findColumnViaFromClause(ref.getColumnName(), target, steps, qualifiers);
                    if (found != null) {
                        ref.setDicolumn(found);
                        ref.setQualifier(qualifiers);
                        return found;
                    }
                } else {
                    int i = 0;
                    // reversetree[0] is this schema's name and the last filled slot is the root
                    // schema's name; nesting deeper than 100 levels overruns the array.
                    String[] reversetree = new String[100]; // Maximum depth of 100;
                    DISchema parentschema = getOwnerSchema();
                    while (parentschema != null) {
                        reversetree[i] = parentschema.getSchemaName();
                        if (parentschema.getOwnercolumn() != null) {
                            parentschema = parentschema.getOwnercolumn().getOwnerSchema();
                        } else {
                            parentschema = null;
                        }
                        i++;
                    }
                    // i is now one more than the depth of the table tree. But we remove the current;
                    if (i > 1) {
                        DIColumn c = findRootSchemaColumn(reversetree[i - 2], target);
                        int j = -1;
                        String qualifiers[] = new String[i - 1];
                        for (j = i; j > 1; j--) {
                            if (c == null || c.getNestedSchema() == null) {
                                break;
                            }
                            qualifiers[i - j] = c.getNestedSchema().getSchemaName();
                            if (j > 2) {
                                c = c.getNestedSchema().get(reversetree[j - 3]);
                            }
                        }
                        // j drops to 1 only when every level was found; a break leaves j above 1,
                        // and the method returns null.
                        if (j <= 1 && c != null && c.getNestedSchema() != null) {
                            c = c.getNestedSchema().get(ref.getColumnName());
                            ref.setDicolumn(c);
                            ref.setQualifier(qualifiers);
                            return c;
                        }
                    }
                }
            }
        } else {
            // Resolve the first qualifier through the inputs of the step
            DIWorkspace.InputViews input = target.getInputByQualifier(ref.getQualifier()[0]);
            if (input != null) {
                WorkspaceStep sourcestep = steps.get(input.connectToObject);
                if (sourcestep != null) {
                    DIObjectCallWithSchema source = (DIObjectCallWithSchema) sourcestep.getObjectcall();
                    DISchema s = source.getSchema(input.connectToOutput);
                    int i = 0;
                    // A qualifier with no matching column leaves the schema unchanged and the walk
                    // continues. Example: qualifier Q1, ADDR with column CITY: Q1's output schema,
                    // then ADDR's nested schema, then CITY is looked up there.
                    for (i = 1; i < ref.getQualifier().length; i++) {
                        if (s == null) {
                            break;
                        }
                        DIColumn c = s.get(ref.getQualifier()[i]);
                        if (c != null) {
                            s = c.getNestedSchema();
                        }
                    }
                    // After a full walk i equals the qualifier length; a break on a missing nested
                    // schema leaves i at or below the last index.
                    if (i >= ref.getQualifier().length - 1) {
                        if (s != null) {
                            DIColumn c = s.get(ref.getColumnName());
                            if (c != null) {
                                ref.setDicolumn(c);
                                return c;
                            }
                        }
                    }
                }
            } else {
                // Check for the nested schema qualifier
                if (getOwnerSchema().getOwnercolumn() != null
                        && getOwnerSchema().getOwnercolumn().getNestedQuery() != null) {
                    Vector qualifiers = new Vector();
                    DIColumn found = findColumnViaFromClause(ref.getQualifier()[0], target, steps, qualifiers);
                    if (found != null && found.getNestedSchema() != null) {
                        DISchema s = found.getNestedSchema();
                        int i = 0;
                        for (i = 1; i < ref.getQualifier().length; i++) {
                            if (s == null) {
                                break;
                            }
                            DIColumn c = s.get(ref.getQualifier()[i]);
                            qualifiers.add(ref.getQualifier()[i]);
                            if (c != null) {
                                s = c.getNestedSchema();
                            }
                        }
                        if (i >= ref.getQualifier().length - 1) {
                            if (s != null) {
                                DIColumn c = s.get(ref.getColumnName());
                                if (c != null) {
                                    ref.setDicolumn(c);
                                    ref.setQualifier(qualifiers);
                                    return c;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only called when the owner schema's owner column has a nested query. Each FROM entry is a
     * path whose first element names an input view and whose remaining elements name nested
     * columns. Entries whose first element is not an input are skipped, and the first match across
     * entries wins.
     */
    private DIColumn findColumnViaFromClause(String columnname, WorkspaceStep target, VectorWorkspaceSteps steps,
            Vector qualifiers) {
        DITransformQuery q = getOwnerSchema().getOwnercolumn().getNestedQuery();
        for (int i = 0; i < q.getFrom().size(); i++) {
            String[] from = (String[]) q.getFrom().get(i);
            if (from.length == 0) {
                continue;
            }
            InputViews input = target.getInputByQualifier(from[0]); // Outmost Schema
            if (input != null) {
                WorkspaceStep sourcestep = steps.get(input.connectToObject);
                DIObjectCallWithSchema source = (DIObjectCallWithSchema) sourcestep.getObjectcall();
                DISchema s = source.getSchema(input.connectToOutput);
                // schematree[k] holds the schema reached after k steps along the path; a step
                // whose column is missing leaves its slot null.
                DISchema[] schematree = new DISchema[from.length];
                schematree[0] = s;
                for (int j = 1; j < from.length;) {
                    if (s == null) {
                        break;
                    }
                    String fromschema = from[j];
                    DIColumn found = s.get(fromschema);
                    if (found != null) {
                        s = found.getNestedSchema();
                        schematree[j] = s;
                    }
                    j++;
                }
                if (s != null) {
                    // Searched from innermost to outermost, so the deepest schema holding the name
                    // wins. Example: path IN, ORDERS, ITEMS with QTY found in ITEMS adds IN,
                    // ORDERS and ITEMS to qualifiers.
                    for (int j = schematree.length - 1; j >= 0; j--) {
                        DIColumn found = schematree[j] != null ? schematree[j].get(columnname) : null;
                        if (found != null) {
                            for (int k = 0; k <= j; k++) {
                                qualifiers.add(from[k]);
                            }
                            return found;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Inputs are checked in order, and the search stops at the first input whose output schema is
     * non-null; a name found only in a later input is not returned. Each input object is cast to
     * DIObjectCallWithSchema.
     */
    private DIColumn findRootSchemaColumn(String columnname, WorkspaceStep target) {
        for (int i = 0; i < target.getInputCount(); i++) {
            InputViews v = target.getInput(i);
            DIObjectCallWithSchema input = (DIObjectCallWithSchema) v.connectToObject; // Outmost Schema
            // Objects without their own output have their schemas refreshed before their schema is
            // read.
            if (input instanceof DITransformObjectNoOutput) { // If no output make sure we have a schema
                ((DITransformObjectNoOutput) input).updateSchemas();
            }
            DISchema s = input.getSchema(v.connectToOutput);
            if (s != null) {
                DIColumn found = s.get(columnname);
                return found;
            }
        }
        return null;
    }

    /**
     * Follows single-input steps upstream until an object with a schema is reached. Returns null
     * as soon as a step has zero or several inputs, or when the chain runs out.
     */
    public DIObjectCallWithSchema getUpstreamObjectWithSchema(DIObjectCall inputobject, VectorWorkspaceSteps steps) {
        // Walk upstream until an object with a schema is reached
        WorkspaceStep s = null;
        while (inputobject != null && !(inputobject.isObjectWithSchema())) {
            s = steps.get(inputobject);
            if (s.getInputCount() != 1) // Count must be 1
            {
                return null;
            }
            inputobject = s.getInput(0).connectToObject;
        }
        return (DIObjectCallWithSchema) inputobject;
    }

    /**
     * Depth-first: this column's row is added first, then each resolvable dependency is printed
     * one level deeper, so the PDF lists the lineage from target back to sources.
     */
    public void PrintReport(Document doc, Table parent, String reportname, AwContext ctx, VectorWorkspaceSteps steps,
            int level) throws DocumentException, IOException, ActaException {
        DIColumn n;
        addNode(doc, parent, level);
        for (int i = 0; i < getDependantInputColumnsSize(); i++) {
            n = getDependantDIColumn(i, steps);
            if (n != null) {
                n.PrintReport(doc, parent, reportname, ctx, steps, level + 1);
            }
        }
    }
    
    /**
     * Example: with qualifiers DS.CUST and column ID the result is "DS.CUST.ID = ".
     */
    public String getFormattedNodeName() {
        return getQualifiers() + "." + getColumnname() + " = ";

    }
    
    public String getFormattedDescription() {
        if (getDescription() != null) {
            return getDescription();
        }
        else
            return "";
    }
    
    /**
     * Builds the dotted prefix. A nested column starts with its owner column's prefix plus a dot.
     * A database source or target table adds its owner's name, preceded by the datastore name only
     * at the top level (for example DS.CUST). Any other owner contributes the schema name. A blank
     * result falls back to the stored value, or an empty string.
     */
    private String getQualifiers() {
        String pre = "";
        if (getOwnerSchema().getOwnercolumn() != null) {
            pre = getOwnerSchema().getOwnercolumn().getQualifiers() + ".";
        }
        DISchema diSchema = getOwnerSchema();
        DIObject scOwner = diSchema.getSchemaowner();
        String schemaName = "";
        if (scOwner instanceof DIDatabaseSourceTable || scOwner instanceof DIDatabaseTargetTable) {
            if (scOwner instanceof DIDatabaseSourceTable) {
                if (pre.equals("")) {
                    if (((DIDatabaseSourceTable) scOwner).getDatastoreName() != null)
                        schemaName = ((DIDatabaseSourceTable) scOwner).getDatastoreName() + ".";
                }
            } else {
                if (pre.equals("")) {
                    if (((DIDatabaseTargetTable) scOwner).getDatastoreName() != null)
                        schemaName = ((DIDatabaseTargetTable) scOwner).getDatastoreName() + ".";
                }
            }
            schemaName += scOwner.getName();
        } else {
            schemaName = diSchema.getSchemaName();
        }

        if ((pre + schemaName).trim().length() > 0)
            qualifiers = pre + schemaName;
        else if (qualifiers == null)
            qualifiers = "";
        
        return qualifiers;
    }
    
    /**
     * Source-object columns have no formula, so their qualified name is shown instead.
     */
    public String getFormattedMapping() {
        if (this.getMappingType() == MAPPING_IS_SOURCEOBJECT )
            return getQualifiers() + "." + getColumnname();
        else 
            return getMappingFormula();
          
    }

    /**
     * Adds one five-cell PDF row: indent, owner icon, name, mapping and description. A level-0 row
     * is preceded by a grey-underlined spacer table and a blank borderless one. Any exception,
     * including the declared IOException, is rethrown as an ActaException carrying only its
     * message.
     */
    protected void addNode(Document doc, Table parent, int level) throws IOException, ActaException {

        Font f1 = DIBaseReport.defaultfont;
        try {
            if (level == 0) {
                Table t = new Table(1);
                Cell cel = null;
                cel = new Cell(Chunk.NEWLINE);
                cel.setBorderColorBottom(new Color((186), (185), (185)));
                cel.setBorderWidthBottom(2);
                t.addCell(cel);

                Table t1 = new Table(1);
                cel = new Cell();
                cel.setBorder(0);
                t1.setDefaultCell(cel);
                cel = new Cell(Chunk.NEWLINE);
                t1.addCell(cel);

                parent.insertTable(t);
                parent.insertTable(t1);
            }
            Cell cell = new Cell();
            cell.setBorder(0);
            cell.setBorderWidth(2);
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);

            // Relative widths always sum to 100; the indent is capped at 25. Example: level 3
            // gives 3, 2, 47, 30, 18, and level 40 gives 25, 2, 25, 30, 18.
            int actualLevel = (level > 25) ? 25 : level;
            Table table = new Table(5);
            int[] tablewidths = { actualLevel, 2, 50 - actualLevel, 30, 18 };
            table.setWidths(tablewidths);
            table.setBorder(0);
            table.setBorderWidth(2);
            table.setCellsFitPage(true);
            table.setDefaultCell(cell);

            Cell cellIndent = new Cell();
          
            Cell cell0 = new Cell();
            Cell cell1 = new Cell();
            Chunk chunk1 = new Chunk(getFormattedNodeName(), f1);

            DIObjectCallWithSchema schemaOwner = ownerschema.getSchemaOwner();
            if (schemaOwner.getImage() != null) {
                // The icons are static and loaded once, on the first owner that has an image.
                // imageRef is local to this call.
                Image imageRef;
                // The shared icons are loaded on the first row whose owner has an image, not when
                // the class loads.
                if (!imageInitialized) {
                    this.initImageIcon();
                    imageInitialized = true;
                }
                // Checked in this order, so an owner matching several types gets the first icon
                // listed. Owners of any other type load and scale their own thumbnail on every
                // row.
                if (schemaOwner instanceof DIDatabaseSourceTable) {
                    imageRef = imageSource;
                } else if (schemaOwner instanceof DIDatabaseTargetTable) {
                    imageRef = imageTarget;
                } else if (schemaOwner instanceof DITransformQuery) {
                    imageRef = imageQuery;
                } else if (schemaOwner instanceof DIFlatFileSource) {
                    imageRef = imageFlatFileSource;
                } else if (schemaOwner instanceof DIFileTarget) {
                    imageRef = imageFlatFileTarget;
                } else if (schemaOwner instanceof DITransformValidation) {
                    imageRef = imageTransformValidation;
                } else if (schemaOwner instanceof DITransformCase) {
                    imageRef = imageTransformCase;
                } else if (schemaOwner instanceof DITransformMapOperation) {
                    imageRef = imageMapOperation;
                } else if (schemaOwner instanceof DITransformTableComparison) {
                    imageRef = imageTransformTableComparison;
                } else if (schemaOwner instanceof DITransformSQL) {
                    imageRef = imageTransformSQL;
                } else if (schemaOwner instanceof DITransformMerge) {
                    imageRef = imageTransformMerge;
                } else if (schemaOwner instanceof DIXMLMessageTarget) {
                    imageRef = imageXMLMessageTarget;
                } else if (schemaOwner instanceof DITempFileTarget) {
                    imageRef = imageTempFileTarget;
                } else {
                    Image i1 = PngImage.getImage(DIImageDirectory
                            .getPNGImageThumbnail(ownerschema.getSchemaOwner().getImage()));
                    i1.scaleAbsolute(12, 12);
                    imageRef = i1;
                }
                Chunk chunk = new Chunk(imageRef, 0, -1);
                cell0.add(chunk);
            }
            chunk1.setTextRise(5);
            cell1.add(chunk1);

            String mappingFormula = getFormattedMapping();
            // Line breaks of any style become spaces so the mapping prints as one line.
            if (mappingFormula != null)
                 mappingFormula = mappingFormula.replaceAll("\r\n|\n|\r", " ");
            else
                mappingFormula = "";
            
            Chunk chunk2 = new Chunk(mappingFormula, f1);
            Cell cell2;
            chunk2.setTextRise(5);
            cell2 = new Cell(chunk2);

            Chunk chunk31 = new Chunk(getFormattedDescription());
            String formattedMapping = getFormattedDescription();
            // A blank description is replaced by a newline chunk so the cell keeps its height.
            if (formattedMapping != null && formattedMapping.trim().length() != 0) {
                chunk31.setTextRise(5);
            }
            else
                chunk31 = Chunk.NEWLINE;
            
            Cell cell3;
            cell3 = new Cell(chunk31);
            
            Color c1 = new Color(245,247,249);
            // Even levels, including the root, get a light background; the indent cell is never
            // shaded.
            if (level%2 == 0) {
                cell0.setBackgroundColor(c1);
                cell1.setBackgroundColor(c1);
                cell2.setBackgroundColor(c1);
                cell3.setBackgroundColor(c1);
            }	

            table.setAutoFillEmptyCells(true);
            table.addCell(cellIndent);
            table.addCell(cell0);
            table.addCell(cell1);
            table.addCell(cell2);
            table.addCell(cell3);

            parent.insertTable(table);

        } catch (Exception ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }
    }

    /**
     * Loads the thirteen shared type icons and scales each to 12 by 12 so they fit the PDF row;
     * any read failure propagates as IOException.
     */
    private static void initImageIcon() throws IOException {
        imageQuery = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageQuery));
        imageSource = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageDatabaseSourceTable));
        imageTarget = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageDatabaseTargetTable));
        imageFlatFileSource = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageFileSource));
        imageFlatFileTarget = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageFileTarget));
        imageTransformValidation = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageValidation));
        imageTransformCase = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageCase));
        imageMapOperation = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageMapOperation));
        imageTransformTableComparison = PngImage.getImage(DIImageDirectory
                .getPNGImageThumbnail(DIImageDirectory.ImageTransformTableComparison));
        imageTransformSQL = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageCustomSQL));
        imageTransformMerge = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageMerge));
        imageXMLMessageTarget = PngImage.getImage(DIImageDirectory
                .getPNGImageThumbnail(DIImageDirectory.ImageXMLMessageTarget));
        imageTempFileTarget = PngImage.getImage(DIImageDirectory.getPNGImageThumbnail(DIImageDirectory.ImageTempFileTarget));

        imageQuery.scaleAbsolute(12, 12);
        imageSource.scaleAbsolute(12, 12);
        imageTarget.scaleAbsolute(12, 12);
        imageFlatFileSource.scaleAbsolute(12, 12);
        imageFlatFileTarget.scaleAbsolute(12, 12);
        imageTransformValidation.scaleAbsolute(12, 12);
        imageTransformCase.scaleAbsolute(12, 12);
        imageMapOperation.scaleAbsolute(12, 12);
        imageTransformTableComparison.scaleAbsolute(12, 12);
        imageTransformSQL.scaleAbsolute(12, 12);
        imageTransformMerge.scaleAbsolute(12, 12);
        imageXMLMessageTarget.scaleAbsolute(12, 12);
        imageTempFileTarget.scaleAbsolute(12, 12);
    }

    /**
     * Emits a clickable header that calls the page's showBranch script with the branch id, so the
     * span carrying the same id can be toggled.
     */
    protected void addFolder(StringBuffer sb, int foldernumber, int level) {

        sb.append("<SPAN CLASS=\"trigger\" onclick=\"showBranch('branch");
        sb.append(foldernumber);
        sb.append("');\">");
        addFolderImage(sb, foldernumber, level, addText(level), ownerschema.getSchemaOwner());
        sb.append("</SPAN>");
        sb.append("\n");

    }

    /**
     * The table narrows by 16 px per level, for example 968 px at level 2; level 999 is treated as
     * -1, giving 1016 px. The minus image and the folder icon get ids derived from the branch
     * number so page script can address them.
     */
    protected static void addFolderImage(StringBuffer sb, int foldernumber, int level, StringBuffer text,
            DIObject owner
            ) {		
        sb.append("<TABLE CLASS=\"sectiontree sectiontreelevel");
        sb.append(level);
        sb.append("\" style=\"width:"+(1000-16*(level==999?-1:level))+"px;\"");
        sb.append("><TR valign=top><TD style=\"background-color:white;vertical-align: top;\"><img style='margin-right:5px;margin-top:4px;' id=\"branch"+foldernumber+"img\" border=0 src=\"../images/minus.gif\"/></TD>");
        sb.append("<TD CLASS=sectiontreeimage><IMG ");
        sb.append(JSSelfDocIcons.getImageURLThumbnail(owner.getImage()));
        sb.append(" border=\"0\" id=\"folder");
        sb.append(foldernumber);
        sb.append("\">");
        sb.append("</TD>");
        sb.append(text);
        sb.append("</TR></TABLE>");
        sb.append("\n");
    }

    /**
     * Same layout as a folder header but without the toggle image; getHTML uses it for null
     * entries of a nested schema.
     */
    private void addNode(StringBuffer sb, int level) {
        sb.append("<TABLE CLASS=\"sectiontree sectiontreelevel");
        sb.append(level);
        sb.append("\" style=\"width:"+(1000-16*(level))+"px;\"");
        sb.append("><TR>");
        if (ownerschema.getSchemaOwner().getImage() != null) {
            sb.append("<TD CLASS=sectiontreeimage><IMG ");
            sb.append(JSSelfDocIcons.getImageURLThumbnail(ownerschema.getSchemaOwner().getImage()));
            sb.append("></TD>");
        }
        sb.append(addText(level));
        sb.append("</TR></TABLE>");
        sb.append("\n");
    }

    private void addNode2(StringBuffer sb, int level) {
        sb.append("<TABLE CLASS=\"sectiontree sectiontreelevel");
        sb.append(level);
        // The 16 px left margin plus a width of 984-16*level ends at the same right edge as a
        // folder table of that level. Example: at level 1, 16 + 968 = 984 = 1000 - 16.
        sb.append("\" style=\"border-bottom:4px solid white;margin-left:16px;width:"+(984-16*(level))+"px;\"");
        sb.append("><TR>");
        if (ownerschema.getSchemaOwner().getImage() != null) {
            sb.append("<TD CLASS=sectiontreeimage><IMG ");
            sb.append(JSSelfDocIcons.getImageURLThumbnail(ownerschema.getSchemaOwner().getImage()));
            sb.append("></TD>");
        }
        sb.append(addText(level));
        sb.append("</TR></TABLE>");
        sb.append("\n");
    }

    /**
     * Builds the three cells shared by folder headers and leaves: name, mapping and description.
     * The texts are HTML-escaped, while the formatting tags around them are inserted as they are.
     */
    protected StringBuffer addText(int level) {
        StringBuffer sb = new StringBuffer();
        sb.append("<TD CLASS=\"mapping_col\" style=\"color:black;\">");
        sb.append(escapeHtml(getFormattedNodeName()));
        sb.append("</TD>");
        sb.append("<TD CLASS=\"mapping_formula\" style=\"color:black;\">");
        sb.append("<table align=left width=300 cellpadding=0 cellspacing=0 border=0><TR><TD style=\"width:300px; font-size:10px;FONT-FAMILY: arial,san-serif;\">");
        sb.append(nodepreFormattingTags[1]);
        String formattedMapping = getFormattedMapping();
        sb.append(escapeHtml(formattedMapping != null ? formattedMapping : ""));
        sb.append(nodepostFormattingTags[1]);
        sb.append("</td></tr></table>");
        sb.append("</TD>");
        sb.append("<TD CLASS=\"mapping_desc\" style=\"color:black;\"");
        sb.append(" align=\"right\">");
        sb.append("<table align=right width=200 cellpadding=0 cellspacing=0 border=0><TR><TD style=\"width:200px; font-size:10px;FONT-FAMILY: arial,san-serif;font-style:italic;color:#666666;\">");
        sb.append(nodepreFormattingTags[2]);
        sb.append(escapeHtml(getFormattedDescription()));
        sb.append(nodepostFormattingTags[2]);
        sb.append("</td></tr></table>");
        sb.append("</TD>");
        return sb;
    }

    /**
     * Escapes the five characters with special meaning in HTML text and attributes; null passes
     * through as null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(ch);
            }
        }
        return out.toString();
    }

    /**
     * Follows the mapping chain to its origin. A source object yields its qualified name.
     * Otherwise the expression's lineage is used, except for function calls that do not use their
     * expression. Failing that, the first dependency is followed recursively, falling back to the
     * formula or an empty string. With no dependencies the formula itself is returned, which may
     * be null.
     */
    public String getCompleteMappingText(VectorWorkspaceSteps steps) {
        String retMapping = null;
        if (this.getMappingType() == MAPPING_IS_SOURCEOBJECT )
                retMapping = getQualifiers() + "." + columnname;
        if (retMapping != null)
            return retMapping;
        if (expression != null) {
            if ((expression instanceof ExpressionFunctionCall && ((ExpressionFunctionCall) expression).useExpression())
                    || !(expression instanceof ExpressionFunctionCall))
                retMapping = expression.getLineage(this, steps);
        }
        if (retMapping != null)
            return retMapping;
        if (this.getDependantInputColumnsSize() > 0) {
            DIColumn c = this.getDependantDIColumn(0, steps);
            if (c != null) {
                retMapping = c.getCompleteMappingText(steps); // Follow the mapping
            }
            if (retMapping != null)
                return retMapping;
            else if (mapping_formula != null)
                return mapping_formula;
            else
                return "";
        } else if (this.getDependantInputColumnsSize() == 0)
            return mapping_formula;

        return this.columnname;
    }

    /**
     * Does not reset a dependency list that already exists, so dependencies derived from a
     * previous expression remain in place.
     */
    public void setExpression(Expression e) {
        this.expression = e;
    }

}
