package delegate;

/** The common type of the service-side delegates (play, download). */
public interface BaseDelegate {
}
