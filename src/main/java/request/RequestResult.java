package request;

/** How a request went: the answer code (0 when no answer came) and the error, if any. */
public class RequestResult {
    public final int code;
    public final String error;

    public RequestResult(int code, String error) {
        this.code = code;
        this.error = error;
    }
}
