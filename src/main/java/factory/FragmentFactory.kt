/*
 * There is one instance, through the companion; it hands back a class, not an instance, so the
 * caller creates the fragment.
 */
package factory

import app.account.entrance.AccountEntranceFragment

/** Names the fragment classes that pages put into their containers. */
class FragmentFactory private constructor() {
    /** The account entrance that the me page shows. */
    fun fragmentClass(): Class<*> = AccountEntranceFragment::class.java

    companion object {
        val instance = FragmentFactory()
    }
}
