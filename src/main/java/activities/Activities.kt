/*
 * Casts an activity to FragmentActivity, giving null for other activities.
 */
package activities

import android.app.Activity
import androidx.fragment.app.FragmentActivity

fun Activity.asFragmentActivity(): FragmentActivity? = this as? FragmentActivity
