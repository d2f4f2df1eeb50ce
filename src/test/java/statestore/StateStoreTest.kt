/*
 * Checks that StateStore.DEFAULT accepts each input, a repeated one too, and keeps one state key
 * per distinct input.
 */
package statestore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateStoreTest {
    @Test fun defaultStoreHandsInputToTheStoreTheApplicationBound() {
        val store = StateStore.DEFAULT
        // A repeated "home" is accepted again but adds no second key.
        assertTrue(store.handleInput("home"))
        assertTrue(store.handleInput("home"))
        assertTrue(store.handleInput("me"))
        assertEquals(setOf("home", "me"), store.getState().value.keys)
    }
}
