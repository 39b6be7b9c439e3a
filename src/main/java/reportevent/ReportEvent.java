package reportevent;

/** One report: its name and what it says. */
public class ReportEvent {
    public final String name;
    public final String content;

    public ReportEvent(String name, String content) {
        this.name = name;
        this.content = content;
    }

    @Override
    public String toString() {
        return name + ":" + content;
    }
}
