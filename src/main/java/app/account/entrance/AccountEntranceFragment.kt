/*
 * Builds the account entrance as a RecyclerView made in code, with a groupie adapter holding one
 * account group. Clicks are only logged, with their key and position.
 */
package app.account.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import logging.Logger

/** The account entrance of the me page: a list of the one account row that fits the sign-in state. */
class AccountEntranceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter is filled once, when the view is created; nothing here updates it
            // afterwards.
            adapter = GroupAdapter<GroupieViewHolder>().apply {
                update(listOf(AccountEntranceGroup { key, position ->
                    Logger.tag("AccountEntrance").info("clicked $key at $position")
                }))
            }
        }
}
