/*
 * Common view of a subreport that ReportBuilder reads: its compiled template, data source,
 * parameters and title.
 */
package game.reports;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

public interface JRXMLHolder {

    JRDataSource getDataSource();

    Map<String, Object> getParameters();

    JasperReport getTemplate();

    String getTitle();
}
