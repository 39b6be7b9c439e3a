package cn.zenrevik.base;

import android.app.Application;

/**
 * The base of the app's Application; the manifest names its subclass
 * {@link cn.zenrevik.kwmusiccar.KwApp}.
 */
public class BaseKuwoApp extends Application {
}
