/*
 * Overrides only save(): a failed rename throws IOException, which FilePrefs' commit catches and
 * reports as false.
 */
package app.dns

import java.io.File

/** FilePrefs whose writes are atomic: the new content goes to a side file that then replaces the old one. */
class SecureFilePrefs(file: File, mode: Int) : FilePrefs(file, mode) {
    override fun save(bytes: ByteArray) {
        val tmp = File(file.path + ".tmp")
        tmp.writeBytes(bytes)
        if (!tmp.renameTo(file)) throw java.io.IOException("cannot replace $file")
    }
}
