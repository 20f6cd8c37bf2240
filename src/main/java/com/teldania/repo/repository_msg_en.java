/*
 * Supplies the English texts for the repository message codes as a java.util.ListResourceBundle.
 * The contents table maps numeric code strings to message patterns, and getContents returns it to
 * the ListResourceBundle base, which turns it into a key lookup on first use. Following the
 * standard naming rule, ResourceBundle.getBundle loads this class for an English locale under the
 * base name com.teldania.repo.repository_msg. Other locale bundles use the same codes, so one key
 * retrieves the matching text in each language.
 */
package com.teldania.repo;

import java.util.ListResourceBundle;

public class repository_msg_en extends ListResourceBundle
{

	/**
	 * Holds 35 rows for codes 3015001 through 3015035, each code once. Row order is irrelevant
	 * because entries are found by key. The texts use MessageFormat-style {n} placeholders and ''
	 * for a literal apostrophe. For example, 3015002 formatted with A, main, 1 and 2 yields A
	 * Repository 'main' version-1 is incompatible with the version-2. Codes 3015008 and 3015020
	 * share identical wording. 3015023 reuses {1}, so one argument fills both user names.
	 */
	static final Object[][]contents={
	{new String("3015001"),new String("Incompatible repository version")},
	{new String("3015002"),new String("{0} Repository ''{1}'' version-{2} is incompatible with the version-{3}.")},
	{new String("3015003"),new String("Execution SQL Query: {0}")},
	{new String ("3015004"),new String("Invalid repository")},
	{new String ("3015005"),new String("Repository type not defined")},
	{new String("3015007"),new String("There are zero rows to delete")},
	{new String("3015009"),new String("There are zero rows to update.")},
	{new String("3015008"),new String("There are no schedules to delete.")},
	{new String("3015006"),new String("Unable to convert {0} to long. {1}")},
	{new String("3015010"),new String("Repository type: {0}")},
	{new String("3015011"),new String("Database user for the Job Server ''{0}'' is not same as the Repository user in the Administrator. Use same user to configure Job Server from Server Configuration Manager and Repository in Administrator.")},
	{new String("3015012"),new String("Database connection information in the Job Server ''{0}'' is not correct. Please update or synchronize the connection information from Server Configuration Manager.")},
	{new String("3015013"),new String("Database name for the Job Server ''{0}'' is not same as the database name in the Administrator. Use same database name to configure Job Server from Server Configuration Manager and Repository in Administrator.")},
	{new String("3015014"),new String("CDC Datastore for Adapter instance - {0} and Jobserver -{1} is not found in Repository- {2}.")},
	{new String("3015015"),new String("Invalid user name - ''{0}''.")},
	{new String("3015025"),new String("Invalid Group name -''{0}''. Group names cannot be blank or contain asterisks.")},
	{new String("3015016"),new String("Group not found -''{0}''.")},
	{new String("3015017"),new String("User not found -''{0}''.")},
	{new String("3015018"),new String("Cannot delete group ''{0}'' because it is the default group for one or more users.")},
	{new String("3015019"),new String("Failed to delete History. Error: {0}")},
	{new String("3015020"),new String("There are no schedules to delete.")},
	{new String("3015021"),new String("Failed to delete schedules. Error: {0}")},
	{new String("3015022"),new String("Default group is not set for user ''{0}''.")},
	{new String("3015023"),new String("Cannot remove user ''{1}'' from group ''{0}'' because it is the default group for user ''{1}''.")},
	{new String("3015024"),new String("Cannot delete group ''{0}'' because group ''{0}'' is the only group that has full permissions for one or more objects.")},
	{new String("3015026"),new String("Invalid display name - ''{0}''.")},
	{new String("3015027"),new String("No Program Plugin found in the CMS.")},
	{new String("3015028"),new String("The CMS only allows scheduling multiple times a day if you select every day in the calendar.")},
	{new String("3015029"),new String("Invalid begin date and end date combination.")},
	{new String("3015030"),new String("Unable to connect to host machine ''{0}''. Error: {1}")},
	{new String("3015031"),new String("There are zero rows to cleanup.")},
	{new String("3015032"),new String("Object Key: {0}, Job: {1} on Job Server {2} has been cleaned up.")},
	{new String("3015033"), new String("The start time {0} is less than current time {1}. Adding 1 day to the start time")},
	{new String("3015034"),new String("The start time {0} is less than current time {1}. Adding interval value {2} to the start time")},
	{new String("3015035"), new String("Unable to retrieve certificate from Repository - {0} for Job Server - {1}")}
	};

	/**
	 * Returns the static table itself rather than a copy. ListResourceBundle reads it to build its
	 * lookup, and any code absent from it is resolved through the parent bundles. If no bundle has
	 * the code, getString throws MissingResourceException.
	 */
	public Object[][]	getContents(){
		return contents;	
	}
}
