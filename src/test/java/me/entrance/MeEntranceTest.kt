/*
 * Checks the me tab's account entrance. Inside MainActivity, the bottom bar shows
 * MeEntranceFragment, whose account list starts with a sign-in row while signed out, and the bar
 * hides it again on another tab. On its own, AccountEntranceGroup shows a loading row when signed
 * in without user info and an info row once AccountManager has it. Every row opens VOACActivity
 * with "me_tab" as source and logs the click type, and signOut resets the shared login and user
 * state after each test.
 */
package me.entrance

import account.AccountManager
import account.UserInfo
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.entrance.AccountEntranceGroup
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.account_impl.page.account.VOACActivity
import com.ixvonex.plus.R
import com.ixvonex.plus.main.BottomBar
import com.ixvonex.plus.main.MainActivity
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import login.LoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MeEntranceTest {
    @After fun signOut() {
        LoginManager.setLoggedIn(false)
        AccountManager.setUserInfo(null)
    }

    /**
     * Runs the work posted to the main looper, such as fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lays the list out at 800 by 1200 so that it creates and binds its first row, then returns
     * that row.
     */
    private fun firstRow(list: RecyclerView): View {
        list.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1200, MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1200)
        return list.getChildAt(0)
    }

    /** Taps [row] and checks that it opened the sign-in page from "me_tab" and reported [kind]. */
    private fun assertOpensAccount(activity: FragmentActivity, row: View, kind: String) {
        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VOACActivity::class.java.name, started.component!!.className)
        // The source travels as a serialized ILanvoTixTransmit under data_buried_point_params.
        assertEquals("me_tab", (started.getSerializableExtra("data_buried_point_params") as ILanvoTixTransmit).getFrom())
        // This click's event must be the last EventLogger line.
        assertEquals("me_account_click type=$kind", ShadowLog.getLogsForTag("EventLogger").last().msg)
    }

    @Test fun meItemShowsTheAccountEntranceWithTheSignInRowWhileSignedOut() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The tab switch runs as a fragment transaction, which is done only after the looper
        // idles.
        activity.findViewById<View>(R.id.bottom_me).performClick()
        idle()
        val me = activity.supportFragmentManager.findFragmentByTag(BottomBar.ME_TAG) as MeEntranceFragment
        assertTrue(activity.findViewById<View>(R.id.bottom_me).isSelected)
        val list = me.requireView().findViewById<ViewGroup>(R.id.accountContainer).getChildAt(0) as RecyclerView
        val row = firstRow(list)
        // Each kind of row tags its view under R.id.rj with its name.
        assertEquals("wait_login", row.getTag(R.id.rj))
        assertOpensAccount(activity, row, "login")
        // The group's click callback also logs the row name and its position.
        assertEquals("clicked wait_login at 0", ShadowLog.getLogsForTag("AccountEntrance").last().msg)
        // A tap on the fragment's root view opens the sign-in page too.
        me.requireView().performClick()
        assertEquals(VOACActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Switching to another tab hides the me fragment and clears the selection of the me tab.
        activity.findViewById<View>(R.id.bottom_trending).performClick()
        idle()
        assertTrue(me.isHidden)
        assertFalse(activity.findViewById<View>(R.id.bottom_me).isSelected)
    }

    @Test fun signedInRowsAreTheLoadingRowUntilTheUserInfoIsThere() {
        // Signed in, but no user info is set yet, so the group starts with its loading row.
        LoginManager.setLoggedIn(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val clicks = mutableListOf<Pair<String, Int>>()
        // A new list and a new group are built on every call, so each call shows the user info as
        // it stands at that moment.
        fun row(): View {
            val list = RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = GroupAdapter<GroupieViewHolder>().apply { update(listOf(AccountEntranceGroup { k, p -> clicks += k to p })) }
            }
            activity.setContentView(list)
            return firstRow(list)
        }
        val loading = row()
        assertEquals("user_load", loading.getTag(R.id.rj))
        assertOpensAccount(activity, loading, "account")
        // Once user info is set, the next group built shows the info row in place of the loading
        // row.
        AccountManager.setUserInfo(UserInfo("https://img/a.png", "Ann", "ann@example.com"))
        val info = row()
        assertEquals("user_info", info.getTag(R.id.rj))
        assertEquals("Ann", info.findViewById<TextView>(R.id.name).text.toString())
        // In this row the name is shown and R.id.ch is hidden.
        assertTrue(info.findViewById<View>(R.id.name).isShown && !info.findViewById<View>(R.id.ch).isShown)
        assertEquals("ann@example.com", info.findViewById<TextView>(R.id.email).text.toString())
        assertOpensAccount(activity, info, "account")
        // Both rows were at position 0, and each reported its own kind to the callback.
        assertEquals(listOf("user_load" to 0, "user_info" to 0), clicks)
    }
}
