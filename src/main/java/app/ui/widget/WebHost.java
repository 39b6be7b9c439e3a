package app.ui.widget;

/**
 * A screen that hosts a web page; the host may give its web view a client.
 */
public interface WebHost {
}
