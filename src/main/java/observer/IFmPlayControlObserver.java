/*
 * Every one of the nine methods is abstract, so a listener implements them all; listeners are
 * IObservers on the TaskScheduler bus, and notifiers reach them through an EventCallback.
 */
package observer;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;
import message.IObserver;

/** What the FM player tells its listeners (EventKeys.FM_PLAY_CONTROL). */
public interface IFmPlayControlObserver extends IObserver {
    void onPreStart(FMContent content, boolean isBuffering);

    void onReadyPlay(FMContent content);

    void onRealPlay(FMContent content);

    void onPause();

    void onContinue();

    void onWaitForBuffering();

    void onWaitForBufferingFinish();

    void onPlayFailed(PlayDelegate.ErrorCode errorCode);

    void onPlayStop();
}
