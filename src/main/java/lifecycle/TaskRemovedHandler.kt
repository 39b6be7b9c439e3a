package lifecycle

import android.app.Service
import android.content.Intent
import cn.zenrevik.service.PlayProxy
import logging.AppLog
import player.PlayerManager

/**
 * Decides what becomes of the main service when the user removes the app's task: music that
 * plays goes on; with nothing playing, the service stops.
 */
class TaskRemovedHandler private constructor() {

    fun onTaskRemoved(service: Service, rootIntent: Intent?) {
        val status = PlayerManager.getPlayControl().status
        AppLog.info("TaskRemovedHandler", "onTaskRemoved status: $status")
        if (status != PlayProxy.Status.PLAYING && status != PlayProxy.Status.BUFFERING) {
            service.stopSelf()
        }
    }

    companion object {
        private val instance = TaskRemovedHandler()

        fun getInstance(): TaskRemovedHandler = instance
    }
}
