package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;

/**
 * The welcome page shown before the next page; the host decides how it hands over
 * (HostCallbacks.startNextPage).
 */
public class WelcomeActivity extends Activity {
}
