package observer;

/** Asked to close (EventKeys.APP_FINISH). */
public interface FinishListener {
    void onFinish();
}
