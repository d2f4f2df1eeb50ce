/*
 * Gives the detail page's content state a type: Content carries the loaded video detail, which may
 * be null.
 */
package detail

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail

/** The detail page's content states, as its detail side sees them. */
interface VideoDetailComponent {
    sealed class UiState {
        class Content(private val content: IBusinessVideoDetail?) : UiState() {
            fun content() = content
        }
    }
}
