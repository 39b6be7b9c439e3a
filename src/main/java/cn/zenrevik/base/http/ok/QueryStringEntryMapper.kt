/*
 * Formats a map entry as key=value, with neither part escaped.
 */
package cn.zenrevik.base.http.ok

@PublishedApi
internal val queryStringMapper: (Map.Entry<*, *>) -> CharSequence = { entry ->
    "${entry.key}=${entry.value}"
}
