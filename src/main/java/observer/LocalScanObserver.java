package observer;

import cn.zenrevik.base.bean.Music;
import message.IObserver;

import java.util.ArrayList;

/** Hears when a local scan starts and ends (EventNames.LOCAL_SCAN_OBSERVER). */
public interface LocalScanObserver extends IObserver {

    void onLocalScanStarted();

    /**
     * @param count     songs found
     * @param hideCount audio files left out
     */
    void onLocalScanFinished(boolean canceled, int count, int hideCount, ArrayList<Music> matchedList);
}
