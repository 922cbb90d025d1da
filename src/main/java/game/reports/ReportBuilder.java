/*
 * Combines several JRXMLHolder subreports into one printable report. addSubreport and setParameter
 * feed a single shared parameter map and reject keys already present in it. buildReport adds a
 * data source parameter per subreport and wraps each template in its own titled report. It then
 * concatenates these under a main report with a page X of Y footer and fills it with the merged
 * parameters. Subreports appear in the order they were added.
 */
package game.reports;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.AutoText;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ReportBuilder {

    private Map<String, Object> parameters;
    /**
     * Maps a parameter key to the title of the subreport that contributed it. Keys from
     * setParameter are absent, and the error messages report such keys as belonging to the main
     * report.
     */
    private Map<String, String> reportParameters;
    private List<JRXMLHolder> subreports = new ArrayList<JRXMLHolder>();

    public ReportBuilder() {
        parameters = new HashMap<String, Object>();
        reportParameters = new HashMap<String, String>();
    }

    /**
     * Adds subreport to the report.
     */
    public void addSubreport(JRXMLHolder jrxml) {
        // Check that no parameters are duplicated
        for (String key : jrxml.getParameters().keySet()) {
            // A key mapped to a null value counts as absent here, so it can be added again without
            // error.
            if (parameters.get(key) != null) {
                throw new IllegalStateException("Parameter '" + key + "' (of subreport '"
                        + jrxml.getTitle() + "') already present for "
                        + (reportParameters.get(key) == null ? "the main report." : ("subreport: '" + reportParameters.get(key) + "'.")));
            }
        }
        // Runs only after the whole check passes, so a rejected subreport leaves the builder
        // unchanged.
        subreports.add(jrxml);
        parameters.putAll(jrxml.getParameters());
        for (String key : jrxml.getParameters().keySet()) {
            reportParameters.put(key, jrxml.getTitle());
        }
    }

    /**
     * Sets custom parameter for this report.
     */
    public void setParameter(String key, Object value) {
        if (parameters.get(key) != null) {
            throw new IllegalStateException("Parameter '" + key + "' already present for "
                    + (reportParameters.get(key) == null ? "the main report." : ("subreport: '" + reportParameters.get(key) + "'.")));
        }
        parameters.put(key, value);
    }

    /**
     * Builds final report
     */
    public JasperPrint buildReport() throws DJBuilderException, JRException {
        DynamicReportBuilder mainBuilder = new DynamicReportBuilder();
        mainBuilder.setMargins(20, 20, 50, 50);
        mainBuilder.addAutoText(AutoText.AUTOTEXT_PAGE_X_OF_Y, AutoText.POSITION_FOOTER, AutoText.ALIGNMENT_RIGHT, AutoText.DEFAULT_WIDTH, 20);

        int index = 0;

        for (JRXMLHolder jrxmlh : subreports) {
            // Indexed names keep each subreport's sources apart: the first subreport uses
            // SUBREPORT_0_DATASOURCE and DUMMY_0_DATASOURCE, the second uses index 1, and so on.
            String datasourceParameterName = "SUBREPORT_" + index + "_DATASOURCE";
            String dummyParameterName = "DUMMY_" + (index++) + "_DATASOURCE";               
            
            // These entries go through put, not setParameter, so they skip the duplicate check and
            // land in the same map that getParameters exposes.
            parameters.put(datasourceParameterName, jrxmlh.getDataSource());
            // The outer wrapper is filled from a single empty record, so its one concatenated
            // subreport prints once. The real data reaches the inner template through the
            // SUBREPORT parameter passed to wrap.
            parameters.put(dummyParameterName, new JREmptyDataSource());
            
            mainBuilder.addConcatenatedReport(
                    wrap(jrxmlh.getTemplate(), jrxmlh.getTitle(), datasourceParameterName), 
                    new ClassicLayoutManager(), 
                    dummyParameterName, 
                    0, 10);
        }
                
        /**
         * Single-row datasource for the main report; its content comes
         * from the concatenated subreports.
         */
        Collection mainDatasource = new ArrayList();
        // The element is null, so the main report has no bean properties to read; only the count
        // of one matters.
        mainDatasource.add(null);

        JRDataSource ds = new JRBeanCollectionDataSource(mainDatasource);

        return DynamicJasperHelper.generateJasperPrint(mainBuilder.build(), new ClassicLayoutManager(), ds, parameters);
    }

    public Map<String, Object> getParameters() {
        // A read-only view of the live map, so entries added later, including those from
        // buildReport, show through it.
        return Collections.unmodifiableMap(parameters);
    }

    /**
     * Creates a temporary report wrapped around the given JasperReport.
     */
    private DynamicReport wrap(JasperReport jr, String title, String dsName) throws DJBuilderException {
        FastReportBuilder fastReportBuilder = new FastReportBuilder();
        fastReportBuilder.setTitle(title);
        fastReportBuilder.setMargins(20, 20, 50, 50);
        fastReportBuilder.setUseFullPageWidth(true);
        fastReportBuilder.addConcatenatedReport(jr, dsName, 0, 10);
        
        return fastReportBuilder.build();
    }
}
