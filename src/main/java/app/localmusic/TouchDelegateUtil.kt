/*
 * Enlarges a view's touch area vertically by routing touches on its parent to the view.
 * attachTouchDelegate installs a touch listener on the parent. A touch counts when its y lies
 * within extend pixels above or below the view and its x lies within the view's own width. Such
 * touches are rebuilt in the view's coordinates and passed to the view's onTouchEvent.
 */
package app.localmusic

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import logging.AppLog

object TouchDelegateUtil {
    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun attachDefaultTouchDelegate(view:View?){
        attachTouchDelegate(view, 200)
    }

    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchDelegate(view:View?, extend:Int){
        if (view == null) {
            return
        }
        // Nothing happens when the view has no ViewGroup parent. setOnTouchListener replaces any
        // listener the parent already had.
        val parent =view.parent as? ViewGroup ?: return
        val viewRect = Rect()
        var isHit = false
        parent.setOnTouchListener { _, event ->
            if (viewRect.isEmpty) {
                // The hit rect is read on the first touch after layout has given it a size, and
                // then reused.
                view.getHitRect(viewRect)
            }
            // For example, a view spanning y 100..150 with extend 200 accepts touches with y from
            // -100 to 350.
            AppLog.d("UIUtil","点击了parent")
            //判断手指落点是否在view里
            if (event.y >= viewRect.top - extend && event.y <= viewRect.bottom + extend //上下
                && event.x >= viewRect.left && event.x <= viewRect.right)//左右
            {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //禁止父控件拦截
                    parent.requestFocus()
                    // Stops the grandparent, such as a scrolling container, from taking over the
                    // gesture until it ends or is cancelled.
                    parent.parent.requestDisallowInterceptTouchEvent(true)
                } else if(event.action == MotionEvent.ACTION_CANCEL
                    || event.action == MotionEvent.ACTION_UP){
                    parent.parent.requestDisallowInterceptTouchEvent(false)
                }
                // The copy places y at the view's vertical centre, so the view sees the touch
                // inside its bounds even when the finger is in the extended strip.
                val ev = MotionEvent.obtain(event.downTime, event.eventTime,
                    event.action,
                    (event.x - viewRect.left), viewRect.height() / 2f, event.metaState
                )
                val result = view.onTouchEvent(ev)
                AppLog.d("UIUtil","命中了，处理结果：$result")
                ev.recycle()
                if (result) {
                    isHit = true
                }
                // The parent reports the event as handled only when the view consumed it.
                return@setOnTouchListener result
            } else if (isHit) {
                //落点在view外时向view发送cancel
                val ev = MotionEvent.obtain(event.downTime, event.eventTime,
                    MotionEvent.ACTION_CANCEL,
                    (event.x - viewRect.left),viewRect.height() / 2f, event.metaState)
                // Once the view has accepted a touch, moving outside the area sends it a cancel so
                // it can clear its pressed state.
                val result = view.onTouchEvent(ev)
                AppLog.d("UIUtil","非命中-发送cancel，处理结果：$result")
                ev.recycle()
            }
            return@setOnTouchListener false
        }

    }

}
