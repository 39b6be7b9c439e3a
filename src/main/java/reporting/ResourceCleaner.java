package reporting;

import reportapi.ReportListener;

/** Clears cached resources beyond a maximum count and reports what it cleared. */
public final class ResourceCleaner {

    public static final ResourceCleaner instance = new ResourceCleaner();

    private int maxSize;
    private ReportListener reportListener;

    private ResourceCleaner() {
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }
}
