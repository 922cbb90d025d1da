/*
 * Turns a 2D array of strings into a compiled JasperReports template with no fields or parameters.
 * The constructor stores the values and sizes, then calls load. load builds a report document in
 * memory with XMLBeans, and generateReportBody places one static text element per cell inside a
 * single detail band. postprocess then rewrites the serialized XML into a form the compiler
 * accepts. All text is baked into the template, so no data or parameters are needed at fill time.
 */
package game.reports;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.jasperreports.schema.generated.BandDocument;
import org.jasperreports.schema.generated.JasperReportDocument;
import org.jasperreports.schema.generated.ReportElementDocument;
import org.jasperreports.schema.generated.StaticTextDocument;

/**
 * Creates report containing a dynamic table. Nested tables are not supported.
 */
public class DynamicTable implements JRXMLHolder {

    private int rowHeight = 0;
    private int reportWidth = 0;
    private String title;
    private String values[][];
    private JasperReport template;
    private XmlOptions opts;

    /**
     * 
     * @param values 2D array containing values for table. Only simple 
     * tables are supported (no nesting).
     * @param title Title of generated report
     * @param rowHeight Desired row height
     * @param reportWidth Desired width of table
     */
    public DynamicTable(String[][] values, String title, int rowHeight, int reportWidth) throws FileNotFoundException, XmlException, JRException {
        // These fields must be set before load() runs, because generateReportBody reads values,
        // rowHeight and reportWidth.
        this.values = values;
        this.title = title;
        this.rowHeight = rowHeight;
        this.reportWidth = reportWidth;
        this.opts = new XmlOptions();

        opts.setSavePrettyPrint();
        opts.setSavePrettyPrintIndent(4);
        opts.setUseDefaultNamespace();

        opts.setSaveCDataLengthThreshold(0);
        opts.setSaveCDataEntityCountThreshold(0);

        load();
    }

    @Override
    public JRDataSource getDataSource() {
        // A fresh empty source on each call; the cell text lives in the template itself, not in
        // records.
        return new JREmptyDataSource();
    }

    @Override
    public Map<String, Object> getParameters() {
        // Empty, so ReportBuilder.addSubreport never finds a clashing key from this table.
        return new HashMap<String, Object>();
    }

    @Override
    public JasperReport getTemplate() {
        return template;
    }

    private void load() throws FileNotFoundException, XmlException, JRException {
        JasperReportDocument doc = JasperReportDocument.Factory.newInstance();
        JasperReportDocument.JasperReport report = doc.addNewJasperReport();
        // The report name is fixed; the title given to the constructor is only returned by
        // getTitle.
        report.setName("Dynamic table");

        generateReportBody(report);

        try {
            template = JasperCompileManager.compileReport(new ByteArrayInputStream(postprocess(doc.toString()).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(DynamicTable.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void generateReportBody(JasperReportDocument.JasperReport report) {

        BandDocument.Band band = report.addNewDetail().addNewBand();
        // One band holds the whole table: 7 rows of height 20 give a band 140 high. An empty
        // values array gives height 0 and no elements.
        band.setHeight(String.valueOf(values.length * rowHeight));

        // Fill the report with a table of the values.
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                StaticTextDocument.StaticText stext = band.addNewStaticText();
                ReportElementDocument.ReportElement re = stext.addNewReportElement();
                // Column width comes from row 0's length by integer division. For width 536 and 6
                // columns, each cell is 89 wide and cell j starts at 89*j, which leaves 2 units
                // unused at the right.
                re.setX(String.valueOf((reportWidth / values[0].length) * j));
                re.setY(String.valueOf(rowHeight * i));
                re.setWidth(String.valueOf((reportWidth / values[0].length)));
                re.setHeight(String.valueOf(rowHeight));
                stext.setText(values[i][j]);
            }
        }
    }

    private String postprocess(String stringData) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("\n");
        sb.append("<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\n");
        sb.append("\n");
        // Removes the default namespace declaration and the empty namespace on text elements, so
        // the compiler sees plain un-namespaced elements under the DOCTYPE added above.
        sb.append(stringData.replace(" xmlns=\"http://jasperreports.org/schema/generated\"", "").replace("<text xmlns=\"\">", "<text>"));
        return sb.toString();
    }

    public String getTitle() {
        return title;
    }
}
