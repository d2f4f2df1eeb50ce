/*
 * Holds a config dialog's texts, filled by Gson from the JSON keys title, message and link. Every
 * field has a default, so an absent key leaves that field empty.
 */
package com.ixvonex.module.config_dialog_impl.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What a config dialog shows: a title, a message, and the link its button opens (the store listing when empty). */
class Content(
    @SerializedName("title") private val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("link") val link: String = ""
) : Serializable {
    fun title() = title
}
