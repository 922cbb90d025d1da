/*
 * Flattens a filled report into its text elements: of visits each page's element list in order and
 * hands it to collect, which descends into a frame before going on to the frame's next sibling, so
 * nested texts keep their place in document order. strings maps that same list to full texts for
 * tests that check content only.
 */
package game.reports;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Collects the text elements of a filled report, frames included, in page order.
 */
public class ReportTexts {

    public static List<JRPrintText> of(JasperPrint print) {
        List<JRPrintText> texts = new ArrayList<JRPrintText>();
        for (JRPrintPage page : print.getPages()) {
            collect(page.getElements(), texts);
        }
        return texts;
    }

    public static List<String> strings(JasperPrint print) {
        List<String> strings = new ArrayList<String>();
        for (JRPrintText text : of(print)) {
            strings.add(text.getFullText());
        }
        return strings;
    }

    /**
     * Elements that are neither frames nor texts, such as lines or images, are skipped; recursion
     * handles frames nested at any depth.
     */
    private static void collect(List<JRPrintElement> elements, List<JRPrintText> texts) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintFrame) {
                collect(((JRPrintFrame) element).getElements(), texts);
            } else if (element instanceof JRPrintText) {
                texts.add((JRPrintText) element);
            }
        }
    }
}
