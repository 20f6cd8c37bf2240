package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Top navigator offering help, release notes, home and logout links, plus a repository selector
 * only when a servlet name is given.
 */
public class JCActaTopNavigator extends JCActaNavigator
{
	/**
	 * This class represents the top level navigator in the system -
	 * that is providing direct links to various pages that could be displayed by the page
	 */
	private String servletName;
	private String currentRepo;

	public JCActaTopNavigator(String servletName, String currentRepo, Locale locale)
	{
		super(locale);
		this.servletName = servletName;
		this.servletName = this.servletName.trim();
		this.currentRepo = currentRepo;
	}

	/**
	 *  Returns the URL for the Customer's Help Page
	 */
	public String getHelpLocation(Locale locale)
	{
		if (locale!=null)
		{
			String clientLocale = locale.toString();
			if (clientLocale!=null)
			{
				try
				{
					// Takes the first two characters of the locale string as the language, e.g.
					// fr_FR gives /doc/Books/fr/DITechnicalManuals.pdf. A shorter locale string
					// throws here and falls back to English.
					String sLang = clientLocale.substring(0,2);
					return "/doc/Books/" + sLang.toLowerCase() + "/DITechnicalManuals.pdf";
				}
				catch (Exception e)
				{
					return "/doc/Books/en" + "/DITechnicalManuals.pdf";
				}
			}
		}
		
		// A null locale also gets the English manual.
		return "/doc/Books/en" + "/DITechnicalManuals.pdf";
	}


	/**
	 * This method is expected to return the URL for the Customer's home page
	 */
	public String getHome()
	{
		return "JSActaRepoInfo" ;
	}
	/**
	 * This method is expected to return the custom logout page
	 */
	public String getLogoutPage()
	{
		return "JSActaLogout";
	}

	/**
	 *  Returns the URL for the Customer's Release Notes
	 */
	public String getReleaseNotes(Locale locale)
	{
		if (locale!=null)
		{
			String clientLocale = locale.toString();
			if (clientLocale!=null)
			{
				try
				{
					// Same language rule as getHelpLocation: de_DE gives
					// /doc/Books/de/DIReleaseNotes.pdf, and a failure falls back to English.
					String sLang = clientLocale.substring(0,2);
					return "/doc/Books/" + sLang.toLowerCase() + "/DIReleaseNotes.pdf" ;
				}
				catch (Exception e)
				{
					return "/doc/Books/en/DIReleaseNotes.pdf" ;
				}
			}
		}

		return "/doc/Books/en/DIReleaseNotes.pdf" ;
	}

	/**
	 *  Over-ridden method for adding a custom navigation bar at run-time
	 *  to handle the dynamic addition of reposotory selection
	 */
	public String addCustomNavigation()
	{
		// An empty servlet name turns off the repository selector entirely.
		if (this.servletName.length() == 0)
		{
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		DIMetaDataResource _resource= (DIMetaDataResource)DIMetaDataResource.getResourceBundle();
		buffer.append("<TD class=centerpumpkin noWrap width = \"1%\" JUSTIFY=\"RIGHT\" align = \"RIGHT\" >");
		             buffer.append("<FONT class=sbb>" + _resource.getMessage("3012329") + ":</FONT>&nbsp;&nbsp;");
        buffer.append("<TD class=centerpumpkin noWrap width = \"1%\" align = \"RIGHT\" >");
        // On change, the page script onRepoChange receives the selected option's text and this
        // servlet name.
        buffer.append("<select name = \"repository\" FONT class=sbb onChange=\"onRepoChange(this.options[selectedIndex].text,'" + this.servletName + "')\">");
        // This class supplies no options, so subclasses override getOptions to fill the list.
        buffer.append(getOptions());
        buffer.append("</select></TD>");

		return buffer.toString();
	}

	 /**
		 *  This function is expected to do the actual work of getting the content
		 *  - its body should have the capability to call the appropriate modules to do so
		 */
		protected String getOptions()
		{
			return "";
		}

		/**
		 * A navigator adds nothing to PDF output.
		 */
		public void PrintReport(Document doc, Section section, ActaConnection conn,
                                String strRequestType,
                                AwContext context) throws
		DocumentException, IOException, ActaException, SQLException
		{
		}

		/**
		 * Returns null rather than an empty list, so callers must handle null.
		 */
		public ArrayList getSubReports(ActaConnection conn, AwContext context) throws
		ActaException, IOException, SQLException
		{
			return null;
		}
}
