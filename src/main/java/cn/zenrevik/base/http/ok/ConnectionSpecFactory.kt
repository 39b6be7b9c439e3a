/*
 * Chooses the TLS versions for a k_2 spec from two sources, the channel array in AppConfig and an
 * in-memory custom list, in the order set by a priority mode, then builds the spec, or returns
 * null when neither source gives any version.
 */
package cn.zenrevik.base.http.ok

import logging.AppLog
import cn.zenrevik.base.util.AppConfig
import fg.k_2
import okhttp3.TlsVersion

object ConnectionSpecFactory {

    enum class PriorityMode {
        BUILD_CONFIG_FIRST,
        CUSTOM_FIRST
    }

    @Volatile
    private var customVersions: List<TlsVersion>? = null

    @Volatile
    private var priorityMode: PriorityMode = PriorityMode.BUILD_CONFIG_FIRST

    // 从配置中解析TLS版本，无有效版本时返回null
    private fun parseTlsVersions(): List<TlsVersion>? {
        val raw = AppConfig.getChannelArray() ?: return null
        if (raw.isEmpty()) return null
        // Entries are trimmed and unknown names are logged and dropped, e.g. ["TLSv1.2", "x"]
        // keeps only TLSv1.2; a list where every entry is bad yields null.
        val list = raw.mapNotNull { item ->
            try {
                TlsVersion.forJavaName(item.trim())
            } catch (e: Exception) {
                AppLog.error("ConnectionSpecFactory", "unsupported TLS version: $item", e)
                null
            }
        }
        return list.takeIf { it.isNotEmpty() }
    }

    // 按优先级选择TLS版本，无可用版本时返回null
    fun createConnectionSpec(): k_2? {

        val fromBuildConfig = parseTlsVersions()
        val fromCustom = customVersions

        // The custom list may be an empty list, so CUSTOM_FIRST checks it with isNullOrEmpty; the
        // parsed list is never empty, only null, so ?: is enough in the other branch.
        val tlsVersions = when (priorityMode) {
            PriorityMode.BUILD_CONFIG_FIRST -> fromBuildConfig ?: fromCustom
            PriorityMode.CUSTOM_FIRST -> if (!fromCustom.isNullOrEmpty()) fromCustom else fromBuildConfig
        }

        if (tlsVersions.isNullOrEmpty()) {
            AppLog.warn("ConnectionSpecFactory", "no valid TLS versions found, return null")
            return null
        }

        AppLog.info("ConnectionSpecFactory", "selected TLS versions: $tlsVersions")

        return k_2.a_2(k_2.i)
            .j(*tlsVersions.toTypedArray())
            .a()
    }
}
