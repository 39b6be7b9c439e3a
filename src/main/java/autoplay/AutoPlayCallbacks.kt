package autoplay

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The callbacks MainService tells when it auto-plays at start.
 */
object AutoPlayCallbacks {
    val callbacks: MutableList<AutoPlayCallback> = CopyOnWriteArrayList()
}
