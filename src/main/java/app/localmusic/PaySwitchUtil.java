/*
 * Holds process-wide payment settings fetched through LinkVipApi, namely the pay switch flags and
 * the trial-listen parameters. initPaySwitch sends both requests. The switch callback sets
 * requestState and parses flags into fields and PaySwitchManager, while the trial callback stores
 * a PayTrialInfo whose string fields the getters parse, falling back to 0. Counters persisted in
 * ConfigStore "AD_CACHE" are combined with those trial parameters in isShowSuperPayWeb to decide
 * whether the super VIP page is due. A Hires quality prompt is limited to once per day per user id
 * through "appconfig" keys. One shared instance is reached through getInstance.
 */
package app.localmusic;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.NumberUtil;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper;
import cn.zenrevik.unkeep.vip.charge.ChargeHelper;

import api.LinkVipApi;
import api.ResultCallback;
import bean.PayInfo;
import bean.PaySwitchInfo;
import bean.PayTrialChildInfo;
import bean.PayTrialInfo;
import config.ConfigStore;
import events.EventNames;
import player.PlayerManager;
import logging.AppLog;
import login.LoginState;
import message.TaskScheduler;
import network.ApiResponse;
import observer.PaySwitchEvent;
import pay.PaySwitchManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查询付费开关类
 */
public class PaySwitchUtil {

    private static String TAG = PaySwitchUtil.class.getSimpleName();

    /**
     * First child entry of the last trial response. It is null when the request failed or the
     * child list was empty.
     */
    private PayTrialChildInfo tryChildInfo;

    /**
     * Null after a failed or empty trial response, in which case every parsing getter returns 0.
     */
    private PayTrialInfo tryInfo;
    private static PaySwitchUtil INSTANCE = new PaySwitchUtil();

    private boolean isSupportSVip = false;

    private boolean isSupportDigestAlbum;//是否支持数字专辑

    /**
     * -1 means never requested, 0 in flight, 1 succeeded and 2 failed. It tracks only the pay
     * switch request, and only -1 and 2 let initPaySwitch send again.
     */
    private int requestState = -1;

    private boolean switchOn = false;

    public boolean isSwitchOn() {
        return switchOn;
    }

    private void parseSwitchInfo(PaySwitchInfo info) {

        if (info != null) {
            // Each flag is on only when the server value is exactly 1.
            isSupportSVip = (info.getSuperVipSwitch() == 1);
            isSupportDigestAlbum = (info.getDigestAlbumSwitch() == 1);

            AppLog.info(TAG, "支持超会 parseSwitchInfo isSupportSVip :" + isSupportSVip + " value:" + info.getSuperVipSwitch() + " :"
                    + isSupportSVip + ",isSupportPayContentDigestAlbumSwitch:" + isSupportDigestAlbum
                    + " value:" + info.getDigestAlbumSwitch());

            // Listeners registered under EventNames.PAY_SWITCH_INFO are notified asynchronously
            // through TaskScheduler.
            TaskScheduler.getInstance().asyncNotify(EventNames.PAY_SWITCH_INFO, new TaskScheduler.EventCallback<PaySwitchEvent>() {
                        @Override
                        public void call() {
                            AppLog.info(TAG, "send IPaySwitchInfoOb_Success");
                            ob.onPaySwitchInfoSuccess();
                        }
                    });

            switchOn = info.getPaySwitch() == 1;
            // The whole parsed info is also handed to PaySwitchManager.
            PaySwitchManager.getInstance().setPaySwitchInfo(info);
        }
    }

    private List<PayInfo> payInfoList = new ArrayList<>();

    /**
     * Deduplicated by rid: a PayInfo whose rid matches a cached entry is dropped, so the first one
     * added is kept.
     */
    public void addPayInfo(PayInfo payInfo) {
        if (payInfo != null) {
            PayInfo cache = findPayInfo(payInfo.getRid());
            if (cache == null) {
                payInfoList.add(payInfo);
            }
        }
    }

    public PayInfo findPayInfo(String rid) {
        for (int i = 0; i < payInfoList.size(); i++) {
            PayInfo payInfo = payInfoList.get(i);
            // Only numeric rids can match. A non-numeric rid always yields null here, so
            // addPayInfo appends such entries again on every call.
            if (payInfo != null && NumberUtil.isNumeric(rid) && rid.equals(payInfo.getRid()) ) {
                return payInfo;
            }
        }
        return null;
    }


    public static PaySwitchUtil getInstance() {
        return INSTANCE;
    }

    public PayTrialChildInfo getTryChildInfo() {
        return tryChildInfo;
    }

    public PayTrialInfo getTryInfo() {
        return tryInfo;
    }

    /***
     * 获取当前试听的频控数量
     *
     * @return 0:没有
     */
    public int getSuperFrequency() {
        PayTrialInfo tryInfo = getTryInfo();
        if (tryInfo != null) {
            try {
                // The server sends these counts as strings. A missing or unparsable value becomes
                // 0, so "2" gives 2 and "" gives 0.
                return Integer.parseInt(tryInfo.getSuperFrequency());
            } catch (Exception throwable) {
                return 0;
            }
        }
        return 0;
    }

    /***
     * 获取当前试听的总频控数量（每天能展示的频控数量）
     *
     * @return 0:不限制
     */
    public int getSuperSumCount() {
        PayTrialInfo tryInfo = getTryInfo();
        if (tryInfo != null) {
            try {
                return Integer.parseInt(tryInfo.getSuperSumCount());
            } catch (Exception throwable) {
                return 0;
            }
        }
        return 0;
    }

    /***
     * 获取弹出web限制试听的歌曲数量
     *
     * @return 0:没有
     */
    public int getSuperCount() {
        PayTrialInfo tryInfo = getTryInfo();
        if (tryInfo != null) {
            try {
                return Integer.parseInt(tryInfo.getSuperCount());
            } catch (Exception throwable) {
                // Same 0 fallback, but the parse failure is printed.
                throwable.printStackTrace();
            }
        }
        return 0;
    }

    /***
     * 获取试听歌曲播放完成停留的时间
     *
     * @return 0:没有
     */
    public int getTryEndPauseTime() {
        PayTrialInfo tryInfo = getTryInfo();
        if (tryInfo != null) {
            try {
                return Integer.parseInt(tryInfo.getTryEndPauseTime());
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
        return 0;
    }

    /***
     * 获取付费开关
     */
    public void initPaySwitch() {

        // Proceeds only if the switch was never requested or the last request failed. Setting 0
        // blocks overlapping calls until the switch callback lands.
        if (requestState == -1 || requestState == 2) { //未开启过或者开启过但报错
            AppLog.info(TAG, "init requestState" + requestState);
            requestState = 0;
        } else { //表明有在进行试听请求或者付费开关请求已经成功
            return;
        }

        LinkVipApi.fetchPaySwitch(new ResultCallback<PaySwitchInfo>() {
            @Override
            public void onResult(ApiResponse<PaySwitchInfo> result) {

                if (result.isSuccess()) { //请求成功
                    requestState = 1;
                    PaySwitchInfo info = result.getData();
                    parseSwitchInfo(info);
                } else {
                    requestState = 2;
                    AppLog.info(TAG, "result:" + result.getCode() + " message:" + result.getMessage());
                }
            }
        });

        // Sent under the same gate but not tracked by requestState. A failure only clears tryInfo.
        LinkVipApi.fetchPayTrialInfo(new ResultCallback<PayTrialInfo>() {
            @Override
            public void onResult(ApiResponse<PayTrialInfo> result) {

                if (!result.isSuccess() || result.getData() == null) {
                    AppLog.error(TAG, "音质试听 paySwitchTryInfo null");
                    tryInfo = null;
                } else {
                    tryInfo = result.getData();
                    int tryEndPauseTime = getTryEndPauseTime();
                    // Only a positive pause time is pushed to the player. 0 leaves the player's
                    // current setting untouched.
                    if (tryEndPauseTime > 0) {
                        PlayerManager.getPlayControl().setTryEndPauseTime(tryEndPauseTime);
                    }
                    if (result.getData().getChildInfoList() != null && result.getData().getChildInfoList().size() > 0) {
                        // Only the first child entry is used, and its trial quality is passed to
                        // ChargeHelper.
                        tryChildInfo = result.getData().getChildInfoList().get(0);
                        ChargeHelper.setTrialQuality(tryChildInfo.getTrialQuality());
                    } else {
                        AppLog.error(TAG, "音质试听 paySwitchTryChildInfo null");
                        tryChildInfo = null;
                    }
                    AppLog.error(TAG, "音质试听 paySwitchTryChildInfo :" + tryChildInfo + " ,tryEndPauseTime:" + tryEndPauseTime);
                }
            }
        });
    }

    public boolean isShowSuperPayWeb() {

        Music nowPlayMusic = PlayerManager.getPlayControl().getNowPlayingMusic();
        int showSuperSumCount = getSuperSumCount();
        int showSuperFrequency = getSuperFrequency();//0 默认每首，2表示每两首歌
        // Both counters are persisted in "AD_CACHE" by increaseSuperVipShowCount and
        // increaseAuditionCount.
        int showSuperCount = ConfigStore.getInt("AD_CACHE", "super_vip_show_count", 0);//已展示过的超会次数
        int playAuditionCount = ConfigStore.getInt("AD_CACHE", "play_audition_count", 0);

        AppLog.debug(TAG, NumberUtil.format(
                " isShowSuperPayWeb showSuperSumCount:%s showSuperFrequency:%s showSuperCount:%s playAuditionCount:%s",
                showSuperSumCount, showSuperFrequency, showSuperCount, playAuditionCount));

        // With frequency 2, audition counts 1, 3 and 5 pass because (count - 1) % 2 == 0, while 2
        // and 4 fail. A count of 0 gives -1 % 2 == -1 in Java and fails. With a sum count of 3 and
        // 3 shows already made, the page is blocked.
        return !LoginState.isSuperVip()
                && getSuperCount() > 0
                && (showSuperSumCount == 0 || showSuperCount < showSuperSumCount) //超会弹窗总次数小于设定值
                && (showSuperFrequency == 0 || (playAuditionCount - 1) % showSuperFrequency == 0)//弹出频率频控
                && nowPlayMusic != null
                && nowPlayMusic.isBelowHighQuality() //非高音以上
                && !nowPlayMusic.isTryListen(); //非试听
    }

    /**
     * 是否支持数字专辑的开关
     */
    public boolean isDigestAlbumSwitchOn() {
        // After a failure, reading the flag sends the request again. The fetch is asynchronous, so
        // this call still returns the current value, which is false until a success parses it.
        if (requestState == 2) {
            initPaySwitch();
        }
        return isSupportDigestAlbum;
    }


    /**
     * 是否有超会常态化开关
     */
    public boolean isSupportSVip() {
        if (requestState == 2) {
            initPaySwitch();
        }
        return isSupportSVip;
    }

    /**
     * 记录歌曲播放数量
     */
    public void increaseAuditionCount() {
        int playAuditionCount = ConfigStore.getInt("AD_CACHE", "play_audition_count", 0);
        // The counter is kept bounded: once above 1000 it restarts, so a stored 1001 becomes 1.
        if (playAuditionCount > 1000) {
            playAuditionCount = 0;
        }
        playAuditionCount++;
        ConfigStore.setInt("AD_CACHE", "play_audition_count", playAuditionCount, false);
    }

    /**
     * 记录超会弹窗展示次数
     */
    public void increaseSuperVipShowCount() {

        int superVipShowCount = ConfigStore.getInt("AD_CACHE", "super_vip_show_count", 0);
        long superVipLastShowTime = ConfigStore.getLong("AD_CACHE", "super_vip_show_time", 0);

        // Daily reset: if the last show was on an earlier day, counting restarts and this show
        // makes 1. A stored time of 0, meaning never shown, keeps the stored count.
        if (superVipLastShowTime > 0 && !DateUtils.isToday(superVipLastShowTime)) {
            superVipShowCount = 0;
        }

        superVipShowCount++;
        ConfigStore.setInt("AD_CACHE", "super_vip_show_count", superVipShowCount, false);
        // The time is refreshed on every call so the next day's call triggers the reset.
        ConfigStore.setLong("AD_CACHE", "super_vip_show_time", System.currentTimeMillis(),
                false);

    }

    /**
     * 显示Hires音质提示
     */
    public void showHiresDialog(String title, String content) {

        // Compares against the HIRES ordinal, so a user already on Hires is never prompted.
        if (PlayerManager.getQualityControl().getQuality() == MusicQuality.HIRES.ordinal()) { //hires音质不提示
            return;
        }
        // Captured as final for the positive-button handler, which replays this same list.
        final MusicList musicList = PlayerManager.getPlayControl().getNowPlayingList();
        if (musicList == null || musicList.getMusicList().size() == 0) { // 播放列表没有数据
            return;
        }

        // Uses the device's default time zone, so "today" follows local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String savedDate = ConfigStore.getString("appconfig", "key_is_show_hires", "");
        String saveUid = ConfigStore.getString("appconfig", "key_is_show_hires_uid", "");
        String uid = LoginState.getUserInfo().getUid() + "";
        AppLog.info(TAG, "showHiresDialog data:" + today + "  saveData:"
                + savedDate + "  --uid" + uid + "  saveUid:" + saveUid);

        if (today.equals(savedDate)) { //本地保存时间为今天
            if (!TextUtils.isEmpty(saveUid)) {
                // The uid list is comma-separated. Wrapping both sides in commas prevents partial
                // matches, so saved "12,345" does not match uid "34".
                if (("," + saveUid + ",").contains("," + uid + ",")) { //已经弹出过了
                    return;
                } else { // 未弹出过
                    uid = saveUid + "," + uid;
                }
            }
            // Recorded before the dialog appears, so the prompt counts as shown even if the user
            // cancels.
            ConfigStore.setString("appconfig", "key_is_show_hires_uid", uid, false);
        } else { //保存时间不是今天
            // A new day replaces the stored date and resets the list to the current user only.
            ConfigStore.setString("appconfig", "key_is_show_hires", today, false);
            ConfigStore.setString("appconfig", "key_is_show_hires_uid", uid, false);
        }

        DialogHelper.showConfirmDialog(MainActivity.getActiveInstance(), title, content, "好的", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    // Switches to HIRES, then replaces the queue with the same list at the current
                    // index so playback restarts in the new quality.
                    case DialogInterface.BUTTON_POSITIVE: { //更换hires音质并播放
                        PlayController.getInstance().setQuality(MusicQuality.HIRES.ordinal());
                        int position = PlayerManager.getPlayControl().getNowPlayingIndex();
                        PlayController.getInstance().replaceAndPlay(musicList.getMusicList(), position);
                    }
                    break;
                    case DialogInterface.BUTTON_NEGATIVE: {
                        dialog.dismiss();
                    }
                    break;

                }
            }
        });
    }
}
