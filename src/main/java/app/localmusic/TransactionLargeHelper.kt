/*
 * Keeps activities' saved instance state out of the Bundle the system stores. After an activity
 * saves state, the whole Bundle is copied into an in-memory map and the outgoing Bundle is cleared
 * down to one key string. When the activity is recreated, the key is read back and the stored
 * entries are merged into savedInstanceState before onCreate sees it. On Android Q and later, the
 * callbacks added by registerCallbacks drive this. Below Q, callers must invoke onPreCreated and
 * onPostSaveInstanceState themselves, because the pre-create and post-save lifecycle callbacks
 * exist only from Q. Stored entries live only as long as this process.
 */
package app.localmusic

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import logging.AppLog

object TransactionLargeHelper {
    private const val BUG_KEY = "FixTransactionLargeHelper_activity_key"
    private const val BUG_MAX_LIMIT = 15
    private val needsWorkaround = false
    private val savedBundles = HashMap<String, Bundle>()
    /**
     * Activities whose state was saved and that have not been started again since. Their stored
     * bundle survives destroy because they are expected to be recreated.
     */
    private val savedActivities = HashSet<Activity>()
    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    private var logLimit: Int = -1

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityPreCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            restoreActivityState(activity, savedInstanceState)
        }

        override fun onActivityPostSaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
            AppLog.d(
                "FixTransactionLargeHelper",
                "onActivityPostSaveInstanceState-" + activity.javaClass.simpleName + "-系统保存的原始数据大小：[" + outState.size() + "]"
            )
            saveActivityState(activity, outState)
        }

        override fun onActivityPreSaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Being destroyed without a pending save means the activity is finishing for good, so
            // its stored bundle is discarded.
            if (!savedActivities.contains(activity)) {
                val key = buildKey(activity)

                savedBundles.remove(key)

                AppLog.d(
                    "FixTransactionLargeHelper",
                    "onActivityDestroyed-" + activity.javaClass.simpleName + "-正常关闭-当前bundleMap大小：" + savedBundles.size
                )
            }

            savedActivities.remove(activity)
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            AppLog.d(
                "FixTransactionLargeHelper",
                activity.javaClass.simpleName + "-onActivitySaveInstanceState："
            )
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {
            // Becoming visible again means the saved state is no longer pending, so a later
            // destroy removes the bundle.
            savedActivities.remove(activity)
        }

        override fun onActivityStopped(activity: Activity) {}
    }

    private fun buildKey(activity: Activity): String {
        // The key only has to be unique among live instances. The recreated activity finds its
        // entry through the key stored in its Bundle, not by computing the key again.
        return activity.hashCode().toString() + "_" + activity.javaClass.simpleName
    }

    fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun saveActivityState(activity: Activity, outState: Bundle) {
        AppLog.d(
            "FixTransactionLargeHelper",
            "[saveInstanceState] " + activity.javaClass.simpleName + "-系统保存的原始数据大小：[" + outState.size() + "]"
        )

        //1.保存所有尺寸的数据
        if (!outState.isEmpty) {
            //1.1 开启检查时校验Key并监控数据大小
            if (needsWorkaround) {
                if (outState.containsKey(BUG_KEY)) {
                    throw IllegalArgumentException(activity.javaClass.simpleName + " 在保存数据时使用了非法Key：{" + BUG_KEY + "}")
                }

                //1.1.1 logLimit小于上限时检查数据大小
                if (logLimit < BUG_MAX_LIMIT) {
                    val parcel = Parcel.obtain()
                    outState.writeToParcel(parcel, 0)
                    val bundleLength = parcel.dataSize()
                    parcel.recycle()

                    if (bundleLength >= 512 * 1024) {
                        AppLog.w(
                            "FixTransactionLargeHelper",
                            "[saveInstanceState] " + activity.javaClass.simpleName + ",保存状态时的数据太大了：" + bundleLength + "bytes"
                        )
                    }
                }
            }

            //2.清理掉原始bundle，并进行临时数据保存
            val key = buildKey(activity)
            AppLog.d(
                "FixTransactionLargeHelper",
                "[saveInstanceState] " + activity.javaClass.simpleName + "-key:" + key
            )

            // A copy is stored because outState is cleared right after.
            val saveBundle = Bundle(outState)
            savedBundles.set(key, saveBundle)

            outState.clear()
            outState.putString(BUG_KEY, key)
        }

        savedActivities.add(activity)
        AppLog.d(
            "FixTransactionLargeHelper",
            "[saveInstanceState] " + activity.javaClass.simpleName + "：最终系统保存的数据大小：[" + outState.size() + "]"
        )
        AppLog.d(
            "FixTransactionLargeHelper",
            "[saveInstanceState] 当前bundleMap大小：" + savedBundles.size
        )
    }

    private fun restoreActivityState(activity: Activity, savedInstanceState: Bundle?) {
        AppLog.d(
            "FixTransactionLargeHelper",
            "[tryRestore] " + activity.javaClass.simpleName + " 系统数据大小：" + (savedInstanceState?.size() ?: 0)
        )

        if (savedInstanceState == null) {
            return
        }

        // A Bundle without the key was not rewritten by this helper and is left as it is.
        val key = savedInstanceState.getString(BUG_KEY)
        if (key == null) {
            return
        }

        AppLog.d(
            "FixTransactionLargeHelper",
            "[tryRestore] " + activity.javaClass.simpleName + "-key:" + key
        )

        // remove both fetches and drops the entry, so state is restored only once. After a process
        // restart the map is empty, and the Bundle keeps only the key.
        val savedBundle = savedBundles.remove(key) ?: return

        savedInstanceState.remove(BUG_KEY)
        savedInstanceState.putAll(savedBundle)

        AppLog.d(
            "FixTransactionLargeHelper",
            "[tryRestore] " + activity.javaClass.simpleName + " [恢复]后的数据大小：" + savedInstanceState.size()
        )
    }

    fun onPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        // From Q, the registered callbacks already do this. A second save would store the one-key
        // Bundle over the real copy.
        if (!isAndroidQ) {
            AppLog.d("FixTransactionLargeHelper", "[onPreCreated]")
            restoreActivityState(activity, savedInstanceState)
        }
    }

    fun onPostSaveInstanceState(activity: Activity, outState: Bundle) {
        if (!isAndroidQ) {
            AppLog.d("FixTransactionLargeHelper", "[onPostSaveInstanceState]")
            saveActivityState(activity, outState)
        }
    }

    fun setLogLimit(limit: Int) {
        logLimit = limit
    }
}
