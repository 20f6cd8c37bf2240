/*
 * English message texts for the access server, keyed by the same seven-digit strings as the German
 * bundle. ResourceBundle.getBundle selects this class through its _en suffix when given the base
 * name accessserver_msg and an English locale. ListResourceBundle reads getContents once to build
 * its lookup table, and callers then fetch a pattern by key and fill its {n} placeholders through
 * java.text.MessageFormat. A message added in one language needs a row with the same key and
 * placeholder meanings in the other, so both locales can format it with the same arguments.
 */
package com.teldania.accessserver;

import java.util.ListResourceBundle;

/**
 * Only getContents is supplied; caching, key lookup and fallback to parent bundles are inherited
 * from ListResourceBundle.
 */
public class accessserver_msg_en extends ListResourceBundle {

    /**
     * Rows are {String key, String value} pairs, and lookup is by key, so the out-of-sequence rows
     * such as 3010063 and 3010064 after 3010045 work the same as in-sequence ones. Each {n} refers
     * to the n-th argument a caller passes at format time. For example, 3010045 with arguments H1,
     * 42 and 1000 yields "Open hub [H1] Request ID [42] Total number of records [1000]". The
     * doubled apostrophes in 3010007 are MessageFormat's escape for one literal quote, so the
     * provider name prints as 'name'. Any new text that contains an apostrophe must double it the
     * same way.
     */
    static final Object[][] contents = { { "3010001", "Access Server is not available." },
            { "3010002", "Invalid Access Server" },
            { "3010003", "Auto Test not implemented for the class {0}" }, { "3010004", "UNKNOWNHOST" },
            { "3010005", "Error" },
            { "3010006", "Unable to process message, The Access Server is not available or shutting down. Message: {0}" },
            { "3010007", "Service Provider ''{0}'' is not found" }, { "3010008", "Testing : {0}" },
            { "3010009", "End test" }, { "3010010", "Sending Message type: {0} Data: {1}." },
            { "3010011", "Data received for Message : {0} Data: {1}." },
            { "3010012", "Sending Message: {0} Field : {1}  Data: {2}." }, { "3010013", "Removing  Client: {0}" },
            { "3010014", "==== Catagory {0} ===" }, { "3010015", "================= DONE =====================" },
            { "3010016", "Removing IDOCs for ClientID ={0} Data = {1}." },
            { "3010017", "Saving RFC Client configuration : Client ID ={0} Data= {1}." },
            { "3010018", "Invalid value for Repo/Jobname parameter: [{0}]" },
            { "3010019", "Invalid repository name: [{0}]" },
            { "3010066", "Invalid value for Jobname parameter: [{0}]" },
            { "3010067", "Parameters conflict:Repo/Jobname 3rdParty parameter can not coexist with [Repository,Jobname] parameters." },
            { "3010020", "Cannot get global variables for Repo/Jobname: {0}" },
            { "3010021", "Error while accessing repository: {0}" },
            { "3010022", "An error occurred while accessing Web Administrator: {0}" },
            { "3010023", "No log was found for Request ID: {0}" },
            { "3010024", "No Job Server is available for repository: {0}" },
            { "3010025", "Could not read log file: {0}" },
            { "3010026", "Error while executing the following command: {0}" },
            { "3010027", "Invalid repository bind value: [{0}]" },
            { "3010028", "Could not execute the following SQL command: {0}" },
            { "3010029", "An internal error occurred in: {0}" },
            { "3010030", "Could not get JCo server: {0}" }, { "3010031", "Empty RFC Program ID: [{0}]" },
            { "3010032", "An error occurred while calling RFC function: {0}" },
            { "3010033", "An error occurred while adding a client: {0}" },
            { "3010034", "An error occurred while updating a client: {0}" },
            { "3010035", "An error occurred while deleting a client: {0}" },
            { "3010036", "The job completed successfully." }, { "3010037", "Started" }, { "3010038", "Stopped" },
            { "3010039", "Ready" }, { "3010040", "Started processing RFC call to function: {0}" },
            { "3010041", "Finished processing RFC call to function: {0}" }, { "3010042", "Repository: [{0}]" },
            { "3010043", "The repository name to be used for this notification: [{0}]" },
            { "3010044", "Error in opening log file: file is already in use." },
            { "3010045", "Open hub [{0}] Request ID [{1}] Total number of records [{2}]" },
            { "3010063", "Load Data Request Id [{0}] " }, { "3010064", "Send Log Request Id [{0}] " },
            { "3010046", "(OHSP) Open hub {0} lock to repository {1} for job {2} could not be saved" },
            { "3010047", "(OHSP) The lock for open hub {0} obtained by job {1} is removed as its repository {2} is not available" },
            { "3010048",
                    "(OHSP) Lock for open hub {0} that was obtained by job {1} at repository {2} is taken over by its new instance" },
            { "3010049", "(OHSP) Open hub {0} request {1} is delivered to {2}" },
            { "3010050", "(OHSP) Process chain {0} has failed status {1} which is delivered to {2} and lock is released" },
            { "3010051", "(OHSP) Lock for open hub {0} is obtained by job {1} at repository {2}" },
            { "3010052", "(OHSP) Open hub {0} read status as {1} is set for requestid {2}" },
            { "3010053", "(OHSP) Setting read status {0} of open hub {1} for request id {2} is failed" },
            { "3010054", "(OHSP) Process chain {0} failed with status {1}, but open hub request {2} is received and delivered" },
            { "3010055", "(OHSP) Received request notification {0} for open hub {1}, but there is no job waiting to read" },
            { "3010057", "(OHSP) Received request notification {0} for open hub {1}, but repository {2} is removed by user" },
            { "3010056", "(OHSP) Previous Open hub {0} request is not yet processed. RFC Server can not accept new request Id {1}" },
            { "3010058", "(OHSP) Open hub {0} read status as {1} is received from {2}" },
            { "3010059", "(OHSP) Error while accessing repository {0} to initilize Open Hub service provider: {2}" },
            { "3010060", "(OHSP) Data Services RFC Server {0} at host {1} set the user status to R." },
            { "3010061", "(OHSP) Error while accessing repository {0} to execute process chain for Open hub {1} by caller {2}" },
            { "3010062", "(OHSP) Error while accessing repository {0} by RFC server {1}:{2}" },
            { "3010065", "(OHSP-DB) BW System {0}:Open Hub {1}:Database Operation - {2}." },
            { "3010068", "Cannot establish server connection. Please check the connection parameters." },
            { "3010069", "An error occurred while connecting to the server. " },
            { "3010070", "SAP user {0} is not authorized to logon to RFC Server {1} due to: {2}." },
            { "3010071",
                    "RFC Server {0} denied access to function module {1} from user {2} as this function module requires logon ticket to access Data Services. User needs to select - Send Logon Ticket Without Ref. to a Target System - in RFC destination Logon & Security section." },
            { "3010073", "Access to function module {0} from user {1} was denied due to: {2}." },
            { "3010072", "RFC Server {0} denied access to function module {1} from user {2} as communication was not SNC enabled." },
            { "3010074", "SAP user {0} is not authorized to execute batch job." },
            { "3010075", "SAP user {0} is not authorized to modify any object in repository {1}." },
            { "3010076", "SAP user {0} is not authorized to delete any object in repository {1}." },
            { "3010077", "SAP user {0} is not authorized to view any object in repository {1}." },
            { "3010078",
                    "SAP user {0} is not authorized to access any repository. User needs to contact Administrator to give access to repositories in Central Management Console." },
            { "3010079", "No Repository found. Contact Administrator to register the repository in Central Management Console." },
            { "3010080",
                    "SAP user {0} is not authorized to access repository {1}. User needs to contact Administrator to give access to this repository in Central Management Console." },
            { "3010081",
                    "Repository {0} is not found. Contact Administrator to find out the possible cause in Central Management Console." },
            { "3010082", "RFC Server connection {0} catched java.lang.Error: {1}." },
            { "3010083", "RFC Server connection {0} catched java.lang.Exception: {1}." },
            { "3010084", "Unable to get execution status for the job : {0}, encountered error : {1}." }

    };

    /**
     * Called by ListResourceBundle when it builds its lookup table, so changes to the rows take
     * effect through this return value.
     */
    @Override
    public Object[][] getContents() {
        // Hands back the single static array, not a copy, and all instances share it.
        return contents;
    }
}
