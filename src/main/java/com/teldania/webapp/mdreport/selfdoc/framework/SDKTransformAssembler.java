/*
 * Builds an in-memory model of an SDK transform definition read as XML, for report output. Both
 * public constructors end in init, which pulls an embedded DQXML string and an image file name out
 * of the outer definition and parses that string. It then runs three steps in order: preProcess
 * collects match and best-record lists, process reads root attributes and the first transform's
 * content, and assemble merges in options from any transform named by an Finclude element. Field
 * sections become lists of name-to-value maps, while every other section becomes a nested option
 * tree keyed by element name plus position. Getters for match data and the image name fall back
 * along the chain of referenced transforms when the local value is empty.
 */
package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.util.ActaConnection;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.helper.Constants;
import com.sap.dataservices.pjs.service.AutoDocInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDKTransformAssembler {
	// parse transform
	protected static Logger _logger = ActaLoggerManager.getLogger(SDKTransformAssembler.class);;
	public static String DI_ATTRIBUTE = "DIAttribute";
	public static String BEST_PRACTICE_OUTPUT_FIELDS = "BEST_PRACTICE_OUTPUT_FIELDS";
	public static String BEST_PRACTICE_INPUT_FIELDS = "BEST_PRACTICE_INPUT_FIELDS";
	public static String OUTPUT_FIELDS = "OUTPUT_FIELDS";
	public static String INPUT_FIELDS = "INPUT_FIELDS";
	public static String PASSTHROUGH_FIELDS = "PASSTHROUGH_FIELDS";
	public static String BEST_PRACTICE = "BEST_PRACTICE";
	public static String BEST_PRACTICE_TRUE = "TRUE";
	/**
	 * Ends with a separator so an image file name can be appended directly; it is built once, at
	 * class load, from Constants.LINK_DIR.
	 */
	public static String IMAGE_PATH= Constants.LINK_DIR+  File.separator + "bin" + File.separator + "images"+ File.separator;

	public static String COMPARE_MATCH_CRITERIA = "COMPARE_MATCH_CRITERIA";
	public static String MATCH_CRITERIA_KEY_LAYOUT = "MATCH_CRITERIA_KEY_LAYOUT";
	public static String BEST_RECORD = "BEST_RECORD";
	/**
	 * Separator placed between an element name and its position when option tree keys are formed.
	 * For example, an element OPT at index 3 becomes "OPT" + this + "3", so same-named siblings
	 * get distinct keys.
	 */
	public static String OPTION_TMP_SURFIX="__!!\n!!__";
	/**
	 * Each list entry stands for one child of a best-practice field section, mapped from element
	 * name to text; processContent replaces the whole list and assemble does not merge it.
	 */
	private ArrayList<LinkedHashMap<String, String>> bpOutputMap = new ArrayList<LinkedHashMap<String, String>>();
	private ArrayList<LinkedHashMap<String, String>> bpInputMap = new ArrayList<LinkedHashMap<String, String>>();
	/**
	 * Filled by processOptionNode with nested maps whose leaves are XFormOption objects or null;
	 * assemble adds entries taken from the referenced transform.
	 */
	private LinkedHashMap<String, Object> optionTreeMap = new LinkedHashMap<String, Object>();
	private ArrayList<LinkedHashMap<String, String>> outputMap = new ArrayList<LinkedHashMap<String, String>>();
	private ArrayList<LinkedHashMap<String, String>> inputMap = new ArrayList<LinkedHashMap<String, String>>();
	private ArrayList<LinkedHashMap<String, String>> passthroughMap = new ArrayList<LinkedHashMap<String, String>>();
	/**
	 * Inner definition text taken from the DQXML attribute; init parses only when this is set, so
	 * without it the object keeps little beyond the image name.
	 */
	private String xmlStr;
	private String xmlName;
	private String tranConfig;
	private String description;
	private String appVersion;
	private String folder;
	private String fileType;
	private String imageFileName;
	/**
	 * Set from the root's assembled attribute, and set to true again once assemble has merged a
	 * reference's options.
	 */
	private boolean assembled;
	private String resourceDll;


	private String referenceName;
	/**
	 * Transform named by an Finclude element, loaded through the repository constructor; assemble
	 * and several getters consult it when local data is missing.
	 */
	private SDKTransformAssembler referenceXform;
	private SDKTransformAssembler thisXform;

	private SDKTransformAssembler() {
	}
	/**
	 * These lists are flat: actions and criteria are not attached to the record or key option they
	 * were read from, and one list can hold entries from several parent elements.
	 */
	private ArrayList<MatchBestRecord> bestRecordList = new ArrayList<MatchBestRecord>();
	private ArrayList<MatchBestRecordAction> bestRecordActionList = new ArrayList<MatchBestRecordAction>();
	private ArrayList<MatchCriteria> matchCriteriaList = new ArrayList<MatchCriteria>();
	private ArrayList<MatchInputField> matchInputFieldList = new ArrayList<MatchInputField>();
	private ArrayList<MatchKeyOption> matchKeyOptions = new ArrayList<MatchKeyOption>();
	/**
	 * True only for objects built by the repository constructor, including every referenced
	 * transform; processOptionNode then keeps values only for options marked BEST_PRACTICE="TRUE".
	 */
	private boolean checkBP=false;
	/**
	 * Loads the named object's XML definition from the repository and parses it. A null definition
	 * leaves the object empty apart from xmlName; any exception is logged as a warning and
	 * construction still returns with whatever was read.
	 */
	public SDKTransformAssembler(ActaConnection conn, String objectname, String objecttype) {
		xmlName = objectname;
		checkBP = true;
		StringBuffer sb = new StringBuffer();
		try {
			String sdkTransformXML = AutoDocInfoHelper.GetObjectXMLLangDefinition(conn.getEnterpriseSession(), conn.getDSRepository().getName(), objectname, objecttype);
			if (sdkTransformXML != null) {
				// The declaration names utf-16 and the text is encoded with Java's UTF-16 charset,
				// which writes a byte-order mark, so the bytes and the declaration agree when the
				// parser reads them.
				sb.append("<?xml version=\"1.0\" encoding=\"utf-16\"?>");
				sb.append(sdkTransformXML);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// This is used for preventing XXE attack, pls do not remove it.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// This is used for preventing XXE attack, pls do not remove it.
				String feature = null;
			    feature = "http://xml.org/sax/features/namespace-prefixes";
			    // Each optional feature is set in its own try, so a parser that lacks one logs it
			    // at info level and the remaining settings still apply.
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
			    feature = "http://xml.org/sax/features/namespaces";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
			    feature = "http://apache.org/xml/features/validation/schema";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
			    feature = "http://apache.org/xml/features/validation/schema-full-checking";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
				// Factory settings only reach builders created afterwards, so every feature and
				// validation is set before newDocumentBuilder is called.
				factory.setValidating(true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(new ByteArrayInputStream(sb.toString().getBytes("UTF-16")));
				// The Document's first child is passed as the root; init then scans that node's
				// own children.
				init(conn, document.getFirstChild());
			}
		} catch (Exception ex) {
			_logger.warning(ex.getLocalizedMessage());
		}
	}

	/**
	 * Starts from an already parsed node and leaves checkBP false, so every option value is kept
	 * and best-practice ones are flagged rather than filtered out.
	 */
	public SDKTransformAssembler(ActaConnection conn, Node document) {
		init(conn, document);
	}
	/**
	 * getElementsByTagName searches the whole document in document order, so these elements are
	 * collected wherever they are nested, apart from the transform that process handles.
	 */
	public void preProcess(Document doc){
		NodeList brNodes = doc.getElementsByTagName(BEST_RECORD);
		processBestRecord(brNodes );
		NodeList mcNodes = doc.getElementsByTagName(COMPARE_MATCH_CRITERIA);
		processMatchCriteria(mcNodes );
		NodeList miNodes = doc.getElementsByTagName(MATCH_CRITERIA_KEY_LAYOUT);
		processMatchInputField(miNodes );
	}
	/**
	 * Each BEST_RECORD element yields one MatchBestRecord, and each BEST_RECORD_ACTION inside its
	 * options yields one entry in the shared action list. Values come from an element's first
	 * child, so an empty element makes the call throw, and init's catch then skips process and
	 * assemble.
	 */
	private void processBestRecord(NodeList records){
		if(records!=null && records.item(0)!=null){

			for(int x=0;x<records.getLength();x++){
				// Child lists include whitespace text nodes; their name is #text, which matches no
				// branch, so they are passed over.
				NodeList xmlNode = records.item(x).getChildNodes();
				MatchBestRecord mbr = new MatchBestRecord();
				for(int i=0;i<xmlNode.getLength();i++){
					Node brNode= xmlNode.item(i);
					String name = brNode.getNodeName();
					if("name".equalsIgnoreCase(name)){
						mbr.setName(brNode.getFirstChild().getNodeValue());
					}else if("BEST_RECORD_OPTIONS".equalsIgnoreCase(name)){
						NodeList brOptions = brNode.getChildNodes();
						for(int j=0; brOptions!=null && j<brOptions.getLength();j++){
							Node optionNode = brOptions.item(j);
							String optName = optionNode.getNodeName();
							if("POSTING_DESTINATION".equalsIgnoreCase(optName)){
								mbr.setPostDestination(optionNode.getFirstChild().getNodeValue());
							}else if("POST_ONLY_ONCE_PER_DESTINATION".equalsIgnoreCase(optName)){
								mbr.setPostOnlyOncePerDestination(optionNode.getFirstChild().getNodeValue());
							}else if("BEST_RECORD_FILTER".equalsIgnoreCase(optName)){
								mbr.setFilter(optionNode.getFirstChild().getNodeValue());
							}else if("BEST_RECORD_ACTION".equalsIgnoreCase(optName)){
								NodeList brActionNodes=optionNode.getChildNodes();
								MatchBestRecordAction mbra = new MatchBestRecordAction();
								for(int k=0;brActionNodes!=null && k<brActionNodes.getLength();k++){
									Node brActionNode = brActionNodes.item(k);
									String actionName = brActionNode.getNodeName();
									if("NAME".equalsIgnoreCase(actionName)){
										mbra.setName(brActionNode.getFirstChild().getNodeValue());
									}else if("DESTINATION_FIELD".equalsIgnoreCase(actionName)){
										mbra.setName(brActionNode.getFirstChild().getNodeValue());
									}else if("SOURCE_EXPRESSION".equalsIgnoreCase(actionName)){
										mbra.setSourceExpression(brActionNode.getFirstChild().getNodeValue());
									}else if("SOURCE_FIELD".equalsIgnoreCase(actionName)){
										mbra.setSourceField(brActionNode.getFirstChild().getNodeValue());
									}
								}
								bestRecordActionList.add(mbra);
							}
						}
					}
				}
				bestRecordList.add(mbr);
			}

		}
	}
	/**
	 * Each FIELD element under an INPUT_FIELDS child of a MATCH_CRITERIA_KEY_LAYOUT yields one
	 * MatchInputField. A child without text passes null to its setter instead of throwing.
	 */
	private void processMatchInputField(NodeList records){
		if(records !=null){
			for(int x=0;x<records.getLength();x++){
				NodeList xmlNode = records.item(x).getChildNodes();
				for(int i=0 ;i<xmlNode.getLength();i++){
					Node brNode = xmlNode.item(i);
					String name = brNode.getNodeName();
					if(INPUT_FIELDS.equalsIgnoreCase(name)){
						NodeList brOptions = brNode.getChildNodes();

						for(int j=0;brOptions !=null &&j< brOptions.getLength();j++){
							Node optionNode= brOptions.item(j);
							String optName=optionNode.getNodeName();
							if(optName.equalsIgnoreCase("FIELD")){
								MatchInputField mif = new MatchInputField();
								NodeList fieldNodes = optionNode.getChildNodes();
								for(int k=0;k< fieldNodes.getLength();k++){
									Node fc = fieldNodes.item(k);
									String value=null;
									String fName = fc.getNodeName();
									if(fc.getFirstChild()!=null){
										value = fc.getFirstChild().getNodeValue();
									}
									if("MAPPED_NAME".equalsIgnoreCase(fName)){
										mif.setMappedName(value);
									}else if("FIELD_TYPE".equalsIgnoreCase(fName)){
										mif.setFieldType(value);
									}else if("STANDARD_KEY_NAME".equalsIgnoreCase(fName)){
										mif.setStandardKeyName(value);
									}else if("CUSTOM_KEY_NAME".equalsIgnoreCase(fName)){
										mif.setCustomKeyName(value);
									}else if("KEY_LENGTH".equalsIgnoreCase(fName)){
										mif.setKeyLength(value);
									}else if("REMOVE_PUNCTUATION".equalsIgnoreCase(fName)){
										mif.setRemovePunctuation(value);
									}else if("CONVERT_TO_UPPERCASE".equalsIgnoreCase(fName)){
										mif.setCovertToUpperCase(value);
									}else if("CONVERT_DIACRITICAL_CHARACTERS".equalsIgnoreCase(fName)){
										mif.setCovertDiacriticalCharacters(value);
									}else if("CONVERT_TEXT_TO_NUMBERS".equalsIgnoreCase(fName)){
										mif.setCovertTextToNumbers(value);
									}
								}
								matchInputFieldList.add(mif);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Each COMPARE_MATCH_CRITERIA element yields exactly one MatchKeyOption, added even if no
	 * child matched, plus one MatchCriteria per CRITERIA_DEFINITION child. For example, two such
	 * elements with three definitions in total give two key options and three criteria.
	 */
	private void processMatchCriteria(NodeList records){
		if(records!=null){

			for(int x=0;x<records.getLength();x++){
				NodeList xmlNode = records.item(x).getChildNodes();
				MatchKeyOption mko = new MatchKeyOption();
				for(int i=0;i<xmlNode.getLength();i++){
					Node brNode= xmlNode.item(i);
					String name = brNode.getNodeName();
					if("NAME".equalsIgnoreCase(name)){
						mko.setName(brNode.getFirstChild().getNodeValue());
					}
					if("WEIGHTED_MATCH_SCORE".equalsIgnoreCase(name)){
						mko.setWeightedMatchScore(brNode.getFirstChild().getNodeValue());
					}else if("STANDARD_KEY_MATCH_OPTIONS".equalsIgnoreCase(name)){
						NodeList brOptions = brNode.getChildNodes();

						for(int j=0; brOptions!=null && j<brOptions.getLength();j++){
							Node optionNode = brOptions.item(j);
							String optName = optionNode.getNodeName();
							Node fc = optionNode.getFirstChild();
							String value=null;
							// A child without text leaves value null, so the setter below receives
							// null instead of the call throwing.
							if(fc!=null)
								value = fc.getNodeValue();
							if("NUMBER_OF_NAMES_THAT_MUST_MATCH".equalsIgnoreCase(optName)){
								mko.setNumberOfNamesThatMustMatch(value);
							}else if("COMPARE_GIVEN_NAME1_TO_GIVEN_NAME2".equalsIgnoreCase(optName)){
								mko.setCompareGiveName1ToGivenName2(value);
							}else if("MATCH_ON_HYPHENATED_FAMILY_NAME".equalsIgnoreCase(optName)){
								mko.setMatchOnHyphenatedFamilyName(value);
							}else if("IGNORE_FAMILY_NAME_WHEN_FEMALE".equalsIgnoreCase(optName)){
								mko.setIgnoreFamilyNameWhenFemale(value);
							}
						}
					}else if("CRITERIA_DEFINITION".equalsIgnoreCase(name)){
						MatchCriteria mc= new MatchCriteria();
						NodeList brOptions = brNode.getChildNodes();
						for(int j=0; brOptions!=null && j<brOptions.getLength();j++){
							Node optionNode = brOptions.item(j);
							String optName = optionNode.getNodeName();
							Node fc = optionNode.getFirstChild();
							String value=null;
							if(fc!=null)
								value = fc.getNodeValue();
							if("CRITERIA_NAME".equalsIgnoreCase(optName)){
								mc.setCriteriaName(value);
							}else if("STANDARD_KEY_NAME".equalsIgnoreCase(optName)){
								mc.setStandardKeyName(value);
							}else if("CUSTOM_KEY_NAME".equalsIgnoreCase(optName)){
								mc.setCustomKeyName(value);
							}else if("ONE_FIELD_BLANK_OPERATION".equalsIgnoreCase(optName)){
								mc.setBlankKeyOperationOne(value);
							}else if("ONE_FIELD_BLANK_SCORE".equalsIgnoreCase(optName)){
								mc.setBlankKeyScoreOne(value);
							}else if("BOTH_FIELDS_BLANK_OPERATION".equalsIgnoreCase(optName)){
								mc.setBlankKeyOperationBoth(value);
							}else if("BOTH_FIELDS_BLANK_SCORE".equalsIgnoreCase(optName)){
								mc.setBlankKeyScoreBoth(value);
							}else if("MATCH_SCORE".equalsIgnoreCase(optName)){
								mc.setSimilarityScoresMS(value);
							}else if("NO_MATCH_SCORE".equalsIgnoreCase(optName)){
								mc.setSimilarityScoresNMS(value);
							}else if("CONTRIBUTION_TO_WEIGHTED_SCORE".equalsIgnoreCase(optName)){
								mc.setContributionToWeightedScores(value);
							}else if("USE_IN_WEIGHTED_SCORE_IF_GREATER_THAN".equalsIgnoreCase(optName)){
								mc.setUseInWeightedScoreIfGreatThan(value);
							}else if("ZERO_WEIGHTED_SCORE_IF_LESS_OR_EQUAL".equalsIgnoreCase(optName)){
								mc.setZeroWeightedScoreIfLessOrEqual(value);
							}else if("COMPARE_ALGORITHM".equalsIgnoreCase(optName)){
								mc.setCompareAlgorithm(value);
							}else if("CHECK_FOR_TRANSPOSED_LETTERS".equalsIgnoreCase(optName)){
								mc.setCheckForTransposedLetter(value);
							}else if("INITIALS_ADJUSTMENT_SCORE".equalsIgnoreCase(optName)){
								mc.setAdjustmentScoresInit(value);
							}else if("SUBSTRING_ADJUSTMENT_SCORE".equalsIgnoreCase(optName)){
								mc.setAdjustmentScoresSubstr(value);
							}else if("ABBREVIATION_ADJUSTMENT_SCORE".equalsIgnoreCase(optName)){
								mc.setAdjustmentScoresAbbr(value);
							}else if("EXT_ABBREVIATION_ADJUSTMENT_SCORE".equalsIgnoreCase(optName)){
								mc.setAdjustmentScoresExtend(value);
							}else if("NUMERIC_WORDS_MATCH_EXACTLY".equalsIgnoreCase(optName)){
								mc.setNumericWordMatchExactly(value);
							}
						}
						matchCriteriaList.add(mc);
					}
				}
				matchKeyOptions.add(mko);
			}
		}
	}
	/**
	 * Only direct children of the given node are scanned for DIAttributes and DIProperties. The
	 * later steps must run in this order, because assemble needs the referenceXform that process
	 * sets. Any exception is caught and logged, leaving whatever fields were filled before it.
	 */
	public void init(ActaConnection conn, Node node) {
		try {
			NodeList rootChilds = node.getChildNodes();
			for (int i = 0; i < rootChilds.getLength(); i++) {
				Node root = rootChilds.item(i);

				String RootChildName = root.getNodeName();

				if (RootChildName.equals("DIAttributes")) {
					NodeList childs = root.getChildNodes();
					for (int j = 0; childs != null && j < childs.getLength(); j++) {
						Node diAttribute = childs.item(j);

						String childName = diAttribute.getNodeName();
						if (childName.equals(DI_ATTRIBUTE)) {
							NamedNodeMap attrs = diAttribute.getAttributes();
							Node attrNode = attrs.getNamedItem("name");

							if (attrNode != null) {
								String diName = attrNode.getNodeValue();
								if ("DQXML".equalsIgnoreCase(diName)) {
									Node attrNode2 = attrs.getNamedItem("value");
									if (attrNode2 != null) {
										xmlStr = attrNode2.getNodeValue();
										// Stops at the first DQXML attribute in this block; a
										// later one in the same block is not read.
										break;
									}
								}
							}
						}

					}
				} else if (RootChildName.equals("DIProperties")) {
					NodeList childs = root.getChildNodes();
					for (int j = 0; childs != null && j < childs.getLength(); j++) {
						Node diAttribute = childs.item(j);
						String childName = diAttribute.getNodeName();
						if (childName.equals(DI_ATTRIBUTE)) {
							NamedNodeMap attrs = diAttribute.getAttributes();
							Node attrNode = attrs.getNamedItem("name");
							if (attrNode != null) {
								String diName = attrNode.getNodeValue();
								if ("ImageFileName".equalsIgnoreCase(diName)) {
									Node attrNode2 = attrs.getNamedItem("value");
									if (attrNode2 != null) {
										imageFileName = attrNode2.getNodeValue();
										break;
									}
								}
							}
						}
					}
				}

			}

			// Everything below depends on the DQXML text; without it no match lists, field maps or
			// options are read.
			if (xmlStr != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// This is used for preventing XXE attack, pls do not remove it.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// This is used for preventing XXE attack, pls do not remove it.
				String feature = null;
			    feature = "http://xml.org/sax/features/namespace-prefixes";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
			    feature = "http://xml.org/sax/features/namespaces";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
			    feature = "http://apache.org/xml/features/validation/schema";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
			    feature = "http://apache.org/xml/features/validation/schema-full-checking";
			    try { factory.setFeature(feature, true); } catch (ParserConfigurationException e) { _logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' is probably not supported by your XML processor."); }
	
				factory.setValidating(true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				// The inner string is parsed with the same factory setup as the outer definition,
				// again as UTF-16 bytes.
				Document doc = builder.parse(new ByteArrayInputStream(xmlStr.getBytes("UTF-16")));
				// preProcess runs on the whole inner document before process looks at its root
				// element.
				preProcess(doc);
				Node root = doc.getFirstChild();
				process(conn, root);
				assemble();
			}

		} catch (Exception ex) {
			_logger.warning(ex.getLocalizedMessage());
		}
	}

	/**
	 * The reference is assembled first, so its tree already holds everything it includes. With a
	 * chain where A includes B and B includes C, C's options reach B before B's options reach A.
	 */
	public void assemble() {
		SDKTransformAssembler refXform = this.referenceXform;
		if (this.referenceXform == null) {
			return;
		}
		refXform.assemble();

		LinkedHashMap<String, Object> optionMap = this.optionTreeMap;

		if (optionMap == null) {
			optionMap = new LinkedHashMap<String, Object>();
		}
		LinkedHashMap<String, Object> refOptionMap = refXform.optionTreeMap;
		if (refOptionMap == null) {
			return;
		}
		mergeOptions(optionMap, refOptionMap);
		assembled = true;

	}

	/**
	 * Adds each reference key missing from optionMap and recurses where both sides hold a map; on
	 * any other clash the local value wins. Example: local {P: {x=1}} and reference {P: {x=2,
	 * y=3}, Q=4} give {P: {x=1, y=3}, Q=4}. Keys carry a position suffix, so entries meet only
	 * when both name and position match, and the reference's own sub-maps are inserted rather than
	 * copied.
	 */
	@SuppressWarnings("unchecked")
	public void mergeOptions(LinkedHashMap<String, Object> optionMap, LinkedHashMap<String, Object> refOptionMap) {

		Iterator<String> it = refOptionMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object value = refOptionMap.get(key);
			if (!optionMap.containsKey(key)) {
				optionMap.put(key, value);
			} else {
				if (value instanceof LinkedHashMap && optionMap.get(key) != null && optionMap.get(key) instanceof LinkedHashMap) {
					LinkedHashMap<String, Object> value2 = (LinkedHashMap<String, Object>) optionMap.get(key);
					mergeOptions(value2, (LinkedHashMap<String, Object>) value);
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	public void process(ActaConnection conn, Node xmlNode) {
		// Root attribute names are matched ignoring case. assembled becomes false only for the
		// text false in any case; any other value sets it true.
		NamedNodeMap rootAttrs = xmlNode.getAttributes();
		for (int i = 0; i < rootAttrs.getLength(); i++) {
			Node rootAttr = rootAttrs.item(i);
			String rootAttrName = rootAttr.getNodeName();
			String rootAttrValue = rootAttr.getNodeValue();
			if ("Description".equalsIgnoreCase(rootAttrName)) {
				description = rootAttrValue;
			} else if ("appVersion".equalsIgnoreCase(rootAttrName)) {
				appVersion = rootAttrValue;
			} else if ("assembled".equalsIgnoreCase(rootAttrName)) {
				if ("false".equalsIgnoreCase(rootAttrValue)) {
					assembled = false;
				} else {
					assembled = true;
				}
			} else if ("ResourceDll".equalsIgnoreCase(rootAttrName)) {
				resourceDll = rootAttrValue;
			} else if ("Folder".equalsIgnoreCase(rootAttrName)) {
				folder = rootAttrValue;
			} else if ("FileType".equalsIgnoreCase(rootAttrName)) {
				fileType = rootAttrValue;
			}
		}
		NodeList transforms = xmlNode.getChildNodes();
		for (int i = 0; transforms != null && i < transforms.getLength(); i++) {
			Node transform = transforms.item(i);
			// This runs for every child visited, including text nodes, so after the loop xmlName
			// holds the name attribute of the first element transform, or null if it has none. It
			// replaces the object name set by the repository constructor.
			this.xmlName = getNodeAttr(transform, "name");
			// Only the first non-text transform is processed.
			if (3 == transform.getNodeType()) {
				continue;
			}

			NodeList contents = transform.getChildNodes();
			for (int j = 0; contents != null && j < contents.getLength(); j++) {
				Node content = contents.item(j);
				if (content != null) {
					String contentName = content.getNodeName();
					// Each Finclude replaces any earlier reference, so only the last one in the
					// transform is kept. The referenced object runs its own init and may load
					// further references in turn.
					if ("Finclude".equalsIgnoreCase(contentName)) {
						String fileName = getNodeAttr(content, "filename");
						if (fileName != null) {
							this.referenceName = fileName;
							this.referenceXform = new SDKTransformAssembler(conn, referenceName, "SDKTransform");
						}
					} else {

						processContent(content);
					}
				}
			}
			break;
		}

	}

	/**
	 * A recognised field section replaces the matching list outright, so when a section repeats
	 * only the last one counts. Every other child goes into optionTreeMap with a tag counting down
	 * from Integer.MAX_VALUE; child 0 gets 2147483647 and child 2 gets 2147483645.
	 */
	public void processContent(Node xmlNode) {
		if (xmlNode == null) {
			return;
		}
		NodeList contentList = xmlNode.getChildNodes();
		for (int i = 0; i < contentList.getLength(); i++) {
			Node contentNode = contentList.item(i);
			String contentNodeName = contentNode.getNodeName();
			if (BEST_PRACTICE_INPUT_FIELDS.equalsIgnoreCase(contentNodeName)) {
				bpInputMap = processBPFieldNode(contentNode);
			} else if (BEST_PRACTICE_OUTPUT_FIELDS.equalsIgnoreCase(contentNodeName)) {
				bpOutputMap = processBPFieldNode(contentNode);
			} else if (INPUT_FIELDS.equalsIgnoreCase(contentNodeName)) {
				inputMap = processFieldNode(contentNode);
			} else if (OUTPUT_FIELDS.equalsIgnoreCase(contentNodeName)) {
				outputMap = processFieldNode(contentNode);
			} else if (PASSTHROUGH_FIELDS.equalsIgnoreCase(contentNodeName)) {
				passthroughMap = processFieldNode(contentNode);
			} else {
				processOptionNode(contentNode, optionTreeMap,checkBP,Integer.MAX_VALUE-i);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void processOptionNode(Node xmlNode, LinkedHashMap<String, Object> treeNode,boolean checkBP, int tag) {

		String optionName= xmlNode.getNodeName()+OPTION_TMP_SURFIX+tag;
		NodeList fieldOptions = xmlNode.getChildNodes();
		for (int i = 0; fieldOptions != null && i < fieldOptions.getLength(); i++) {
			Node fieldOption = fieldOptions.item(i);
			String optionName2= fieldOption.getNodeName()+OPTION_TMP_SURFIX+i;
			if (fieldOption.getNodeType() == 3) {
				continue;
			}
			NamedNodeMap optionAttr = fieldOption.getAttributes();
			if (3 == fieldOption.getNodeType()) {
				if(!checkBP ||(  optionAttr != null && optionAttr.getNamedItem(BEST_PRACTICE) != null && optionAttr.getNamedItem(BEST_PRACTICE).getNodeValue().equalsIgnoreCase(BEST_PRACTICE_TRUE))){
					String optionValue = fieldOption.getFirstChild().getNodeValue();
					treeNode.put(optionName2, optionValue);
				}else{
					treeNode.put(optionName, null);
				}
				continue;
			}
			LinkedHashMap<String, Object> tmpMap = null;
			Object optionValue = null;

			NodeList cList = fieldOption.getChildNodes();
			for(int j=0;cList !=null && j< cList.getLength();j++){
				Node firstChild = cList.item(j);
					if (firstChild == null) {
						optionValue = null;
					} else if (firstChild.getNodeType() == 3 && firstChild.getNodeValue() != null && (!firstChild.getNodeValue().startsWith("\n"))) {
						// With checkBP off, every value is kept, in use and given icon 2, and
						// best-practice ones are also flagged. With it on, only best-practice
						// values survive, flagged but not in use and given icon 3.
						boolean isBP = optionAttr != null && optionAttr.getNamedItem(BEST_PRACTICE) != null && optionAttr.getNamedItem(BEST_PRACTICE).getNodeValue().equalsIgnoreCase(BEST_PRACTICE_TRUE);
						if(!checkBP || isBP){
							optionValue = new XFormOption();
							((XFormOption) optionValue).setOptionName(optionName2);
							((XFormOption) optionValue).setOptionValue(firstChild.getNodeValue());
							if(isBP && !checkBP){
								((XFormOption) optionValue).setBestPractice(true);
								((XFormOption) optionValue).setInUse(true);
								((XFormOption) optionValue).setIconId("2");
							}else if(isBP){
								((XFormOption) optionValue).setBestPractice(true);
								((XFormOption) optionValue).setInUse(false);
								((XFormOption) optionValue).setIconId("3");
							}else{
								((XFormOption) optionValue).setBestPractice(false);
								((XFormOption) optionValue).setInUse(true);
								((XFormOption) optionValue).setIconId("2");
							}
						}else{
							optionValue = null;
						}
					}else{
						optionValue = new LinkedHashMap<String, Object>();
					}
					// When this node's key already holds a map, that map is reused, so later
					// element children and repeated calls add to the same map.
					if(treeNode.containsKey(optionName)){
						Object treeNodeValue = treeNode.get(optionName);
						if(treeNodeValue instanceof LinkedHashMap<?, ?>){
							tmpMap = (LinkedHashMap<String, Object>)treeNodeValue;
						}
					}else{
						tmpMap  = new LinkedHashMap<String,Object>();
					}
						// Every grandchild writes to the same optionName2 key, so the entry ends
						// up reflecting the last grandchild processed.
						tmpMap.put(optionName2, optionValue);
						treeNode.put(optionName, tmpMap);

						if (optionValue instanceof LinkedHashMap<?, ?>) {
							// The recursive call derives its key from fieldOption's name and i,
							// which equals optionName2, so it finds the placeholder map just
							// stored and fills it with the child's nested options.
							processOptionNode(fieldOption, tmpMap,checkBP,i);
						}
				
			}
		}

	}

	/**
	 * Text children of the section are skipped. Each element child becomes a map from its element
	 * children's upper-cased names to their text; for example, <FIELD><name>CITY</name></FIELD>
	 * gives {NAME=CITY}. A repeated name keeps the last value.
	 */
	private ArrayList<LinkedHashMap<String, String>> processFieldNode(Node xmlNode) {
		ArrayList<LinkedHashMap<String, String>> fieldList = new ArrayList<LinkedHashMap<String, String>>();
		NodeList fieldOptions = xmlNode.getChildNodes();
		for (int i = 0; fieldOptions != null && i < fieldOptions.getLength(); i++) {
			LinkedHashMap<String, String> fieldMap = new LinkedHashMap<String, String>();
			Node fieldOption = fieldOptions.item(i);

			if (fieldOption.getNodeType() == 3) {
				continue;
			}
			NodeList fields = fieldOption.getChildNodes();
			for (int j = 0; fields != null && j < fields.getLength(); j++) {
				Node field = fields.item(j);
				String optionName = field.getNodeName();
				if (field.getNodeType() == 3) {
					continue;
				}
				String optionValue = field.getFirstChild().getNodeValue();
				// Locale.ENGLISH keeps upper-casing independent of the default locale, so a name
				// such as field_id always becomes FIELD_ID.
				fieldMap.put(optionName.toUpperCase(Locale.ENGLISH), optionValue);
			}
			fieldList.add(fieldMap);
		}

		return fieldList;
	}

	/**
	 * Unlike processFieldNode, this neither skips text children of the section nor upper-cases
	 * names. A whitespace text child has no children of its own, so it adds an empty map to the list.
	 */
	private ArrayList<LinkedHashMap<String, String>> processBPFieldNode(Node xmlNode) {
		ArrayList<LinkedHashMap<String, String>> fieldList = new ArrayList<LinkedHashMap<String, String>>();
		NodeList fieldOptions = xmlNode.getChildNodes();
		for (int i = 0; fieldOptions != null && i < fieldOptions.getLength(); i++) {
			LinkedHashMap<String, String> fieldMap = new LinkedHashMap<String, String>();
			Node fieldOption = fieldOptions.item(i);
			NodeList fields = fieldOption.getChildNodes();
			for (int j = 0; fields != null && j < fields.getLength(); j++) {
				Node field = fields.item(j);
				String optionName = field.getNodeName();
				if (field.getNodeType() == 3) {
					continue;
				}
				String optionValue = field.getFirstChild().getNodeValue();
				// Names are stored as written, and a repeated name keeps its last value.
				fieldMap.put(optionName, optionValue);
			}
			fieldList.add(fieldMap);
		}

		return fieldList;
	}

	/**
	 * Matches the attribute name exactly and with case. Returns null when the node or the name is
	 * null, when the node has no attributes (DOM gives text nodes none), or when no attribute has
	 * that name.
	 */
	private String getNodeAttr(Node node, String attrName) {
		if (attrName == null || node == null) {
			return null;
		}
		String attrValue = null;

		NamedNodeMap nodeAttrs = node.getAttributes();
		for (int j = 0; nodeAttrs != null && j < nodeAttrs.getLength(); j++) {
			Node nodeAttr = nodeAttrs.item(j);
			if (nodeAttr != null && attrName.equals(nodeAttr.getNodeName())) {
				attrValue = nodeAttr.getNodeValue();
				break;
			}
		}
		return attrValue;
	}

	public boolean isAssembled() {
		return assembled;
	}

	public void setAssembled(boolean assembled) {
		this.assembled = assembled;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Like the other match getters, this falls back along the reference chain when the local list
	 * is empty. It returns null, not an empty list, when no transform in the chain has entries.
	 */
	public ArrayList<MatchBestRecordAction> getBestRecordActionList() {
		if(bestRecordActionList!=null && bestRecordActionList.size()>0){
			return bestRecordActionList;
		}else if(referenceXform!=null){
			return referenceXform.getBestRecordActionList();
		}else{
			return null;
		}
	}

	public ArrayList<MatchBestRecord> getBestRecordList() {
		if(bestRecordList!=null && bestRecordList.size()>0){
			return bestRecordList;
		}else if(referenceXform!=null){
			return referenceXform.getBestRecordList();
		}else{
			return null;
		}
	}

	public ArrayList<MatchCriteria> getMatchCriteriaList() {
		if(matchCriteriaList!=null && matchCriteriaList.size()>0){
			return matchCriteriaList;
		}else if(referenceXform!=null){
			return referenceXform.getMatchCriteriaList();
		}else{
			return null;
		}
	}

	public ArrayList<MatchInputField> getMatchInputFieldList() {
		if(matchInputFieldList!=null && matchInputFieldList.size()>0){
			return matchInputFieldList;
		}else if(referenceXform!=null){
			return referenceXform.getMatchInputFieldList();
		}else{
			return null;
		}
	}

	public ArrayList<MatchKeyOption> getMatchKeyOptions() {
		if(matchKeyOptions!=null && matchKeyOptions.size()>0){
			return matchKeyOptions;
		}else if(referenceXform!=null){
			return referenceXform.getMatchKeyOptions();
		}else{
			return null;
		}
	}



	/**
	 * Field maps have no fallback to the reference; they start as empty lists and change only when
	 * processContent meets a matching section.
	 */
	public ArrayList<LinkedHashMap<String, String>> getBpInputMap() {
		return bpInputMap;
	}

	public ArrayList<LinkedHashMap<String, String>> getBpOutputMap() {
		return bpOutputMap;
	}

	public String getDescription() {
		return description;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFolder() {
		return folder;
	}

	/**
	 * A local image name wins; otherwise the reference chain is searched, calling the reference's
	 * getter twice at each level.
	 */
	public String getImageFileName() {
		if(imageFileName!=null){
			return imageFileName;
		}else if(referenceXform!=null && referenceXform.getImageFileName()!=null){
			return referenceXform.getImageFileName();
		}
		return null;
	}

	public ArrayList<LinkedHashMap<String, String>> getInputMap() {
		return inputMap;
	}

	/**
	 * Returns the live tree; after assemble it also holds entries merged from the reference chain.
	 */
	public LinkedHashMap<String, Object> getOptionTreeMap() {
		return optionTreeMap;
	}

	public ArrayList<LinkedHashMap<String, String>> getOutputMap() {
		return outputMap;
	}

	public ArrayList<LinkedHashMap<String, String>> getPassthroughMap() {
		return passthroughMap;
	}

	public String getReferenceName() {
		return referenceName;
	}

	/**
	 * Null when the transform had no Finclude element carrying a filename.
	 */
	public SDKTransformAssembler getReferenceXform() {
		return referenceXform;
	}

	public String getResourceDll() {
		return resourceDll;
	}

	public SDKTransformAssembler getThisXform() {
		return thisXform;
	}

	public String getTranConfig() {
		return tranConfig;
	}

	public String getXmlName() {
		return xmlName;
	}

	/**
	 * Null when the outer definition had no DQXML attribute with a value.
	 */
	public String getXmlStr() {
		return xmlStr;
	}


}
