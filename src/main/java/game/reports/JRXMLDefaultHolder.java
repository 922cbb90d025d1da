/*
 * Wraps a JRXML file on disk. The constructors compile it once into a JasperReport, and setData
 * supplies the title, parameters and data source that the getters hand to ReportBuilder. With the
 * one-argument constructor, those three values stay null until setData is called.
 */
package game.reports;

import java.io.File;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public class JRXMLDefaultHolder implements JRXMLHolder {

    private JRDataSource dataSource;
    private File jrxmlTemplate;
    private Map<String, Object> parameters;
    private JasperReport template;
    private String title;

    /**
     * Compiles the file right away; the title, parameters and data source come later through
     * setData.
     */
    public JRXMLDefaultHolder(String filename) throws JRException {
        jrxmlTemplate = new File(filename);
        loadTemplate();
    }

    public JRXMLDefaultHolder(String filename, String title, Map<String, Object> parameters, JRDataSource dataSource) throws JRException {
        jrxmlTemplate = new File(filename);
        setData(title, parameters, dataSource);
        loadTemplate();
    }

    /**
     * Compiles the template if it has not been compiled yet.
     */
    private void loadTemplate() throws JRException {
        if (template == null) {
            // The path is made absolute, so a relative file name resolves against the process
            // working directory.
            template = JasperCompileManager.compileReport(jrxmlTemplate.getAbsolutePath());
        }
    }

    /**
     * Can be called again to replace all three values; the compiled template is kept.
     */
    public void setData(String title, Map<String, Object> parameters, JRDataSource dataSource) {
        this.title = title;
        this.parameters = parameters;
        this.dataSource = dataSource;
    }

    @Override
    public JasperReport getTemplate() {
        return template;
    }

    @Override
    public Map<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public JRDataSource getDataSource() {
        return dataSource;
    }

    public String getTitle() {
        return title;
    }
}
