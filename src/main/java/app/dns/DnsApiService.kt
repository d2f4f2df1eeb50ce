/*
 * Resolves hostnames by merging addresses from a configured table of hardcoded IPs with system DNS
 * results, and fetches DNS configuration from a remote API. init and setProcessName write into the
 * shared DnsConfig holder, and its debug flag then gates most logging in requestDnsConfig and the
 * lookup helpers. lookup reads the current host config to choose which source runs first and
 * whether the second one also runs. lookupHardcoded turns configured IP strings into addresses
 * through toInetAddresses, while lookupSystem asks the platform resolver; lookup throws when
 * neither yields an address. Event logging, URL scheme detection and Base64 helpers are thin
 * wrappers.
 */
package app.dns

import android.content.Context
import android.util.Base64
import com.google.gson.JsonObject
import com.ixvonex.module.apm_impl.core.apm.util.JsonParser
import common.DnsConfig
import dnsmodel.DnsResult
import hostconfig.HostConfigManager
import hosts.HostStore
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.InetAddress
import java.net.UnknownHostException
import logging.LogUtil
import netclient.ServiceFactory
import network.ApiResponse
import analytics.EventLogger

/**
 * DnsApiService
 * 作用：DNS 域名解析相关的服务
 * 关键内容：
 * 1. 通过 [init] 设置 Debug 模式与 Context，通过 [setProcessName] 记录进程名。
 * 2. 提供 [lookup] 用于自定义域名解析（支持硬编码 IP 与系统 DNS）。
 * 3. 请求 DNS 配置、打点上报以及 Base64 编解码。
 */
object DnsApiService  {
    /**
     * Returns the object itself, so callers can reach it through a singleton-style accessor.
     */
    val instance get() = this

    /**
     * requestDnsConfig
     * 执行远程调用请求 DNS 配置，失败时返回 null。
     */
    fun requestDnsConfig(map: Map<String, String>): DnsResult? {
        var result: DnsResult? = null
        try {
            // execute() blocks the calling thread until the response arrives or fails.
            val response: ApiResponse<JsonObject>? = ServiceFactory.create(DnsApi::class.java)
                .queryDns(
                    map
                ).execute().body()
            if (DnsConfig.debug && response != null && response.getData() != null) {
                LogUtil.debug("DnsApi_Service", "request:%s", JsonParser.toJson(response.getData()))
            }
            // A null body leads to a null result; otherwise the data is re-serialized to JSON and
            // stored together with the response status, whatever that status says.
            if (response != null) {
                result = DnsResult()
                result.setJson(JsonParser.toJson(response.getData()))
                result.setStatus(response.getStatus())
            }
        } catch (e: Throwable) {
            // Any throwable, whether from the network, the service factory or JSON conversion, is
            // swallowed and reported as null, just like an empty body.
            if (DnsConfig.debug) {
                LogUtil.exception(
                    "DnsApi_Service",
                    e
                )
            }
            return null
        }
        return result
    }

    /**
     * init
     * 设置 Debug 调试模式与 Context 引用
     */
    fun init(debug: Boolean, context: Context) {
        DnsConfig.debug = debug
        DnsConfig.context = context
    }

    /**
     * setProcessName
     * 记录当前进程名
     */
    fun setProcessName(processName: String) {
        DnsConfig.processName = processName
    }

    /**
     * logAction
     * 发送打点事件
     */
    fun logAction(actionCode: String, vararg pairs: Pair<String, String>) {
        EventLogger.log(actionCode, *pairs)
    }

    /**
     * Flattens the map into key/value pairs in the map's iteration order, so it feeds the same
     * vararg logger that logAction uses.
     */
    fun logActionWithParams(action: String, params: Map<String, String>) {
        val pairs = params.toList().toTypedArray()
        EventLogger.log(action, *pairs)
    }

    /**
     * lookup
     * 按配置组合硬编码 IP 与系统 DNS 的解析结果，
     * 结果为空时抛出 UnknownHostException。
     */
    fun lookup(hostname: String): List<InetAddress> {
        // Without a config the defaults are: hardcoded table off and system DNS on, which behaves
        // the same as lookupMode 2.
        var checkHardcode = false
        var checkSystem = true
        val config = HostConfigManager.currentConfig()
        if (config != null) {
            // For example, mode 1 tries hardcoded IPs first, mode 2 does system DNS and then
            // always appends hardcoded IPs, and any other mode (such as 0) does system DNS and
            // uses hardcoded IPs only as a fallback.
            checkHardcode = config.lookupMode == 1
            checkSystem = config.lookupMode == 2
        }

        val ipsArray = mutableListOf<InetAddress>()
        if (checkHardcode) {
            // 走兜底配置
            lookupHardcoded(hostname)?.let { ipsArray.addAll(it) }

            // 必要时再走系统 DNS
            if (checkSystem || ipsArray.isEmpty()) {
                // In this branch checkSystem is always false, because mode 1 excludes mode 2, so
                // system DNS runs only when the hardcoded table gave nothing.
                try {
                    lookupSystem(hostname)?.let { ipsArray.addAll(it) }
                } catch (e: IOException) {
                    // UnknownHostException is an IOException, so a failed system resolve is only
                    // logged and the list stays as it was.
                    LogUtil.warn(
                        "DnsApi_Service",
                        e.toString()
                    )
                }
            }
        } else {
            // 走系统网络栈
            try {
                lookupSystem(hostname)?.let { ipsArray.addAll(it) }
            } catch (e: IOException) {
                LogUtil.warn(
                    "DnsApi_Service",
                    e.toString()
                )
            }
            // Runs when the mode is 2 (or there is no config), or when system DNS produced no
            // addresses.
            if (checkSystem || ipsArray.isEmpty()) {
                lookupHardcoded(hostname)?.let { ipsArray.addAll(it) }
            }
        }

        // Callers see total failure as an exception, never as an empty list.
        if (ipsArray.isEmpty()) {
            throw UnknownHostException("Empty ips from dns lookup of $hostname")
        } else {
            LogUtil.debug("DnsApi_Service", "ipsArray:%s", ipsArray.toString())
            return ipsArray
        }
    }

    /**
     * Converts configured IP strings into addresses that carry the requested hostname. Returns
     * null only for null input; entries that fail to parse are dropped, so the list may be shorter
     * than the input or empty.
     */
    private fun toInetAddresses(
        host: String,
        ipStrings: List<String>?
    ): List<InetAddress>? {
        if (ipStrings == null) {
            return null
        }
        val result: MutableList<InetAddress> = ArrayList<InetAddress>(ipStrings.size)
        outer@for (ipStr in ipStrings) {
            // Blank entries are skipped without logging.
            if (ipStr.isEmpty()) {
                continue
            }
            try {
                var fromIp: InetAddress? = null
                val ipAddr = InetAddress.getByName(ipStr)
                if (ipAddr != null) {
                    if (ipAddr.getAddress() == null || ipAddr.getAddress().isEmpty()) {
                        fromIp = null
                    } else {
                        try {
                            // Rebinds the same bytes to the requested hostname so the address
                            // reports that host instead of the literal, e.g. api.host/10.0.0.1.
                            fromIp = InetAddress.getByAddress(host, ipAddr.getAddress())
                        } catch (t: Throwable) {
                            LogUtil.error("DnsApiService", "parse inet address", t)
                            fromIp = null
                        }
                    }
                    // The rebuilt address is used only if its hostname matches and its byte array
                    // has the same length as the parsed one; any differing byte falls back to the
                    // parsed address.
                    if (fromIp != null && fromIp.getHostName()
                            .equals(host) && fromIp.getAddress() != null && !fromIp.getAddress()
                            .isEmpty() && fromIp.getAddress().size == ipAddr.getAddress().size
                    ) {
                        for (i in 0..<fromIp.getAddress().size) {
                            if (fromIp.getAddress()[i] != ipAddr.getAddress()[i]) {
                                result.add(ipAddr)
                                continue@outer
                            }
                        }
                        result.add(fromIp)
                        continue
                    }
                    result.add(ipAddr)
                }
            } catch (t: Throwable) {
                // One bad entry is logged and skipped, without aborting the rest of the list.
                LogUtil.error("DnsApiService", "parse inet address2", t)
            }
        }

        return result
    }

    fun getPrimaryHost(): String = HostStore.primaryHost()

    fun getFallbackHost(): String = HostStore.fallbackHost()

    private fun lookupHardcoded(host: String?): List<InetAddress>? {
        if (host == null) {
            return null
        }

        val hardCodeIps = HostConfigManager.currentConfig().hardcodedIps(host)

        // A null or empty table returns null, so lookup adds nothing from this source.
        if (hardCodeIps == null || hardCodeIps.isEmpty()) {
            if (DnsConfig.debug) {
                LogUtil.debug(
                    "DnsApiService",
                    "lookup:$host, lookup from hardcode:null!"
                )
            }
            return null
        } else {
            if (DnsConfig.debug) {
                LogUtil.debug(
                    "DnsApiService",
                    "lookup:" + host + ", lookup from hardcode:" + hardCodeIps + "!"
                )
            }

            // The result can still be empty if every configured string fails to parse.
            return toInetAddresses(host, hardCodeIps)
        }
    }

    @Throws(UnknownHostException::class)
    private fun lookupSystem(host: String): List<InetAddress>? {
        // getAllByName throws UnknownHostException on failure rather than returning an empty
        // array; lookup catches that.
        val addresses = InetAddress.getAllByName(host)
        if (addresses == null || addresses.isEmpty()) {
            if (DnsConfig.debug) {
                LogUtil.debug(
                    "DnsApiService",
                    "lookup:$host, lookup from system:null!"
                )
            }
            return null
        }

        if (DnsConfig.debug) {
            LogUtil.debug(
                "DnsApiService",
                "lookup:" + host + ", lookup from system:" + addresses + ", size:" + addresses.size + "!"
            )
        }

        return listOf(*addresses)
    }

    fun getUrlScheme(url: String): String? {
        if (url.startsWith("http://")) {
            return "http://"
        }
        if (url.startsWith("https://")) {
            return "https://"
        }
        if (url.startsWith("ftp://")) {
            return "ftp://"
        }
        if (url.startsWith("file://")) {
            return "file://"
        }
        return null
    }

    fun base64Encode(data: String?): String? {
        var encode: String? = data
        if (data != null) {
            try {
                // NO_WRAP yields a single line with no trailing newline; null input is returned as
                // null.
                encode = Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            } catch (e: UnsupportedEncodingException) {
                // 编码失败时返回原文
            }
        }
        return encode
    }

    fun base64Decode(data: String?): String? {
        var decode: String? = null
        if (data != null) {
            try {
                decode = String(Base64.decode(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                // Malformed Base64 turns into an empty string, which keeps it distinct from the
                // null returned for null input.
                decode = ""
            }
        }
        return decode
    }
}
