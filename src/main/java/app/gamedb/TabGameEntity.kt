/*
 * Room entity for table db_tab_game, with one row per id, its primary key. Each field is stored in
 * the column named in its annotation.
 */
package app.gamedb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "db_tab_game")
data class TabGameEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "rank") val rank: Int,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "icon") val icon: String,
    @ColumnInfo(name = "jump_url") val jumpUrl: String,
    @ColumnInfo(name = "place") val place: String,
    @ColumnInfo(name = "browser") val browser: String
)
