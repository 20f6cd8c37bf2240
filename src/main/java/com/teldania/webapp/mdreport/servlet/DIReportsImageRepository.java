/*
 * Gives the metadata reports web pages a single image repository that maps numeric image ids to
 * image file paths. On the first call, geReportsImageRepository builds the one instance, whose
 * constructor copies each id/path row of the static _imageList table into the inherited _imageMap,
 * and then registers that instance with DIImageRepository through setImageRepository. Later calls
 * return the same instance without rebuilding or registering it again. The table, the lookup map
 * and the singleton are all static, so everything shares one mapping for the life of the class.
 */
package com.teldania.webapp.mdreport.servlet;

import com.teldania.util.ActaException;
import com.teldania.util.DIImageRepository;
import com.teldania.util.log.ActaLoggerManager;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Extends DIImageRepository and reuses its _imageMap, its imageKey and imagePath helpers and the
 * FOLDER_OPEN_IMAGE and FOLDER_CLOSED_IMAGE ids, adding the report-specific ids below.
 */
public class DIReportsImageRepository extends DIImageRepository {
	
	/**
	 * Only used to report a failed registration in geReportsImageRepository.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(DIReportsImageRepository.class);
	
	/**
	 * The report image ids run from 100 to 156 with no gaps. Give a new id the next free number,
	 * 157, and add a row for it in _imageList, since the constructor puts into the map only the
	 * ids listed there.
	 */
	public static final int ROOT_IMAGE = 100;
	public static final int REPORTS_OPEN_IMAGE = 101;
	public static final int REPORTS_CLOSE_IMAGE = 102;
	public static final int REPORT_IMAGE = 103;
	public static final int DATAFLOW_IMAGE = 104;
	public static final int WORKFLOW_IMAGE = 105;
	public static final int JOB_IMAGE = 106;
	public static final int DATASTORE_IMAGE = 107;
	public static final int FUNCTION_IMAGE = 108;
	public static final int FLATFILE_IMAGE = 109;
	public static final int PROJECT_IMAGE = 110;
	public static final int TRANSFORM_IMAGE = 111;
	public static final int TABLE_IMAGE = 112;
	public static final int HIERARCHY_IMAGE = 113;
	public static final int JOBCHART_IMAGE = 114;
	public static final int DFCHART_IMAGE = 115;
	public static final int OVERVIEW_IMAGE = 116;
	public static final int TABLE_LINEAGE_IMAGE = 117;
	public static final int COLUMN_LINEAGE_IMAGE = 118;
	public static final int UNIVERSE_IMAGE = 119;
	public static final int UNIVERSE_OVERVIEW_IMAGE = 120;
	public static final int UNIVERSE_LINEAGE_IMAGE = 121;
	public static final int CLASS_LINEAGE_IMAGE = 122;
	public static final int OBJECT_LINEAGE_IMAGE = 123;
	public static final int DOC_TABLE_IMAGE = 124;
	public static final int DOC_COLUMN_IMAGE = 125;
	public static final int WHEREUSED_IMAGE = 126;
	public static final int CMS_SERVER_IMAGE = 127;
	public static final int CMS_PATH_IMAGE = 128;
	public static final int CMS_REPORT_IMAGE = 129;
	public static final int CMS_REPORT_OVERVIEW = 130;
	public static final int CMS_REPORT_TABLE_IMPACT = 131;
	public static final int CMS_REPORT_COLUMN_IMPACT = 132;
	public static final int DOCUMENT_IMAGE = 133;
	public static final int BUSINESS_VIEW_IMAGE = 134;
	public static final int BUSINESS_ELEMENT_IMAGE = 135;
	public static final int BUSINESS_ELEMENT_LINEAGE_IMAGE = 136;
	public static final int BUSINESS_FIELD_LINEAGE_IMAGE = 137;
	public static final int DATASTORES_IMAGE = 138;
	public static final int COLUMN_IMAGE = 139;
	public static final int PRIMARYKEY_IMAGE = 140;
	public static final int FOREIGNKEY_IMAGE = 141;
	public static final int TABLE_SCHEMA = 142;
	public static final int THUMBNAIL = 143;
	public static final int OBJECTPROPERTIES = 144;
	public static final int VARIABLES = 145;
	public static final int REPOSITORY_IMAGE = 146;
	public static final int CLASS_OPEN_IMAGE = 147;
	public static final int CLASS_CLOSE_IMAGE = 148;
	public static final int CLASS_OBJECT_IMAGE = 149;
	public static final int CLASS_ACTION_OBJECT_IMAGE = 150;
	public static final int CLASS_DIMENSION_OBJECT_IMAGE = 151;
	public static final int CLASS_MEASURE_OBJECT_IMAGE = 152;
	public static final int REAL_TIME_IMAGE = 153;
	public static final int R3_DATAFLOW_IMAGE = 154;
	public static final int OPENHUB_TABLE_IMAGE = 155;
	public static final int BW_LOADER_TABLE_IMAGE = 156;

	/**
	 * Each row is a pair of map key and image path, copied row by row into _imageMap by the
	 * constructor. Several ids share one file; for example ROOT_IMAGE, REPORTS_OPEN_IMAGE and
	 * REPORTS_CLOSE_IMAGE all point to metadata_reports.gif. If two rows produce the same key, the
	 * later row's path wins, because HashMap.put replaces the earlier value.
	 */
	private static String[][] _imageList = { 
		{imageKey(FOLDER_OPEN_IMAGE),		imagePath("folder_open.gif")},
		{imageKey(FOLDER_CLOSED_IMAGE),	imagePath("folder_closed.gif")},		
		{imageKey(ROOT_IMAGE),					imagePath("metadata_reports.gif")},
		{imageKey(REPORTS_OPEN_IMAGE), 		imagePath("metadata_reports.gif")},
		{imageKey(REPORTS_CLOSE_IMAGE), 		imagePath("metadata_reports.gif")},
		{imageKey(REPORT_IMAGE), 				imagePath("report.bmp")},
		{imageKey(DATAFLOW_IMAGE), 			imagePath("dataflow.gif")},
		{imageKey(WORKFLOW_IMAGE), 			imagePath("workflow.gif")},
		{imageKey(JOB_IMAGE),					imagePath("job.gif")},
		{imageKey(DATASTORE_IMAGE), 			imagePath("datastore.gif")},
		{imageKey(DATASTORES_IMAGE), 			imagePath("datastores.gif")},
		{imageKey(FUNCTION_IMAGE), 			imagePath("function.gif")},
		{imageKey(FLATFILE_IMAGE), 			imagePath("flat_file.gif")},
		{imageKey(PROJECT_IMAGE), 				imagePath("project.gif")},
		{imageKey(TRANSFORM_IMAGE),			imagePath("query.gif")},
		{imageKey(TABLE_IMAGE), 				imagePath("table.gif")},
		{imageKey(HIERARCHY_IMAGE),			imagePath("hierarchy_flattening.gif")},
		{imageKey(JOBCHART_IMAGE),				imagePath("jobchart.gif")},
		{imageKey(DFCHART_IMAGE),				imagePath("dfchart.gif")},
		{imageKey(OVERVIEW_IMAGE),				imagePath("overview.gif")},
		{imageKey(TABLE_LINEAGE_IMAGE),		imagePath("tablelin.gif")},
		{imageKey(COLUMN_LINEAGE_IMAGE),		imagePath("column_lineage.gif")},
		{imageKey(UNIVERSE_IMAGE),				imagePath("universe.gif")},
		{imageKey(UNIVERSE_OVERVIEW_IMAGE),    imagePath("UnivOverview.gif")},
		{imageKey(UNIVERSE_LINEAGE_IMAGE), 	imagePath("UnivLineage.gif")},
		{imageKey(CLASS_LINEAGE_IMAGE), 		imagePath("ClassLineage.gif")},
		{imageKey(OBJECT_LINEAGE_IMAGE),		imagePath("ObjectLineage.gif")},
		{imageKey(DOC_TABLE_IMAGE),			imagePath("docTable.gif")},
		{imageKey(DOC_COLUMN_IMAGE),			imagePath("docColumn.gif")},
		{imageKey(WHEREUSED_IMAGE),			imagePath("where_used.gif")},
		{imageKey(CMS_SERVER_IMAGE),			imagePath("cms_server.gif")},
		{imageKey(CMS_PATH_IMAGE),				imagePath("folder.gif")},
		{imageKey(CMS_REPORT_IMAGE),			imagePath("cms_report.gif")},
		{imageKey(CMS_REPORT_OVERVIEW),		imagePath("overview.gif")},
		{imageKey(CMS_REPORT_TABLE_IMPACT),	imagePath("tablelin.gif")},
		{imageKey(CMS_REPORT_COLUMN_IMPACT),	imagePath("column_lineage.gif")},
		{imageKey(DOCUMENT_IMAGE),				imagePath("docTable.gif")},
		{imageKey(BUSINESS_VIEW_IMAGE),		imagePath("business_view.gif")},
		{imageKey(BUSINESS_ELEMENT_IMAGE), 	imagePath("business_element.gif")},
		{imageKey(BUSINESS_ELEMENT_LINEAGE_IMAGE), imagePath("Biz_element_lineage.gif")},
		{imageKey(BUSINESS_FIELD_LINEAGE_IMAGE), imagePath("Biz_field_lineage.gif")},
		{imageKey(2), 				imagePath("metadata_reports.gif")},
		{imageKey(COLUMN_IMAGE), 				imagePath("column.gif")},
		{imageKey(PRIMARYKEY_IMAGE), 			imagePath("colkey.gif")},
		{imageKey(FOREIGNKEY_IMAGE), 			imagePath("fcolkey.gif")},
		{imageKey(TABLE_SCHEMA), 				imagePath("table.gif")},
		{imageKey(THUMBNAIL), 					imagePath("hierarchy.gif")},
		{imageKey(OBJECTPROPERTIES), 			imagePath("overview.gif")},
		{imageKey(VARIABLES), 					imagePath("page.gif")},
		{imageKey(REPOSITORY_IMAGE), 			imagePath("repository.gif")},
		{imageKey(CLASS_OPEN_IMAGE), 			imagePath("class_open.gif")},
		{imageKey(CLASS_CLOSE_IMAGE), 			imagePath("class_closed.gif")},
		{imageKey(CLASS_OBJECT_IMAGE), 		imagePath("dim.gif")},
		{imageKey(CLASS_ACTION_OBJECT_IMAGE), 	imagePath("action.gif")},
		{imageKey(CLASS_DIMENSION_OBJECT_IMAGE), 	imagePath("dimension.gif")},
		{imageKey(CLASS_MEASURE_OBJECT_IMAGE), 	imagePath("measure.gif")},
		{imageKey(REAL_TIME_IMAGE), 	imagePath("real_time.gif")},
		{imageKey(R3_DATAFLOW_IMAGE), 	imagePath("r3df.gif")},
		{imageKey(OPENHUB_TABLE_IMAGE), 	imagePath("openhub_table.gif")},
		{imageKey(BW_LOADER_TABLE_IMAGE), 	imagePath("bw_loader_table.gif")},
	};

	/**
	 * Holds the single instance. It is null until the first call to geReportsImageRepository and
	 * is only assigned under that method's lock.
	 */
	private static DIReportsImageRepository _reportsImageRepository;

	/**
	 * Synchronized, so concurrent first calls cannot build two instances or register twice.
	 */
	public static synchronized DIReportsImageRepository geReportsImageRepository() {
		if (_reportsImageRepository == null) {
			_reportsImageRepository = new DIReportsImageRepository();
			// The instance is created and stored before registration, so it is returned even if
			// registration throws.
			try {
				// A failure here is not retried on later calls, because the null check above then
				// skips this block.
				DIImageRepository.setImageRepository(_reportsImageRepository);
			} catch (ActaException e) {
				
				// Logs only the message and carries on, so callers still get a filled repository
				// that may not be the registered one.
				_logger.warning(e.getLocalizedMessage());
				
			}
		}
		return _reportsImageRepository;

	}

	/**
	 * Private so the only way to build an instance is through geReportsImageRepository. The static
	 * _imageList is already initialized when this runs, because class initialization finishes
	 * before any instance can be made.
	 */
	private DIReportsImageRepository() {
		// Creates the map only if it is absent; if the field already holds a map, the loop below
		// adds to it.
		if (_imageMap == null) {
			_imageMap = new HashMap<String,String>();
		}
		// Walks every row in table order, storing column 0 as the key and column 1 as the path.
		for (int i=0;i< _imageList.length;i++){
			_imageMap.put(_imageList[i][0], _imageList[i][1]);
		}
	}

}
