/*
 * Lists client profiles, each with a version string and a host. MWEB alone takes its Chrome
 * version and user agent from UserAgentUtil's mobile values, and every other entry uses the same
 * web values.
 */
package app.client

enum class ClientType(
    clientName: String,
    val clientVersion: String,
    val host: String
) {
    WEB("WEB", "1", "www.youtube.com"),
    MWEB("MWEB", "2", "m.youtube.com"),
    IOS("iOS", "5", "www.youtube.com"),
    WEB_CREATOR("WEB_CREATOR", "62", "www.youtube.com"),
    MUSIC("WEB_REMIX", "67", "music.youtube.com");

    val chromeVersion: String
        get() = if (this == MWEB) {
            UserAgentUtil.getMobileUaChromeVer()
        } else {
            webChromeVersion
        }

    val userAgent: String
        get() = if (this == MWEB) {
            UserAgentUtil.getMobileUa()
        } else {
            webUserAgent
        }
}
