/*
 * The key is reached only through key(); the title is public.
 */
package settingsentity

/** One entry of a settings list: the key that a tap reports and the title that the row shows. */
class ItemEntity(private val key: String, val title: String) {
    fun key(): String = key
}
