/*
 * Abstract hooks that, for each tree item, return its opening tag, its closing tag and any extra
 * attribute text.
 */
package com.teldania.util.jstree;

import com.teldania.util.DIJSTreeInterface;

public abstract class DIJSTreeInterfaceCallBack {

    public abstract String getStartTag(DIJSTreeInterface item);

    public abstract String getEndTag(DIJSTreeInterface item);

    public abstract String getCustomAttributes(DIJSTreeInterface item);

}
