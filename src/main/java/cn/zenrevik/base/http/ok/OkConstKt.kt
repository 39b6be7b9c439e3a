/*
 * Declares top-level fields, left null here, and external functions whose bodies are native; the
 * facade class OkConstKt is handed to native registration when this file is initialized.
 */
package cn.zenrevik.base.http.ok

import tan0.hidden.Hidden0
import tan0.tian
import u0.j_2
import wf.f_2
import wf.g_2

// 原生代码使用的静态字段
private val a: Array<f_2<Any>>? = null
private val b: String? = null
private val c: j_2<*>? = null
private val short_: ShortArray? = null

// 注册本类的原生方法并初始化静态字段
private val nativeInit: Unit = Class.forName("cn.zenrevik.base.http.ok.OkConstKt").let { facade ->
    tian.registerNativesForClass(0, facade)
    Hidden0.special_clinit_0_00(facade)
}

external fun a(): String

external fun b(): String

external fun c(map: Map<*, *>): String

external fun <T> d(initializer: () -> T): j_2<T>

external fun e(value: Long): Long

external fun `_ۣ۟۟ۢۢ`(reference: Any?): g_2<*>

external fun `_۟۟ۥ۟ۧ`(value: Any?, name: Any?)

external fun `_۟۠۠۠`(): (Map.Entry<*, *>) -> CharSequence

external fun `_۟۠۠ۥۧ`(): ShortArray

external fun `_۟۠ۦۦ`(): String

external fun `_ۣ۠ۡۥ`(
    iterable: Any?,
    separator: Any?,
    prefix: Any?,
    postfix: Any?,
    limit: Int,
    truncated: Any?,
    transform: Any?,
    mask: Int,
    marker: Any?
): String

external fun `_ۤۧۤۢ`(initializer: Any?): j_2<*>

external fun `_ۣۨۤۧ`(value: Any?, name: Any?)

external fun `_ۨۧۤۤ`(): () -> String
