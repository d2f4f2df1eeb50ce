/*
 * Declares what each Shorts action placement must accept from its page: subscribe, like and
 * comment state, plus a one-off like animation. ViewTagKeys gives the single resource id under
 * which element views keep their tags.
 */
package app.shorts.actions

import androidx.annotation.DrawableRes
import com.ixvonex.module.shorts_impl.R

/** One placement of the Shorts actions (top, half fixed, bottom, right): the state setters the page pushes into it. */
interface ShortsActions {
    fun setSubscribeState(enable: Boolean?, active: Boolean?)

    fun setLikeState(like: String?, @DrawableRes icon: Int?)

    fun setCommentState(comment: String?, enable: Boolean?)

    /** Plays the like animation once, where the placement has one. */
    fun playLikeAnimation()

    /** The view-tag key under which each element view keeps its tag. */
    object ViewTagKeys {
        fun tagKey(): Int = R.id.shorts_action_tag
    }
}
