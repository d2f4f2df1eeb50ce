/*
 * Names the remote config key that holds the dialog definitions.
 */
package dialogconfig

/** The remote-config setting that holds the config dialogs. */
object ConfigDialogFeature {
    fun key() = "config_dialog"
}
