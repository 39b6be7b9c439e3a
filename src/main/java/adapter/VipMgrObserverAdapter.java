package adapter;

import java.util.List;

import cn.zenrevik.base.bean.VipUserInfo;
import message.IObserver;

/** Hears the loading of the user's VIP state (EventKeys.VIP_MGR); ignores it. */
public class VipMgrObserverAdapter implements IObserver {
    public void onLoaded(List<VipUserInfo> list) {
    }

    public void onLoadFailed(int error, String message) {
    }
}
