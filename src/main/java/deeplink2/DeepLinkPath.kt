package deeplink2

import android.net.Uri

/** The path of a deep link, matched against the handlers' paths; null when the link has none. */
fun parseDeepLinkPath(dp: String): String? = Uri.parse(dp).path?.takeIf { it.isNotEmpty() }
