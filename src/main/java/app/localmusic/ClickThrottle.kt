/*
 * Filters repeated events per event type. checkThrottleWithInterval returns true, meaning drop the
 * event, when the last accepted event of that type was 1 to interval-1 ms ago. Otherwise it
 * records the current time and returns false.
 */
package app.localmusic

object ClickThrottle {
    private val lastEventTimes: MutableMap<String, Long> = HashMap()

    fun checkDefaultThrottle():Boolean{
        return checkThrottle("Default")
    }

    fun checkThrottle(eventType:String):Boolean{
        return checkThrottleWithInterval(eventType, 500L)
    }

    fun checkThrottleWithInterval(eventType:String, interval:Long):Boolean{
        val lastEventTime = lastEventTimes[eventType]?:0
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastEventTime
        // With 500 ms: after an event accepted at 1000, a call at 1300 returns true and keeps
        // 1000. A call at 1600 returns false and stores 1600.
        if (elapsedTime in 1..<interval) {
            return true
        }

        lastEventTimes[eventType] = currentTime
        return false
    }
}
