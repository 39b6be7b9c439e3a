/*
 * Receives each report event through one method whose event argument is annotated non-null.
 */
package reportapi;

import androidx.annotation.NonNull;

import reportevent.ReportEvent;

public interface ReportListener {
    void onReport(@NonNull ReportEvent event);
}
