/*
 * Drives the self-documentation servlets of a web server that is started once for the class,
 * logging on as reporter before each test. HTML pages go through the Browser helper. Images, PDF
 * and RTF go through fetch, which copies the Browser's cookies into a plain HttpURLConnection and
 * stores the response content type in a field that image and the later asserts read. The tests
 * cover object pages and their image maps, the diagram PNG with and without lineage, the print
 * dialog and its exports, icons, unknown names and types, the documentation right, and how a
 * property frame lays out its rows.
 */
package com.teldania.webapp.mdreport.selfdocservlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.security.ISecRightsAdmin;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;
import com.teldania.util.AwContext;
import com.teldania.util.ReportsWebServer;
import com.teldania.util.ReportsWebServer.Browser;
import com.teldania.util.boe.CMSHelper;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The auto-documentation servlets in the running web app, on the sample objects of the
 * repository database (JOB_Load_Sales, WF_Sales, DF_Sales) and the CMS stand-in's user reporter.
 */
public class JSSelfDocScreenShotTest {

    /**
     * Relative to base; each test appends its query parameters.
     */
    private static final String PAGE = "servlet/JSSelfDocScreenShot?";
    /**
     * Set once by start and shared by all tests, so every test talks to the same running server.
     */
    private static String base;
    private Browser browser;
    /**
     * Overwritten by every fetch, so it describes the most recent response only.
     */
    private String contentType;

    @BeforeClass
    public static void start() throws Exception {
        base = ReportsWebServer.start();
    }

    @Before
    public void logon() throws Exception {
        // A new Browser for each test, so cookies and session choices from one test do not carry
        // into the next; post takes form fields as alternating names and values.
        browser = new Browser(base);
        browser.post("logon.do", "formAction", "logon", "cmsName", "localhost:6400", "authType", "secEnterprise",
                "userName", "reporter", "password", "Report123");
    }

    /** The response body as bytes, with the browser's cookies; sets contentType. */
    private byte[] fetch(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        StringBuilder cookie = new StringBuilder();
        // Builds a single Cookie header as "name=value; " for each cookie, which carries the
        // logged-on session over to this connection.
        for (Map.Entry<String, String> e : browser.cookies.entrySet()) {
            cookie.append(e.getKey()).append('=').append(e.getValue()).append("; ");
        }
        c.setRequestProperty("Cookie", cookie.toString());
        // Reading the content type sends the request, so the request property must already be set.
        contentType = c.getContentType();
        // Responses with status 400 or above are read from the error stream, so error pages can be
        // checked instead of throwing an IOException.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    private BufferedImage image(String path) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(fetch(path)));
        // ImageIO.read returns null when no reader decodes the bytes, so the test fails unless the
        // response is a decodable PNG.
        assertTrue(contentType, contentType.startsWith("image/png") && image != null);
        return image;
    }

    @Test
    public void objectPageShowsDiagramPropertiesVariablesMappingAndTableUsage() throws Exception {
        // The job page must carry its description, an image map named JOB_Load_Sales1, a map area
        // linking to WF_Sales with the job as caller, and the URL of its own diagram image.
        String job = browser.get(PAGE + "NAME=JOB_Load_Sales&TYPE=DIJob");
        assertTrue(job, job.contains("Loads the sales data mart") && job.contains("<MAP NAME=\"JOB_Load_Sales1\">"));
        assertTrue(job, job.contains("<AREA HREF=\"JSSelfDocScreenShot?NAME=WF_Sales&TYPE=DIWorkflow&CALLERNAME="
                + "JOB_Load_Sales&CALLERTYPE=DIJob\"") && job.contains("IMAGE=TRUE&NAME=JOB_Load_Sales&TYPE=DIJob"));
        assertTrue(job, job.contains(">$G_REGION</TD>") && job.contains(">'EMEA'</TD>"));

        // Opened with the job as caller, the workflow page offers a thumbnail link back to the
        // expanded job diagram with step 1 highlighted.
        String wf = browser.get(PAGE + "NAME=WF_Sales&TYPE=DIWorkflow&CALLERNAME=JOB_Load_Sales&CALLERTYPE=DIJob");
        assertTrue(wf, wf.contains("COLLAPSE_THUMBNAIL") && wf.contains("NAME=JOB_Load_Sales&TYPE=DIJob&EXPANDED=TRUE"
                + "&HIGHLIGHT=1") && wf.contains("COLLAPSE_OBJECTPROPERTIES") && wf.contains(">$P_REGION</TD>"));
        // a step that calls a workflow shows the workflow, as one that calls a dataflow does
        assertTrue(browser.get(PAGE + "NAME=JOB_Load_Sales&NAME=WF_Sales&TYPE=DIJob").contains("<MAP NAME=\"WF_Sales1\">"));

        // The plus sign encodes the space in the view name "Mapping Tree".
        String mapping = browser.get(PAGE + "NAME=DF_Sales&TYPE=DIDataflow&ACTIVE_VIEW=Mapping+Tree");
        assertTrue(mapping, mapping.contains("DS_Mart.SALES_FACT.AMOUNT = ") && mapping.contains(">ORDERS.AMOUNT<"));
        String usage = browser.get(PAGE + "NAME=JOB_Load_Sales&TYPE=DIJob&ACTIVE_VIEW=Table+Usage");
        // In the table usage view, ORDERS must appear as a source and SALES_FACT as a target, both
        // under the DS_Mart heading.
        assertTrue(usage, usage.contains("<B>DS_Mart</B>") && usage.contains(">ORDERS</TD><TD  class=\"cell\" nowrap "
                + "width=50%>Source<") && usage.contains(">SALES_FACT</TD><TD  class=\"cell\" nowrap width=50%>Target<"));
    }

    @Test
    public void diagramPngWithTheColumnLineageOverlay() throws Exception {
        String df = PAGE + "IMAGE=TRUE&NAME=DF_Sales&TYPE=DIDataflow&EXPANDED=TRUE";
        BufferedImage plain = image(df);
        // Naming a target column adds the lineage overlay, which the test expects to make the
        // image taller than the plain diagram.
        BufferedImage lineage = image(df + "&TARGETNAME=SALES_FACT&TARGETCOLUMNNAME=AMOUNT");
        assertTrue(lineage.getHeight() > plain.getHeight());
    }

    @Test
    public void printDialogThenPdfAndRtfFollowingTheCalledObjects() throws Exception {
        // PAGETO is the URL-encoded path of the job page; the dialog must decode it into its form
        // action.
        String pageTo = "%2Freports%2Fservlet%2FJSSelfDocScreenShot%3FNAME%3DJOB_Load_Sales%26TYPE%3DDIJob";
        String dialog = browser.get("servlet/JSSelfDocPrint?PAGETO=" + pageTo);
        assertTrue(dialog, dialog.contains("action=\"/reports/servlet/JSSelfDocScreenShot?NAME=JOB_Load_Sales&TYPE=DIJob\""));
        // On first opening, PDF and df_mapping are ticked.
        assertTrue(dialog, dialog.contains("Value= 'PDF'  CHECKED") && dialog.contains("Value= 'df_mapping'  CHECKED"));

        // Each ticked option is sent as name=on, as a browser sends a checked box; df_mapping is
        // left out of these exports.
        String job = PAGE + "NAME=JOB_Load_Sales&TYPE=DIJob&job_image=on&wf_image=on&df_image=on&df_tableusage=on";
        // fetch rather than browser.get, because the PDF is binary.
        byte[] pdf = fetch(job + "&PRINT=PDF");
        assertTrue(contentType, contentType.startsWith("application/pdf"));
        PdfReader reader = new PdfReader(pdf);
        String text = "";
        // PdfReader numbers its pages from 1, so the loop runs up to and including the page count.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text += new PdfTextExtractor(reader).getTextFromPage(i);
        }
        assertTrue(text, text.contains("WF_Sales") && text.contains("DF_Sales") && text.contains("SALES_FACT"));

        String rtf = browser.get(job + "&PRINT=MS+Word");
        // The export must start with the RTF header.
        assertTrue(rtf.startsWith("{\\rtf") && rtf.contains("DF_Customers"));
        // the dialog offers the last choices again
        dialog = browser.get("servlet/JSSelfDocPrint?PAGETO=" + pageTo);
        assertTrue(dialog, dialog.contains("Value= 'MS Word'  CHECKED") && dialog.contains("Value= 'df_image'  CHECKED"));
        // df_mapping was left out of the exports, so it is no longer ticked when the dialog opens
        // again.
        assertFalse(dialog, dialog.contains("Value= 'df_mapping'  CHECKED"));
    }

    @Test
    public void iconAndThumbnailByFieldName() throws Exception {
        // The icon name and the thumbnail name select images of different widths, 32 and 16
        // pixels.
        assertEquals(32, image("servlet/JSSelfDocIcons?ICONNAME=ImageDataflow").getWidth());
        assertEquals(16, image("servlet/JSSelfDocIcons?THUMBNAILNAME=ImageJob").getWidth());
    }

    @Test
    public void unknownNameGivesAnEmptyPageAndUnknownTypeTheError() throws Exception {
        String page = browser.get(PAGE + "NAME=NO_SUCH_JOB&TYPE=DIJob");
        // An unknown name still gives a page titled with that name, but without an image map and
        // without a literal null.
        assertTrue(page, page.contains("sectionTitle\">NO_SUCH_JOB<") && !page.contains("USEMAP") && !page.contains(">null<"));
        // An unknown type gives an error message instead of a page.
        assertTrue(browser.get(PAGE + "NAME=JOB_Load_Sales&TYPE=DIFoo").contains("No such object found"));
    }

    @Test
    public void objectWithoutDiagramHasAPageButNoImage() throws Exception {
        // A datastore gets a page without an image map, and asking for its image gives a response
        // that is not a PNG.
        String page = browser.get(PAGE + "NAME=DS_Mart&TYPE=DATASTORE");
        assertTrue(page, page.contains("sectionTitle\">DS_Mart<") && !page.contains("USEMAP"));
        fetch(PAGE + "IMAGE=TRUE&NAME=DS_Mart&TYPE=DATASTORE");
        assertFalse(contentType, contentType.startsWith("image/png"));
    }

    @Test
    public void userWithoutTheDocumentationRightIsDenied() throws Exception {
        // The right is changed in a separate Administrator session, because the logged-on reporter
        // cannot change its own rights.
        IEnterpriseSession admin = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123",
                "localhost:6400", "secEnterprise");
        int reporter = 12; // SI_ID of reporter in stubs/standin/cms/cms-data.xml
        // The finally block grants the right back even if the assertion fails, so the other tests
        // keep their access as reporter.
        try {
            setDocRight(admin, reporter, false);
            assertTrue(browser.get(PAGE + "NAME=JOB_Load_Sales&TYPE=DIJob").contains("Access Denied: reporter"));
        } finally {
            setDocRight(admin, reporter, true);
        }
        // a request without a session, as after it expired, is denied the same way
        assertTrue(new Browser(base).get(PAGE + "NAME=JOB_Load_Sales&TYPE=DIJob").contains("Access Denied: ."));
    }

    @Test
    public void propertyFrameShowsItsLastPartialRow() {
        // With 3 columns, 7 entries fill two rows of 3 and leave entry7 alone in a third, partial
        // row, which must still be rendered.
        JCActaPropertyPage page = new JCActaPropertyPage();
        page.setPropertiesTable(3, "Frame");
        for (int i = 1; i <= 7; i++) {
            page.addPropertyTextOnlyElement("entry" + i);
        }
        // The cast selects the AwContext overload for the null argument.
        assertTrue(page.getControlRepresentation((AwContext) null).contains("entry7"));
    }

    private static void setDocRight(IEnterpriseSession admin, int user, boolean granted) throws Exception {
        // The change is wrapped in batch and commit, and it applies to the documentation right on
        // the Data Services application object for the given user.
        ISecRightsAdmin rights = admin.getSecurityInfoMgr().getRightsAdmin();
        rights.batch();
        rights.setRight(new RightDescriptor(CeDataServicesRightID.VIEWMODULEDOC, "DS.DataServices", false), user,
                CMSHelper.getDSApplication(admin).getID(), granted);
        rights.commit();
    }
}
