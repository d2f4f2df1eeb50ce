/*
 * Picks a feedback option's label for the first locale of the device's configuration.
 */
package optiontext

import android.content.Context
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.ixvonex.module.feedback_impl.entity.SecondOptionEntity

/** The option's label in the context's language, else its default label. */
fun FirstOptionEntity.toDisplayText(context: Context): CharSequence = label(text, texts, context)

fun SecondOptionEntity.toDisplayText(context: Context): CharSequence = label(text, texts, context)

/**
 * Looks the label up by bare language code, so "fr" covers every French region. A missing entry
 * falls back to text.
 */
private fun label(text: String, texts: Map<String, String>, context: Context) =
    texts[context.resources.configuration.locales[0].language] ?: text
