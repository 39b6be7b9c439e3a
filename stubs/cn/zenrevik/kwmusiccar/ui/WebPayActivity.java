// Stand-in for the web pay page (billing is not here): an empty activity that pays nothing.
package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;

public class WebPayActivity extends Activity {
}
