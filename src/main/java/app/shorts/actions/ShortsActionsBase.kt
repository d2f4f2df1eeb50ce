/*
 * Holds the element-to-view registry shared by both action layouts, plus the setters that update
 * those views. Subclasses fill viewMap while creating views; each setter here looks up its element
 * and changes child views by id. A setter silently does nothing when its element is not registered
 * or most of its optional children are missing. clearLayout empties both the host and the
 * registry, so setters called after it have no effect until views are built again.
 */
package app.shorts.actions

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.ixvonex.module.shorts_impl.R
import avatar.AvatarOptions
import imageloader.ImageLoader

abstract class ShortsActionsBase : ShortsActions {

    /**
     * LinkedHashMap keeps insertion order and holds at most one view per element; a later
     * registration overwrites the earlier one.
     */
    open val viewMap: MutableMap<ActionElement, View> = LinkedHashMap()

    fun findElementView(element: ActionElement): View? = viewMap[element]

    /**
     * Updates both places a channel can appear: the SUBSCRIBE avatar (ch, loaded through
     * ImageLoader with avatar options) and its name text, and the CHANNEL_NAME text. Either view
     * may be absent.
     */
    open fun setChannelInfo(imgUrl: String, name: String) {
        ActionElement.SUBSCRIBE.let { findElementView(it) }?.also { view ->
            view.findViewById<ImageView>(R.id.ch)?.also { img ->
                ImageLoader.loadImage(img, imgUrl, AvatarOptions.DISPLAY_AVATAR_OPTIONS)
            }
            view.findViewById<TextView>(R.id.xz)?.also { tv ->
                tv.text = name
            }
        }
        ActionElement.CHANNEL_NAME.let { findElementView(it) }?.also { view ->
            view.findViewById<TextView>(R.id.xz)?.also { tv ->
                tv.text = name
            }
        }
    }

    /**
     * enable false disables the w2 button and sets it GONE. active is applied only while the
     * button is enabled, and it sets the activated state and one of two strings on qp. That child
     * is not null-checked, so it must exist.
     */
    override fun setSubscribeState(enable: Boolean?, active: Boolean?) {
        findElementView(ActionElement.SUBSCRIBE)?.also { view ->
            view.findViewById<View>(R.id.w2)?.also { btn ->
                if (enable != null) {
                    btn.isEnabled = enable
                    btn.visibility = if (enable) View.VISIBLE else View.GONE
                }
                if (active != null && btn.isEnabled) {
                    val tv = view.findViewById<TextView>(R.id.qp)
                    tv.isActivated = active
                    tv.setText(
                        if (active) R.string.ms else R.string.ch
                    )
                }
            }
        }
    }

    /**
     * The DESC view may itself be a TextView; otherwise its xz child receives the text.
     */
    open fun setDescription(desc: String) {
        findElementView(ActionElement.DESC)?.also { view ->
            if (view is TextView) {
                view.text = desc
            } else {
                view.findViewById<TextView>(R.id.xz)?.text = desc
            }
        }
    }

    /**
     * A null argument leaves that part unchanged. The icon is resolved through AppCompatResources
     * against the image's own context.
     */
    override fun setLikeState(like: String?, @DrawableRes icon: Int?) {
        findElementView(ActionElement.LIKE)?.also { view ->
            if (like != null) {
                view.findViewById<TextView>(R.id.xz)?.also { tv ->
                    tv.text = like
                }
            }
            if (icon != null) {
                view.findViewById<ImageView>(R.id.nq)?.also { img ->
                    img.setImageDrawable(
                        AppCompatResources.getDrawable(
                            img.context,
                            icon
                        )
                    )
                }
            }
        }
    }

    open fun setDislikeIcon(@DrawableRes icon: Int) {
        findElementView(ActionElement.DISLIKE)?.also { view ->
            view.findViewById<ImageView>(R.id.nq)?.also { img ->
                img.setImageDrawable(AppCompatResources.getDrawable(img.context, icon))
            }
        }
    }

    /**
     * enable toggles clickability and swaps the icon between va and v. The text colour changes
     * only when comment and enable are both given in the same call. For example, ("12", false)
     * sets the text and colour va, while (null, false) swaps only the icon.
     */
    override fun setCommentState(comment: String?, enable: Boolean?) {
        findElementView(ActionElement.COMMENT)?.also { view ->
            if (enable != null) {
                view.isClickable = enable
                view.findViewById<ImageView>(R.id.nq)?.also { img ->
                    img.setImageResource(
                        if (enable) R.drawable.va else R.drawable.v
                    )
                }
            }
            if (comment != null) {
                view.findViewById<TextView>(R.id.xz)?.also { tv ->
                    tv.text = comment
                    if (enable != null) {
                        tv.setTextColor(
                            view.context.resources.getColor(
                                if (enable) R.color.v else R.color.va
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * This only drops the references; it does not detach any view.
     */
    open fun clearViews() {
        viewMap.clear()
    }

    /**
     * Children are removed first and then the registry is emptied, so both stay in step.
     */
    fun clearLayout(layout: ViewGroup) {
        layout.removeAllViews()
        clearViews()
    }
}
