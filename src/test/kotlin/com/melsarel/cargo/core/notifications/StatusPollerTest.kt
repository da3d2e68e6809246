/*
 * Runs StatusPoller.poll against an ApiGraph signed in as the seeded client under Robolectric. One
 * unread cargo notification must become exactly one system notification on the poller's channel,
 * and its tap intent must carry the cargo id. A second poll must post nothing. The notification
 * permission is granted before polling so the post can reach the shadow NotificationManager.
 */
package com.melsarel.cargo.core.notifications

import android.Manifest
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.MelsarelApp
import com.melsarel.cargo.PendingCargo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatusPollerTest {

    private val app = ApplicationProvider.getApplicationContext<MelsarelApp>()

    @Test
    fun aPollPostsANewCargoNotificationOnceWithItsCargoId() = runBlocking {
        val graph = ApiGraph(app)
        graph.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Leave exactly one unread notification that names a cargo.
        val cargoNotes = graph.notifications.listNotifications().filter { it.unread && it.cargoId != null }
        // Every cargo note after the first is marked read on the server, so the poll finds exactly
        // one; first() throws if the seed holds none.
        cargoNotes.drop(1).forEach { graph.notifications.markRead(it.id) }
        val expected = cargoNotes.first()

        assertEquals(1, StatusPoller.poll(app))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        val posted = manager.allNotifications.single()
        assertEquals(StatusPoller.CHANNEL_ID, posted.channelId)
        // contentIntent is a PendingIntent, and Robolectric's shadow exposes the Intent it wraps
        // so the cargo id extra can be read.
        assertEquals(expected.cargoId, shadowOf(posted.contentIntent).savedIntent.getStringExtra(PendingCargo.EXTRA_CARGO_ID))

        // The second poll returns 0 and the manager still holds one notification, so a note
        // already posted is not posted again.
        assertEquals(0, StatusPoller.poll(app))
        assertEquals(1, manager.allNotifications.size)
    }
}
