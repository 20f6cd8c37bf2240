package com.teldania.webapp.mdreport.ILA.util;

import com.teldania.util.DIMediaTracker;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.reportframework.JCActaApplication;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * This is the class that provides easy access to images
 * 
 * Use the method getImage(imagetype) to retrieve an Image for the relevent type
 * (or the Default image, if there is no known mapping)
 */
public class ILAImageRepository {

	protected static Logger _logger = ActaLoggerManager
			.getLogger(ILAImageRepository.class);
    
	// The constants for different image types
	public final static String TABLE_IMAGE = "Table";
    
    /**
     * Same value as TABLE_IMAGE, so both types share one map key. Their two mapping rows both name
     * table.gif, and the later put overwrites the earlier.
     */
    public final static String VIEW_IMAGE = "Table";
    
    public final static String BW_MASTER_DATA_TRANSFER_IMAGE = "BW Master Data Transfer";
    
    public final static String BW_MASTER_TEXT_TRANSFER_IMAGE = "BW Master Text Transfer";
    
    public final static String BW_TRANSACTION_DATA_TRANSFER_IMAGE = "BW Transaction Data Transfer";
    
    public final static String BW_HIERARCHY_DATA_TRANSFER_IMAGE = "BW Hierarchy Data Transfer";
    
    public final static String SAP_HIERARCHY_IMAGE = "Sap Hierarchy";
    
    public final static String PSFT_HIERARCHY_IMAGE = "PeopleSoft Hierarchy";
    
    public final static String FILE_IMAGE = "File";
    
    public final static String XML_IMAGE = "XML";
    
    public final static String IDOC_IMAGE = "IDOC";
    
    public final static String CUSTOM_XFORM_IMAGE = "Custom Transform";

    public final static String XFORM_IMAGE = "Transform";
    
    public final static String DOMAIN_IMAGE = "Domain";
    
    public final static String DOCUMENT_IMAGE = "Document";
    
    public final static String BV_IMAGE = "BusinessView";
    
    public final static String BUSINESS_ELEMENT_IMAGE = "BusinessElement";
    
    public final static String CMS_REPORT_IMAGE = "CMSReport";
    
    public final static String BO_REPORT_IMAGE = "BOReport";
    
    public final static String BO_CLASS_IMAGE = "BOClass";
    
    public final static String DEFAULT_IMAGE = "DEFAULT_IMAGE";
    
    public final static String DATASTORE_IMAGE = "DATASTORE_IMAGE";
    
    public final static String COLUMN_IMAGE = "COLUMN_IMG";
    
    public final static String CMS_SERVER_IMAGE = "CMS_SERVER";
    
    public final static String BO_ACTION_OBJECT_IMAGE = "BOActionObject";
    
    public final static String BO_DIMENSION_OBJECT_IMAGE = "BODimensionObject";
    
    public final static String BO_MEASURE_OBJECT_IMAGE = "BOMeasureObject";    
    
    public final static String BO_OBJECT_IMAGE = "BO_OBJECT";
    
    public final static String BUSINESS_FIELD_IMAGE = "BVBE_BFIELD";
    
    public final static String DATAFLOW_IMAGE = "DATAFLOW";
    
    public final static String COBOL_IMAGE = "COBOL Data File";

    public final static String MEMORY_TABLE_IMAGE = "Memory Table";

    public final static String DQCOLUMN_IMAGE = "DQCOLUMN_IMG";

    public final static String OPENHUB_TABLE_IMAGE= "OpenHub_Table";
	
	public final static String BW_LOADER_TABLE_IMAGE= "BW_Loader_Table";

    /**
     * Stays null until loadImages has built the whole map. It is assigned only once, after every
     * image has been queued and waited for.
     */
    private static HashMap _imageMap = null;
    
    private static String _imageDirectory = null;

    /**
     * All the images we have supported, according to their enumerations
     */
    private static final String[][] _imageMapping = { 
		    {DEFAULT_IMAGE,"default.gif"},
    		{TABLE_IMAGE,"table.gif"},
    		{DATASTORE_IMAGE,"datastore.gif"},
    		{VIEW_IMAGE,"table.gif"},
    		{ILAImageRepository.BW_MASTER_DATA_TRANSFER_IMAGE, "bwmtransf.gif" },    		
            {ILAImageRepository.BW_MASTER_TEXT_TRANSFER_IMAGE, "bwmtransf.gif" },
            {ILAImageRepository.BW_HIERARCHY_DATA_TRANSFER_IMAGE, "bwmtransf.gif" },
            {ILAImageRepository.BW_TRANSACTION_DATA_TRANSFER_IMAGE, "bwtransactiontrans.gif" },
            {ILAImageRepository.SAP_HIERARCHY_IMAGE, "hierarcy.gif" },
            {ILAImageRepository.PSFT_HIERARCHY_IMAGE, "hierarcy.gif" },
    		{FILE_IMAGE, "flat_file.gif" }, 
    		{XML_IMAGE, "xmlmessage.gif" },
    		{IDOC_IMAGE, "idoc.gif" }, 
            {CUSTOM_XFORM_IMAGE, "abaptran.gif" },
			{XFORM_IMAGE, "query.gif" },
			{DOMAIN_IMAGE, "domain.gif" },
			{DOCUMENT_IMAGE, "docTable.gif" },
    		{ILAImageRepository.BV_IMAGE, "business_view.gif"},
    		{ILAImageRepository.BUSINESS_ELEMENT_IMAGE, "business_element.gif"},
    		{ILAImageRepository.CMS_REPORT_IMAGE, "cms_report.gif"},
    		{ILAImageRepository.BO_REPORT_IMAGE, "docTable.gif"},
    		{ILAImageRepository.BO_CLASS_IMAGE, "ClassLineage.gif"},
    		{ILAImageRepository.BO_ACTION_OBJECT_IMAGE, "action.gif"},
    		{ILAImageRepository.BO_DIMENSION_OBJECT_IMAGE, "dimension.gif"},
    		{ILAImageRepository.BO_MEASURE_OBJECT_IMAGE, "measure.gif"},
    		{ILAImageRepository.BO_OBJECT_IMAGE, "dim.gif"},
    		{ILAImageRepository.COLUMN_IMAGE, "column.gif"},
	        {ILAImageRepository.CMS_SERVER_IMAGE, "cms_server.gif"},
			{ILAImageRepository.BUSINESS_FIELD_IMAGE,"Biz_field_lineage.gif"},
                        {ILAImageRepository.DATAFLOW_IMAGE,"dataflow.gif"},
            // for cobol
            {ILAImageRepository.COBOL_IMAGE, "flat_file.gif" },
            {ILAImageRepository.MEMORY_TABLE_IMAGE,"Table.gif"},
            {ILAImageRepository.DQCOLUMN_IMAGE, "dqcolumn.gif"},
            {ILAImageRepository.OPENHUB_TABLE_IMAGE, "openhub_table.gif"},
			{ILAImageRepository.BW_LOADER_TABLE_IMAGE, "bw_loader_table.gif"},            

			};

    /**
     * Do not create this object, simply use the getImage method as indicated
     * above.
     */
    private ILAImageRepository() {
        // Must be set before loadImages, which builds every file path from this directory.
        _imageDirectory = JCActaApplication.getApplication().getImageDirectory();

        if (_imageMap == null) {
            loadImages();
        }
    }

    private static ILAImageRepository _imageRepository = null;

    /**
     * Retrieves the only Repository for the Web (in a Synchronized manner)
     */
    public static synchronized ILAImageRepository getImageRepository() {
        // Lazy singleton. The synchronized method makes sure only one instance, and so only one
        // load, is created.
        if (_imageRepository == null) {
            // Create and initialize object
            _imageRepository = new ILAImageRepository();
        }
        return _imageRepository;
    }

    /**
     * Create a HashMap that stores the references to all the images we need
     */
	private static synchronized void loadImages() {
		if (_imageMap != null) // Make sure we haven't already built the map
			return; // in the time it took to get the synchronized lock.

		HashMap tempImageMap = new HashMap();
		DIMediaTracker tracker = new DIMediaTracker();
		Toolkit tk = Toolkit.getDefaultToolkit();

		// Each mapping row is {type key, file name in the image directory}. Several types share
		// one file, e.g. the three BW master and hierarchy transfers all use bwmtransf.gif. To
		// support a new type, add a row.
		for (int i = 0; i < _imageMapping.length; i++) {
			// Missing files are skipped with only a warning. A later getImage for that type then
			// returns null, not the default image.
			if (new File (_imageDirectory + "/" + _imageMapping[i][1]).exists()) {
				tempImageMap.put(_imageMapping[i][0].toUpperCase(Locale.ENGLISH), tk.getImage(_imageDirectory + "/" + _imageMapping[i][1]));
				// Registers the image under its file name so that waitForAll below blocks until it
				// has loaded.
				tracker.addImage((Image) tempImageMap.get(_imageMapping[i][0].toUpperCase(Locale.ENGLISH)), _imageMapping[i][1]);
			} else {
				_logger.warning("Image file " + _imageDirectory + "/" + _imageMapping[i][1] + " cannot be found!");
			}
		}

		// If the wait is interrupted, the map is still published below, and some images may not be
		// fully loaded.
		try {
			tracker.waitForAll();
		} catch (InterruptedException ex) {
			_logger.warning(ex.getLocalizedMessage());
		}

		tracker = null;

		// Publishing a fully built map in one assignment means readers never see a half-filled
		// one.
		_imageMap = tempImageMap; // Once the map is completely loaded, make it visible
	}

    /**
     * Method to retrieve a particular image based on a specified type
     * 
     * @param objType
     */
    public Image getImage(String objType) {

        // The lookup is case-insensitive because the keys were uppercased when loaded: "table" and
        // "TABLE" both reach table.gif. An unknown type returns null.
        if (_imageMap != null && objType != null) {
            Image originalgif = (Image) _imageMap
                    .get(objType.toUpperCase(Locale.ENGLISH));
            // Return the mapped image, or null if the type is unknown
            return (Image)_imageMap.get(objType.toUpperCase(Locale.ENGLISH));
        }
        
        // Without a type, return the default image
        return (Image) getImage(DEFAULT_IMAGE);
	}

}
