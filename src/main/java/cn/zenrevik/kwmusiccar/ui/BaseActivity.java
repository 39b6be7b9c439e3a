package cn.zenrevik.kwmusiccar.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's activities, which host fragments.
 */
public class BaseActivity extends FragmentActivity {
}
