/*
 * Provides one shared builder that joins the configured site address with the site's watch,
 * channel and playlist paths.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data

import hosts.HostStore

/** Builds the video site's page URLs from ids; the site's address is the "video_site" setting of "hosts". */
interface IDataService {
    fun getVideoUrlById(id: String): String

    fun getChannelUrlById(id: String): String

    fun getPlaylistUrlById(id: String): String

    companion object {
        val support: IDataService = object : IDataService {
            // The setting is read on every call, so a changed site address applies to the next URL
            // built; for example, id abc gives the address followed by /watch?v=abc.
            private fun site() = HostStore.setting("video_site", "https://www.youtube.com")

            override fun getVideoUrlById(id: String) = "${site()}/watch?v=$id"

            override fun getChannelUrlById(id: String) = "${site()}/channel/$id"

            override fun getPlaylistUrlById(id: String) = "${site()}/playlist?list=$id"
        }
    }
}
