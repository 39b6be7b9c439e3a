package observer;

import cn.zenrevik.base.bean.Music;

/** Limit-free listening (EventKeys.LIMIT_FREE): a free period of VIP songs, by its id. */
public interface LimitFreePlayListener {
    void onLimitFreeUsedUp(String id);

    void onLimitFreeStart(String id);

    void onLimitFreeMusicChanged(Music music);
}
