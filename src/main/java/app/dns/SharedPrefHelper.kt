/*
 * Supplies file-backed SharedPreferences stored under filesDir/sharepref and moves the platform's
 * existing shared_prefs files there once. getSharedPreferences keeps one instance per name and
 * builds new ones on a file from getPrefFile, which remembers the directory once it exists. init
 * runs migrateIfNeeded, which checks a persisted flag in SettingsStore before calling
 * migrateSharedPrefs. The migration copies each file with ".xml" stripped from its name, sets the
 * flag even when copying fails, and reports the count or error through the log sink five seconds
 * later. isEnabled combines a remote switch with a process-type check.
 */
package app.dns

import android.content.Context
import android.content.SharedPreferences
import services.AppServices
import common.FileUtils
import config.RemoteConfig
import java.io.File
import kotlin.jvm.internal.Ref
import app.executor.AppExecutors

object SharedPrefHelper {
    val instance get() = this
    /**
     * Keyed by name only and guarded by synchronizing on the map itself.
     */
    private val prefsCache = mutableMapOf<String, SharedPreferences>()
    @Volatile
    private var sharePrefDir: File? = null

    fun getSharedPreferences(
        context: Context,
        name: String,
        mode: Int,
        isSecure: Boolean
    ): SharedPreferences = synchronized(prefsCache) {
        // The first creation wins: a later call with the same name but a different mode or
        // isSecure gets the cached instance.
        prefsCache[name] ?: run {
            val sf = getPrefFile(context, name)
            (if (isSecure) SecureFilePrefs(sf, mode) else FilePrefs(
                sf,
                mode
            )).also {
                prefsCache[name] = it
            }
        }
    }

    private fun getPrefFile(context: Context, name: String): File {
        // @Volatile makes a directory cached on one thread visible to the others, so the
        // filesystem check is skipped.
        sharePrefDir?.let { return File(it, name) }
        val base = context.applicationContext ?: context
        val dir = File(base.filesDir, "/sharepref")
        // The directory is cached only once it exists; if mkdir fails, the file is returned under
        // the missing directory and the next call retries.
        if (!dir.exists()) {
            if (dir.mkdir()) {
                sharePrefDir = dir
            }
        } else {
            sharePrefDir = dir
        }
        return File(dir, name)
    }

    fun isEnabled(): Boolean = RemoteConfig.sharedPrefSwitch() == 1 && isSupportedProcess()

    fun init(context: Context) = migrateIfNeeded(context)

    fun migrateIfNeeded(context: Context) {
        if (needsSpMigration()) {
            migrateSharedPrefs(context)
        }
    }

    fun needsSpMigration(): Boolean = !SettingsStore.prefs()
        .getBoolean("key_my_update_sp", false)

    fun isSupportedProcess(): Boolean {
        val service = AppServices
        // Only process types 1 and 2 count as supported; !! throws if no log sink is registered.
        return service.logSink()!!.processType() == 1 || service.logSink()!!.processType() == 2
    }

    private fun migrateSharedPrefs(context: Context) {
        // Locking on the object serializes concurrent migrations, and the flag is read again
        // inside the lock so a second caller skips the copy.
        synchronized(this) {
            AppServices.isDebug()
            var isMigrated = false
            try {
                isMigrated = SettingsStore.prefs()
                    .getBoolean("key_my_update_sp", false)
            } catch (t: Exception) {
                // In debug builds a failed flag read is rethrown; otherwise it is logged later and
                // migration proceeds as if not yet done.
                if (AppServices.isDebug()) {
                    throw t
                }
                AppExecutors.handler().postDelayed({
                    logCopyError(t)
                }, 5000)
            }
            // The IntRef holds the copy count that the delayed log task reads when it runs.
            val num = Ref.IntRef()
            num.element = 0
            try {
                if (!isMigrated) {
                    AppServices.isDebug()
                    // The source is the platform shared_prefs directory next to filesDir, and the
                    // target matches the directory used by getPrefFile.
                    val sharedPrefDir =
                        context.filesDir.parent + File.separator + "shared_prefs"
                    val preDir =
                        context.filesDir.path + File.separator + "sharepref"

                    // copy files
                    num.element = copyPrefFiles(File(sharedPrefDir), File(preDir))

                    SettingsStore.prefs().put("key_my_update_sp", true)
                    AppExecutors.handler().postDelayed({
                        logCopyCount(num)
                    }, 5000)
                }
            } catch (t: Exception) {
                // Failures also mark migration as done, so a broken copy is not retried on the
                // next start.
                SettingsStore.prefs().put("key_my_update_sp", true)
                if (AppServices.isDebug()) {
                    throw t
                }
                AppExecutors.handler().postDelayed({
                    logCopyFailure(t)
                }, 5000)

            }
            AppServices.isDebug()
        }
    }

    private fun logCopyCount(num: Ref.IntRef) {
        AppServices.logSink()?.log("SharedP", "copy", "" + num.element)
    }

    private fun logCopyError(t: Exception) {
        AppServices.logSink()?.log("SharedP", "errorC", "" + t.toString())
    }

    private fun logCopyFailure(t: Exception) {
        AppServices.logSink()?.log("SharedP", "errorC2", "" + t.toString())
    }

    private fun copyPrefFiles(fromDir: File, toDir: File): Int {
        // A missing source directory returns 0; a regular file in its place throws, which
        // migrateSharedPrefs catches and treats as done.
        if (!fromDir.isDirectory()) {
            if (!fromDir.exists()) {
                return 0
            }
            throw IllegalArgumentException(("Cannot copy contents of the file [" + fromDir.absolutePath) + "]: specify a directory instead.")
        }
        val list = fromDir.list()!!
        var num = 0
        for (i in list.indices) {
            AppServices.isDebug()
            // For example, "settings.xml" is copied as "settings", the bare name that
            // getSharedPreferences looks up.
            val name = list[i].replace(".xml", "")
            val from = File(fromDir.absolutePath, list[i])
            if (from.exists()) {
                AppServices.isDebug()
                val to = File(toDir, name)
                FileUtils.copy(from, to)
                num++
            }
        }
        return num
    }
}
