/*
 * Builds a tree of nodes and renders it as JavaScript source that creates items, icons, targets
 * and styles in a browser-side tree widget. Nodes are linked with add, which records the parent,
 * pushes the default target down and gives the child this node's synthesized variable name as its
 * parent name. toString emits the root item with tree.add and then walks the tree, emitting a
 * load_ function for each node. A collapsed node creates its children only when that loader runs,
 * while an expanded node adds them at once. Subtrees with no URL and no force_show anywhere get no
 * item in the widget.
 */
package com.teldania.util;

import com.teldania.util.jstree.DIJSTreeInterfaceCallBack;

import java.util.ArrayList;

public class DIJSTreeInterface
{
	// synthesize a name for node
	private static long _count = 0;
	/**
	 * Gives each node a unique JavaScript variable name, such as jstree_element_0 and then
	 * jstree_element_1; synchronization keeps two nodes built on different threads from getting
	 * the same number.
	 */
	private synchronized static String getSynthName()
	{
		return "jstree_element_" + (_count++);
	}

	private String _parent;		// parent name null in case of root
	private String _nodeName;
	private String _displayName;
	private String _url;
	private String _target;
	/**
	 * The open and closed icon ids are written out as iconSelId and iconId; the one-icon
	 * constructors use the same id for both.
	 */
	private int _openIcon;
	private int _closedIcon;
	/**
	 * Children in insertion order, which is the order their items are emitted.
	 */
	private ArrayList _childNodes = new ArrayList() ;
	private DIJSTreeInterface _parentNode;
	private String _style;
    /**
     * An expanded node adds its children directly at render time instead of inside its load_
     * function.
     */
    protected boolean _expanded = false;
	protected boolean _isDelay = true;
	private boolean _focus = false;
	/**
	 * Keeps the node in the widget even without a URL; see hasChildsWithLinks.
	 */
	private boolean _force_show = false;

	public void setFocus(boolean focus)
	{
		this._focus = focus;
	}

	public DIJSTreeInterface getParentNode()
	{
		return  _parentNode;
	}

	/**
	 * Walks up the parent chain, so expanding a deep node also marks every ancestor expanded, or
	 * collapsed when false, which lets the path down to it be built without loaders.
	 */
	public void setExpanded(boolean expanded)
	{
		_expanded = expanded;
		if (_parentNode != null)
		{
			_parentNode.setExpanded(expanded);
		}
	}
	/**
	 * Like setExpanded, applies the flag to this node and every ancestor.
	 */
	public void setIsDelay(boolean isDelay)
	{
		_isDelay = isDelay;
		if (_parentNode != null)
		{
			_parentNode.setIsDelay(isDelay);
		}
	}
	/**
	 * This has to be a valid style class from css
	 */
	public void setStyle(String style)
	{
		this._style = style;
	}

	public String getNodeName()
	{
		return _nodeName;
	}
	public String getDisplayName()
	{
		return _displayName;
	}
    private DIJSTreeInterfaceCallBack _callBack = null;

	public String getParentName()
	{
		return _parent;
	}

	public void setCallback(DIJSTreeInterfaceCallBack callBack)
	{
		_callBack = callBack;
	}
    
    /**
     * Suffix of the JavaScript constructor for items whose children load lazily; it is appended to
     * new with no space, giving newWebTreeItem_withDelay.
     */
    protected String getJSTreeClass()
    {
        return "WebTreeItem_withDelay";
    }

    /**
     * Used for items that have no children or whose children are already present.
     */
    protected String getJSTreeClassNoDelay()
    {
        return "WebTreeItem";
    }

    public static DIImageRepository _imageRepository = DIImageRepository.getImageRepository();

	/**
	 * The shorter constructors fill in defaults: no URL, closed icon 1, open icon 0, no target and
	 * force_show false.
	 */
	public DIJSTreeInterface(String name)
	{
		this(name, null);
	}

	public DIJSTreeInterface(String name, String url)
	{
		this(name, url, 1, 0);
	}

	public DIJSTreeInterface(String name, String url, int closedIcon)
	{
		this(name, url, closedIcon, closedIcon);
	}

	public DIJSTreeInterface(String name, String url, int closedIcon,boolean force_show)
	{
		this(name, url, closedIcon, closedIcon, null, force_show);
	}


	public DIJSTreeInterface(String name, String url, int closedIcon, int openIcon)
	{
		this(name, url,closedIcon, openIcon, null, false);
	}

	public DIJSTreeInterface(String name, String url, int closedIcon, int openIcon, boolean force_show)
	{
		this(name, url,closedIcon, openIcon, null, force_show);
	}


	public DIJSTreeInterface(String name, String url, int closedIcon, int openIcon,
	 							String target, boolean force_show)
	{
		// Because the variable name is synthesized, two nodes with the same display name still get
		// distinct JavaScript variables.
		_nodeName = getSynthName();
		_displayName = name;
		_url = url;
		_target = target;
		_openIcon = openIcon;
		_closedIcon = closedIcon;
		_force_show = force_show;
	}

	public void setParent(String parent)
	{
		_parent = parent;
	}

	/**
	 * Keeps this node's own target if it has one, otherwise takes the given one, and descendants
	 * get the given target rather than this node's. Example: a child with target side added under
	 * a parent with target main keeps side, while its target-less children get main.
	 */
	public void setDefaultTarget(String target)
	{
		_target = (_target != null ? _target:target);
		int size = _childNodes.size();
		for (int i = 0; i < size; i++)
			((DIJSTreeInterface)_childNodes.get(i)).setDefaultTarget(target);
	}

	/**
	 * The child's subtree is re-targeted from this node's current target, and the child's parent
	 * name becomes this node's variable name.
	 */
	public void add(DIJSTreeInterface jsTreeInterface)
	{
		jsTreeInterface._parentNode = this;
		jsTreeInterface.setDefaultTarget(_target);
		_childNodes.add(jsTreeInterface);
		jsTreeInterface.setParent(_nodeName);
	}

	/**
	 * Emits this node as a lazily loaded item added to the JavaScript variable element, with
	 * obj.load pointing at this node's load_ function; without a URL only the display name is
	 * passed.
	 */
	protected String makeParentNodeString()
	{
		StringBuffer sBuffer = new StringBuffer(100);
		sBuffer.append("\n");
		sBuffer.append("obj = new Object();\n");
		sBuffer.append("obj.load = load_" + _nodeName +";\n");
		sBuffer.append(_nodeName);
		sBuffer.append(" = ");
        sBuffer.append("new"+ getJSTreeClass()+ "('" + escapeSpecialChars(_displayName) + "' ");

		if(_url == null)
			sBuffer.append(");\n");
		else
			sBuffer.append(",'" + 	escapeSpecialChars(_url) + "', obj);\n");

		sBuffer.append(_nodeName + ".target='" + _target + "';\n");
		sBuffer.append(_nodeName +".iconId='" + _closedIcon + "';\n");
		sBuffer.append(_nodeName +".iconSelId='" + _openIcon + "';\n");
		sBuffer.append("element.add(" + _nodeName + ");\n");
		return sBuffer.toString();
	}

	/**
	 * Emits this node as a top-level item added to tree; with a URL it passes the JavaScript obj
	 * as it stands at that point.
	 */
	protected String makeRootNodeString()
	{
		StringBuffer sBuffer = new StringBuffer(100);
		sBuffer.append("\n");
		sBuffer.append(_nodeName);
		sBuffer.append(" = ");
        sBuffer.append("new"+ getJSTreeClass()+ "('" + escapeSpecialChars(_displayName) + "' ");

		if(_url == null)
			sBuffer.append(");\n");
		else
			sBuffer.append(",'" +escapeSpecialChars(_url) + "', obj);\n");

		sBuffer.append(_nodeName + ".target='" + _target + "';\n");
		sBuffer.append(_nodeName +".iconId='" + _closedIcon + "';\n");
		sBuffer.append(_nodeName +".iconSelId='" + _openIcon + "';\n");
		sBuffer.append("tree.add(" + _nodeName + ");\n");
		return sBuffer.toString();
	}
	// escapes backslashes and single quotes for use inside a JavaScript string literal
	private static String escapeSpecialChars(String name)
    {
        // Backslashes are doubled first, so the backslashes inserted before quotes below are not
        // doubled again; a null name throws NullPointerException here.
        name = name.replace("\\", "\\\\");
        int position = name.indexOf("'");
        while (position >= 0)
        {
            name = name.substring(0, position) +
                   "\\'" + name.substring(position+1);
            // Resumes two characters on, past the inserted backslash and the quote, so the same
            // quote is not found again. Example: my report''s becomes my report\'\'s.
            position = name.indexOf("'", position + 2);
        }
        return name;
    }
	@Override
	public String toString()
	{
         // The root item first, then the loaders and child items for the whole tree.
         return makeRootNodeString()  + toString(this);
	}
	/**
	 * True when this node has a URL or force_show, or any descendant does, searched depth first.
	 * For example, a URL-less folder whose only grandchild has a URL is kept.
	 */
	protected boolean hasChildsWithLinks()
	{
		if(_url!=null || _force_show)
		{	
			return true;
		}
	 if ((_childNodes == null) || (_childNodes.size() == 0)) 
		{
	
			 return false;
	 
		}

	 for(int i=0;i<_childNodes.size();i++)
	 { 
		DIJSTreeInterface childNode = (DIJSTreeInterface) _childNodes.get(i);
		if (childNode.hasChildsWithLinks()){					  
			return true;
		}		
	 }
	return false;
	}//end hasChildsWithLinks
	/**
	 * The result depends only on this node: its own load_ function, followed by those of all
	 * descendants in child order.
	 */
	public String toString(DIJSTreeInterface parentNode)
	{
		StringBuffer sBuffer = new StringBuffer();
		if ((_childNodes == null) || (_childNodes.size() == 0)) 
		{
			// A leaf still gets an empty loader, since its parent may have pointed obj.load at it.
			sBuffer.append("function load_" + _nodeName + "(element) {}\n");
		}
		else
		{
			int length = _childNodes.size();
			// A collapsed node wraps child creation in its loader, where element is the item being
			// opened.
			if(!_expanded)
				sBuffer.append("function load_" + _nodeName + "(element) {\n");
			for (int i = 0; i < length; i++)
			{    
	            DIJSTreeInterface childNode = (DIJSTreeInterface) _childNodes.get(i);
				// Children that fail this check get no item, but their loaders are still emitted
				// further down.
				if(childNode.hasChildsWithLinks()){
				String nodeName = childNode.getNodeName();
				int closedIcon = childNode._closedIcon;
				int openIcon = childNode._openIcon;
				String target = childNode._target;
				String url = childNode._url;
				String displayName = childNode._displayName;
				// Only a collapsed child needs a fresh obj whose load points at its own loader.
				if(!childNode._expanded)
				{
					sBuffer.append("obj = new Object();\n");
					sBuffer.append("obj.load = load_" + nodeName +";\n");
				}
				sBuffer.append(nodeName);  
				sBuffer.append(" = ");
		  		
		  		// The lazy class is used only for a collapsed child that has children; leaves and
		  		// expanded children get the plain class.
		  		if(!childNode._expanded && childNode._childNodes != null && childNode._childNodes.size() >0)
				sBuffer.append("new"+ getJSTreeClass()+ "('" + escapeSpecialChars(displayName) + "' ");
		    	else
                sBuffer.append("new"+ getJSTreeClassNoDelay()+ "('" + escapeSpecialChars(displayName) + "' ");

				if(url == null)
                    sBuffer.append(",null,obj);\n");
				else
                    sBuffer.append(",'" + escapeSpecialChars(url) + "', obj);\n");

      			
				sBuffer.append(nodeName + ".target='" + target +"';\n");
				sBuffer.append(nodeName +".iconId='" + closedIcon + "';\n");
				sBuffer.append(nodeName +".iconSelId='" + openIcon + "';\n");
                if(childNode._style!= null)
				{
					sBuffer.append(nodeName +".nonselectedClass='"+ childNode._style + "';\n");

				}
				if(childNode._focus)
				{
					sBuffer.append("focusElement = " + nodeName + ";\n");
				}
				// Inside a loader the child goes under element; for an expanded node it is added
				// straight to this node's variable.
				if(!_expanded)
					sBuffer.append("element.add(" + nodeName + ");\n");
				else
						sBuffer.append(_nodeName + ".add(" + nodeName + ");\n");
		  		if(_style !=null)
		  	 	{
		         	sBuffer.append(_nodeName +".nonselectedClass='"+ _style + "';\n");
		  	 	}
		  		//no need to call this if not expanded
				if(_expanded)
					sBuffer.append("expandNode1(" + nodeName + ".par);\n");
				}
			}
			// Closes the loader after setting the JavaScript status variable to Done.
			if(!_expanded)
			{
				sBuffer.append("status = 'Done';\n");
			    sBuffer.append("}\n");
			}
			// Recurses into every child, filtered or not, so each has its load_ function defined.
			for (int i =0; i < length; i++)
			{
					sBuffer.append(((DIJSTreeInterface)_childNodes.get(i)).toString(
						(DIJSTreeInterface)_childNodes.get(i)));
			}
		}
		return sBuffer.toString();
	}

	/**
	 * Callback attributes, added only when both a parent name and a callback are set, come before
	 * the full toString output of each child.
	 */
	protected String makeChildNodeString()
	{
		StringBuffer sBuffer = new StringBuffer();
		if ((_parent != null) && (_callBack != null))
			sBuffer.append(_callBack.getCustomAttributes(this));
		int length = _childNodes.size();
		for (int i =0; i < length; i++)
		{
			sBuffer.append(((DIJSTreeInterface)_childNodes.get(i)).toString());
		}
		return sBuffer.toString();
	}

	public static void main(String[] args)
	{
		String retValue = DIJSTreeInterface.escapeSpecialChars("my report''s");
		System.out.println(retValue);
	}
}
