package links

/** A web address and how to open it ("inside": in the app's own web page). */
data class Link(val type: String, val url: String)

/** The link of [url], or null when it is not a web address. */
fun createLink(type: String, url: String): Link? =
    Link(type, url).takeIf { url.startsWith("http://") || url.startsWith("https://") }
