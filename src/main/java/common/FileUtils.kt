/*
 * Copies a file, replacing the target and creating any missing parent folders.
 */
package common

import java.io.File

object FileUtils {
    /** Copies [from] over [to], creating its folder. */
    fun copy(from: File, to: File) {
        from.copyTo(to, overwrite = true)
    }
}
