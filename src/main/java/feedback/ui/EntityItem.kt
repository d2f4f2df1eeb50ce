/*
 * List row that shows one FeedbackEntity through data binding. Tapping the row tracks
 * TrackEvent.EntityClick and then hands the same entity to the FeedbackClickListener.
 */
package feedback.ui

import android.view.View

import com.ixvonex.module.feedback.R

import entity.FeedbackEntity

import eventtracker.EventTracker

import feedback.databinding.ItemFeedbackEntityBinding

import feedbacklistener.FeedbackClickListener

import lifecycleadapter.BaseItem

import trackevent.TrackEvent

class EntityItem(
    private val entity: FeedbackEntity,
    private val listener: FeedbackClickListener
): BaseItem<ItemFeedbackEntityBinding>() {

    override fun bind(binding: ItemFeedbackEntityBinding, position: Int, payloads: List<Any>) {
        binding.setEntity(entity)
        // The listener is set again on every bind, replacing any listener left on a reused root
        // view.
        binding.root.setOnClickListener(::onEntityClicked)
    }

    override fun getLayout(): Int = R.layout.g

    override fun createBinding(itemView: View) = ItemFeedbackEntityBinding.bind(itemView)

    private fun onEntityClicked(view: View) {
        EventTracker.track(TrackEvent.EntityClick)
        listener.onEntityClick(entity)
    }

}
