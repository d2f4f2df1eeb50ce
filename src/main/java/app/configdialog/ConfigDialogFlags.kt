/*
 * Process-wide switch, false at start, kept until set again.
 */
package app.configdialog

object ConfigDialogFlags {
    /** True opens the store listing without the toast that announces it. */
    var silent = false
}
