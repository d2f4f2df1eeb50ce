/*
 * Reads the DNS host config from stored settings on every call, returning a lookup mode and fixed
 * addresses for each host.
 */
package hostconfig

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.DnsConfig

/**
 * The DNS host config, stored in the "dns_config" settings: "lookup_mode" (2, system first, when
 * none is stored) and "hardcoded_ips", a JSON object of host to address list.
 */
object HostConfigManager {
    class HostConfig(val lookupMode: Int, private val ips: Map<String, List<String>>) {
        /**
         * Returns null for a host that has no entry.
         */
        fun hardcodedIps(host: String): List<String>? = ips[host]
    }

    fun currentConfig(): HostConfig {
        // Without a context the defaults apply: mode 2 and no addresses.
        val prefs = DnsConfig.context?.getSharedPreferences("dns_config", 0)
        val json = prefs?.getString("hardcoded_ips", null)
        val ips: Map<String, List<String>> = json?.let {
            // Gson needs the TypeToken to keep the map's generic types; a stored JSON null yields
            // an empty map, and malformed JSON throws.
            Gson().fromJson(it, object : TypeToken<Map<String, List<String>>>() {}.type)
        } ?: emptyMap()
        return HostConfig(prefs?.getInt("lookup_mode", 2) ?: 2, ips)
    }
}
