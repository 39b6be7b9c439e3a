package observer;

/**
 * Hears that the pay switches have been fetched.
 */
public interface PaySwitchEvent {
    void onPaySwitchInfoSuccess();
}
