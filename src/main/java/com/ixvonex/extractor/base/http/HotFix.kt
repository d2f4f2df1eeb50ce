/*
 * Describes the request and response that a hot-fix exchanges with the video site; the method is
 * either GET or POST.
 */
package com.ixvonex.extractor.base.http

enum class HotFixRequestMethod { GET, POST }

/** A request that a hot-fix makes to the video site. */
class HotFixRequest(val url: String, val method: HotFixRequestMethod)

/** The site's answer; [header] names are lower case, and the values of a repeated header are joined with "; ". */
class HotFixResponse(val code: Int, val body: String?, val header: Map<String, String>?)
