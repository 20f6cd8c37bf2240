/*
 * Marks a flow's area on a workspace with two placeholder objects, one at the top-left corner and
 * one at the bottom-right, and adds both of them as workspace steps.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIPlaceholderMetaObject;

import java.awt.image.BufferedImage;
import java.util.Random;

public class FlowRect
{
	protected DIPlaceholderMetaObject lefttop;
	protected DIPlaceholderMetaObject rightbottom;
	protected String FlowName;
	protected BufferedImage icon;
	
	public FlowRect(DIPlaceholderMetaObject lefttop,DIPlaceholderMetaObject rightbottom,String FlowName,BufferedImage icon)
	{
		this.FlowName=FlowName;
		this.icon=icon;
		this.lefttop=lefttop;
		this.rightbottom=rightbottom;
	}
	public FlowRect(String FlowName,BufferedImage icon,DIWorkspace ws) {
		lefttop = new DIPlaceholderMetaObject(ws);
		rightbottom = new DIPlaceholderMetaObject(ws);
		// One random suffix is shared by both corners, so their names pair up and in most cases
		// differ from those of other rectangles for the same flow.
		String rand = String.valueOf(new Random().nextInt());
		lefttop.ObjectName=FlowName + "lt" + rand;
		rightbottom.ObjectName=FlowName + "rb" + rand;		
		this.FlowName=FlowName;
		this.icon=icon;
	}
	/**
	 * Places the corners at (x, y) and (x+width, y+height); for example 10, 20, 100, 50 gives (10,
	 * 20) and (110, 70).
	 */
	public void addTosteps(DIWorkspace ws,int x,int y,int width,int height) throws ActaException
	{
	
		ws.addStep(lefttop, x, y);
		ws.addStep(rightbottom, x+width, y+height);
	}
	/**
	 * Same placement, but adds to a step list and sets the coordinates after adding.
	 */
	public void addTosteps(DIWorkspace.VectorWorkspaceSteps steps,int x,int y,int width,int height) throws ActaException
	{
	
		DIWorkspace.WorkspaceStep s1 = steps.add(lefttop);
		DIWorkspace.WorkspaceStep s2 = steps.add(rightbottom);
		s1.setXY(x, y);
		s2.setXY(x+width, y+height);
	}	
}
