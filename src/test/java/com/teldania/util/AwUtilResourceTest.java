/*
 * Loads each message catalogue in ten locales and checks every message that has placeholders. Each
 * must format exactly as MessageFormat formats the pattern of the bundle that locale should use,
 * keep its apostrophes and show each argument. The default locale is ROOT while the test runs and
 * is restored afterwards. Each catalogue is switched back to the saved locale once it has been
 * checked.
 */
package com.teldania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

/** The message catalogues in every locale they ship, the English fallback, arguments filled in. */
public class AwUtilResourceTest {

	/** Each catalogue class and the base name of the locale bundles beside it. */
	private static final String[][] CATALOGUES = {
		{ "com.teldania.util.AwUtilResource", "util_msg" },
		{ "com.teldania.admin.AwAdminResource", "adminapps_msg" },
		{ "com.teldania.accessserver.AwASResource", "accessserver_msg" },
		{ "com.teldania.repo.DIRepoLibResource", "repository_msg" },
		{ "com.teldania.db.DIDblibResource", "db_msg" },
		{ "com.teldania.rw.DIJobServerResource", "Jobserver_msg" },
		{ "com.teldania.adapter.webservice.server.DIWebServiceResource", "webservice_msg" },
		{ "com.teldania.webapp.mdreport.reportframework.DIReportFrameWorkResource", "reportfw_msg" },
		{ "com.teldania.webapp.mdreport.DIMetaDataResource", "DIMetaData_msg" } };

	/** The locales shipped anywhere, and two shipped nowhere. */
	private static final String[] LANGUAGES = { "cs", "de", "en", "fr", "hu", "ja", "ru", "tr", "it", "zh" };

	/**
	 * Distinct arguments, so each placeholder's argument can be found by its text; six of them
	 * cover {0} to {5}.
	 */
	private static final Object[] ARGS = { "A0", "A1", "A2", "A3", "A4", "A5" };

	/**
	 * Matches only a single-digit placeholder with no format type, so a pattern whose only
	 * placeholders look like {10} or {0,number} is skipped.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d)\\}");

	/**
	 * Loads a locale bundle class by name, or returns null when no such class exists; that is how
	 * a locale that ships nothing is detected.
	 */
	private static ResourceBundle bundle(String name) throws Exception {
		try {
			return (ResourceBundle) Class.forName(name).newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@Test
	public void everyCatalogueAnswersInEachLocaleWithItsArguments() throws Exception {
		Locale saved = Locale.getDefault();
		// a default with no bundles, so the catalogues' own English fallback answers the unshipped locales
		Locale.setDefault(Locale.ROOT);
		try {
			for (String[] catalogue : CATALOGUES) {
				DIJResourceTemplate messages = (DIJResourceTemplate) Class.forName(catalogue[0])
						.getMethod("getResourceBundle").invoke(null);
				// The bundle classes sit in the catalogue's package, for example
				// com.teldania.util.util_msg_ followed by the language.
				String prefix = catalogue[0].substring(0, catalogue[0].lastIndexOf('.') + 1) + catalogue[1] + "_";
				ResourceBundle english = bundle(prefix + "en");
				for (String language : LANGUAGES) {
					ResourceBundle expected = bundle(prefix + language);
					if (expected == null) {
						// For an unshipped locale the English bundle is expected, or the catalogue
						// itself when it has no English bundle class.
						expected = english != null ? english : messages;
					}
					messages.setLocale(new Locale(language));
					// Each locale change is followed by loadResource before any message is read,
					// and the same happens when the saved locale is restored.
					messages.loadResource();
					for (String id : Collections.list(expected.getKeys())) {
						String pattern = expected.getString(id);
						Matcher placeholders = PLACEHOLDER.matcher(pattern);
						if (!placeholders.find()) {
							continue;
						}
						String message = messages.getMessage(id, ARGS);
						String where = catalogue[1] + "_" + language + " " + id + ": " + message;
						// The message must equal MessageFormat's output for the pattern. The
						// apostrophe count below then catches a lone quote: a pattern with don''t
						// prints one apostrophe both ways.
						assertEquals(where, MessageFormat.format(pattern, ARGS), message);
						// every apostrophe of the text prints, so none may stand alone in a pattern
						assertEquals(where, pattern.replace("''", "'").replaceAll("[^']", "").length(),
								message.replaceAll("[^']", "").length());
						// The first find has already matched, so the loop begins with that match
						// and checks every placeholder; {1}, for example, requires A1 in the text.
						do {
							assertTrue(where, message.contains("A" + placeholders.group(1)));
						} while (placeholders.find());
					}
				}
				messages.setLocale(saved);
				messages.loadResource();
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void unknownMessageIdAnswersItsId() {
		DIJResourceTemplate messages = AwUtilResource.getResourceBundle();
		// An unknown id answers BODI- with the id followed by ????, and getMessageWithId appends
		// the id in parentheses.
		assertEquals("BODI-9999999=????", messages.getMessage("9999999", "x"));
		assertEquals("BODI-9999999=???? (BODI-9999999)", messages.getMessageWithId("9999999"));
	}
}
