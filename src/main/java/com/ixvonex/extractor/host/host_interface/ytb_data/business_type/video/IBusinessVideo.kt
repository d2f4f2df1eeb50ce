/*
 * Describes a listed video by its ids, names, URLs and display strings. It also describes a detail
 * page that by default reports its own URL as the one it was opened with.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video

/** A video as the site lists it. */
interface IBusinessVideo {
    val url: String
    val id: String
    val title: String
    val channelId: String
    val channelName: String
    val channelUrl: String
    val thumbnailUrl: String?
    /** The duration as shown ("4:05"); empty when unknown. */
    val duration: String
    /** The view count as shown; empty when unknown. */
    val viewCount: String
    val publishAt: String
    val isLive: Boolean
}

/** A video's detail page. */
interface IBusinessVideoDetail : IBusinessVideo {
    /** The address the detail was opened with. */
    val originalUrl: String? get() = url
}
