package support;

/**
 * The result type of a task that hands back nothing; such a task returns null.
 */
public final class VoidResult {
    private VoidResult() {
    }
}
