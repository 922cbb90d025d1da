/*
 * Shared size constants; Main passes REPORT_WIDTH as the dynamic table width.
 */
package game.reports;

public class ReportConstants {
    public static final int REPORT_HEIGHT = 600;
    public static final int REPORT_WIDTH = 536;
    public static final int SUBREPORT_OFFSET = 20;
}
