package game.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.reports.demo.Accuracy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.Test;

public class ReportBuilderTest {

    private static final String HEADERS = "report-templates/detail-and-column-header.jrxml";
    private static final String DETAIL = "report-templates/detail-only.jrxml";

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
        rb.addSubreport(new JRXMLDefaultHolder(HEADERS, "Report with headers", new HashMap<String, Object>(),
                new JRBeanCollectionDataSource(Arrays.asList(new Accuracy("attribute 1", 0.25), new Accuracy("attribute 2", 0.5)))));
        rb.addSubreport(new JRXMLDefaultHolder(DETAIL, "Simple parameter report", mainParameters(), new JREmptyDataSource()));
        rb.addSubreport(new DynamicTable(new String[][]{{"Fold 1", "Fold 2"}, {"11", "21"}}, "Dynamic table", 20, 536));

        List<String> texts = ReportTexts.strings(rb.buildReport());
        for (String expected : new String[]{"Report with headers", "Class", "Accuracy", "attribute 1", "0.2500",
                "attribute 2", "0.5000", "Simple parameter report", "Report Name:", "FAKEReport",
                "Number of folds:", "10", "Number of classes:", "3", "Dynamic table", "Fold 1", "Fold 2", "11", "21",
                "Page 1 of", " 1 "}) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
        assertEquals(3, rb.getParameters().get("numberOfClasses"));
    }
}
