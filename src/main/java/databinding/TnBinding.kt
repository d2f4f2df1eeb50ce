/*
 * Connects the options page to a MoreOptionsViewModel through setVariable. Each button's tap
 * writes true, or the tapped queue item, into one of the model's LiveData. Meanwhile follow copies
 * or observes the model's state into the sound and repeat words, the title and the rebuilt queue
 * list. These views only keep updating when the binding's lifecycleOwner is set before the
 * variable.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.module.video_play_detail_impl.more.MoreOptionsViewModel

/**
 * Binding of tn as the player's options page, variable vm (146): a button per toggle, whose tap sets it; the sound
 * and repeat words follow soundEnabled and repeatMode; the title text shows playlistTitle; a row per queue item,
 * whose tap sets playlistSelect.
 */
class TnBinding private constructor(root: View) : ViewDataBinding(root) {
    private val options: View = root.findViewById(R.id.more_options)
    private val title: TextView = root.findViewById(R.id.xz)
    private val autoPlay: Button = root.findViewById(R.id.more_autoplay)
    private val next: Button = root.findViewById(R.id.more_next)
    private val sound: Button = root.findViewById(R.id.more_sound)
    private val screenMode: Button = root.findViewById(R.id.more_screen_mode)
    private val repeat: Button = root.findViewById(R.id.more_repeat)
    private val queue: LinearLayout = root.findViewById(R.id.more_queue)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 146) return false
        // A null model is accepted and returns true, but changes no view.
        val vm = value as MoreOptionsViewModel? ?: return true
        options.visibility = View.VISIBLE
        autoPlay.setOnClickListener { vm.autoPlay.value = true }
        next.setOnClickListener { vm.playNext.value = true }
        sound.setOnClickListener { vm.soundToggle.value = true }
        screenMode.setOnClickListener { vm.screenModeToggle.value = true }
        repeat.setOnClickListener { vm.repeatToggle.value = true }
        // Only false shows the unmute word; true or null shows the mute word.
        follow(vm.soundEnabled) { sound.setText(if (it == false) R.string.more_unmute else R.string.more_mute) }
        // A repeatMode of 1 shows the on word; any other value, null included, shows the off word.
        follow(vm.repeatMode) { repeat.setText(if (it == 1) R.string.more_repeat_on else R.string.more_repeat_off) }
        follow(vm.playlistTitle) { title.text = it }
        follow(vm.queue) { items ->
            queue.removeAllViews()
            items.orEmpty().forEach { item ->
                queue.addView(TextView(root.context).apply {
                    text = item.title
                    setOnClickListener { vm.playlistSelect.value = item }
                })
            }
        }
        return true
    }

    private fun <T> follow(data: LiveData<T>, write: (T?) -> Unit) {
        val owner = lifecycleOwner
        if (owner == null) write(data.value) else data.observe(owner) { write(it) }
    }

    companion object { @JvmStatic fun bind(view: View) = TnBinding(view) }
}
