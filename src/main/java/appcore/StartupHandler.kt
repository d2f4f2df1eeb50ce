/*
 * Each handler names itself, answers canHandle for an intent and its from value, and handle acts
 * on that start with a context and fragment manager.
 */
package appcore

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager

/** A step of the main page's start routing: it acts on the starts ("FROM#…") that it can handle. */
interface StartupHandler {
    fun name(): String

    fun handle(context: Context, fragmentManager: FragmentManager, intent: Intent, from: String)

    fun canHandle(intent: Intent, from: String): Boolean
}
