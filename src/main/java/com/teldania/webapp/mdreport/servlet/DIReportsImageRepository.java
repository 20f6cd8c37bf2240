package com.teldania.webapp.mdreport.servlet;

import com.teldania.util.ActaException;
import com.teldania.util.DIImageRepository;
import com.teldania.util.log.ActaLoggerManager;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Maps report image ids to image files by adding the rows of _imageList to the inherited
 * _imageMap.
 */
public class DIReportsImageRepository extends DIImageRepository {
	
	protected static Logger _logger = ActaLoggerManager.getLogger(DIReportsImageRepository.class);
	
	/**
	 * Image ids run without gaps from 100 to 156. A new id takes the next number and also needs a
	 * row in _imageList, because the constructor fills _imageMap only from that table.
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
	 * Each row is {key, image} and is read as columns 0 and 1 by the constructor. Several ids
	 * share one image file, which is fine, but keys must stay distinct, since a later row with the
	 * same key replaces an earlier one.
	 */
	private static String[][] _imageList = { 
		{S(0),		I("folder_open.gif")},
		{S(1),	I("folder_closed.gif")},		
		{S(ROOT_IMAGE),					I("metadata_reports.gif")},
		{S(REPORTS_OPEN_IMAGE), 		I("metadata_reports.gif")},
		{S(REPORTS_CLOSE_IMAGE), 		I("metadata_reports.gif")},
		{S(REPORT_IMAGE), 				I("report.bmp")},
		{S(DATAFLOW_IMAGE), 			I("dataflow.gif")},
		{S(WORKFLOW_IMAGE), 			I("workflow.gif")},
		{S(JOB_IMAGE),					I("job.gif")},
		{S(DATASTORE_IMAGE), 			I("datastore.gif")},
		{S(DATASTORES_IMAGE), 			I("datastores.gif")},
		{S(FUNCTION_IMAGE), 			I("function.gif")},
		{S(FLATFILE_IMAGE), 			I("flat_file.gif")},
		{S(PROJECT_IMAGE), 				I("project.gif")},
		{S(TRANSFORM_IMAGE),			I("query.gif")},
		{S(TABLE_IMAGE), 				I("table.gif")},
		{S(HIERARCHY_IMAGE),			I("hierarchy_flattening.gif")},
		{S(JOBCHART_IMAGE),				I("jobchart.gif")},
		{S(DFCHART_IMAGE),				I("dfchart.gif")},
		{S(OVERVIEW_IMAGE),				I("overview.gif")},
		{S(TABLE_LINEAGE_IMAGE),		I("tablelin.gif")},
		{S(COLUMN_LINEAGE_IMAGE),		I("column_lineage.gif")},
		{S(UNIVERSE_IMAGE),				I("universe.gif")},
		{S(UNIVERSE_OVERVIEW_IMAGE),    I("UnivOverview.gif")},
		{S(UNIVERSE_LINEAGE_IMAGE), 	I("UnivLineage.gif")},
		{S(CLASS_LINEAGE_IMAGE), 		I("ClassLineage.gif")},
		{S(OBJECT_LINEAGE_IMAGE),		I("ObjectLineage.gif")},
		{S(DOC_TABLE_IMAGE),			I("docTable.gif")},
		{S(DOC_COLUMN_IMAGE),			I("docColumn.gif")},
		{S(WHEREUSED_IMAGE),			I("where_used.gif")},
		{S(CMS_SERVER_IMAGE),			I("cms_server.gif")},
		{S(CMS_PATH_IMAGE),				I("folder.gif")},
		{S(CMS_REPORT_IMAGE),			I("cms_report.gif")},
		{S(CMS_REPORT_OVERVIEW),		I("overview.gif")},
		{S(CMS_REPORT_TABLE_IMPACT),	I("tablelin.gif")},
		{S(CMS_REPORT_COLUMN_IMPACT),	I("column_lineage.gif")},
		{S(DOCUMENT_IMAGE),				I("docTable.gif")},
		{S(BUSINESS_VIEW_IMAGE),		I("business_view.gif")},
		{S(BUSINESS_ELEMENT_IMAGE), 	I("business_element.gif")},
		{S(BUSINESS_ELEMENT_LINEAGE_IMAGE), I("Biz_element_lineage.gif")},
		{S(BUSINESS_FIELD_LINEAGE_IMAGE), I("Biz_field_lineage.gif")},
		{S(2), 				I("metadata_reports.gif")},
		{S(COLUMN_IMAGE), 				I("column.gif")},
		{S(PRIMARYKEY_IMAGE), 			I("colkey.gif")},
		{S(FOREIGNKEY_IMAGE), 			I("fcolkey.gif")},
		{S(TABLE_SCHEMA), 				I("table.gif")},
		{S(THUMBNAIL), 					I("hierarchy.gif")},
		{S(OBJECTPROPERTIES), 			I("overview.gif")},
		{S(VARIABLES), 					I("page.gif")},
		{S(REPOSITORY_IMAGE), 			I("repository.gif")},
		{S(CLASS_OPEN_IMAGE), 			I("class_open.gif")},
		{S(CLASS_CLOSE_IMAGE), 			I("class_closed.gif")},
		{S(CLASS_OBJECT_IMAGE), 		I("dim.gif")},
		{S(CLASS_ACTION_OBJECT_IMAGE), 	I("action.gif")},
		{S(CLASS_DIMENSION_OBJECT_IMAGE), 	I("dimension.gif")},
		{S(CLASS_MEASURE_OBJECT_IMAGE), 	I("measure.gif")},
		{S(REAL_TIME_IMAGE), 	I("real_time.gif")},
		{S(R3_DATAFLOW_IMAGE), 	I("r3df.gif")},
		{S(OPENHUB_TABLE_IMAGE), 	I("openhub_table.gif")},
		{S(BW_LOADER_TABLE_IMAGE), 	I("bw_loader_table.gif")},
	};

	/**
	 * Lazily created shared instance, guarded by the synchronized accessor below.
	 */
	private static DIReportsImageRepository _reportsImageRepository;

	/**
	 * Synchronized so that concurrent first calls cannot build and register two instances.
	 */
	public static synchronized DIReportsImageRepository geReportsImageRepository() {
		if (_reportsImageRepository == null) {
			_reportsImageRepository = new DIReportsImageRepository();
			// If registration throws, the failure is only logged. The instance stays cached and is
			// still returned, so later calls never retry registration.
			try {
				DIImageRepository.setImageRepository(_reportsImageRepository);
			} catch (ActaException e) {
				
				_logger.warning(e.getLocalizedMessage());
				
			}
		}
		return _reportsImageRepository;

	}

	/**
	 * Private, so instances come only from geReportsImageRepository.
	 */
	private DIReportsImageRepository() {
		// An existing _imageMap is reused and rows are added to whatever it already holds. Only a
		// null map is created fresh.
		if (_imageMap == null) {
			_imageMap = new HashMap<String,String>();
		}
		// Rows are added in table order, so on a repeated key the last row wins.
		for (int i=0;i< _imageList.length;i++){
			_imageMap.put(_imageList[i][0], _imageList[i][1]);
		}
	}

}
