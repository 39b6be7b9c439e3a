/*
 * Exposes an ad controller's current ad and its lifecycle state.
 */
package cn.zenrevik.kwmusiccar.ad.base;

import r5.e_2;

public interface IAdController {
    enum State {
        Init, NoAd, Showing, Fail, Skipped, Showed
    }

    e_2 getAd();

    State getState();
}
