// Stand-in for the ad service's landing page (ads are not here): an activity that shows nothing
// and closes at once. The main screen starts it with the extras "url" and "KEY_TENCENT_AD".
package cn.zenrevik.kwmusiccar.ad;

import android.app.Activity;
import android.os.Bundle;

public class AdOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
