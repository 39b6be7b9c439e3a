package app.localmusic

import android.content.DialogInterface
import cn.zenrevik.base.bean.Music
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.dialog.DialogHelper
import cn.zenrevik.kwmusicxsd.R
import events.StatEvents
import java.util.HashMap
import player.PlayerManager
import stats.ActionLogger

object CloudDriverUtil {
    private const val TAG = "CloudDriverUtil"

    private const val statPage: String = "车载6_0->播放页->云盘资源"

    private fun showCopyrightDialog(list: List<Music>, index: Int) {
        val music = list[index]
        // Any button dismisses the dialog, but only the positive one tries cloud playback.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // 获取云盘资源链接
                val path = PlayerManager.getCloudManager().getCloudUrl(music)
                // An empty URL leaves playback unchanged after the dialog closes.
                if (path.isNotEmpty()) {
                    // 获取到云盘资源的资源链接,设置到列表中的歌曲,重新播放
                    PlayController.getInstance().setCloudSource(true, "PlayNoCopyRightCloudMusic")
                    // The URL is written onto the entry in the passed list, which is then replayed
                    // with that change.
                    list[index].setCloudUrl(path, "showPLayCloudDialog")
                    PlayController.getInstance().replaceAndPlay(list, index)
                }
            }
            dialog.dismiss()
        }
        val alertDialog = DialogHelper.showConfirmDialog(
            ActivityTracker.getInstance().getCurrentActivity(),
            "",
            "此文件不可播放，是否使用云盘资源《${music.name}》进行播放",
            "继续播放",
            "暂不播放",
            listener
        )
        // Making the dialog non-cancelable forces the user to choose one of the two buttons.
        alertDialog.setCancelable(false)
    }

    fun handleCurrentNoCopyright(){
        val nowPlayMusic = PlayerManager.getPlayer().getCurrentMusic()

        val hasCloudResource = PlayerManager.getCloudManager().hasCloudResource(nowPlayMusic)
        if (hasCloudResource){
            val list = PlayerManager.getPlayer().getCurrentList().snapshot()
            list?.let { musics ->
                val index = musics.indexOf(nowPlayMusic)
                if (index >=0) {
                    CloudDriverUtil.showCopyrightDialog(musics, index)
                    return
                }
            }
        }
        // This is reached when there is no cloud resource, the snapshot is null, or the current
        // song is not in it.
        val kwApp = KwApp.getInstance()
        val noCopyRight = kwApp.resources.getString(R.string.nocopyright)
        ToastUtils.postToastDefault(noCopyRight)
        // 播放下一首
        PlayController.getInstance().autoPlayNext(true)
    }

    /**
     * 判断歌曲是否有云盘资源
     * 有就返回true并会弹窗,没有就返回false
     */
     fun checkAndPrompt(musics: List<Music>, index: Int): Boolean {
        val music = musics[index]
        // A null entry returns false without asking the cloud manager.
        if (music == null) {
            return false
        }
        val hasCloudResource = PlayerManager.getCloudManager().hasCloudResource(music)
        if (hasCloudResource) {
            CloudDriverUtil.showCopyrightDialog(musics, index)
            return true
        }
        return false
    }

    fun reportCloudPlay() {
        // 云盘数据上报
        PlayerManager.getPlayer()?.let {player ->
            val curMusic = player.getCurrentMusic()
            if (curMusic != null) {
                val map: MutableMap<String, String> = HashMap()
                map["EVENT_NAME"] = StatEvents.playCloudEvent()
                map["page_id"] = "MusicPlaying"
                // elem_id is sent only for positive ids.
                if (curMusic.id > 0L) {
                    map["elem_id"] = curMusic.id.toString()
                }
                map["elem_name"] = curMusic.name
                ActionLogger.reportEvent(statPage, StatEvents.playCloudEvent(), map)
                PlayController.getInstance().setCloudSource(true, "playCloudMusic")
                // The current list is replayed from the current index after cloud-source mode is
                // set.
                player.play(player.getCurrentList(), player.getCurrentIndex())
            }

        }
    }

    fun isCloudMusic(curMusic : Music?) :Boolean {
        // A null song is never treated as cloud music.
        if (curMusic == null) {
            return false
        }
        return curMusic.getType() == 1
    }

}
