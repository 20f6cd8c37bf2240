/*
 * Renders a whole tree page script: global setup, a createTree function that holds the tree items,
 * an optional icon table and fixed helper functions. The root starts expanded and non-delayed, so
 * its children are added straight to it instead of through a loader, and its parent name is tree.
 */
package com.teldania.util;

public class DIJSTreeRootInterface extends DIJSTreeInterface
{
	/**
	 * Always stores false, whatever is passed, and unlike the base method does not touch
	 * ancestors.
	 */
	@Override
	public void setIsDelay(boolean delay)
	{
		this._isDelay = false;
	}
	/**
	 * Separate from the static repository in the base class; initIcons is emitted only after
	 * setImageRepository supplies a non-null one.
	 */
	DIImageRepository _imageRepository;
	public void setImageRepository(DIImageRepository imageRepo)
	{
		_imageRepository = imageRepo;
	}

	public DIJSTreeRootInterface(String name, String url, int closedIcon)
	{
		super(name, url, closedIcon);
		setIsDelay(false);
		setExpanded(true);
		this.setParent("tree");
	}

	@Override
	public String toString()
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("icons = new Array();\n");
		sBuffer.append("var result = 0;\n");
		sBuffer.append("initIcons(icons);\n");
		sBuffer.append("tree = newTreeWidget(\"tree\",200,400,icons,clickFunction,clickFunction);\n");
		sBuffer.append("focusElement=null;\n");
		sBuffer.append("findValue=null; \n");
		sBuffer.append("search=null; \n");
		sBuffer.append("obj=null; \n");
		sBuffer.append("function createTree(tree,f,s)\n{\n");
		sBuffer.append("findValue=f; \n");
		sBuffer.append("search=s; \n");
		sBuffer.append(super.toString());
		sBuffer.append("\ntree.rebuildHTML();\n}");
		if(_imageRepository != null)
		{
			sBuffer.append("function initIcons(icons)\n{\n");
			String[] keys = _imageRepository.keys();
			for (int i = 0; i < keys.length; i ++)
			{
				    String keyValue = keys[i];
				    // Keys are written unquoted as array indexes, and each image as a quoted
				    // string.
				    sBuffer.append("icons["+keyValue+"]='"+_imageRepository.getImage(keyValue)+"'\n");
				    
			}
			sBuffer.append("}\n");
		}
		sBuffer.append(getAuxilaryFunctions());
		return sBuffer.toString();
	}
	/**
	 * The drag callbacks refuse every drag, and clickFunction always returns true.
	 */
	String getAuxilaryFunctions()
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("function OnLoad()\n{\ntree.init();\ntree.rebuildHTML();\n}\n");
		sBuffer.append("function dragCB(source){return false;}\n");
		sBuffer.append("function acceptDropCB (source, target, ctrl, shift){return false;}\n");
		sBuffer.append("function dropCB(source, target,ctrl, shift){} // triggered when ending D&D\n");
		sBuffer.append("function clickFunction(){ return true;}\n");
		sBuffer.append("function expandNode(node){  if(node != null) { node.expanded = true; expandNode(node.par); }}");
		return sBuffer.toString();
	}
}
