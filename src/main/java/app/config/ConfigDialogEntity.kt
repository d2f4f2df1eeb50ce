/*
 * Room entity for config_dialog_table: one row per dialog name, holding that dialog's last show
 * time and click count.
 */
package app.config

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "config_dialog_table"
)
data class ConfigDialogEntity(
    @PrimaryKey
    @ColumnInfo(
        name = "dialog_name"
    )
    val dialogName: String,
    @ColumnInfo(name = "last_show_time")
    val lastShowTime: Long,
    @ColumnInfo(name = "click_count")
    val clickCount: Int
)
