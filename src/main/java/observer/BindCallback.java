package observer;

import bind.BindResult;

/** The result of binding this device to the user's account (EventKeys.BIND). */
public interface BindCallback {
    void onBindSuccess(BindResult result);

    void onBindFail();
}
