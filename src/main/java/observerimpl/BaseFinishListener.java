package observerimpl;

import observer.FinishListener;

/** A FinishListener that does nothing; listeners override onFinish. */
public class BaseFinishListener implements FinishListener {
    @Override
    public void onFinish() {
    }
}
