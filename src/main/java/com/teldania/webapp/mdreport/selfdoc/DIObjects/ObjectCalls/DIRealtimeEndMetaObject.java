package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

/*
 * This object is basically used just to mark down the end of a dataflow for the output of
 * a RealtimeStep. The logical end is and remains the last step in the dataflow. The reason
 * for having a RTClose is however to be able to have an output view in the object UI 
 * which represents the final output from the real-time dataflow.
 */
public class DIRealtimeEndMetaObject extends
		DIObjectCallSecondlevelObjectMetaObject implements IDIObjectParser {

	/**
	 * Only the image differs from the parent. DIRealtimeStep creates this object when it meets
	 * DIUIOptions2.
	 */
	public DIRealtimeEndMetaObject(DIWorkspace ws) {
		super(ws);

		this.DIImage = DIImageDirectory.ImageRTClose;
	}

}
