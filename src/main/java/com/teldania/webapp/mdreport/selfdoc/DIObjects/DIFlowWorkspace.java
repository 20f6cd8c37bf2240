/*
 * Builds the step graph of one data flow from its XML step nodes, and answers table and column
 * lineage and impact questions over such graphs. The parsing constructor reorders the nodes so
 * other steps come first, then targets, then sources. It creates one object-call per recognised
 * node, looks up and attaches the repository schema of the table, file or message a call reads or
 * writes, and registers the call with addStep. addStepFinalize then gives schema-less steps a
 * clone of the nearest single-input upstream schema. The static lineage and impact methods find
 * the outermost data flows that use an object through AL_PARENT_CHILD, expand each one, and walk
 * step inputs or column dependencies recursively into String-array rows.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDQFunction;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatabaseObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIAdapterDocumentSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIAdapterDocumentTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DICobolCopybookSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIDatabaseSourceTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIDatabaseTargetTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIEmbeddedDataflowCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIExcelSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIFileTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIFlatFileSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIGoogleBigQueryTableTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIIDOCMessageSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIIDOCMessageTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIMemorySourceTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIMemoryTargetTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallSourceObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallTargetObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallWithSchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIOpenHubTable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIPeopleSoftTreeSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIR3DataflowCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIR3TreeSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITempFileTarget;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformABAP;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformAddressEnhancement;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformCase;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformDataQuality;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformDataTransfer;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformDateGeneration;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformEffectiveDate;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformHierarchyFlattening;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformHistoryPreserving;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformKeyGeneration;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformMapCDC;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformMapOperation;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformMatchMerge;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformMerge;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformNameParsing;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformPivot;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformQuery;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformReversePivot;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformRowGeneration;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformSDK;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformSQL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformTableComparison;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformUnknown;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformValidation;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITransformXMLMap;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIXMLMessageSource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIXMLMessageTarget;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;
import com.teldania.webapp.mdreport.selfdoc.framework.SDKTransformAssembler;
import com.sap.dataservices.pjs.service.AutoDocInfoHelper;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Workspace for the inside of a data flow; endpoints and sourcepoints are filled only by the
 * parsing constructor. The raw Vector, ArrayList and Hashtable collections used throughout are
 * what produce the unchecked warnings suppressed here.
 */
@SuppressWarnings("unchecked")
public class DIFlowWorkspace extends DIWorkspace {
	/**
	 * Node names the constructor dispatches on. Several constants share a name with an imported
	 * class but hold a different string, for example DIDatabaseTargetTable is
	 * "DIDatabaseTableTarget". Inside equals() the name resolves to the String constant, and after
	 * new it resolves to the class, so both uses compile side by side.
	 */
	private static final String DITransformCall = "DITransformCall";
	/**
	 * The only public node name here; a step with this node name becomes a DITransformQuery built
	 * with the connection.
	 */
	public static final String DIQuery = "DIQuery";
	private static final String DIXMLMessageTarget = "DIXMLMessageTarget";
	private static final String DIXMLMessageSource = "DIXMLMessageSource";
	private static final String DIDatabaseTargetTable = "DIDatabaseTableTarget";
	private static final String DIDatabaseSourceTable = "DIDatabaseTableSource";
	private static final String DIOpenHubReadTable = "DISAPOHSDSource";
	private static final String DIEmbeddedDataflowCall = "DIEmbeddedDataflowCall";
	private static final String DIR3DataflowCall = "DIR3DataflowCall";
	private static final String DITempFileTarget = "DITempFileTarget";
	private static final String DIR3TreeSource = "DIR3TreeSource";
	private static final String DIFlatFileSource = "DIFileSource";
	private static final String DIIDOCMessageSource = "DIIdocSource";
	private static final String DIIDOCMessageTarget = "DIIdocTarget";
	private static final String DIPSFTTreeSource = "DIPSFTTreeSource";
	private static final String DIFileTarget = "DIFileTarget";

	private static final String DICobolCopybookSource = "DICopybookCobolSource";
	private static final String DIExcelSource = "DIExcelSource";

	private static final String DIDocumentSource = "DIDocumentSource";
	private static final String DIDocumentTarget = "DIDocumentTarget";

	private static final String DIMemoryTableSource = "DIMemoryTableSource";
	private static final String DIMemoryTableTarget = "DIMemoryTableTarget";
	private static final String DIGoogleBigQueryTableTarget = "DIGoogleBigQueryTableTarget";

	/**
	 * Values of the "name" attribute of a DITransformCall node, each selecting one transform
	 * class. A name not listed here falls through to the typeId check in the constructor.
	 */
	private static final String DITransformDateGeneration = "Date_Generation";
	private static final String DITransformEffectiveDate = "Effective_Date";
	private static final String DITransformRowGeneration = "Row_Generation";
	private static final String DITransformTableComparison = "Table_Comparison";
	private static final String DITransformHistoryPreserving = "History_Preserving";
	private static final String DITransformKeyGeneration = "Key_Generation";
	private static final String DITransformMapCDC = "Map_CDC_Operation";
	private static final String DITransformMapOperation = "Map_Operation";
	private static final String DITransformSQL = "SQL";
	private static final String DITransformReversePivot = "Reverse_Pivot";
	private static final String DITransformPivot = "Pivot";
	private static final String DITransformValidation = "Validation";
	private static final String DITransformHierarchyFlattening = "Hierarchy_Flattening";
	private static final String DITransformMerge = "Merge";
	private static final String DITransformCase = "Case_Operation";
	private static final String DITransformMatchMerge = "MPG";
	private static final String DITransformAddressEnhancement = "DTR";
	private static final String DITransformNameParsing = "IAC";
	private static final String DITransformDataQuality = "DataQuality";
	private static final String DITransformDataTransfer = "Data_Transfer";

	/**
	 * Also "name" attribute values; XML_Map is the only DITransformCall kind whose transform is
	 * constructed with the connection.
	 */
	private static final String DITransformSDK = "SDKTransform";
	private static final String DIXmlMapTransform = "XML_Map";

	/**
	 * Fill colour of the boxes printMapping draws behind mapping text; the text and box outlines
	 * are drawn in black.
	 */
	private static Color mappingbackgroundcolor = new Color(230, 230, 255);
	/**
	 * Font used to lay out mapping text; a null family name gives the default logical font at
	 * plain 12 point.
	 */
	private static Font MappingFont = new Font(null, Font.PLAIN, 12);

	// Cache the DIDatabaseTargets / DIFileTargets in a vector for future
	// searching
	// These are endpoints
	private Vector endpoints = new Vector();

	// Cache the DIDatabaseSourceTargets / DIFileSources in a vector for future
	// searching
	// These are startpoints
	private Vector sourcepoints = new Vector();

	/**
	 * Creates a workspace with no steps; this constructor parses nothing, leaves endpoints and
	 * sourcepoints empty and does not itself call addStepFinalize.
	 */
	public DIFlowWorkspace(DIObject owner) throws ActaException, DOMException {
		super(owner, false);
	}

	/**
	 * Parses the step nodes of a flow. conn is used for every repository lookup made while
	 * building steps, and any SQLException raised on the way is rethrown as an ActaException
	 * carrying only its message.
	 */
	public DIFlowWorkspace(NodeList steps, DIObject owner, ActaConnection conn) throws ActaException, DOMException {
		super(owner, false);
		try {

			// Steps are visited in sorted order, not document order, so the index i passed to
			// several target constructors is the position in this sorted list.
			List<Node> stepsSort = sortNodeList(steps);

			// Each branch creates exactly one call for its node name; a node whose name matches no
			// branch is skipped without error and adds nothing.
			for (int i = 0; i < stepsSort.size(); i++) {
				Node step = stepsSort.get(i);

				// A transform call is told apart by its "name" attribute. call.parse(step) below
				// is invoked directly, so such a node needs both an attribute map and a name
				// attribute to reach a concrete class.
				if (step.getNodeName().equals(DITransformCall)) {
					NamedNodeMap attribs = step.getAttributes();
					DIObjectCall call = null;
					if (attribs != null) {
						String transformtype = DIObject.getAttributeValue(attribs, "name");
						if (transformtype != null) {
							if (transformtype.equals(DITransformDateGeneration)) {
								call = new DITransformDateGeneration(this);
								// Date_Generation, Row_Generation and SQL are the only
								// DITransformCall kinds that are also recorded in sourcepoints.
								sourcepoints.add(call);
							} else if (transformtype.equals(DITransformEffectiveDate)) {
								call = new DITransformEffectiveDate(this);
							} else if (transformtype.equals(DITransformRowGeneration)) {
								call = new DITransformRowGeneration(this);
								sourcepoints.add(call);
							} else if (transformtype.equals(DITransformTableComparison)) {
								call = new DITransformTableComparison(this);
							} else if (transformtype.equals(DITransformHistoryPreserving)) {
								call = new DITransformHistoryPreserving(this);
							} else if (transformtype.equals(DITransformKeyGeneration)) {
								call = new DITransformKeyGeneration(this);
							} else if (transformtype.equals(DITransformMapCDC)) {
								call = new DITransformMapCDC(this);
							} else if (transformtype.equals(DITransformMapOperation)) {
								call = new DITransformMapOperation(this);
							} else if (transformtype.equals(DITransformSQL)) {
								call = new DITransformSQL(this);
								sourcepoints.add(call);
							} else if (transformtype.equals(DITransformReversePivot)) {
								call = new DITransformReversePivot(this);
							} else if (transformtype.equals(DITransformPivot)) {
								call = new DITransformPivot(this);
							} else if (transformtype.equals(DITransformValidation)) {
								call = new DITransformValidation(this);
							} else if (transformtype.equals(DITransformHierarchyFlattening)) {
								call = new DITransformHierarchyFlattening(this);
							} else if (transformtype.equals(DITransformMerge)) {
								call = new DITransformMerge(this);
							} else if (transformtype.equals(DITransformCase)) {
								call = new DITransformCase(this);
							} else if (transformtype.equals(DITransformAddressEnhancement)) {
								call = new DITransformAddressEnhancement(this);
							} else if (transformtype.equals(DITransformNameParsing)) {
								call = new DITransformNameParsing(this);
							} else if (transformtype.equals(DITransformMatchMerge)) {
								call = new DITransformMatchMerge(this);
							} else if (transformtype.equals(DITransformDataQuality)) {
								call = new DITransformDataQuality(this);
							} else if (transformtype.equals(DITransformDataTransfer)) {
								call = new DITransformDataTransfer(this);
							} else if (transformtype.equals(DITransformSDK)) {
								call = new DITransformSDK(this);
							} else if (transformtype.equals(DIXmlMapTransform)) {
								call = new DITransformXMLMap(this, conn);
							} else {
								// check if abap
								String typeId = DIObject.getAttributeValue(attribs, "typeId");

								// typeId is read first under that spelling and, only if absent, as
								// "typeID". The values "110" or "111" select the ABAP transform,
								// and anything else, including a missing attribute, becomes
								// DITransformUnknown.
								if (typeId == null)
									typeId = DIObject.getAttributeValue(attribs, "typeID");

								if ("110".equals(typeId) || "111".equals(typeId)) {
									call = new DITransformABAP(this);
								} else {
									call = new DITransformUnknown(this);
								}

							}
						}
					}
					call.parse(step);

					// A table comparison also gets the schema of its comparison table. Example:
					// datastore DS1, an empty owner and table "\"ORDERS\"" give the lookup key
					// DS1.no_owner.ORDERS, because a blank owner becomes no_owner and one pair of
					// surrounding double quotes is stripped.
					if (call instanceof DITransformTableComparison) {
						DITransformTableComparison tableComparison = (DITransformTableComparison) call;
						String objName = null;
						String tableName = tableComparison.getComparisonTableName();
						String ownerName = tableComparison.getComparisonTableOwner();

						if (tableName != null) {
							if (ownerName == null || ownerName.trim().equals("")) {
								ownerName = "no_owner";
							}

							if (tableName.startsWith("\"") && tableName.endsWith("\"")) {
								tableName = tableName.substring(1, tableName.length() - 1);
							}

							objName = tableComparison.getComparisonTableDatastore() + "." + ownerName + "." + tableName;

							DIDatabaseObject schemaowner = null;

							schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(objName,
									"DITable", conn, 0);

							// The repository schema is renamed to the call's first output view
							// name before use, so getOutputView() must hold at least one view. The
							// same schema object is stored as the compared table schema and added
							// to the call's own schema.
							if (schemaowner != null) {
								call.setDefunct(schemaowner.isDefunct());
								schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
								tableComparison.setComparedTableSchema(schemaowner.getSchema());
								((DIObjectCallWithSchema) call).addToSchema(schemaowner.getSchema());
							}
						}

					}

					// The datastore is resolved through AutoDocInfoHelper and the function is
					// looked up as a DIFunction. calculateMapping is called only after both have
					// been attached to the transform.
					if (call instanceof DITransformDataQuality) {
						DITransformDataQuality dqTransform = (DITransformDataQuality) call;
						dqTransform.setDataStore(AutoDocInfoHelper.getDatastore(dqTransform.getDatabaseDatastore(), conn));		
						dqTransform.setDqFunction(
								(DIDQFunction) ObjectXML.getDIObject(dqTransform.getDatabaseFunction(), "DIFunction", conn));
						dqTransform.calculateMapping();
					} else if (call instanceof DITransformSDK) {
						// The SDK transform receives an assembler built from the raw step node and
						// the connection, not from the parsed call.
						DITransformSDK sdkTransform = (DITransformSDK) call;
						SDKTransformAssembler assembler = new SDKTransformAssembler(conn, step);
						sdkTransform.setAssembler(assembler);
					}

					// Transforms are added without the two boolean flags that the source and
					// target branches below pass to addStep.
					addStep(call);
				} else if (step.getNodeName().equals(DIQuery)) {
					DITransformQuery call = new DITransformQuery(this, conn);
					call.parse(step);
					addStep(call);
				} else if (step.getNodeName().equals(DIXMLMessageTarget)) {
					// Target pattern, repeated below: parse, add with false as the first flag and
					// isPort() as the second, then record the call in endpoints.
					DIXMLMessageTarget call = new DIXMLMessageTarget(this, i);
					call.parse(step);
					addStep(call, false, call.isPort());

					endpoints.add(call);

					// The schema lookup is skipped when xml_template_loader equals "yes" in any
					// letter case, so such a target gets no repository schema here.
					if (!"yes".equalsIgnoreCase(call.xml_template_loader)) {
						DIDatabaseObject schemaowner = null;
						schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIXMLDatastore", conn,
								0);

						if (schemaowner != null) {
							call.setDefunct(schemaowner.isDefunct());
							schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
							call.addToSchema(schemaowner.getSchema());
						}
					}

				} else if (step.getNodeName().equals(DIXMLMessageSource)) {
					// treat port differently as they will have downstream
					// references only
					DIXMLMessageSource call = new DIXMLMessageSource(this);
					// Source pattern, repeated below: parse, record in sourcepoints, add with
					// isPort() as the first flag and false as the second, then look up the schema
					// by the call's name.
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIXMLDatastore", conn,
							-2);

					if (schemaowner != null) {
						call.setDefunct(schemaowner.isDefunct());
						schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
						call.addToSchema(schemaowner.getSchema());
					}

				} else if (step.getNodeName().equals(DIIDOCMessageSource)) {
					// treat port differently as they will have downstream
					// references only
					DIIDOCMessageSource call = new DIIDOCMessageSource(this);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					DIDatabaseObject schemaowner = null;
					// IDOC sources and targets are both looked up under the "DIIdoc" object type.
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIIdoc", conn,
							-2);
					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());

				} else if (step.getNodeName().equals(DIIDOCMessageTarget)) {
					DIIDOCMessageTarget call = new DIIDOCMessageTarget(this);
					call.parse(step);
					addStep(call, false, call.isPort());

					endpoints.add(call);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIIdoc", conn,
							0);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());

				} else if (step.getNodeName().equals(DIDatabaseTargetTable)) {
					// Database targets are keyed as datastore.owner.table, for example
					// DS1.DBO.SALES. isBwLoader() decides whether that key is looked up as
					// "DIBWLoader" or as "DITable".
					DIDatabaseTargetTable call = new DIDatabaseTargetTable(this, i);
					call.parse(step);

					addStep(call, false, call.isPort());

					endpoints.add(call);

					String objName = call.getDatastoreName() + "." + call.getOwnerName() + "." + call.getName();
					DIDatabaseObject schemaowner = null;
					if (call.isBwLoader()) {
						schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(objName, "DIBWLoader", conn,
								0);
					} else {
						schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(objName,
								"DITable", conn, 0);
					}

					if (schemaowner != null) {
						call.setDefunct(schemaowner.isDefunct());
						schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
						call.addToSchema(schemaowner.getSchema());
					}

				} else if (step.getNodeName().equals(DIDatabaseSourceTable)) {
					// Unlike the other sources, the database source table is constructed with the
					// connection; its schema is looked up under "DITable" with the same three-part
					// key as targets.
					DIDatabaseSourceTable call = new DIDatabaseSourceTable(this, conn);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					String objName = call.getDatastoreName() + "." + call.getOwnerName() + "." + call.getName();
					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(objName, "DITable",
							conn, -2);

					if (schemaowner != null) {
						call.setDefunct(schemaowner.isDefunct());
						schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
						call.addToSchema(schemaowner.getSchema());
					}
				} else if (step.getNodeName().equals(DIOpenHubReadTable)) {

					DIOpenHubTable call = new DIOpenHubTable(this);
					call.parse(step);
					// The Open Hub table's datastore is resolved by name through
					// AutoDocInfoHelper, and its schema is then looked up with a
					// datastore.owner.name key under "DIOpenHubReadTable".
					call.setDatastore(AutoDocInfoHelper.getDatastore(call.getDatastoreName(), conn));

					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					String objName = call.getDatastoreName() + "." + call.getOwnerName() + "." + call.getName();

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(objName, "DIOpenHubReadTable",
							conn, -2);

					if (schemaowner != null) {
						call.setDefunct(schemaowner.isDefunct());
						schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
						call.addToSchema(schemaowner.getSchema());
					}
				} else if (step.getNodeName().equals(DIMemoryTableTarget)) {
					// Memory tables, like file, message and BigQuery steps, are looked up by the
					// call's name alone rather than by a datastore.owner.name key.
					DIMemoryTargetTable call = new DIMemoryTargetTable(this, i);
					call.parse(step);

					addStep(call, false, call.isPort());

					endpoints.add(call);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIMemoryTargetTable", conn,
							0);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIMemoryTableSource)) {
					DIMemorySourceTable call = new DIMemorySourceTable(this);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIMemorySourceTable", conn,
							-2);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIFlatFileSource)) {
					DIFlatFileSource call = new DIFlatFileSource(this);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIFlatFileDatastore", conn,
							-2);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIEmbeddedDataflowCall)) {
					// An embedded data flow call copies only the defunct flag of the looked-up
					// object, using the call's own name and type; no schema is attached here.
					DIEmbeddedDataflowCall call = new DIEmbeddedDataflowCall(this);
					call.parse(step);

					DIObject diObject = ObjectXML.getDIObject(call.getName(), call.getType(), conn);
					call.setDefunct(diObject.isDefunct());

					addStep(call);
				} else if (step.getNodeName().equals(DIR3DataflowCall)) {
					// An R3 data flow call is built with the connection, and no repository lookup
					// or defunct check is made for it.
					DIR3DataflowCall call = new DIR3DataflowCall(this, conn);
					call.parse(step);
					addStep(call);
				} else if (step.getNodeName().equals(DITempFileTarget)) {
					// A temp file target is added with true as the second flag whatever isPort()
					// would say, and it is neither recorded in endpoints nor given a schema.
					DITempFileTarget call = new DITempFileTarget(this);
					call.parse(step);
					addStep(call, false, true);
				} else if (step.getNodeName().equals(DIFileTarget)) {
					DIFileTarget call = new DIFileTarget(this, i);
					call.parse(step);

					addStep(call, false, call.isPort());

					endpoints.add(call);

					DIDatabaseObject schemaowner = null;
					// File targets are looked up under "DIFlatFileDatastore", the same object type
					// used for flat file sources.
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIFlatFileDatastore", conn,
							0);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIR3TreeSource)) {
					DIR3TreeSource call = new DIR3TreeSource(this);
					call.parse(step);
					sourcepoints.add(call);
					// This source is recorded in sourcepoints but added without the port flags
					// used by the other sources.
					addStep(call);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DITable_SAPTree", conn,
							-2);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());

				} else if (step.getNodeName().equals(DIPSFTTreeSource)) {
					DIPeopleSoftTreeSource call = new DIPeopleSoftTreeSource(this);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DITable_PSFTTree", conn,
							-2);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());

				} else if (step.getNodeName().equals(DICobolCopybookSource)) {
					DICobolCopybookSource call = new DICobolCopybookSource(this);
					call.parse(step);
					sourcepoints.add(call);
					// COBOL copybook sources, like document sources and targets, pass false for
					// both flags, so isPort() plays no part for them.
					addStep(call, false, false);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DICopybookCOBOLDatastore",
							conn, -2);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIDocumentSource)) {
					DIAdapterDocumentSource call = new DIAdapterDocumentSource(this);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, false, false);
					DIDatabaseObject schemaowner = null;
					// Document sources and document targets both take their schema from a
					// "DIMetadataElement" lookup by name.
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIMetadataElement", conn,
							-2);
					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIDocumentTarget)) {
					DIAdapterDocumentTarget call = new DIAdapterDocumentTarget(this);
					call.parse(step);
					addStep(call, false, false);
					endpoints.add(call);
					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIMetadataElement", conn,
							0);
					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());
				} else if (step.getNodeName().equals(DIExcelSource)) {
					DIExcelSource call = new DIExcelSource(this);
					call.parse(step);
					sourcepoints.add(call);
					addStep(call, call.isPort(), false);

					DIDatabaseObject schemaowner = null;
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(), "DIExcelSource", conn,
							-2);

					call.setDefunct(schemaowner.isDefunct());
					schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
					call.addToSchema(schemaowner.getSchema());

				} else if (step.getNodeName().equals(DIGoogleBigQueryTableTarget)) {
					DIGoogleBigQueryTableTarget call = new DIGoogleBigQueryTableTarget(this, i);
					call.parse(step);

					addStep(call, false, call.isPort());

					endpoints.add(call);

					DIDatabaseObject schemaowner = null;

					// BigQuery targets are looked up by name under their own node name as object
					// type.
					schemaowner = (DIDatabaseObject) ObjectXML.getDIObject(call.getName(),
							"DIGoogleBigQueryTableTarget", conn, 0);

					if (schemaowner != null) {
						call.setDefunct(schemaowner.isDefunct());
						schemaowner.getSchema().setSchemaName(call.getOutputView().get(0).OutputViewName);
						call.addToSchema(schemaowner.getSchema());
					}

				}

			}

			// Runs once, after every step has been added, so all steps are present in WFSteps when
			// schema inheritance walks their inputs.
			addStepFinalize();
		} catch (SQLException e) {
			// Only the message is passed on; the SQLException object itself is not attached.
			throw new ActaException(e.getMessage());
		}

	}

	/**
	 * After the superclass finalisation, each step whose call supports a schema but reports none
	 * of its own is given a clone of the default schema found by getUpstreamObjectWithSchema. The
	 * clone is made with the upstream call's first output view name and with o. Steps are visited
	 * in WFSteps order.
	 */
	@Override
	public void addStepFinalize() throws ActaException {
		super.addStepFinalize();
		for (int i = 0; i < this.WFSteps.getSize(); i++) {
			if ((this.WFSteps.get(i).getObjectcall()) instanceof DIObjectCallWithSchema) {
				DIObjectCallWithSchema o = (DIObjectCallWithSchema) this.WFSteps.get(i).getObjectcall();

				// objects without an own schema inherit a copy of the upstream schema
				if (!(o.isObjectWithSchema())) {
					// This is null when a step on the way back has zero or several inputs, and in
					// that case the step inherits nothing.
					DIObjectCallWithSchema input = getUpstreamObjectWithSchema(o);
					if (input != null) {
						o.addToSchema(
								input.getDefaultSchema().clone(input.getOutputView().get(0).OutputViewName, o, null));
					}
				}

			}
		}
	}

	/**
	 * Walks back from inputobject through single-input steps until it reaches a call that reports
	 * its own schema. Example: C and B without schemas, with C fed only by B and B fed only by
	 * table T, returns T. If B had two inputs, the result is null. A null connectToObject ends the
	 * walk with null, and a starting object that already has a schema is returned unchanged.
	 */
	public DIObjectCallWithSchema getUpstreamObjectWithSchema(DIObjectCall inputobject) {

		WorkspaceStep s = null;
		while (inputobject != null && !(inputobject.isObjectWithSchema())) {
			s = WFSteps.get(inputobject);
			if (s.getInputCount() != 1)
				return null;
			DIObjectCall connectto = s.getInput(0).connectToObject;
			inputobject = connectto;
		}
		return (DIObjectCallWithSchema) inputobject;
	}

	// /////////////////////////////////////////////////////////////
	// ////// FLOWS (parent workspaces) /////////////
	// ///////////////////////////////////////////////////////////
	public Vector getFlowEndpoints() {
		// Returns the live vector of target calls collected while parsing, in sorted step order,
		// not a copy.
		return endpoints;
	}

	/**
	 * Returns the live vector of source calls, which also holds the Date_Generation,
	 * Row_Generation and SQL transforms.
	 */
	public Vector getFlowSourcepoints() {
		return sourcepoints;
	}

	/**
	 * Traces which objects feed a given table across every outermost data flow that uses it. Each
	 * row is {object name, owner, datastore, ILA type, data flow name}. A target matches when its
	 * name is equal, its datastore and owner are equal or null, and it is not a port. Rows are not
	 * deduplicated.
	 */
	public static ArrayList getTableLineage(String tableName, String owner, String dsName, String type,
			ActaConnection conn) throws SQLException, ActaException {
		Vector dataflows = getAllDataflowsWithObject(tableName, owner, dsName, type, conn);
		ArrayList rows = new ArrayList();

		for (int i = 0; i < dataflows.size(); i++) {
			DIDataFlow df = (DIDataFlow) ObjectXML.getDIDataFlow((String) dataflows.get(i), conn);
			// Names for which no data flow can be loaded are skipped.
			if (df != null) {

				// The expanded step list is built on first use and then kept in WFStepsExpanded,
				// so later traversals of the same loaded flow reuse it.
				if (df.getWorkspace().WFStepsExpanded == null) {
					df.getWorkspace().CalculateExpanded(conn);
				}

				VectorWorkspaceSteps targets = ((DIFlowWorkspace) df.getWorkspace()).getWFStepsExpanded();
				for (int j = 0; j < targets.getSize(); j++) {
					DIObjectCall obj = (DIObjectCall) targets.get(j).getObjectcall();
					if (obj instanceof DIObjectCallTargetObject) {
						DIObjectCallTargetObject t = (DIObjectCallTargetObject) obj;
						if (t.getName().equals(tableName)
								&& ((t.getDatastoreName() == null) || (t.getDatastoreName().equals(dsName)))
								&& ((t.getOwnerName() == null) || (t.getOwnerName().equals(owner))) && !t.isPort()) {
							collectTableSources(rows, targets.get(j), df);
						}
					}
				}
			}
		}

		return rows;
	}

	/**
	 * Depth-first walk upstream from root; a step with no inputs is a leaf and becomes one row.
	 * Example: target T fed by query Q, which joins sources A and B, yields rows for A and B. A
	 * leaf reached along two paths yields two rows. Leaves that are not source objects get owner
	 * "no_owner" and an empty datastore.
	 */
	private static void collectTableSources(ArrayList rows, WorkspaceStep root, DIDataFlow df) {
		if (root.getInputCount() == 0) {
			String[] row = new String[5];
			row[0] = root.getObjectcall().ObjectName;
			if (root.getObjectcall() instanceof DIObjectCallSourceObject) {
				row[1] = ((DIObjectCallSourceObject) root.getObjectcall()).getOwnerName();
				row[2] = ((DIObjectCallSourceObject) root.getObjectcall()).getDatastoreName();
			} else {
				row[1] = "no_owner";
				row[2] = ""; // DS Name
			}
			row[3] = root.getObjectcall().getILAType();
			row[4] = df.ObjectName;
			rows.add(row);
		} else {
			for (int i = 0; i < root.getInputCount(); i++) {
				InputViews input = root.getInput(i);
				DIObjectCall inputstep = input.connectToObject;
				if (inputstep != null) {
					// Inputs are resolved against the expanded step list, and inputs with no
					// matching step there are skipped.
					WorkspaceStep step = (WorkspaceStep) df.getWorkspace().getWFStepsExpanded().get(inputstep);
					if (step != null)
						collectTableSources(rows, step, df);
				}

			}
		}

	}

	/**
	 * Mirror of getTableLineage that walks downstream from matching sources. Here name, datastore
	 * and owner must all be equal, with no allowance for a null datastore or owner. Rows have the
	 * same five fields and are not deduplicated.
	 */
	public static ArrayList getTableImpact(String tableName, String owner, String dsName, String type,
			ActaConnection conn) throws SQLException, ActaException {
		Vector dataflows = getAllDataflowsWithObject(tableName, owner, dsName, type, conn);
		ArrayList rows = new ArrayList();

		for (int i = 0; i < dataflows.size(); i++) {
			DIDataFlow df = (DIDataFlow) ObjectXML.getDIDataFlow((String) dataflows.get(i), conn);
			if (df == null) {
				continue;
			}

			if (df.getWorkspace().WFStepsExpanded == null) {
				df.getWorkspace().CalculateExpanded(conn);
			}

			VectorWorkspaceSteps sources = ((DIFlowWorkspace) df.getWorkspace()).getWFStepsExpanded();
			for (int j = 0; j < sources.getSize(); j++) {
				DIObjectCall obj = (DIObjectCall) sources.get(j).getObjectcall();
				if (obj instanceof DIObjectCallSourceObject) {
					DIObjectCallSourceObject t = (DIObjectCallSourceObject) obj;
					if (t.getName().equals(tableName) && t.getDatastoreName().equals(dsName)
							&& t.getOwnerName().equals(owner) && !t.isPort()) {
						collectTableTargets(rows, sources.get(j), df);
					}
				}
			}
		}

		return rows;
	}

	/**
	 * Finds consumers of root by scanning every expanded step's inputs for the identical call
	 * object, then recurses into each one. A step that nothing consumes is a leaf and becomes a
	 * row, whether or not it is a target object. Example: source S feeding query Q, which feeds T1
	 * and T2, yields rows for T1 and T2. A consumer linked to root by two inputs is visited twice.
	 */
	private static void collectTableTargets(ArrayList rows, WorkspaceStep root, DIDataFlow df) {
		WorkspaceStep candiate;
		boolean found = false;

		for (int j = 0; j < df.getWorkspace().getWFStepsExpanded().getSize(); j++) {
			candiate = (WorkspaceStep) df.getWorkspace().getWFStepsExpanded().get(j);
			for (int i = 0; i < candiate.getInputCount(); i++) {
				InputViews input = candiate.getInput(i);
				DIObjectCall inputstep = input.connectToObject;
				// Calls are compared by reference, so only the very object held in the expanded
				// list counts as a connection.
				if (inputstep == root.getObjectcall()) {
					collectTableTargets(rows, candiate, df);
					found = true;
				}
			}
		}

		if (!found) {
			String[] row = new String[5];
			row[0] = root.getObjectcall().ObjectName;
			if (root.getObjectcall() instanceof DIObjectCallTargetObject) {
				row[1] = ((DIObjectCallTargetObject) root.getObjectcall()).getOwnerName();
				row[2] = ((DIObjectCallTargetObject) root.getObjectcall()).getDatastoreName();
			} else {
				row[1] = "no_owner";
				row[2] = ""; // DS Name
			}
			row[3] = root.getObjectcall().getILAType();
			row[4] = df.ObjectName;
			rows.add(row);
		}
	}

	/**
	 * Traces the sources of one column of a matching target table. Each row is {object name,
	 * owner, datastore, column or mapping, ILA type, empty, data flow name}. The table must match
	 * on name, owner and datastore and must not be a port. A column name missing from its default
	 * schema gives null, which collectColumnSources ignores.
	 */
	public static ArrayList getColumnLineage(String tableName, String owner, String dsName, String columnName,
			String type, ActaConnection conn) throws SQLException, ActaException {
		Vector dataflows = getAllDataflowsWithObject(tableName, owner, dsName, type, conn);
		ArrayList rows = new ArrayList();
		for (int i = 0; i < dataflows.size(); i++) {
			DIDataFlow df = (DIDataFlow) ObjectXML.getDIDataFlow((String) dataflows.get(i), conn);
			if (df == null) {
				continue;
			}
			if (df.getWorkspace().WFStepsExpanded == null) {
				df.getWorkspace().CalculateExpanded(conn);
			}

			for (int j = 0; j < df.getFlowWorkspace().WFStepsExpanded.getSize(); j++) {
				DIObjectCall obj = (DIObjectCall) df.getFlowWorkspace().WFStepsExpanded.get(j).getObjectcall();
				if (obj instanceof DIObjectCallTargetObject) {
					DIObjectCallTargetObject t = (DIObjectCallTargetObject) obj;
					if (t.getName().equals(tableName) && t.getOwnerName().equals(owner)
							&& t.getDatastoreName().equals(dsName) && !t.isPort()) {
						// got the table -- now get the column
						DIColumn col = t.getDefaultSchema().get(columnName);
						collectColumnSources(rows, col, df);
					}
				}
			}
		}

		return rows;
	}

	/**
	 * Finds every target column in the same flow that derives from a column of a matching source
	 * table. For each target object, each column of its default schema is traced back, and a row
	 * is written only when the trace lands on the identical source column. Each row describes the
	 * target column and its owner.
	 */
	public static ArrayList getColumnImpact(String tableName, String owner, String dsName, String columnName,
			String type, ActaConnection conn) throws SQLException, ActaException {
		Vector dataflows = getAllDataflowsWithObject(tableName, owner, dsName, type, conn);
		ArrayList rows = new ArrayList();

		for (int i = 0; i < dataflows.size(); i++) {
			DIDataFlow df = (DIDataFlow) ObjectXML.getDIDataFlow((String) dataflows.get(i), conn);
			if (df == null) {
				continue;
			}
			if (df.getWorkspace().WFStepsExpanded == null) {
				df.getWorkspace().CalculateExpanded(conn);
			}
			DIColumn sourcecolumn = null, col;
			DIObjectCallTargetObject ttob;
			DIObjectCall tobj;
			for (int j = 0; j < df.getFlowWorkspace().WFStepsExpanded.getSize(); j++) {
				DIObjectCall obj = (DIObjectCall) df.getFlowWorkspace().WFStepsExpanded.get(j).getObjectcall();
				if (obj instanceof DIObjectCallSourceObject) {
					DIObjectCallSourceObject t = (DIObjectCallSourceObject) obj;
					if (t.getName().equals(tableName) && t.getOwnerName().equals(owner)
							&& t.getDatastoreName().equals(dsName) && !t.isPort()) {
						// got the table -- now get the column
						sourcecolumn = t.getDefaultSchema().get(columnName);
						// A missing source column skips the scan of targets, so no rows come from
						// this match.
						if (sourcecolumn != null) {
							for (int l = 0; l < df.getFlowWorkspace().WFStepsExpanded.getSize(); l++) {
								tobj = (DIObjectCall) df.getFlowWorkspace().WFStepsExpanded.get(l).getObjectcall();
								if (tobj instanceof DIObjectCallTargetObject) {
									ttob = (DIObjectCallTargetObject) tobj;
									for (int k = 0; k < ttob.getDefaultSchema().getSize(); k++) {
										col = (DIColumn) ttob.getDefaultSchema().get(k);
										collectColumnTargets(rows, col, df, sourcecolumn, col);
									}

								}
							}
						}
					}
				}

			}
		}

		return rows;
	}

	private static void collectColumnTargets(ArrayList rows, DIColumn targetcol, DIDataFlow df, DIColumn sourcecolumn,
			DIColumn columnstartedwith) {
		// A fresh duplicate index is created for each traced target column, so duplicates are
		// suppressed within one column's trace only.
		collectColumnTargets(rows, targetcol, df, sourcecolumn, columnstartedwith, new Vector());
	}

	/**
	 * Recurses through the dependant input columns of targetcol until reaching columns with none.
	 * Only a leaf that is the very sourcecolumn object writes a row, and the row describes
	 * columnstartedwith. Example: if TOTAL depends on PRICE and QTY and the impact of PRICE is
	 * asked, the PRICE leaf writes one row for TOTAL and the QTY leaf writes nothing.
	 */
	private static void collectColumnTargets(ArrayList rows, DIColumn targetcol, DIDataFlow df, DIColumn sourcecolumn,
			DIColumn columnstartedwith, Vector index) // avoid duplication
	{

		if (targetcol != null) {
			if (targetcol.getDependantInputColumnsSize() == 0) {
				// base case -- only write row if hit original source column
				if (targetcol == sourcecolumn) {
					DIObjectCall targetobject = (DIObjectCall) columnstartedwith.getOwnerSchema().getSchemaOwner();
					String[] row = new String[7];
					row[0] = targetobject.ObjectName;
					if (targetobject instanceof DIObjectCallTargetObject) {
						row[1] = ((DIObjectCallTargetObject) targetobject).getOwnerName();
						row[2] = ((DIObjectCallTargetObject) targetobject).getDatastoreName();
					} else {
						row[1] = "no_owner";
						row[2] = ""; // DS Name
					}
					row[3] = columnstartedwith.getColumnname();
					row[4] = targetobject.getILAType();
					row[5] = "";
					row[6] = df.ObjectName;
					// The key datastore.owner.column stops a second row for the same target column
					// when it reaches the source along several paths.
					String indexname = row[2] + "." + row[1] + "." + row[3];
					if (!index.contains(indexname)) {
						rows.add(row);
						index.add(indexname);
					}
				}
			} else {
				for (int i = 0; i < targetcol.getDependantInputColumnsSize(); i++) {
					// getDependantDIColumn resolves the i-th input column against the expanded
					// steps, so the expansion must already exist.
					collectColumnTargets(rows, targetcol.getDependantDIColumn(i, df.getWorkspace().getWFStepsExpanded()),
							df, sourcecolumn, columnstartedwith, index);
				}
			}
		}
	}

	/**
	 * Returns the names of the outermost data flows that contain the object, without duplicates.
	 * The owner value "no_owner" is mapped to an IS NULL condition, so the three-parameter query
	 * omits the owner binding. Each direct parent found is handed to getParentDataFlow to climb
	 * through enclosing data flows.
	 */
	public static Vector getAllDataflowsWithObject(String tableName, String owner, String dsName, String type,
			ActaConnection conn) throws SQLException, ActaException {
		Connection c = conn.getConnection();
		PreparedStatement s = null;
		if (owner.equals("no_owner")) {
			s = c.prepareStatement(
					"SELECT PARENT_OBJ, PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ_DS = ? AND DESCEN_OBJ_OWNER IS NULL AND DESCEN_OBJ_TYPE = ? AND DESCEN_OBJ = ?");
			s.setString(1, dsName);
			s.setString(2, type);
			s.setString(3, tableName);
		} else {
			s = c.prepareStatement(
					"SELECT PARENT_OBJ, PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ_DS = ? AND DESCEN_OBJ_OWNER = ? AND DESCEN_OBJ_TYPE = ? AND DESCEN_OBJ = ?");
			s.setString(1, dsName);
			s.setString(2, owner);
			s.setString(3, type);
			s.setString(4, tableName);
		}
		PreparedStatement sp = null;
		ResultSet rs = null;
		Vector dataflows = new Vector();
		try {
			// This statement is prepared once and reused by every recursive getParentDataFlow call
			// for the whole climb.
			sp = c.prepareStatement(
					"SELECT PARENT_OBJ, PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ = ? AND DESCEN_OBJ_TYPE = ?");
			rs = s.executeQuery();
			while (rs.next()) {

				getParentDataFlow(rs.getString(1), rs.getString(2), sp, dataflows);
			}
		} finally {
			// Nested finally blocks close rs, then s, then sp, so a failure while closing one
			// still lets the later ones close.
			try {
				if (rs != null)
					rs.close();
			} finally {
				try {
					s.close();
				} finally {
					if (sp != null)
						sp.close();
				}
			}
		}
		return dataflows;
	}

	/**
	 * A fresh duplicate index is used for each traced target column.
	 */
	private static void collectColumnSources(ArrayList rows, DIColumn targetcol, DIDataFlow df) {
		collectColumnSources(rows, targetcol, df, new Vector());
	}

	/**
	 * Recurses through dependant input columns and writes a row at each leaf column. For a leaf in
	 * a source object, the column name is reported when the owning schema's getOwnercolumn() is
	 * null, and the formatted mapping otherwise. For other leaves the mapping formula is reported.
	 * Any null falls back to the column name.
	 */
	private static void collectColumnSources(ArrayList rows, DIColumn targetcol, DIDataFlow df, Vector index)// avoid
																											// dups
	{

		if (targetcol != null) {
			if (targetcol.getDependantInputColumnsSize() == 0) {
				DIObjectCall sourceobject = (DIObjectCall) targetcol.getOwnerSchema().getSchemaOwner();
				String[] row = new String[7];
				row[0] = sourceobject.ObjectName;
				if (sourceobject instanceof DIObjectCallSourceObject) {
					row[1] = ((DIObjectCallSourceObject) sourceobject).getOwnerName();
					row[2] = ((DIObjectCallSourceObject) sourceobject).getDatastoreName();
					if (targetcol.getOwnerSchema().getOwnercolumn() == null)
						row[3] = targetcol.getColumnname();
					else
						row[3] = targetcol.getFormattedMapping(); // mapping
				} else {
					row[1] = "no_owner";
					row[2] = ""; // DS Name
					row[3] = targetcol.getMappingFormula();
				}
				if (row[3] == null) {
					row[3] = targetcol.getColumnname();
				}
				row[4] = sourceobject.getILAType();
				row[5] = "";
				row[6] = df.ObjectName;
				// Rows are deduplicated on datastore.owner.text, so two paths to the same leaf
				// produce one row.
				String indexname = row[2] + "." + row[1] + "." + row[3];
				if (!index.contains(indexname)) {
					rows.add(row);
					index.add(indexname);
				}

			} else {
				for (int i = 0; i < targetcol.getDependantInputColumnsSize(); i++) {
					collectColumnSources(rows, targetcol.getDependantDIColumn(i, df.getWorkspace().getWFStepsExpanded()),
							df, index);
				}
			}
		}
	}

	/**
	 * Climbs from an object to the data flows that contain it, keeping only parents of type
	 * "DataFlow". An object without such parents is recorded itself, whatever its type. Example:
	 * table T sits in data flow E, which is called by data flow D, and D has no data-flow parent;
	 * the climb records D and not E.
	 */
	private static void getParentDataFlow(String objectname, String objecttype, PreparedStatement sp, Vector dataflows)
			throws SQLException {
		sp.setString(1, objectname);
		sp.setString(2, objecttype);
		Vector childdfs = new Vector();
		ResultSet rs = sp.executeQuery();
		while (rs.next()) {
			String type = rs.getString(2);
			if (type.equals("DataFlow")) {
				childdfs.add(rs.getString(1));
			}
		}
		// All parent rows are read into childdfs and rs is closed before recursing, because each
		// recursive call re-binds and re-executes the same sp statement.
		rs.close();
		if (childdfs.size() == 0) {
			if (!dataflows.contains(objectname))
				dataflows.add(objectname);
		} else {
			for (int i = 0; i < childdfs.size(); i++) {
				getParentDataFlow((String) childdfs.get(i), "DataFlow", sp, dataflows);
			}
		}
	}

	// ///////// create an expanded list starting at the selected imageobject
	// and finishing with nicely mapped table data

	private BufferedImage getImageExpandedAndOverlayed(ActaConnection conn, String targetname, String columnname)
			throws IOException, ActaException, SQLException {
		// Draws the expanded flow for the first target with the given object name and boxes the
		// mappings of every step taking part in one column's lineage. It returns null when the
		// target is missing, when the target has no schema of its own, or when the column is not
		// in its default schema.
		try {

			if (WFStepsExpanded == null) {
				CalculateExpanded(conn);
			}

			WorkspaceStep target = WFStepsExpanded.getFirstTargetObjectByObjectName(targetname);

			if (target == null) {
				return null;
			}

			// collectLineageParticipants fills this table with each participating WorkspaceStep
			// mapped to an ArrayList of its DIColumn objects.
			Hashtable mappings = new Hashtable();
			if (!(target.getObjectcall().isObjectWithSchema())) {
				return null;
			}

			DISchema schema = ((DIObjectCallWithSchema) target.getObjectcall()).getDefaultSchema();
			DIColumn col = (DIColumn) schema.get(columnname);
			if (col == null) {
				return null;
			}
			col.collectLineageParticipants(mappings, getWFStepsExpanded());

			BufferedImage overlayed = getGraphics(WFStepsExpanded, imagewidthexpanded, imageheightexpanded + 160,
					imagemapexpanded, conn, -1, true, mappings);

			Graphics2D g = overlayed.createGraphics();

			String mappingtext;
			ArrayList colList;

			// Hashtable enumeration order is unspecified, so the order in which boxes are painted,
			// and which one covers another where they overlap, is not fixed.
			Enumeration e = mappings.keys();
			while (e.hasMoreElements()) {
				WorkspaceStep t = (WorkspaceStep) e.nextElement();

				// Steps flagged ignore are skipped and get no box.
				if (!(t.getObjectcall().ignore)) {
					colList = (ArrayList) mappings.get(t);

					StringBuffer mapping = new StringBuffer("");
					for (int i = 0; i < colList.size(); i++) {
						mapping.append(((DIColumn) colList.get(i)).getFormattedMapping());
						if (i < (colList.size() - 1))
							mapping.append(", ");
					}
					mappingtext = mapping.toString();
					// Long text is cut to its first 128 characters plus "...". For example, a
					// 200-character mapping becomes 131 characters. Text that is blank after
					// trimming is not drawn.
					if ((mappingtext != null) && (mappingtext.length() > 128)) {
						mappingtext = mappingtext.substring(0, 128) + "...";
					}

					if ((mappingtext != null) && (mappingtext.trim().length() > 0)) {
						printMapping(mappingtext, t, g);
					}

				}

			}
			return overlayed;
		} catch (org.w3c.dom.DOMException e) {
			// DOM and AWT failures are rethrown as ActaException carrying only the message.
			throw new ActaException(e.getMessage());
		} catch (AWTException e) {
			throw new ActaException(e.getMessage());
		}

	}

	/**
	 * Synchronized on this workspace, so concurrent requests on one instance do not overlap in the
	 * lazy CalculateExpanded call or in the drawing.
	 */
	public synchronized byte[] buildImageExpandedAndOverlayed(ActaConnection conn, String target, String columnname)
			throws IOException, ActaException, SQLException {
		return getPNG(getImageExpandedAndOverlayed(conn, target, columnname));
	}

	/**
	 * Draws text below a step's icon, wrapped to 190 pixels and limited to 100 pixels of height,
	 * starting 5 pixels under the icon. If the first line holds the whole text, one tight box is
	 * drawn around it. Otherwise a first pass measures the widest line, and a second pass draws
	 * every line on a shared-width background with one outline around the block.
	 */
	private void printMapping(String text, WorkspaceStep target, Graphics2D overlayed) {
		if (text != null) {

			int max_text_width = 0;

			int h = 0;
			// With no icon the height is 0, so the text starts 5 pixels under the step's y.
			if (target.getObjectcall().DIImage != null) {
				h = target.getObjectcall().DIImage.getHeight();
			}

			int x = target.getX();
			int y = target.getY() + h + 5;

			overlayed.setBackground(Color.white);
			overlayed.setColor(Color.black);

			float formatWidth = 190;
			float drawPosY = y;
			float maxDrawPosY = drawPosY + 100; // probably never hit, but
												// still...

			AttributedString as = new AttributedString(text);
			as.addAttribute(TextAttribute.FONT, MappingFont);
			AttributedCharacterIterator paragraph = as.getIterator();
			int paragraphStart = paragraph.getBeginIndex();
			int paragraphEnd = paragraph.getEndIndex();
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, overlayed.getFontRenderContext());
			lineMeasurer.setPosition(paragraphStart);
			TextLayout layout;

			int w = -1;
			// Stops at the end of the text or once the pen passes the 100-pixel limit. A line
			// whose descent would cross the limit is skipped, but the pen still advances past it.
			while ((lineMeasurer.getPosition() < paragraphEnd) && (drawPosY <= maxDrawPosY)) {
				layout = lineMeasurer.nextLayout(formatWidth);
				// The mode is chosen from the first line only: 2 when that line holds every
				// character, 1 when wrapping was needed.
				if (w == -1) {
					if (layout.getCharacterCount() == text.length()) {
						w = 2; // nice tight box
					} else {
						w = 1; // wide box across the top
					}
				}
				drawPosY += layout.getAscent();
				float drawPosX;

				if (drawPosY + layout.getDescent() <= maxDrawPosY) {
					if (w == 2) {
						// draw tight box with only the text in it

						// centralize the text box
						int layoutwidth = (int) layout.getBounds().getWidth() + 4;
						// Centres the box under the step. Example: x=100, step width 40 and text
						// width 60 give layoutwidth 64 and drawPosX 100-32+20=88, and the fill
						// starts 2 pixels left at 86. A result of 0 or less is moved to 1.
						drawPosX = x - layoutwidth / 2 + target.getWidth() / 2;
						if (drawPosX <= 0)
							drawPosX = 1; // keep on canvas!

						overlayed.setColor(mappingbackgroundcolor);
						overlayed.fillRect((int) drawPosX - 2, (int) (drawPosY - layout.getAscent()) - 2, layoutwidth,
								(int) (layout.getAscent() + layout.getDescent()) + 4);
						overlayed.setColor(Color.black);
						overlayed.drawRect((int) drawPosX - 2, (int) (drawPosY - layout.getAscent()) - 2, layoutwidth,
								(int) (layout.getAscent() + layout.getDescent()) + 4);

						layout.draw(overlayed, drawPosX, drawPosY);
					} else {
						// In wide mode nothing is drawn on this pass; only the widest line width
						// is kept for the second pass.
						if (layout.getBounds().getWidth() > max_text_width)
							max_text_width = (int) layout.getBounds().getWidth();
					}
				}
				drawPosY += layout.getDescent() + layout.getLeading();
			}
			// Second pass of wide mode: every line is laid out again from the start and filled to
			// max_text_width, so all lines share one box width.
			if (w == 1) {
				// draw a long thin box across the top

				max_text_width += 4;

				// centralize the text box
				float drawPosX = x - max_text_width / 2 + target.getWidth() / 2;
				if (drawPosX <= 0)
					drawPosX = 1; // keep on canvas!
				drawPosY = y;

				lineMeasurer.setPosition(paragraphStart);

				while ((lineMeasurer.getPosition() < paragraphEnd) && (drawPosY <= maxDrawPosY)) {
					layout = lineMeasurer.nextLayout(formatWidth);
					drawPosY += layout.getAscent();

					if (drawPosY + layout.getDescent() <= maxDrawPosY) {
						overlayed.setColor(mappingbackgroundcolor);
						overlayed.fillRect((int) drawPosX - 2, (int) (drawPosY - layout.getAscent()) - 1,
								max_text_width, (int) (layout.getAscent() + layout.getDescent()) + 4);
						overlayed.setColor(Color.black);

						layout.draw(overlayed, drawPosX, drawPosY);
					}
					drawPosY += layout.getDescent() + layout.getLeading();
				}

				// A single outline is drawn from 2 pixels above the start down to the final pen
				// position plus 2 pixels, enclosing all the filled line strips.
				overlayed.drawRect((int) drawPosX - 2, y - 2, max_text_width, (int) drawPosY - y + 4);
			}

		}
	}

	/**
	 * Counts the target calls gathered while parsing, which excludes temp file targets.
	 */
	public int getEndPointsSize() {
		return endpoints.size();
	}

	/**
	 * Indexes endpoints in sorted step order and casts the element to DIObjectCallTargetObject.
	 */
	public DIObjectCallTargetObject getEndPoint(int i) {
		return (DIObjectCallTargetObject) endpoints.get(i);
	}

	/**
	 * Splits nodes into three lists and returns the others first, then targets, then sources, each
	 * keeping document order. Example: DIDatabaseTableSource, DIQuery, DIFileTarget becomes
	 * DIQuery, DIFileTarget, DIDatabaseTableSource.
	 */
	private List<Node> sortNodeList(NodeList steps) {
		List<Node> target = new ArrayList<Node>();
		List<Node> source = new ArrayList<Node>();
		List<Node> other = new ArrayList<Node>();
		Node step;
		for (int i = 0, length = steps.getLength(); i < length; i++) {
			step = steps.item(i);
			// indexOf > 0 ignores a match at position 0, and because "Target" is tested before
			// "Source", a name containing both counts as a target.
			if (step.getNodeName().indexOf("Target") > 0) {
				target.add(step);
				continue;
			}

			if (step.getNodeName().indexOf("Source") > 0) {
				source.add(step);
				continue;
			}

			other.add(step);
		}
		other.addAll(target);
		other.addAll(source);
		return other;
	}

}
