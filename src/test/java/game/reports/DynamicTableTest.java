package game.reports;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

public class DynamicTableTest {

    /**
     * Filled with its own template, parameters and data source, the table prints one text per
     * value, each in the column that reportWidth / columns places it in and in the row that
     * rowHeight places it in, the first row at the top of the band.
     */
    @Test
    public void printsEachValueInItsCell() throws Exception {
        String[][] values = {{"a", "b", "c"}, {"d", "e", "f"}};
        DynamicTable table = new DynamicTable(values, "Table", 20, 300);
        JasperPrint print = JasperFillManager.fillReport(table.getTemplate(), table.getParameters(), table.getDataSource());

        List<JRPrintText> texts = ReportTexts.of(print);
        assertEquals(6, texts.size());
        for (JRPrintText text : texts) {
            int index = "abcdef".indexOf(text.getFullText());
            assertEquals(table.getTemplate().getLeftMargin() + 100 * (index % 3), text.getX());
            assertEquals(table.getTemplate().getTopMargin() + 20 * (index / 3), text.getY());
            assertEquals(100, text.getWidth());
        }
    }
}
