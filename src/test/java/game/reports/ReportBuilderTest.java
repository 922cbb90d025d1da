/*
 * Exercises ReportBuilder end to end: holders for JRXML templates and a DynamicTable are added as
 * subreports, buildReport fills them into one print, and ReportTexts flattens that print into
 * strings that are checked by content rather than position. The tests cover data given at
 * construction or later through setData, templates that cannot be loaded, and the rule that each
 * parameter key belongs to only one subreport or to the main report.
 */
package game.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import game.reports.demo.Accuracy;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.Test;

public class ReportBuilderTest {

    private static final String HEADERS = "report-templates/detail-and-column-header.jrxml";
    private static final String DETAIL = "report-templates/detail-only.jrxml";

    /**
     * Builds a fresh map on each call, so no two holders share one instance; the DETAIL template
     * prints these labels and values, and the Integers 10 and 3 appear as "10" and "3".
     */
    private static Map<String, Object> mainParameters() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reportNameLabel", "Report Name:");
        params.put("numberOfFoldsLabel", "Number of folds:");
        params.put("numberOfClassesLabel", "Number of classes:");
        params.put("reportName", "FAKEReport");
        params.put("numberOfFolds", 10);
        params.put("numberOfClasses", 3);
        return params;
    }

    /**
     * The three subreports of the demo, joined as Main joins them.
     */
    @Test
    public void joinsTheDemoSubreports() throws Exception {
        ReportBuilder rb = new ReportBuilder();
        // The empty parameter map leaves this subreport claiming no keys; the two beans give two
        // detail rows, whose values the template is expected to print with four decimals (0.25 as
        // "0.2500").
        rb.addSubreport(new JRXMLDefaultHolder(HEADERS, "Report with headers", new HashMap<String, Object>(),
                new JRBeanCollectionDataSource(Arrays.asList(new Accuracy("attribute 1", 0.25), new Accuracy("attribute 2", 0.5)))));
        rb.addSubreport(new JRXMLDefaultHolder(DETAIL, "Simple parameter report", mainParameters(), new JREmptyDataSource()));
        rb.addSubreport(new DynamicTable(new String[][]{{"Fold 1", "Fold 2"}, {"11", "21"}}, "Dynamic table", 20, 536));

        // Membership checks only, so the test holds whatever order or position the layout gives
        // each text.
        List<String> texts = ReportTexts.strings(rb.buildReport());
        for (String expected : new String[]{"Report with headers", "Class", "Accuracy", "attribute 1", "0.2500",
                "attribute 2", "0.5000", "Simple parameter report", "Report Name:", "FAKEReport",
                "Number of folds:", "10", "Number of classes:", "3", "Dynamic table", "Fold 1", "Fold 2", "11", "21",
                "Page 1 of", " 1 "}) {
            // The message carries the whole list, so a failure shows what was actually printed.
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
        // getParameters also holds keys claimed by subreports; numberOfClasses comes from the
        // DETAIL holder.
        assertEquals(3, rb.getParameters().get("numberOfClasses"));
    }

    /**
     * A holder given its data through setData after construction is placed like the others.
     */
    @Test
    public void takesDataGivenLater() throws Exception {
        // The one-argument constructor takes only the template; setData then supplies title,
        // parameters and data source before the holder is added.
        JRXMLDefaultHolder holder = new JRXMLDefaultHolder(DETAIL);
        holder.setData("Late data", mainParameters(), new JREmptyDataSource());
        ReportBuilder rb = new ReportBuilder();
        rb.addSubreport(holder);

        List<String> texts = ReportTexts.strings(rb.buildReport());
        assertTrue(texts.containsAll(Arrays.asList("Late data", "Report Name:", "FAKEReport")));
    }

    @Test
    public void refusesTemplatesThatDoNotCompile() throws Exception {
        // The temp file holds only an unclosed root element, so it exists but cannot be parsed,
        // unlike the missing path; deleteOnExit removes it when the JVM exits.
        File broken = File.createTempFile("broken", ".jrxml");
        broken.deleteOnExit();
        Files.writeString(broken.toPath(), "<jasperReport>");
        // Both constructors must throw JRException for each bad path, so a broken template is
        // refused when the holder is built rather than when the report is filled.
        for (String file : new String[]{"report-templates/missing.jrxml", broken.getPath()}) {
            try {
                new JRXMLDefaultHolder(file, "Broken", new HashMap<String, Object>(), new JREmptyDataSource());
                fail(file);
            } catch (JRException expected) {
            }
            try {
                new JRXMLDefaultHolder(file);
                fail(file);
            } catch (JRException expected) {
            }
        }
    }

    /**
     * Keys are unique across subreports and the main report; a refused holder stays out of the
     * report, and a key mapped to null may be replaced.
     */
    @Test
    public void refusesClashingParameters() throws Exception {
        ReportBuilder rb = new ReportBuilder();
        rb.addSubreport(new JRXMLDefaultHolder(DETAIL, "Run facts", mainParameters(), new JREmptyDataSource()));
        try {
            // Same six keys as "Run facts", so the message has to name both the new title and the
            // holder that owns the key.
            rb.addSubreport(new JRXMLDefaultHolder(DETAIL, "Clasher", mainParameters(), new JREmptyDataSource()));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'Clasher'") && e.getMessage().contains("subreport: 'Run facts'"));
        }
        try {
            // setParameter is checked against keys claimed by subreports too, not only against the
            // main report's own keys.
            rb.setParameter("reportName", "Other");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Parameter 'reportName' already present for subreport: 'Run facts'.", e.getMessage());
        }
        // First claim of "owner" by the main report succeeds; the repeat right after must fail.
        rb.setParameter("owner", "main");
        try {
            rb.setParameter("owner", "again");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Parameter 'owner' already present for the main report.", e.getMessage());
        }
        // A key mapped to null counts as free, so the next call replaces it instead of throwing.
        rb.setParameter("empty", null);
        rb.setParameter("empty", "filled");
        assertEquals("filled", rb.getParameters().get("empty"));

        // The build still succeeds after the refused calls, and the refused holder's title never
        // reaches the print.
        List<String> texts = ReportTexts.strings(rb.buildReport());
        assertTrue(texts.contains("Run facts"));
        assertFalse(texts.contains("Clasher"));
    }
}
