/*
 * Demo that builds three subreports, combines them with ReportBuilder and opens the result in a
 * viewer. The first template is filled from a collection of Accuracy beans. The second uses a map
 * of parameters with an empty data source. The third is a DynamicTable built from a string grid.
 * The order of the addSubreport calls sets the page order.
 */
package game.reports.demo;

import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import game.reports.DynamicTable;
import game.reports.JRXMLDefaultHolder;
import game.reports.JRXMLHolder;
import game.reports.ReportBuilder;
import game.reports.ReportConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UnsupportedLookAndFeelException;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.xmlbeans.XmlException;

public class Main {

    public static void main(String[] args) throws IOException, XmlException, ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException, JRException, ColumnBuilderException, DJBuilderException {

        /**
         * Using collections
         */
        Collection<Accuracy> arr = new ArrayList<Accuracy>();
        for (int i = 0; i < 10; i++) {
            // Accuracy values are random, so each run shows different numbers.
            arr.add(new Accuracy("attribute " + (i + 1), Math.random()));
        }

        /**
         * Initialize data of the dynamic table.
         */
        String[][] values = new String[][]{
            {"Fold 1", "Fold 2", "Fold 3", "Fold 4", "Fold 5", "Fold 6"}, 
            {"1", "2", "3", "4", "5", "6"},
            {"11", "21", "31", "41", "51", "61"},
            {"12", "22", "32", "42", "52", "62"},
            {"13", "23", "33", "43", "53", "63"},
            {"14", "24", "34", "44", "54", "64"},
            {"15", "25", "35", "45", "55", "65"}};

        /**
         * Default parameters for the JRXML report.
         */
        Map<String, Object> params = new HashMap<String, Object>();
        // These keys enter the shared parameter map through addSubreport; reusing any of them in
        // another subreport would make addSubreport throw IllegalStateException.
        params.put("reportNameLabel", "Report Name:");
        params.put("numberOfFoldsLabel", "Number of folds:");
        params.put("numberOfClassesLabel", "Number of classes:");
        params.put("reportName", "FAKEReport");
        params.put("numberOfFolds", new Integer(10));
        params.put("numberOfClasses", new Integer(3));

        /**
         * Setting up actual subreports.
         */
        JRXMLHolder h1 = new JRXMLDefaultHolder("report-templates/detail-and-column-header.jrxml", "Report with headers", new HashMap<String, Object>(), new JRBeanCollectionDataSource(arr));
        JRXMLHolder h2 = new JRXMLDefaultHolder("report-templates/detail-only.jrxml", "Simple parameter report", params, new JREmptyDataSource());
        // The grid's first row is drawn like any other cell. With row height 20, its 7 rows give a
        // band 140 high, and the six entries of row 0 give six columns 89 wide.
        JRXMLHolder h3 = new DynamicTable(values, "Dynamic table", 20, ReportConstants.REPORT_WIDTH);

        /**
         * Create main report and add subreports to it. Build report.
         */
        ReportBuilder rb = new ReportBuilder();
        rb.addSubreport(h1);
        rb.addSubreport(h2);
        rb.addSubreport(h3);

        JasperPrint jasperPrint = rb.buildReport();
        // With true, closing the viewer window ends the JVM.
        JasperViewer.viewReport(jasperPrint, true);
    }
}
