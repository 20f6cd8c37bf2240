/*
 * Wraps one servlet request and response in the inherited context store and answers parameter,
 * locale, cookie and session lookups from them. It falls back to the superclass where no request
 * is attached or the request gives nothing. Localized labels and messages come from one
 * DIMetaDataResource per client locale, built once and shared by all instances through a static
 * cache. Most request-bound methods assume a request was attached through the two-argument
 * constructor or setRequest.
 */
package com.teldania.webapp.mdreport;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.admin.AwAdminUser;
import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.struts.action.LogonUtils;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AwWebMetaDataContext extends AwContext {

	/**
	 * Keys under which the request and response live in the inherited context; the accessors here
	 * read them back through getContext and cast them.
	 */
	public static final String SERVLET_REQUEST = "HTTP_REQUEST";
	public static final String SERVLET_RESPONSE = "HTTP_RESPONSE";
	public static final String TARGET_TAG = "TARGET_NAME";
	public static final String DISPLAY_NAME = "DISPLAY_NAME";
	public static final String AWCONTEXT_TAG = "AWCONTEXT_TAG";
	public static final String USER = "USER";
	public static final String REPOSITORY = "REPONAME";
	/**
	 * Built with the no-argument constructor, so it carries no request or response, and its
	 * parameter and locale lookups go to the superclass.
	 */
	public static final AwWebMetaDataContext _defContext = new AwWebMetaDataContext();

	// resources cached per locale
	private static HashMap _resourceMap = new HashMap();

	public AwWebMetaDataContext(HttpServletRequest req, HttpServletResponse res) {
		super();
		setRequest(req);
		setResponse(res);
	}

	public AwWebMetaDataContext() {
	}

	public synchronized AwWebMetaDataContext cloneContext() {
		return (AwWebMetaDataContext) super.clone();
	}

	public HttpServletRequest getServletRequest() {
		return (HttpServletRequest) (getContext(SERVLET_REQUEST));
	}

	public HttpServletResponse getServletResponse() {
		return (HttpServletResponse) (getContext(SERVLET_RESPONSE));
	}

	public static AwWebMetaDataContext getDefContext() {
		return _defContext;
	}

	public void setRequest(ServletRequest o) {
		setContext(SERVLET_REQUEST, o);
	}

	public void setResponse(ServletResponse o) {
		setContext(SERVLET_RESPONSE, o);
	}

	@Override
	public String getParameterValue(String parameterName) {
		ServletRequest req = (ServletRequest) getContext(SERVLET_REQUEST);
		if (req == null)
			return super.getParameterValue(parameterName);
		String value = req.getParameter(parameterName);
		if (value == null)
			return super.getParameterValue(parameterName);
		return value;
	}

	public PrintWriter getWriter() throws IOException {
		HttpServletResponse res = (HttpServletResponse) (getContext(SERVLET_RESPONSE));
		return res.getWriter();
	}

	@Override
	public String[] getParameterValues(String parameterName) {
		ServletRequest req = (ServletRequest) getContext(SERVLET_REQUEST);
		String[] parameterValues = null;
		if (req == null)
			parameterValues = super.getParameterValues(parameterName);
		else
			parameterValues = req.getParameterValues(parameterName);
		if (parameterValues == null)
			return new String[0];
		return parameterValues;
	}

	public boolean isIEBrowser() {
		// Matches "MSIE" anywhere after upper-casing, so any letter case counts; the User-Agent
		// header must be present, since its value is used directly.
		String info = getServletRequest().getHeader("User-Agent");
		if (info.toUpperCase().indexOf("MSIE") > -1)
			return true;
		return false;
	}

	/**
	 * Sends a redirect to the given URL.
	 */
	@Override
	public void redirect(String to) throws IOException {
		HttpServletResponse res = (HttpServletResponse) (getContext(SERVLET_RESPONSE));
		res.sendRedirect(Security.convert_back_escape_ch(to));	
	}

	public void setCookie(String cookieName, String cookieValue) {
		HttpServletResponse res = (HttpServletResponse) (getContext(SERVLET_RESPONSE));
		HttpServletRequest req = (HttpServletRequest) (getContext(SERVLET_REQUEST));
		LogonUtils.addCookie(req, res, cookieName, cookieValue);
	}

	@Override
	public Locale getLocale() {
		// Falls back to the superclass locale when no request is attached, the request gives no
		// locale, or reading it throws.
		try {
			ServletRequest req = (ServletRequest) getContext(SERVLET_REQUEST);
			if (req == null)
				return super.getLocale();
			Locale l = req.getLocale();
			if (l != null)
				return l;
			return super.getLocale();
		} catch (Exception e) {
			return super.getLocale();
		}
	}

	public String getCookie(String cookieName) {
		HttpServletRequest request = (HttpServletRequest) getContext(SERVLET_REQUEST);
		// Undoes both layers setCookie writes; "" when absent.
		return LogonUtils.getCookie(request, cookieName);
	}

	/**
	 * Host name and port the request was addressed to, as the servlet container reports them, not
	 * the client's; a request must be attached.
	 */
	public String getMachineName() {
		HttpServletRequest req = (HttpServletRequest) getContext(SERVLET_REQUEST);
		return req.getServerName();
	}

	public int getPortNumber() {
		HttpServletRequest req = (HttpServletRequest) getContext(SERVLET_REQUEST);
		return req.getServerPort();
	}

	// get reletaed resource
	@Override
	public String getLabel(String ID) {
		// Appends a colon, so message "Name" becomes label "Name:".
		return getResource().getMessage(ID) + ":";
	}

	@Override
	public String getMessage(String ID) {
		return getResource().getMessage(ID);
	}

	@Override
	public String getMessage(String ID, String arg1) {
		return getResource().getMessage(ID, arg1);
	}

	@Override
	public String getMessage(String ID, String arg1, String arg2) {
		return getResource().getMessage(ID, arg1, arg2);
	}

	@Override
	public String getMessage(String ID, String arg1, String arg2, String arg3) {
		return getResource().getMessage(ID, arg1, arg2, arg3);
	}

	@Override
	public String getMessageWithId(String ID) {
		return getResource().getMessageWithId(ID);
	}

	@Override
	public String getMessageWithId(String ID, String arg1) {
		return getResource().getMessageWithId(ID, arg1);
	}

	@Override
	public String getMessageWithId(String ID, String arg1, String arg2) {
		return getResource().getMessageWithId(ID, arg1, arg2);
	}

	@Override
	public String getMessageWithId(String ID, String arg1, String arg2,
			String arg3) {
		return getResource().getMessageWithId(ID, arg1, arg2, arg3);
	}

	protected DIMetaDataResource getResource() {
		// The request locale picks the cache entry, so each client language gets its own resource.
		// Loading happens inside the lock, so two first requests for the same locale load it only
		// once, while lookups for other locales wait meanwhile.
		Locale clientLocale = getLocale();
		synchronized (_resourceMap) {
		DIMetaDataResource resource = (DIMetaDataResource) _resourceMap
				.get(clientLocale.toString());
		if (resource == null) {
			resource = new DIMetaDataResource(clientLocale);
			resource.loadResource();
			_resourceMap.put(clientLocale.toString(), resource);
		}
		return resource;
		}
	}

	// for testing
	static void test(String to) {
		// Prints the URL with each query value run through DIURLEncoder: for "page?a=x y&b" it
		// keeps "page?" and "a=", encodes "x y", and drops "b", which has no '='. Nothing prints
		// when '?' is absent or comes first.
		int servletNamePos = to.indexOf("?");
		if (servletNamePos > 0) {
			String servletName = to.substring(0, servletNamePos + 1);
			String url = to.substring(servletNamePos + 1);
			StringTokenizer nameValueToken = new StringTokenizer(url, "&");
			StringBuffer buf = new StringBuffer();

			while (nameValueToken.hasMoreElements()) {
				String nameValue = nameValueToken.nextToken();
				int pos = nameValue.indexOf("=");
				if (pos > 0) {
					if (buf.length() > 0)
						buf.append("&");
					String name = nameValue.substring(0, pos + 1);
					String value = nameValue.substring(pos + 1);
					buf.append(name + DIURLEncoder.encode(value));
				}
			}
			String finalValue = servletName + buf.toString();
			System.out.println(finalValue);
		}
	}

	public Object getSessionParameter(String parametername) {
		// getSession(false) keeps reads from creating a session; the result is null when there is
		// no request, no session or no such attribute.
		HttpServletRequest req = (HttpServletRequest) getContext(SERVLET_REQUEST);
		if (req != null) {
			HttpSession session = req.getSession(false);
			if (session != null) {
				return session.getAttribute(parametername);
			}
		}
		return null;
	}

	public void removeSessionParameter(String parametername) {
		HttpServletRequest req = (HttpServletRequest) getContext(SERVLET_REQUEST);
		if (req != null) {
			HttpSession session = req.getSession(false);
			if (session != null) {
				session.removeAttribute(parametername);
			}
		}
	}

	/**
	 * A null value removes the attribute; false means nothing was stored because there is no
	 * request or no session, since none is created here.
	 */
	public boolean setSessionParameter(String parametername, Object value) {
		HttpServletRequest req = (HttpServletRequest) getContext(SERVLET_REQUEST);
		if (req != null) {
			HttpSession session = req.getSession(false);
			if (session != null) {
				if (value != null)
					session.setAttribute(parametername, value);
				else
					session.removeAttribute(parametername);
				return true;
			}
		}
		return false;
	}

	/**
	 * Path plus query only, with no scheme or host: "/app/page" and "a=1" give "/app/page?a=1".
	 */
	public String getCurrentURL() {
	    String link = getServletRequest().getRequestURI();
	    String querystring = getServletRequest().getQueryString();
	    if (querystring != null)
	        link = link + "?" + querystring;
	    return link;
	}
	
	public String getCurrentURLEncoded() {
		try {
		// URL-encodes the whole current URL, then applies Security's XSS encoding; the null branch
		// needs a platform without UTF-8, which Java requires every platform to support.
		return Security.encode_XSSAttack_ch(URLEncoder.encode(getCurrentURL(), "UTF-8"),"UTF-8");
		}
		catch(java.io.UnsupportedEncodingException e){
			return null;
		}
	}
	
	public String encodeURL(String url) {	
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return null;
		}
	}

	public String getCurrentRepoName() {
		String repoName = "";
		try {
			HttpServletRequest req = getServletRequest();
			// getSession(true) creates a session if none exists, unlike the session helpers above.
			// Any exception, including having no attached request, leaves "", but a session
			// without the attribute yields null.
			HttpSession session = req.getSession(true);
			repoName = (String) (session.getAttribute("CURRENTREPONAME"));
		} catch (Exception ex) {
		}
		return repoName;
	}
	
	public String getAutoDocExpandOption() {
		// Stays "Whole" unless the session holds a non-empty expand mode string.
		String option = "Whole";
		try {
			HttpServletRequest req = getServletRequest();
			HttpSession session = req.getSession(true);
			String expandMode = (String) (session.getAttribute("CURRENT_AUTODOC_EXPAND"));
			if (null != expandMode && expandMode.length() > 0) {
				option = expandMode;
			}
		} catch (Exception ex) {
			
		}
		return option;
	}
	
	public void setUser(AwAdminUser o) {
		// Stored in the session under "USER", the key getUser reads; null removes it, and nothing
		// is stored when no session exists.
		setSessionParameter("USER", o);
	}

	public AwAdminUser getUser() {
		return (AwAdminUser) getSessionParameter("USER");
	}
	public IEnterpriseSession getEnterpriseSession(){
		return (IEnterpriseSession) getSessionParameter("DS_BOE_ENTERPRISE_SESSION");
	}
	public AwAdminCMSConnection getCurrentCmsConnection(){
		return (AwAdminCMSConnection) getSessionParameter("CMS_CONNECTION_SESSION");
	}

}
