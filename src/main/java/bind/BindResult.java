package bind;

/** A finished bind of this device to the account with uid. */
public class BindResult {
    public final String uid;

    public BindResult(String uid) {
        this.uid = uid;
    }
}
