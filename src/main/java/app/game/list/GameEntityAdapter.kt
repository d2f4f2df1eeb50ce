/*
 * Shows a fixed list of TabGameEntity rows in a RecyclerView: each row is inflated from one
 * layout, bound through GameItemBinding, and a tap on its container launches that entity through
 * GameRouter.
 */
package app.game.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.ad.adbusiness.R
import k10.GameRouter
import app.gamedb.TabGameEntity
import s9.GameItemBinding

class GameEntityAdapter(val gameEntityList: List<TabGameEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.w2, parent, false)
        return GameEntityViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only GameEntityViewHolder instances are created, so the cast that follows holds for
        // every position.
        val entity = gameEntityList[position]
        (holder as GameEntityViewHolder).bind2(entity)
    }

    override fun getItemCount(): Int = gameEntityList.size

    class GameEntityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = GameItemBinding.bind(itemView)

        fun bind2(entity: TabGameEntity) {
            binding.setEntity(entity)
            // The listener is replaced on each bind, so a recycled holder launches the entity it
            // now shows.
            binding.container.setOnClickListener { view ->
                onItemClick(entity,view)
            }
        }

        companion object {
            private fun onItemClick(
                tabGameEntity: TabGameEntity,
                view: View
            ) {
                GameRouter.Launcher.launch(view.context, tabGameEntity)
            }
        }
    }

}
