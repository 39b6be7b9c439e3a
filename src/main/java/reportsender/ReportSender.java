package reportsender;

import logging.AppLog;
import reportevent.ReportEvent;

/** Sends reports; no report server is here, so they go to the log. */
public final class ReportSender {

    private ReportSender() {
    }

    public static void send(ReportEvent event) {
        AppLog.i("ReportSender", "report " + event);
    }
}
