/*
 * Adapts a servlet request and response pair to the AwContext interface used by the report
 * framework. Parameter lookups read straight from the request. Context lookups check the AwContext
 * store first and then the request attributes. redirect re-encodes each query value with
 * DIURLEncoder before passing the URL through Security.convert_back_escape_ch to sendRedirect.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.util.Security;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JCActaReportsContext extends AwContext
{
	private HttpServletRequest _req;
	private HttpServletResponse _res;

	public JCActaReportsContext(HttpServletRequest req, HttpServletResponse res)
	{
		super();
		_req = req;
		_res = res;
	}
	
	public HttpServletRequest getServletRequest()
	{
		return _req;
	}
	
	public HttpServletResponse getServletResponse()
	{
		return _res;
	}
	
	public String getParameterValue( String parameterName ) 
	{
		return _req.getParameter(parameterName);
	}
	
	public String[] getParameterValues(String parameterName) 
	{
		return _req.getParameterValues(parameterName);
	}
	
	public Object getContext(String contextName) 
	{
		// A value stored in the AwContext wins; request attributes are used only when that lookup
		// returns null.
		Object o = super.getContext(contextName);
		if (o == null)
		{
			return _req.getAttribute(contextName);
		}
		return o;
	}

	public void redirect(String to) throws IOException
	{
		int servletNamePos = to.indexOf("?");
		// If there is no '?' or it sits at index 0, the URL skips the rebuild and goes through the
		// last line unchanged.
		if (servletNamePos > 0)
		{
			// servletName keeps the '?', so the rebuilt pairs can be appended to it directly.
			String servletName = to.substring(0, servletNamePos + 1);
			String url = to.substring(servletNamePos + 1);
			StringTokenizer nameValueToken = new StringTokenizer(url, "&");
			StringBuffer buf = new StringBuffer();
			while (nameValueToken.hasMoreElements())
			{
				String nameValue = (String)nameValueToken.nextToken();
				int pos = nameValue.indexOf("=");
				// Pairs with no '=' or with '=' first are dropped. For example 'rep?id=a b&flag'
				// is rebuilt as 'rep?id=' followed by the encoded 'a b'.
				if (pos > 0)
				{
					if (buf.length() > 0)
					{
						buf.append("&");
					}
					// The name keeps its '=' and only the value is encoded, so the '=' and '&'
					// separators stay literal.
					String name = nameValue.substring(0, pos + 1);
					String value = nameValue.substring(pos + 1);
					buf.append(name + DIURLEncoder.encode(value));
				}
			}
			_res.sendRedirect(Security.convert_back_escape_ch(servletName + buf.toString()));
			return;
		}
		_res.sendRedirect(Security.convert_back_escape_ch(to));
	}
}
