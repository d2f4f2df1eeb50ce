/*
 * Holds one process-wide cookie that any caller may set and that Java reads as a static member.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.common_parameters

/** Parameters that the video site's requests share; the reCAPTCHA cookie is empty until a verification set it. */
object YtbCommonParameters {
    @JvmStatic
    var reCaptchaCookie: String = ""
}
