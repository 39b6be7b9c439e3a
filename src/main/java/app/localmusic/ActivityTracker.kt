/*
 * Keeps a registry of live activities grouped by their concrete class, plus the activity resumed
 * last and whether it is in the foreground. Callers are expected to call addActivity on create,
 * removeActivity on destroy, and setForeground from onResume and onPause. The lookup methods then
 * read that shared state. Every method except getInstance is synchronized on the object, so
 * threads see one consistent map and flag.
 */
package app.localmusic

import android.app.Activity
import java.lang.ref.WeakReference
import logging.AppLog

object ActivityTracker {

    /**
     * Each list keeps instances in the order they were added, so the last element is the newest.
     * The map holds strong references until removeActivity is called.
     */
    private val activityMap: HashMap<Class<out Any>, ArrayList<Activity>> = HashMap()
    /**
     * Held weakly so the tracker does not keep a finished activity from being garbage collected.
     */
    private var currentActivity: WeakReference<Activity>? = null
    private var foreground = false

    @JvmStatic
    fun getInstance(): ActivityTracker = this

    /** The activity most recently resumed, null once it is destroyed. */
    @Synchronized
    fun getCurrentActivity(): Activity? = currentActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    /** True between an activity's onResume and its onPause. */
    @Synchronized
    fun isForeground(): Boolean = foreground

    @Synchronized
    fun setForeground(activity: Activity, resumed: Boolean) {
        if (resumed) {
            currentActivity = WeakReference(activity)
        }
        // A pause clears the flag only when it comes from the activity resumed last. For example,
        // if B has already resumed, a late pause from A leaves foreground true.
        if (resumed || currentActivity?.get() === activity) {
            foreground = resumed
        }
    }

    @Synchronized
    fun <T : Activity> getActivity(activityClass: Class<T>):T? {
        // Keys come from activity::class.java, so this matches exactly that class and not its
        // subclasses. It returns the most recently added instance.
        return if (activityMap[activityClass].isNullOrEmpty())
            null
        else
            activityMap[activityClass]!!.last() as T
    }

    @Synchronized
    fun <T : Activity> isAllDestroyed(activityClass: Class<T>):Boolean {
        AppLog.d("ActivityInstance", "onDestroy-isAllActivityInstanceDestroy")
        return when(activityMap[activityClass]){
            null -> true
            else -> {
                AppLog.d(  "ActivityInstance", "onDestroy-isAllActivityInstanceDestroy-size:${activityMap[activityClass]!!.size}")
                when(activityMap[activityClass]!!.size){
                    0 -> true
                    else -> false
                }
            }
        }
    }

    @Synchronized
    fun addActivity(activity: Activity) {
        var list = activityMap[activity::class.java]
        if (list==null){
            list = ArrayList()
            activityMap[activity::class.java] = list
        }
        list.add(activity)
        AppLog.d(  "ActivityInstance", "onCreate-activity:${activity.hashCode()} size:${list.size}")
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        var list = activityMap[activity::class.java]
        if (list==null){
            list = ArrayList()
            activityMap[activity::class.java] = list
        }
        list.remove(activity)
        AppLog.d(  "ActivityInstance", "onDestroy-activity:${activity.hashCode()} size:${list.size}")
    }

}
