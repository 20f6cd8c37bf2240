/*
 * Turns a query transform's XML definition into a documentation model: the SELECT element's
 * projections are paired with the default schema's output columns, and the FROM, WHERE, GROUP BY,
 * ORDER BY and outer-join pieces are collected as text. Each DIExpression or nested DIQuery takes
 * the next schema column in document order. Each nested query becomes a child DITransformQuery
 * sharing this query's dependant_tables vector and connection, and its input views are copied up
 * into this one. getControlRepresentation later renders the collected clauses as an HTML summary
 * above the output schema.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DITransformQuery class is used to hold the query object
 */
public class DITransformQuery extends DITransformObject implements IDIObjectParser
{
    /**
     * XML element names matched in setObjectSpecificElements; DIexpr is the attribute that holds
     * expression text and Streamer is an attribute name checked in setObjectSpecificSetattributes.
     */
    private static final String  DISelect="DISelect";
    private static final String  DIFrom="DIFrom";
    private static final String  DIWhere="DIWhere";
    private static final String  DIGroupBy="DIGroupBy";
    private static final String  DIOrderBys="DIOrderBys";
    private static final String  DIOrderBy="DIOrderBy";
    private static final String  DILeftOuterJoin="DILeftOuterJoin";
    private static final String  DILeftOuterJoinPair="DILeftOuterJoinPair";
    private static final String  DIProjection="DIProjection";
    private static final String  DINest="DINest";
    private static final String  DIUnNest="DIUnnest";
    private static final String  DIexpr="expr";
    private static final String  DIExpression="DIExpression";
    private static final String  DITableSpec="DITableSpec";
    private static final String  Streamer="Streamer";

    /**
     * True only for a child query built from a DIUnnest element.
     */
    private boolean         unnest=false;
    /**
     * Clause texts; group by, order by and outer joins join several expressions with ", ", while
     * Where keeps only the last one found.
     */
    private String	    Where=null;
    private String	    groupby=null;
    private String	    orderby=null;
    private String	    leftouter=null;
    /**
     * Raw isDistinct attribute text; getisDistinct counts only the exact value "true".
     */
    private String          distinct=null;
    /**
     * Each entry is a String[] from splitting a table spec name on '|', so "DS|T1" is stored as
     * {"DS","T1"} and rendered as DS.T1.
     */
    private Vector	    from=new Vector();
    //Prefixes that mark function calls in a mapping expression
    private static final String DIfunctioncalllookup_ext="__AL_LOOKUPEX_TRAN";
    private static final String DIfunctioncall="__AL_TRAN_FUNCTION";
    private static final String DIfunctioncallRFC="__RFC_FUNCTION";
    private static final String DIfunctionstoredprocedure="__AL_STORED_PROCEDURE";
    /**
     * Set only by a Streamer attribute; parse uses it to switch the image.
     */
    private boolean isStreamer=false;
    /**
     * The root creates an empty vector; nested queries receive the parent's vector, so tables
     * found at any depth are added to one shared list.
     */
    private Vector dependant_tables;
    /**
     * Passed to mapping formulas, function dependency lookups and nested queries; the root clears
     * it once parsing is done.
     */
    private ActaConnection conn;
    /**
     * True only when built with the two-argument constructor.
     */
    private boolean isrootquery;
    
    /**
     * Creates a top-level query with its own empty dependency list.
     */
    public DITransformQuery(DIWorkspace ws, ActaConnection conn)
    {
        super(ws,-1);
        DIImage=DIImageDirectory.ImageQuery;
        this.conn=conn;
        dependant_tables=new Vector();
        isrootquery=true;
    }
    
    /**
     * Creates a nested query over the parent column's nested schema, sharing the parent's
     * dependency vector and connection.
     */
    public DITransformQuery(DIWorkspace ws,boolean unnest, DISchema nestedSchema,Vector dependant_tables, ActaConnection conn)
    {
        super(ws,nestedSchema);
        DIImage=DIImageDirectory.ImageQuery;
        this.unnest=unnest;
        this.dependant_tables=dependant_tables;
        this.conn=conn;
        isrootquery=false;
    }

    public void parse(Node XMLNode) throws DOMException, ActaException 
    {
        super.parse(XMLNode);
        // isStreamer is only ever set in setObjectSpecificSetattributes, so the image changes only
        // if a Streamer attribute was recorded there.
        if (isStreamer) DIImage=DIImageDirectory.ImageTransformStreams;
        if (isrootquery){
            // Only the root drops its reference; nested queries keep the connection they were
            // constructed with.
            conn=null;
        }
    }

    public void setObjectSpecificElements(Node XMLNode) throws ActaException
    {
        String NodeName=XMLNode.getNodeName();
        NamedNodeMap attribs=XMLNode.getAttributes();


        // Only DISelect is handled here; every other element goes to the superclass, though the
        // ObjectName fallback at the end runs in both cases.
        if (NodeName.equals(DISelect))
        {


            // A missing attribute leaves distinct null, which getisDistinct reads as false.
            distinct=getAttributeValue(attribs,"isDistinct");
            NodeList list=XMLNode.getChildNodes();
            // Without a default schema the whole SELECT body is skipped, including FROM, WHERE and
            // ordering.
            if (getDefaultSchema()!=null)
            {
                // Resetting matters because pairing is positional: each later getNext call hands
                // the next column to the next expression or nested query, so a projection out of
                // schema order maps text to the wrong column.
                getDefaultSchema().getFirst(); //Reset the column iteration to the first column
            
                for (int i=0;i<list.getLength();i++)
                {
                    Node Child=list.item(i);
                    // Get type of object.
                    NodeName=Child.getNodeName();
                    if (NodeName.equals(DIProjection))
                    {
                        NodeList s=Child.getChildNodes();
                        for (int j=0;j<s.getLength();j++)
                        {
                            if (s.item(j).getNodeName().equals(DIExpression))
                            {
                                String mappingtext=getAttributeValue(s.item(j).getAttributes(),DIexpr);
                                //We need to check for __AL_ preceding
                                DIFunction func=null;
                                // The column is consumed before any check, so an expression still
                                // advances the iteration even when the schema has run out and c is
                                // null.
                                DIColumn c=getDefaultSchema().getNext();
                                // Prefixes are tested in this order and stripped before the text
                                // is handed on, so "__AL_TRAN_FUNCTION" followed by a call text
                                // passes only the call text to DIFunctionCall; text with no known
                                // prefix becomes a plain mapping formula.
                                if (c!=null && mappingtext.startsWith(DIfunctioncalllookup_ext)) //If we find this pattern, it's a table lookup
                                {
                                    func=new DIFunctionLookupExt(mappingtext.substring(DIfunctioncalllookup_ext.length()),c.getNestedSchema());
                                }
                                else if (c!=null && mappingtext.startsWith(DIfunctioncall)) //If we find this pattern, it's a function call
                                {
                                    func=new DIFunctionCall(mappingtext.substring(DIfunctioncall.length()),c.getNestedSchema());
                                }
                                else if (c!=null && mappingtext.startsWith(DIfunctioncallRFC)) //If we find this pattern, it's an RFC function call
                                {
                                    func=new DIFunctionCallRFC(mappingtext.substring(DIfunctioncallRFC.length()),c.getNestedSchema());
                                }
                                else if (c!=null && mappingtext.startsWith(DIfunctionstoredprocedure)) //If we find this pattern, it's a stored procedure call
                                {
                                    func=new DIFunctionCallStoredProcedure(mappingtext.substring(DIfunctionstoredprocedure.length()),c.getNestedSchema());
                                }
                                else if (c!=null)
                                {
                                    c.setMappingFormula(mappingtext,s.item(j),dependant_tables,conn);
                                }

                                if (func!=null)
                                {
                                    // The stripped text is parsed first, then the function is
                                    // attached to the column, the schema marks its columns
                                    // unnested relative to that column, and the function's tables
                                    // are added to the shared list.
                                    func.parseMappingString();
                                    if (c!=null){
                                        c.setMappingFunction(func);
                                        getDefaultSchema().setColumnsUnnested(c);
                                        func.addDependantTables(dependant_tables,conn);
                                    }
                                }
                            }
                            else if (s.item(j).getNodeName().equals(DINest)||s.item(j).getNodeName().equals(DIUnNest))
                            {
                                // Each DIQuery child of a DINest or DIUnnest element takes the
                                // next schema column and is parsed as a child query over that
                                // column's nested schema.
                                if (s.item(j).getChildNodes()!=null)
                                {
                                    for (int k=0;k<s.item(j).getChildNodes().getLength();k++)
                                    {
                                        Node n=s.item(j).getChildNodes().item(k);
                                        if (n.getNodeName().equals("DIQuery"))
                                        {

                                            //Obtain corresponding column
                                            DIColumn nestedcolumn=getDefaultSchema().getNext();
                                            if (nestedcolumn!=null)
                                            {
                                                DITransformQuery q=new DITransformQuery(ws,s.item(j).getNodeName().equals(DIUnNest),nestedcolumn.getNestedSchema(),dependant_tables,conn);
                                                q.parse(n);
                                                // Copies the child's input views upward so the
                                                // parent lists every source used beneath it.
                                                for(int x=0;x<q.getInputView().size();x++)
                                                    InputView.add((String)q.getInputView().get(x));

                                                nestedcolumn.setNestedQuery(q);
                                                // Only DIUnnest marks the column and schema
                                                // unnested; DINest just attaches the child query.
                                                if (s.item(j).getNodeName().equals(DIUnNest))
                                                {
                                                    getDefaultSchema().setColumnsUnnested(nestedcolumn);
                                                    nestedcolumn.setUnnested(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (NodeName.equals(DIFrom))
                    {
                        NodeList s=Child.getChildNodes();
                        for (int j=0;j<s.getLength();j++)
                        {
                            //The from clause can have more than one level
                            if (s.item(j).getNodeName().equals(DITableSpec))
                            {
                                // Quotes are stripped before splitting, so a name of
                                // "\"DS\"|\"T1\"" becomes DS|T1 and is stored as {"DS","T1"}.
                                String iv=getAttributeValue(s.item(j).getAttributes(),"name").replaceAll("\"",""); //removes the double quotes from the input view name
                                InputView.add(iv);
                                // Top-level table specs are added without checking for an existing
                                // entry, unlike processTableSpec.
                                from.add(iv.split("\\|"));
                            }
                            else
                            {
                                // Other children that contain nodes, such as join wrappers, are
                                // searched recursively for table specs.
                                Boolean hasChildren=s.item(j).hasChildNodes();
                                if (hasChildren)
                                {
                                    processTableSpec(s.item(j));
                                }
                            }
                        }
                    }
                    else if (NodeName.equals(DIWhere))
                    {
                        NodeList s=Child.getChildNodes();
                        for (int j=0;j<s.getLength();j++)
                        {
                            if (s.item(j).getNodeName().equals(DIExpression))
                            {
                                // Each later DIExpression overwrites the earlier one, so only the
                                // last survives.
                                Where=getAttributeValue(s.item(j).getAttributes(),DIexpr);
                            }
                        }
                    }
                    else if (NodeName.equals(DIGroupBy))
                    {
                        NodeList s=Child.getChildNodes();
                        for (int j=0;j<s.getLength();j++)
                        {
                            if (s.item(j).getNodeName().equals(DIExpression))
                            {
                                // Expressions A and B give "A, B".
                                if (groupby==null)
                                {
                                    groupby=getAttributeValue(s.item(j).getAttributes(),DIexpr);
                                }
                                else
                                {
                                    groupby=groupby+", "+getAttributeValue(s.item(j).getAttributes(),DIexpr);
                                }
                            }
                        }
                    }
                    else if (NodeName.equals(DIOrderBys))
                    {
                        NodeList s=Child.getChildNodes();
                        for (int j=0;j<s.getLength();j++)
                        {
                            if (s.item(j).getNodeName().equals(DIOrderBy))
                            {
                                // The direction is appended after each expression, so X ascending
                                // then Y descending gives "X asc, Y desc" when the attribute holds
                                // those words.
                                String direction=getAttributeValue(s.item(j).getAttributes(),"direction");
                                NodeList t=s.item(j).getChildNodes();
                                for (int k=0;k<t.getLength();k++)
                                {
                                    if (t.item(k).getNodeName().equals(DIExpression))
                                    {

                                        if (orderby==null)
                                        {
                                            orderby=getAttributeValue(t.item(k).getAttributes(),DIexpr);
                                        }
                                        else
                                        {
                                            orderby=orderby+", "+getAttributeValue(t.item(k).getAttributes(),DIexpr);
                                        }
                                        orderby=orderby+" "+direction;
                                    }
                                }
                            }
                        }
                    }
                    else if (NodeName.equals(DILeftOuterJoin))
                    {
                        NodeList s=Child.getChildNodes();
                        for (int j=0;j<s.getLength();j++)
                        {
                            if (s.item(j).getNodeName().equals(DILeftOuterJoinPair))
                            {
                                // Each pair yields "outer left outer join inner", and pairs are
                                // joined with ", ", e.g. "T1 left outer join T2, T1 left outer
                                // join T3".
                                if (leftouter==null)
                                {
                                    leftouter=getAttributeValue(s.item(j).getAttributes(),"outer");
                                }
                                else
                                {
                                    leftouter=leftouter+", "+getAttributeValue(s.item(j).getAttributes(),"outer");
                                }
                                leftouter=leftouter+" left outer join "+getAttributeValue(s.item(j).getAttributes(),"inner");
                            }
                        }
                    }
                }
            }
        }
        else
        {
            super.setObjectSpecificElements(XMLNode);
        }
        // If no name was set by now, the first output view's name is used.
        if (ObjectName==null && outputView.getSize()!=0)
        {
            ObjectName=outputView.get(0).OutputViewName;
        }
    }

    //This routine is to allow for recursive iteration over the nested nodes, looking for DITableSpec
    private void processTableSpec(Node node)
    {
        // Any non-TableSpec child is searched recursively; nodes without children just end the
        // recursion.
        NodeList childNodes=node.getChildNodes();
        for(int i=0;i<childNodes.getLength();i++)
        {
            if (childNodes.item(i).getNodeName().equals(DITableSpec))
            {
                String iv=getAttributeValue(childNodes.item(i).getAttributes(),"name").replaceAll("\"","");
                // Views already recorded at any level are skipped here, so a table nested in
                // several joins is listed once.
                if (!InputView.contains(iv)){
                    InputView.add(iv);
                    from.add(iv.split("\\|"));
                }
            }
            else
            {
                //recurse now over these
                processTableSpec(childNodes.item(i));
            }
        }
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // Any Streamer attribute marks the query, whatever its value; all other attributes go to
        // the superclass.
        if (name.equals(Streamer)) {  //if we find that the query is a streamer, then set this to true, and then set the image accordingly 
            isStreamer=true;
        }
        else {
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException{
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }


    public String getWhere()
    {
        return Where;
    }

    public boolean getUnNestIt()
    {
        return unnest;
    }	

    public Vector getFrom()
    {
        return from;
    }

    /**
     * "TRUE", "yes" or a missing attribute all give false.
     */
    public boolean getisDistinct()
    {
        if (distinct==null)
            return false;
        else if (distinct.equals("true")){
            return true;
        }
        else
            return false;
    }


    public String getControlRepresentation(AwContext ctx)
    {
        // Builds "select [distinct ]... from " followed by the table list or, when outer joins
        // exist, only the join text; where, group by and order by each start a new line with <BR>,
        // e.g. from {DS,T1},{DS,T2} and Where "a<1" give "select ... from DS.T1, DS.T2<BR>where
        // a&lt;1".
        StringBuffer sb=new StringBuffer();
        String[] a;

        sb.append("select ");
        if (getisDistinct()) sb.append("distinct ");
        sb.append("... from ");
        if (leftouter==null)
        {
            for (int i=0;i<from.size();i++){
                if(i!=0) sb.append(", ");
                a=(String[])from.get(i);
                for (int j=0;j<a.length;j++){
                    if (j!=0) sb.append('.');
                    sb.append(a[j]);
                }
            }
        }
        else{
            sb.append(leftouter);
        }
        if (Where!=null){
            sb.append("<BR>where ");
            sb.append(escapeHtml(Where));
        }
        if (groupby!=null){
            sb.append("<BR>group by ");
            sb.append(escapeHtml(groupby));
        }
        if (orderby!=null){
            sb.append("<BR>order by ");
            sb.append(escapeHtml(orderby));
        }

        // A new property page is made on each call, replacing any earlier one, and the output
        // schema is listed under the summary.
        propertypage=new JCActaPropertyPage();

        propertypage.setPropertiesTable(1,sb.toString());
        propertypage.addPropertyElement(getDefaultSchema(),null);

        return propertypage.getControlRepresentation(ctx);
    }

    protected static String escapeHtml(String s)
    {
        // Ampersands are replaced first so the entities added by later replacements are not
        // escaped again: "a<b & c" becomes "a&lt;b &amp; c".
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }
}
