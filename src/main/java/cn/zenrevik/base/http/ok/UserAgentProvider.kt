/*
 * Builds a user agent from the http.agent system property, or from a() when that property is null
 * or reading it throws.
 */
package cn.zenrevik.base.http.ok

@PublishedApi
internal val userAgentProvider: () -> String = {
    val agent = try {
        System.getProperty("http.agent") ?: a()
    } catch (e: Exception) {
        a()
    }

    // 非可见ASCII字符转为转义形式
    buildString {
        for (char in agent) {
            if (char.code in 32..126) {
                append(char)
            } else {
                append(String.format("\\u%04x", char.code))
            }
        }
    }
}
