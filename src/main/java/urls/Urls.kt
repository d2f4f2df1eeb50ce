package urls

import android.net.Uri

/** The query parameter [name] of this link, null when absent or not a hierarchical URI. */
fun String.queryParam(name: String): String? = runCatching { Uri.parse(this).getQueryParameter(name) }.getOrNull()
