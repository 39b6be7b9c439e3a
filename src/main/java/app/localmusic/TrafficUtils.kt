/*
 * Compares this month's used mobile data, read from TrafficStats in MB, with per-month user limits
 * and reacts in one of three ways: lowering playback quality, switching to the local cache list
 * after a voice tip, or showing a usage reminder toast. The month strings are computed once when
 * the object is initialized. Every limit, shown-toast flag and saved quality lives in the
 * "appconfig" ConfigStore under a key made of a type or prefix plus a month. showQualityToast and
 * changeToPlayLocal each act at most once per month through a stored flag, and
 * saveUserLimitTraffic clears that flag when a new limit takes effect at once. The voice tip
 * shares the voicePlaying flag between the MediaPlayer callbacks and a 10-second timeout, and the
 * timeout starts the cache list only if no callback has cleared the flag first.
 */
package app.localmusic

import android.media.MediaPlayer
import android.view.View

import cn.zenrevik.application.App
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.bean.PlayCacheStrategy
import cn.zenrevik.base.util.QualityUtils
import cn.zenrevik.base.util.TrafficStats
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.fragment.ProvincialTrafficFragment
import cn.zenrevik.kwmusicxsd.R
import cn.zenrevik.unkeep.base.bean.PlayCacheType

import logging.AppLog
import player.PlayerManager
import navigation.FragmentLauncher
import message.TaskScheduler
import config.ConfigStore

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TrafficUtils {
    private val logTag = "TrafficUtils"

    /**
     * The type codes 1 and 2 are the prefixes of the limit keys; the play-local limit, for
     * example, is stored under "2-yyyy-MM".
     */
    private val TYPE_QUALITY = 1
    private val TYPE_PLAY_LOCAL = 2
    /**
     * These are set once in init from the clock when the object is first used. currentMonth and
     * nextMonth then stay fixed, so every month key stays the same for the life of the process.
     */
    private var todayDate = ""
    private var monthStartDate = ""
    private var currentMonth = ""
    private var nextMonth = ""
    /**
     * Limits are in GB. The value 1 is the default for a missing limit key and the value written
     * to reset a month, and it also serves as the default last-reminded usage in showTrafficToast.
     */
    private val DEFAULT_LIMIT = 1f

    // 降品的配置和播放本地的alias
    private val KEY_QUALITY = "quality"
    /**
     * This prefix and the next two form keys with getPlayCacheToastKey, showTrafficToast and
     * getLowQualityToastKey.
     */
    private val KEY_PLAY_CACHE_TOAST = "play_cache_toast"
    private val KEY_TRAFFIC_TOAST = "traffic_toast"
    private val KEY_LOW_QUALITY_TOAST = "show_low_quality_toast"
    /**
     * Holds the wall-clock time in milliseconds of the last showTrafficToast call that passed the
     * interval check; it is kept only in memory.
     */
    private var lastTrafficToastTime = 0L
    private val TOAST_INTERVAL = 10000L
    /**
     * Takes the place of trafficToastThresholdGb when the configured value is zero or negative.
     */
    private var DEFAULT_TOAST_THRESHOLD_GB = 1
    private var TOAST_DURATION = 5000
    private var trafficToastThresholdGb = 0
    private var qualityToastPending = false // 记录是否需要显示切换音质提示
    /**
     * True from the start of playVoiceTip until completion, error, a setup failure or the timeout
     * ends the tip; the timeout acts only while it is still true.
     */
    private var voicePlaying = false

    init {
        val calendar = Calendar.getInstance()
        val simpleDateFormatYear = SimpleDateFormat("yyyy")
        val simpleDateFormatMonth = SimpleDateFormat("MM")
        val simpleDateFormatDay = SimpleDateFormat("dd")
        val currentYear = simpleDateFormatYear.format(calendar.time)
        val currentMonthStr = simpleDateFormatMonth.format(calendar.time)
        val currentDay = simpleDateFormatDay.format(calendar.time)

        todayDate = "$currentYear-$currentMonthStr-$currentDay"
        monthStartDate = "$currentYear-$currentMonthStr-01"
        currentMonth = "$currentYear-$currentMonthStr"
        nextMonth = getNextMonth(currentMonth) // 获取下个月的月份

        // The configured threshold is in GB, like the default; showTrafficToast scales it by 1024
        // to compare it with the used traffic, which is in MB.
        trafficToastThresholdGb = PlayerManager.getConfigService().getTrafficConfig().getToastThreshold()
    }

    /**
     * 获取下个月的月份，格式为"yyyy-MM"
     */
    private fun getNextMonth(currentMonth: String): String {
        // 创建 SimpleDateFormat 对象，指定日期格式
        val format = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        // SimpleDateFormat.parse throws on malformed input, and the catch then returns the input
        // unchanged. Calendar.add rolls the year over, so "yyyy-12" becomes January of the next
        // year.
        try {
            // 解析当前月份
            val calendar = Calendar.getInstance()
            calendar.time = format.parse(currentMonth)
            // 增加一个月
            calendar.add(Calendar.MONTH, 1)
            // 获取下一个月的日期并格式化为字符串
            return format.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果出错，返回原始的月份
            return currentMonth
        }
    }

    /**
     * 获取上一个月的月份，格式为"yyyy-MM"
     */
    private fun getPreviousMonth(currentMonth: String): String {
        // 创建 SimpleDateFormat 对象，指定日期格式
        val format = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        // Parses the same way as getNextMonth; January steps back to December of the previous
        // year.
        try {
            // 解析当前月份
            val calendar = Calendar.getInstance()
            calendar.time = format.parse(currentMonth)
            // 减少一个月
            calendar.add(Calendar.MONTH, -1)
            // 获取上一个月的日期并格式化为字符串
            return format.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果出错，返回原始的月份
            return currentMonth
        }
    }

    /**
     * Limits are stored per type and month under "type-yyyy-MM", for example "1-yyyy-MM" for the
     * quality type, and are compared against used MB as userLimit * 1024.
     */
    fun saveUserLimitTraffic(userLimit: Float, type: Int) {
        // 获取当前已用流量
        val usedTraffic = TrafficStats.getUsedTraffic()
        // Example with userLimit 2: 2500 MB used reaches 2048, so next month gets 2 and this month
        // is reset to 1, which is 1024 MB. With 1500 MB used, this month gets 2 and next month
        // gets 1.
        val key: String
        // 检查当前已用流量是否超过用户设置的限制
        if (usedTraffic >= userLimit * 1024) {
            // 如果已用流量已经超过设置，则保存到次月
            ToastUtils.postToastDefault("已保存，次月生效")
            ConfigStore.setFloat(
                "appconfig",
                "$type-$nextMonth",
                userLimit,
                false
            )
            // 在当月记录为默认限制
            key = "$type-$currentMonth"
            ConfigStore.setFloat(
                "appconfig",
                key,
                DEFAULT_LIMIT,
                false
            )
        } else {
            // 如果已用流量没有超过设置，则正常保存
            ToastUtils.postToastDefault("已保存")
            val currentRecord = "$type-$currentMonth"
            ConfigStore.setFloat(
                "appconfig",
                currentRecord,
                userLimit,
                false
            )
            // 重置下个月记录为默认限制
            key = "$type-$nextMonth"
            ConfigStore.setFloat(
                "appconfig",
                key,
                DEFAULT_LIMIT,
                false
            )
            // Only the branch where the limit is not yet reached clears this month's shown flag,
            // so the downgrade or cache switch can fire again against the new limit. Any type
            // other than TYPE_QUALITY clears the play-cache flag.
            if (type == TYPE_QUALITY) {
                val toastKey = getLowQualityToastKey(currentMonth)
                ConfigStore.setBoolean("appconfig", toastKey, false, false)
                AppLog.info(logTag, "重置 降品toast 记录 key:$toastKey")
            } else {
                val toastKey = getPlayCacheToastKey(currentMonth)
                ConfigStore.setBoolean("appconfig", toastKey, false, false)
                AppLog.info(logTag, "重置 播放本地toast 记录")
            }
        }
        AppLog.info(logTag, "saveUserLimitTraffic:$userLimit,key:$key")
    }

    /**
     * 获取本月自定义的流量阈值
     */
    fun getMonthLimit(type: Int): Float {
        // Reads this month's limit in GB and returns it in MB; a month with nothing saved yields
        // 1024 MB.
        val key = "$type-$currentMonth"
        // 获取当月用户自定义的流量限制
        val limitTraffic = ConfigStore.getFloat(
            "appconfig",
            key,
            DEFAULT_LIMIT
        )
        AppLog.info(logTag, "getMonthLimit key:$key,limitTraffic:$limitTraffic")
        // Both paths scale by 1024, so the default 1 becomes 1024.0 MB.
        if (limitTraffic == DEFAULT_LIMIT) {
            return DEFAULT_LIMIT * 1024
        }
        return limitTraffic * 1024
    }

    /**
     * A pending change-quality toast is handled first and returns early. After that the limit, the
     * monthly shown flag, the current quality and the playlist type are checked in that order
     * before anything is changed.
     */
    fun showQualityToast() {
        if (!isQualityTrafficEnabled()) {
            AppLog.info(logTag, "showQualityToast return 降品开关没有开")
            return
        }
        val playingMusic = PlayerManager.getPlayerService().getCurrentMusic()
        if (playingMusic == null) {
            AppLog.info(logTag, "showQualityToast return music null")
            return
        }
        // 检查是否需要显示切换音质提示
        if (qualityToastPending) {
            // The pending flag is cleared only when the quality is above PERFECT; otherwise it
            // stays set and the downgrade checks below still run.
            var quality = PlayerManager.getQualityService().getQuality()
            if (quality > MusicQuality.PERFECT.ordinal) {
                val musicQuality = QualityUtils.toMusicQuality(quality)
                val qualityText = KwApp.getInstance().resources.getString(R.string.change_quality, musicQuality!!.label)
                ToastUtils.postToastDefault(qualityText)
                setQualityToastPending(false)
                AppLog.info(logTag, "showQualityToast return by 切换音质toast")
                return
            }
        }
        val settingQualityLimit = getMonthLimit(TYPE_QUALITY)
        val useTraffic = TrafficStats.getUsedTraffic()
        // Both values are in MB. For example, 900 MB against the default 1024 MB returns here.
        if (useTraffic < settingQualityLimit) {
            //没有达到降品阈值
            AppLog.info(logTag, "showQualityToast return by 没有达到降品阈值 useTraffic：$useTraffic,settingQualityLimit:$settingQualityLimit")
            return
        }

        // 降品条件 1.没有展示过提示  2.当前音质高于高品  3.不能是缓存列表
        val hasShowLowQualityKey = getLowQualityToastKey(currentMonth)
        if (ConfigStore.getBoolean("appconfig", hasShowLowQualityKey, false)) {
            //有展示过提示
            AppLog.info(logTag, "showQualityToast return by has show hasShowLowQuality:$hasShowLowQualityKey")
            return
        }
        // 获取当前播放音质信息
        val quality = PlayerManager.getQualityService().getQuality()
        // Ordinals at or below HIGHQUALITY count as low enough; only a higher ordinal is lowered.
        if (quality <= MusicQuality.HIGHQUALITY.ordinal) {
            AppLog.info(logTag, "showQualityToast return by 音质已经是高品及以下了 不需要降品")
            return // 不需要降品
        }
        // 判断播放列表类型
        if (playingMusic.isPlayCacheList) {
            AppLog.info(logTag, "showQualityToast return by 播放的是缓存列表")
            return
        }
        AppLog.info(logTag, "showQualityToast 执行了降品播放逻辑 useTraffic：$useTraffic,settingQualityLimit:$settingQualityLimit")

        // The quality and cache strategy are changed before playMusic restarts the current track.
        PlayerManager.getQualityService().setQuality(MusicQuality.HIGHQUALITY.ordinal)

        PlayerManager.getQualityService().setCacheStrategy(PlayCacheStrategy.TYPE_USER_FIRST.ordinal)

        // 执行降品播放
        PlayController.getInstance().playMusic(PlayerManager.getPlayerService().getCurrentMusic())

        val toastMessage = App.getInstance().resources.getString(R.string.quality_traffic_toast)
        ToastUtils.postToastDefault(toastMessage)
        // Marking the month as shown stops later calls at the flag check. The original quality,
        // saved under this month's quality key, is what resetUserQuality restores once
        // currentMonth is the following month.
        ConfigStore.setBoolean("appconfig", hasShowLowQualityKey, true, false)
        //同时记录原音质等级
        val qualityKey = getQualityKey(currentMonth)
        ConfigStore.setInt("appconfig", qualityKey, quality, false)
        AppLog.info(logTag, "resetUserQuality save key:$qualityKey,quality:$quality")
    }

    /**
     * Restores the quality that showQualityToast saved in the previous month. A value of 0, which
     * is both the default and what clearQualityRecords writes, means there is nothing to restore.
     * The saved record is only read here, never cleared.
     */
    fun resetUserQuality() {
        // 获取上个月用户存储的音质，存在则恢复为上个月音质
        val lastQualityKey = getQualityKey(getPreviousMonth(currentMonth))
        val lastQuality =
            ConfigStore.getInt("appconfig", lastQualityKey, 0)
        AppLog.info(logTag, "resetUserQuality key:$lastQualityKey,lastQuality:$lastQuality")
        if (lastQuality > 0) {
            PlayerManager.getQualityService().setQuality(lastQuality)
            AppLog.info(logTag, "resetUserQuality quality:$lastQuality")
        }
        AppLog.info(logTag, "resetUserQuality settingQualityLimit:${getMonthLimit(TYPE_QUALITY)}")
    }

    fun showTrafficToast() {
        // The reminder runs only while both the downgrade and the play-local features are off.
        if (isQualityTrafficEnabled() || isPlayCacheTrafficEnabled()) {
            AppLog.info(logTag, "showTrafficToast useTraffic return by open")
            return
        }
        val nowTime = Date().time
        // lastTrafficToastTime is updated before the usage check. Any call within 10 s of the
        // previous passing call therefore returns, even if that earlier call showed nothing.
        if (nowTime - lastTrafficToastTime < TOAST_INTERVAL) {
            return
        }
        lastTrafficToastTime = nowTime
        if (trafficToastThresholdGb <= 0) {
            trafficToastThresholdGb = DEFAULT_TOAST_THRESHOLD_GB
        }
        val useTraffic = TrafficStats.getUsedTraffic()
        val key = "$KEY_TRAFFIC_TOAST-$currentMonth"
        // The last reminded usage defaults to 1 MB. A toast fires once usage has grown past the
        // threshold since the last one.
        val lastRemind = ConfigStore.getFloat("appconfig", key, DEFAULT_LIMIT)
        // Example with a 1 GB threshold and the default last reminder of 1 MB: 1100 MB used gives
        // 1099 > 1024, so the toast shows "1.1" and 1100 is stored. The next toast needs more than
        // 2124 MB.
        if ((useTraffic - lastRemind) > trafficToastThresholdGb * 1024) { // 流量使用超过设定的阈值
            AppLog.info(logTag, "showTrafficToast useTraffic：$useTraffic")
            // "#.0" drops a leading zero: 1536 MB gives "1.5", 512 MB gives ".5".
            val format = DecimalFormat("#.0")
            val usedMb = useTraffic / 1024.0f
            val usedString = format.format(usedMb)
            //同时记录这一次的值
            ConfigStore.setFloat("appconfig", key, useTraffic, false)
            val message = KwApp.getInstance().getString(R.string.traffic_limit_toast, usedString)
            // The custom toast stays for TOAST_DURATION ms and opens ProvincialTrafficFragment
            // when tapped.
            ToastUtils.showCustomToast(TOAST_DURATION, message) { view -> onTrafficLimitClick(view) }
        }
    }

    /**
     * Returns true only when it has started the voice tip that leads to the cache list. It returns
     * false when the feature is off, the limit is not reached, the month was already handled, or
     * the list is missing or has PLAY_CACHE_MIN_COUNT songs or fewer.
     */
    fun changeToPlayLocal(): Boolean {
        if (!isPlayCacheTrafficEnabled()) {
            AppLog.info(logTag, "changeToPlayLocal return by close")
            return false
        }
        val settingPlayCacheLimit = getMonthLimit(TYPE_PLAY_LOCAL)
        val useTraffic = TrafficStats.getUsedTraffic()
        if (useTraffic < settingPlayCacheLimit) {
            AppLog.info(logTag, "changeToPlayLocal return by 没有达到流量阈值 useTraffic：$useTraffic,settingPlayCacheLimit:$settingPlayCacheLimit")
            return false
        }
        val hasShowPlayCacheToastKey = getPlayCacheToastKey(currentMonth)
        // The shown flag is set only on success, so a missing or short cache list leaves later
        // calls free to try again this month.
        if (ConfigStore.getBoolean("appconfig", hasShowPlayCacheToastKey, false)) {
            AppLog.info(logTag, "changeToPlayLocal return by 本月已经提示过了")
            return false
        }
        // 获取这一播放列表
        val playCacheList = PlayerManager.getPlayCacheService().getMusicList(PlayCacheType.TYPE_FREE_WITH_USER)
        playCacheList?.let {
            // More than PLAY_CACHE_MIN_COUNT means at least 4 songs.
            if (playCacheList.size > PLAY_CACHE_MIN_COUNT) {
                AppLog.info(logTag, "changeToPlayLocal  执行 播放缓存列表逻辑 useTraffic：$useTraffic,settingPlayCacheLimit:$settingPlayCacheLimit")
                //播放本地缓存
                ConfigStore.setBoolean(
                    "appconfig",
                    hasShowPlayCacheToastKey,
                    true,
                    false
                )
                playVoiceTip(playCacheList)
                return true
            } else {
                AppLog.info(logTag, "changeToPlayLocal false by num < 3")
            }
        }
        return false
    }

    /**
     * Returns the limit in GB without scaling. A missing key reads as DEFAULT_LIMIT, which is
     * positive, so next month's value is used only when this month's stored value is 0 or below.
     * If both are 0 or below, the result is 1.
     */
    fun getEffectiveLimit(type: Int): Float {
        // 获取当月用户自定义的流量限制
        val limitKey = "$type-$currentMonth"
        val limitTraffic =
            ConfigStore.getFloat("appconfig", limitKey, DEFAULT_LIMIT)

        // 检查下个月用户自定义的流量限制
        val nextLimitKey = "$type-$nextMonth"
        val nextLimitTraffic =
            ConfigStore.getFloat("appconfig", nextLimitKey, DEFAULT_LIMIT)

        // 优先使用当月设置，其次使用下个月设置
        return if (limitTraffic > 0) {
            limitTraffic
        } else if (nextLimitTraffic > 0) {
            nextLimitTraffic
        } else {
            DEFAULT_LIMIT
        }
    }

    private fun onTrafficLimitClick(view: View) {
        FragmentLauncher.open(ProvincialTrafficFragment::class.java)
    }

    // 开启VIP试听提示语
    private fun playVoiceTip(playCacheList: List<Music>) {
        AppLog.info(logTag, "语音提示log VIP试听 playVoiceTip:")
        // The flag is set before preparing. Every exit path below, and the timeout, clears it
        // again and reports false to the player service.
        voicePlaying = true
        PlayerManager.getPlayerService().setVoiceTipPlaying(voicePlaying)
        val mediaPlayer = MediaPlayer()
        try {
            val application = KwApp.getInstance()
            val assetFileDescriptor = application.assets.openFd("traffic.mp3")
            // Closing the asset descriptor right after setDataSource returns is allowed by
            // MediaPlayer.
            assetFileDescriptor.use { descriptor ->
                mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            }
            mediaPlayer.setOnCompletionListener { mp -> onVoiceTipCompletion(playCacheList, mp) }
            mediaPlayer.setOnErrorListener { mp, what, extra -> onVoiceTipError(playCacheList, mp, what, extra) }
            mediaPlayer.setOnPreparedListener { mp -> onVoiceTipPrepared(mp) }
            // prepareAsync returns at once; playback starts later in onVoiceTipPrepared.
            mediaPlayer.prepareAsync()
            //最多播放10秒 时长
            TaskScheduler.getInstance().postDelayed(10 * 1000, VoiceTipTimeout(mediaPlayer, playCacheList))
        } catch (e: Exception) {
            // A failure such as a missing asset skips the tip: the flag is cleared, the player
            // released and the cache list started at once. The timeout is posted last in the try,
            // so an earlier failure never schedules it.
            AppLog.info(logTag, "语音提示log VIP试听 playVoiceTip IOException")
            AppLog.error(logTag, " m:playVoiceTip ", e)
            setVoicePlaying(false)
            PlayerManager.getPlayerService().setVoiceTipPlaying(voicePlaying)
            mediaPlayer.release()
            //播放本地缓存
            playLocalCacheList(playCacheList)
        }
    }

    /**
     * Called once the asynchronous prepare finishes.
     */
    private fun onVoiceTipPrepared(mp: MediaPlayer) {
        AppLog.info(logTag, "语音提示log VIP试听 playVoiceTip onPrepared")
        mp.start()
    }

    private fun onVoiceTipError(playCacheList: List<Music>, mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AppLog.info(logTag, "语音提示log VIP试听 playVoiceTip onError")
        // Clearing the flag here makes a later VoiceTipTimeout do nothing.
        setVoicePlaying(false)
        PlayerManager.getPlayerService().setVoiceTipPlaying(voicePlaying)
        //播放本地缓存
        playLocalCacheList(playCacheList)
        // True: false would have the player call onVoiceTipCompletion too and start the list twice.
        mp?.release()
        return true
    }

    private fun onVoiceTipCompletion(playCacheList: List<Music>, mp: MediaPlayer?) {
        // The listener is removed before release. The flag is then cleared, so the pending timeout
        // finds it false and skips a second start.
        mp?.setOnCompletionListener(null)
        mp?.release()
        AppLog.info(logTag, "语音提示log VIP试听 playVoiceTip onCompletion")
        setVoicePlaying(false)
        PlayerManager.getPlayerService().setVoiceTipPlaying(voicePlaying)
        //播放本地缓存
        playLocalCacheList(playCacheList)
    }

    /**
     * Shows a toast, then plays the cache list from index 0. It is reached from completion, error,
     * the failure path in playVoiceTip and the timeout.
     */
    private fun playLocalCacheList(playCacheList: List<Music>) {
        AppLog.info(logTag, "语音提示log complete to playLoca")
        val toastMessage = App.getInstance().resources.getString(R.string.play_cache_traffic_toast)
        ToastUtils.postToastDefault(toastMessage)
        PlayController.getInstance().replaceAndPlay(playCacheList, 0)
    }

    /**
     * 语音提示最长播放10S，超时后停止并播放本地缓存
     */
    private class VoiceTipTimeout(private val mp: MediaPlayer?, private val playCacheList: List<Music>) : TaskScheduler.EventTask() {
        /**
         * Acts only if the tip is still marked as playing after 10 s, which means neither
         * completion nor error has run. It then releases the player itself and starts the list.
         */
        override fun call() {
            AppLog.info(TrafficUtils.getTag(), "语音提示log VIP试听 playVoiceTip asyncRun voiceComplete:${TrafficUtils.isVoicePlaying()}")
            if (TrafficUtils.isVoicePlaying()) {
                TrafficUtils.setVoicePlaying(false)
                PlayerManager.getPlayerService().setVoiceTipPlaying(TrafficUtils.isVoicePlaying())
                mp?.release()
                //播放本地缓存
                TrafficUtils.playLocalCacheList(playCacheList)
            }
        }
    }

    /**
     * Writing 0 to this month's and last month's quality keys makes resetUserQuality skip
     * restoring.
     */
    fun clearQualityRecords() {
        // 清除本月和上个月的音质配置记录
        ConfigStore.setInt(
            "appconfig",
            getQualityKey(currentMonth),
            0,
            false
        )
        ConfigStore.setInt(
            "appconfig",
            getQualityKey(getPreviousMonth(currentMonth)),
            0,
            false
        )
    }

    /**
     * A "$" followed by "-" is not a template, so keys read like "quality$-yyyy-MM"; the two toast
     * keys below use the same "$-" separator.
     */
    private fun getQualityKey(currentMonth: String): String =
        "${KEY_QUALITY}$-$currentMonth"

    fun getPlayCacheToastKey(month: String): String =
        "${KEY_PLAY_CACHE_TOAST}$-$month"

    /**
     * ${'$'} yields the same literal "$" as the plain "$-" above.
     */
    fun getLowQualityToastKey(month: String): String =
        "${KEY_LOW_QUALITY_TOAST}${'$'}-$month"

    /**
     * Turning this on also makes showTrafficToast return early.
     */
    fun setQualityTrafficEnabled(open: Boolean) {
        ConfigStore.setBoolean(
            "appconfig",
            "key_quality_traffic",
            open,
            false
        )
    }

    fun isQualityTrafficEnabled(): Boolean {
        return ConfigStore.getBoolean(
            "appconfig",
            "key_quality_traffic",
            false
        )
    }

    /**
     * Turning this on also makes showTrafficToast return early; changeToPlayLocal does nothing
     * while it is off.
     */
    fun setPlayCacheTrafficEnabled(open: Boolean) {
        ConfigStore.setBoolean(
            "appconfig",
            "key_play_cache_traffic",
            open,
            false
        )
    }

    fun isPlayCacheTrafficEnabled(): Boolean {
        return ConfigStore.getBoolean(
            "appconfig",
            "key_play_cache_traffic",
            false
        )
    }

    /**
     * Read by showQualityToast, which clears it after showing the change-quality toast.
     */
    fun setQualityToastPending(pending: Boolean) {
        qualityToastPending = pending
    }

    fun getQualityType(): Int {
        //降品
        return TYPE_QUALITY
    }

    fun getPlayLocalType(): Int {
        //播放本地
        return TYPE_PLAY_LOCAL
    }

    fun setVoicePlaying(playing: Boolean) {
        voicePlaying = playing
    }

    fun isVoicePlaying(): Boolean {
        return voicePlaying
    }

    fun getTag(): String {
        return logTag
    }

    /**
     * changeToPlayLocal compares against this with a strict greater-than.
     */
    private val PLAY_CACHE_MIN_COUNT: Int = 3
}
