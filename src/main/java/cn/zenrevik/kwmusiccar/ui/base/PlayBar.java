package cn.zenrevik.kwmusiccar.ui.base;

import android.view.View;

import cn.zenrevik.statistics.SourceType;

/**
 * The small play bar some landscape title layouts hold (layout_play_big). It keeps the page's
 * source, so plays started from the bar are reported under that page.
 */
public class PlayBar {

    private final View view;
    private SourceType source;

    public PlayBar(View view) {
        this.view = view;
    }

    public void setSource(SourceType source) {
        this.source = source;
    }
}
