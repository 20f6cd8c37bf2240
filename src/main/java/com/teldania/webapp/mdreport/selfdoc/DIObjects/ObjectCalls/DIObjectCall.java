/*
 * Abstract base for an object call placed on a workspace diagram. It collects input and output
 * view names from child XML elements, builds up icon and description geometry from UI options, and
 * picks a screenshot link by its concrete subtype. Parsing runs through the
 * setObjectSpecificElements and setObjectSpecificUIOptions overrides of DIObject, which pass names
 * they do not handle to the superclass. Positions and offsets are added onto their current values,
 * so the final numbers depend on every option read. The called object that has its own workspace
 * is looked up lazily in getObjectToExpandIntoWorkspace and kept in objectCalled.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.OutputView;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;

import java.sql.SQLException;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class DIObjectCall extends DIObject{
    


    /**
     * When true, getLink returns null; DIObjectCallSourceObject sets it from the connection_port
     * attribute.
     */
    protected boolean is_port = false;
    /**
     * Ends up as the description position relative to the icon: DESCRIPTION/LOCATION/X adds to it
     * and MAINICON/LOCATION/X subtracts from it, e.g. description 150 and icon 100 give 50.
     */
    public int ObjectDescription_offset_x = 0; // Dimension offset from position geom_x
    public int ObjectDescription_offset_y = 0; // Dimension offset from position geom_y
    protected int ObjectDescription_width = 0; // Description dimension
    protected int ObjectDescription_height = 0;// Description dimension
    protected boolean showdescription = true; // Deslay Description Flag

    /**
     * Built up from the x and y UI options plus the MAINICON location, in a coordinate system
     * whose y grows upward; get_pos_y negates it for display.
     */
    public int pos_x=0;
    public int pos_y=0;
    /**
     * Only changed through the setters below; nothing in this class computes them.
     */
    protected int pos_x_expanded=0;
    protected int pos_y_expanded=0;

    // List of all Inpuitviews used by this Object
    public Vector InputView = new Vector();
    /**
     * Maps output view names to their properties; addOutputViewLabel needs the name to be present
     * here already.
     */
    public OutputView outputView = new OutputView();

    /**
     * Workspace that contains this call; getLink passes it for plain steps and
     * getWorkspaceCalledFrom returns it.
     */
    protected DIWorkspace ws=null;
    /**
     * Cache for getObjectToExpandIntoWorkspace; stays null until that method finds a non-null
     * object.
     */
    protected ObjectWithWorkspace objectCalled = null;
    
    /**
     * Stays false in this class and gates the lazy lookup of objectCalled.
     */
    protected boolean hasWorkspaceToExpand = false;
	private static final String DI_ui_display_name = "ui_display_name";//UI name
    
    public boolean ignore = false;


    public DIObjectCall( DIWorkspace ws){
        this.ws=ws;
    }

    public boolean isObjectWithSchema(){ return false; }
    
    /**
     * A null label does nothing; otherwise the view must have been added through addOutputView or
     * a DIOutputView element, or an ActaException is thrown.
     */
    public void addOutputViewLabel( String outputviewname, String label ) throws ActaException{
        if( label != null ){
			OutputView.OutputViewProperties p = (OutputView.OutputViewProperties) outputView.get(outputviewname);
			if( p == null ) throw new ActaException("searching an output that does not exists????");
			p.OutputViewLabel = label;
        }
    }
    
    public void addOutputView( String outputviewname, String label ){
        outputView.add(outputviewname, label);
    }
    
	public void addOutputView( String outputviewname, String label, int linepos ){
		outputView.add(outputviewname, label, linepos);
	}

    /**
     * Returns null both for a null name and for an unknown view, so a caller cannot tell these
     * cases from a view whose label is null.
     */
    public String getOutputViewLabelFor( String outputviewname ){
        if( outputviewname != null ){
            OutputView.OutputViewProperties p = (OutputView.OutputViewProperties)outputView.get(outputviewname);
            if( p != null )
                return p.OutputViewLabel;
            return null;
        }
        return null;
    }
    public String getILAType(){
        return null;
    }

    /**
     * The order matters: a port gets no link even if it is also a first-level or embedded dataflow
     * call. The two named subtypes use their getURL overloads, and any other call is linked as a
     * step inside ws.
     */
    public String getLink(){
        if( is_port)
            return null;
        else if( this instanceof  DIObjectCallFirstLevelObject ){
            return JSSelfDocScreenShot.getURL( (DIObjectCallFirstLevelObject)this, null, null, true );
        }
        else if( this instanceof  DIEmbeddedDataflowCall ){
            return JSSelfDocScreenShot.getURL( (DIEmbeddedDataflowCall)this, null, null, true );
        }
        else
            return JSSelfDocScreenShot.getURLforStep(this, ws, null, null, true );
    }

    /**
     * DIInputView appends its name attribute to InputView, keeping order and duplicates, so the
     * first one becomes the default input view. DIOutputView adds an output view with no label. A
     * node with a null name is ignored.
     */
    public void setObjectSpecificElements( Node XMLNode ) throws ActaException{
        String NodeName = XMLNode.getNodeName();
        if( NodeName != null ){
            if( NodeName.equals("DIInputView") )
                InputView.add( getAttributeValue( XMLNode.getAttributes() , "name" ) );
            else if( NodeName.equals("DIOutputView") )
                outputView.add(getAttributeValue( XMLNode.getAttributes() , "name" ) );
            else
                super.setObjectSpecificElements(XMLNode);
        }
    }

    public void addInputView( String name ){
        InputView.add( name );
    }

    public void setObjectSpecificSetattributes( String name, String value, Node xmlNode ) throws ActaException{
        super.setObjectSpecificSetattributes( name, value, xmlNode );
    }   

    /**
     * The x and y options add to the current position, so x=10 followed by x=5 gives pos_x 15.
     * Integer.parseInt throws NumberFormatException on text that is not a number. UI_DATA_XML
     * walks UIDATA, then DESCRIPTION or MAINICON, then LOCATION or SIZE.
     */
    public void setObjectSpecificUIOptions(String name,String value,Node xmlNode) throws ActaException{
        if( name.equals("x") )
            pos_x+=Integer.parseInt(value);
        else if( name.equals("y") )
            pos_y+=Integer.parseInt(value);
        else if( name.equals(DI_ui_display_name) )
        	ObjectName = value;
        else if( name.equals("UI_DATA_XML") ){
			// With no node, the UI_DATA_XML option changes nothing.
			if( xmlNode != null ){
				NodeList uidataelems = xmlNode.getChildNodes();
				if( uidataelems != null ){
					for( int i=0; i<uidataelems.getLength(); i++ ){
						Node uidataelem = uidataelems.item(i);
						String uidataelemname = uidataelem.getNodeName();
						if( uidataelemname != null ){
							if( uidataelemname.equals("UIDATA") ){
								NodeList uidatachilds = uidataelems.item(i).getChildNodes();
								if( uidatachilds != null ){
									for( int j=0; j<uidatachilds.getLength(); j++ ){
										Node uidatachild = uidatachilds.item(j);
										String uidatachildname = uidatachild.getNodeName();
										
										if( uidatachildname != null ){
                                            // DESCRIPTION describes the note box: LOCATION adds to
                                            // the offsets, SIZE overwrites width and height, and
                                            // VISIBLE sets showdescription.
                                            if( uidatachildname.equals("DESCRIPTION") ){
                                                NodeList descriptionchilds = uidatachild.getChildNodes();
                                                for( int k=0; k<descriptionchilds.getLength(); k++ ){
													Node descriptionchild = descriptionchilds.item(k);
                                                    String descriptionchildname = descriptionchild.getNodeName();

													if( descriptionchildname != null ){
														if( descriptionchildname.equals("LOCATION") ){				
                                                            NodeList locationchilds = descriptionchild.getChildNodes();
                                                            for( int l=0; l<locationchilds.getLength(); l++ ){
                                                                Node locationchild = locationchilds.item(l);
                                                                String locationchildname = locationchild.getNodeName();
                                                                if( locationchildname != null ){
                                                                    if( locationchildname.equals("X")){
                                                                        // Expects X to hold a text node with an integer as
                                                                        // its first child.
                                                                        ObjectDescription_offset_x+=Integer.parseInt( locationchild.getChildNodes().item(0).getNodeValue() );																		
                                                                    }else if( locationchildname.equals("Y")){
                                                                        ObjectDescription_offset_y+=Integer.parseInt( locationchild.getChildNodes().item(0).getNodeValue() );
                                                                    }
                                                                }
                                                            }
														}else if( descriptionchildname.equals("SIZE") ){
                                                            NodeList sizechilds = descriptionchild.getChildNodes();
                                                            for( int l=0; l<sizechilds.getLength(); l++ ){
                                                                Node sizechild = sizechilds.item(l);
                                                                String locationchildname = sizechild.getNodeName();
                                                                if( locationchildname != null ){
                                                                    if( locationchildname.equals("CX")){
                                                                        // Unlike the location values, size values replace
                                                                        // the earlier ones, so the last CX read wins.
                                                                        ObjectDescription_width = Integer.parseInt(sizechild.getChildNodes().item(0).getNodeValue());
                                                                    }else if( locationchildname.equals("CY")){
                                                                        ObjectDescription_height = Integer.parseInt(sizechild.getChildNodes().item(0).getNodeValue());
                                                                    }
                                                                }
                                                            }
                                                        }else if( descriptionchildname.equals("VISIBLE") ){
                                                        	// The flag changes only when VISIBLE has content;
                                                        	// the text "1" shows the description and any other
                                                        	// text hides it.
                                                        	if( descriptionchild.getChildNodes() != null && descriptionchild.getChildNodes().getLength() >0  )
                                                            	showdescription = (descriptionchild.getChildNodes().item(0).getNodeValue()).equals("1");
                                                        }
													}	
                                                }
											} else if( uidatachildname.equals("MAINICON") ) {
												NodeList descriptionchilds = uidatachild.getChildNodes();
												for( int k=0; k<descriptionchilds.getLength(); k++ ){
													Node descriptionchild = descriptionchilds.item(k);
													String descriptionchildname = descriptionchild.getNodeName();

													if( descriptionchildname != null ){
														if( descriptionchildname.equals("LOCATION") ){				
															NodeList locationchilds = descriptionchild.getChildNodes();
															for( int l=0; l<locationchilds.getLength(); l++ ){
																Node locationchild = locationchilds.item(l);
																String locationchildname = locationchild.getNodeName();
																if( locationchildname != null ){
																	if( locationchildname.equals("X")){
																		int x = Integer.parseInt( locationchild.getChildNodes().item(0).getNodeValue() );
                                                                        ObjectDescription_offset_x -= x;
                                                                        pos_x += x;
																	}else if( locationchildname.equals("Y")){
																		int y = Integer.parseInt( locationchild.getChildNodes().item(0).getNodeValue() );
                                                                        ObjectDescription_offset_y -= y;
                                                                        pos_y += y;
																	}
																}
															}
														}
													}																
												}
											} 
										}
									}
								}
							}
						}
					}
				}
                
			}
        }else
            super.setObjectSpecificUIOptions( name, value, xmlNode );
    }

    /**
     * Builds a schema named name and owned by schemaowner, with one DIColumn for each direct
     * DIElement child, in document order, each given defaulttype. Other children are skipped, so a
     * node without DIElement children gives an empty schema.
     */
    public static DISchema parseSchema(Node XMLNode,String name, int defaulttype,DIObject schemaowner){
        DISchema schema = new DISchema(name,schemaowner,null);

        NodeList rootChilds = XMLNode.getChildNodes();
        for( int i=0; i<rootChilds.getLength(); i++){
            Node RootChildNode = rootChilds.item(i);
            if( RootChildNode.getNodeName().equals("DIElement"))
                schema.add( new DIColumn(RootChildNode,defaulttype,schema));
        }
        return schema;
    }

    public boolean isPort(){ return is_port; } //Port Object Flag
    public int getObjectDescription_width(){ return ObjectDescription_width;}//Description dimension
    public int getObjectDescription_height(){ return ObjectDescription_height;}//Description dimension
    public int getObjectDescription_offset_x(){ return ObjectDescription_offset_x;}//Description offset
    /**
     * Negated like get_pos_y to turn bottom-left coordinates into top-left display ones, e.g. a
     * stored 40 returns -40.
     */
    public int getObjectDescription_offset_y(){ return -ObjectDescription_offset_y;}//Description offset

    public int get_pos_x(){return pos_x;}
    public int get_pos_y(){return -pos_y;} // Display starts from Top Left and Coordinate system starts from Bottom Left

    public Vector getInputView(){return InputView;}
    /**
     * The default is the first input view added, or null when there is none.
     */
    public String getDefaultInputView()
    {
        if( InputView == null || InputView.size() == 0 )
            return null;
        else
            return (String)InputView.get(0);
    }
    public OutputView getOutputView() { return outputView; }
    public boolean getShowDescription(){ return showdescription; }

    public int getPos_x_expanded(){return pos_x_expanded;}
    public void setPos_x_expanded(int pos_x_expanded){this.pos_x_expanded=pos_x_expanded;}
    public int getPos_y_expanded(){return pos_y_expanded;}
    public void setPos_y_expanded(int pos_y_expanded){this.pos_y_expanded=pos_y_expanded;}

    /**
     * Returns null while hasWorkspaceToExpand is false. Otherwise it looks the object up once,
     * through the subclass's getCalled for ICalledObject or by ObjectName and ObjectType through
     * ObjectXML. The cast throws ClassCastException if the result is not an ObjectWithWorkspace. A
     * null result is not cached, so the next call looks it up again.
     */
    public ObjectWithWorkspace getObjectToExpandIntoWorkspace( ActaConnection conn ) throws DOMException, ActaException, SQLException {
        if( objectCalled == null && hasWorkspaceToExpand ){
            if( this instanceof ICalledObject)
                objectCalled = ((ICalledObject)this).getCalled(conn);
            else
                objectCalled = (ObjectWithWorkspace)ObjectXML.getDIObject(ObjectName,ObjectType,conn);
        }
        return objectCalled;
    }

    public boolean hasWorkspaceToExpand(){ return hasWorkspaceToExpand; }

    public DIWorkspace getWorkspaceCalledFrom(){ return ws; }

}
