/*
 * Drives a promotional bar inside a caller-supplied view. The constructor finds the child views,
 * builds rounded-corner image options and applies the current theme. showPayCount fills the bar
 * with text and an icon from the PayInfo for songId, falling back to string resources. It
 * substitutes the count into an "N" placeholder and attaches a click that opens a jump URL or the
 * VIP page. hide collapses the bar, and applyTheme can be called again when the theme changes.
 */
package app.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.AppUtil;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusicxsd.R;

import bean.PayInfo;

import host.HostProvider;

import app.localmusic.PaySwitchUtil;

import logging.AppLog;

import imageloader.ImageLoader;
import imageloader.RoundedCornersTransform;

import theme.ThemeManager;

public class PayVipCountView {
    private final TextView frontText;
    private final TextView backText;
    private final ImageView svipIcon;
    private View container;
    /**
     * These options are built once and reused for both the remote icon and the fallback drawable.
     */
    private final KwRequestOptions coverOptions;

    /**
     * Reloaded on every showPayCount call, so a changed configuration takes effect the next time
     * the bar is shown.
     */
    private PayInfo payBarInfo ;// 配置

    /**
     * The song id is fixed at construction and is the key used to look up the PayInfo.
     */
    private String songId;

    public PayVipCountView(View v, String songId) {
        int bannerRadius = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        coverOptions = ImageLoader.getInstance().config()
                .transform(new RoundedCornersTransform(KwApp.getInstance(), bannerRadius))
                .build();
        this.container = v.findViewById(R.id.layout_pay_vip_count);
        this.svipIcon = v.findViewById(R.id.iv_svip_icon);
        this.backText = v.findViewById(R.id.tv_backend_txt);
        this.frontText = v.findViewById(R.id.tv_front_txt);
        this.songId = songId;
        // applyTheme reads resources through container, so v must contain the layout_pay_vip_count
        // view.
        applyTheme(ThemeManager.getInstance().isDarkTheme());
    }

    public void showPayCount(int count){
        // The call returns without touching any view when the host disables the feature, so the
        // bar keeps whatever visibility it had.
        if(!HostProvider.callbacks.getSearchProvider().isPayVipCountEnabled()) {
            return;
        }
        payBarInfo = PaySwitchUtil.getInstance().findPayInfo(songId);
        String frontSt = KwApp.getInstance().getString(R.string.dialog_vip_music_count_front_tips);
        String backSt = KwApp.getInstance().getString(R.string.dialog_vip_open_ok);
        String iconUrl = "";
        String jumpUrl = "";
        if (payBarInfo != null) {
            frontSt = payBarInfo.getFrontText();
            backSt = payBarInfo.getBackText();
            iconUrl = payBarInfo.getIconUrl();
            jumpUrl = payBarInfo.getJumpUrl();
        } else {
            AppLog.log("PayVipCountUtils", " paySwitchPayBarInfo is null");
        }
        // The front text must contain the N placeholder. Without it the bar is not made visible,
        // only logged, and a bar already shown stays shown.
        if(NumberUtil.isNotEmpty(frontSt)&&frontSt.contains("N")){
            ViewUtils.setVisibility(View.VISIBLE, container);

            if (svipIcon != null) {
                // An empty icon URL, including the default when no PayInfo exists, falls back to
                // the bundled drawable.
                if(NumberUtil.isNotEmpty(iconUrl)){
                    ImageLoader.with(KwApp.getInstance()).load(iconUrl).apply(coverOptions).into(svipIcon);
                }else{
                    ImageLoader.with(KwApp.getInstance()).load(R.drawable.try_pay_icon).apply(coverOptions).into(svipIcon);
                }
            }

            // The lambda needs an effectively final copy because jumpUrl is reassigned above.
            String finalJumpUrl = jumpUrl;
            // Every "N" in the text is replaced, so "Left N songs" with count 3 becomes "Left 3
            // songs".
            ViewUtils.setText(frontSt.replace("N", String.valueOf(count)),frontText);
            ViewUtils.setText(backSt,backText);
            // The listener is set again on each call and replaces the previous one.
            ViewUtils.setOnClick((v) -> {
                onFrontTextClick(finalJumpUrl, v);
                }, container);
        }else{
            AppLog.log("PayVipCountUtils", " frontText is error  frontText:" + frontSt);
        }
    }

    /**
     * Does nothing without an active MainActivity. A non-empty jump URL takes priority over
     * opening the VIP page.
     */
    private static void onFrontTextClick(String jumpUrl, View v) {
        MainActivity activity = MainActivity.getActiveInstance();
        if (activity != null) {
            if(NumberUtil.isNotEmpty(jumpUrl)){
                AppUtil.openUrl(jumpUrl);
            }else{
                AppUtil.showVipPage(activity, 0, "vipcontent_vipsong_minibar", false);
            }
        }
    }

    /**
     * isDeep selects the dark text color and background. Otherwise the light pair is used, and
     * text color is applied to both text views together.
     */
    public void applyTheme(boolean isDeep) {
        if (isDeep) {
            ViewUtils.setTextColor(this.container.getResources().getColor(R.color.deep_text_vip), this.frontText, this.backText);
            ViewUtils.setBackground(this.container.getResources().getDrawable(R.drawable.pay_count_bg_dark), this.container);
        } else {
            ViewUtils.setTextColor(this.container.getResources().getColor(R.color.deep_text_vip_shallow), this.frontText, this.backText);
            ViewUtils.setBackground(this.container.getResources().getDrawable(R.drawable.pay_count_bg), this.container);
        }
    }

    public void hide() {
        // GONE frees the bar's layout space; only a successful showPayCount makes it visible
        // again.
        ViewUtils.setVisibility(View.GONE, this.container);
    }
}
