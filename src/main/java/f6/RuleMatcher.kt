/*
 * Checks the default locale's country against a comma list, ignoring case and spaces.
 */
package f6

import java.util.Locale

/** Matches a remote rule against this device: a blank rule matches all, else a comma list of country codes. */
object RuleMatcher {
    fun matches(rule: String?): Boolean {
        if (rule.isNullOrBlank()) return true
        val country = Locale.getDefault().country
        // e.g. rule "US, gb" on a GB device: " gb" trims to "gb" and matches.
        return rule.split(',').any { it.trim().equals(country, ignoreCase = true) }
    }
}
