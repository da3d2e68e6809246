/*
 * Runs the waybill list and detail screens under Robolectric inside MainActivity. Each test
 * replaces the activity's content with one screen wrapped in AppTheme and drives it through
 * Compose semantics. Each test signs in, takes the screen's ViewModel from the activity and, where
 * data must load, waits up to ten seconds for the expected waybill number. The detail test checks
 * both outputs of the document: a PNG written through the content resolver, confirmed by a toast,
 * and a chooser intent carrying a content URI. The class-wide shadow keeps bitmap creation working
 * for vector icons.
 */
package com.melsarel.cargo.presentation.waybills

import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.MainActivity
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.vm
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import androidx.activity.compose.setContent
import com.melsarel.cargo.ApiStandIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap
import org.robolectric.shadows.ShadowToast

/** The waybill screens with their ViewModels from the component, signed in against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WaybillScreensTest.ColorSpaceBitmap::class])
class WaybillScreensTest {
    companion object {
        /** The rule's MainActivity (AppRoot) reaches the API as soon as it starts. */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Only the access matters here; the value is discarded.
            ApiStandIn.stub
        }
    }
    /** Legacy graphics give no bitmap for the colour-space overload that Compose's vector icons draw into. */
    @Implements(Bitmap::class)
    class ColorSpaceBitmap : ShadowLegacyBitmap() {
        companion object {
            /**
             * Answers the colour-space overload by delegating to the four-argument createBitmap,
             * ignoring display and colorSpace, so icons get a bitmap in the default colour space.
             */
            @JvmStatic
            @Implementation
            fun createBitmap(display: DisplayMetrics?, width: Int, height: Int, config: Bitmap.Config, hasAlpha: Boolean, colorSpace: ColorSpace): Bitmap =
                Bitmap.createBitmap(width, height, config, hasAlpha)
        }
    }

    /**
     * A fresh MainActivity is launched for each test; setContent in each test replaces whatever
     * the activity first showed.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Resolves through the activity, so the assertions match the app's own resources.
     */
    private fun text(id: Int) = rule.activity.getString(id)

    /**
     * Polls until at least one node with exactly this text exists; after 10,000 ms waitUntil
     * throws and the test fails.
     */
    private fun awaitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listShowsTheWaybillsAndOpensOne() {
        ApiGraph().signIn()
        // Set by the screen's open callback; stays null if no row reports an id.
        var opened: String? = null
        val vm = rule.activity.vm<WaybillsViewModel>()
        rule.activity.setContent { AppTheme { WaybillsScreen({}, { opened = it }, vm) } }
        awaitText("WB-0377-1001")
        rule.onNodeWithText("WB-0377-1001").performClick()
        // The row showing number WB-0377-1001 must report id wb2, so the callback receives the
        // waybill's id, not its number.
        assertEquals("wb2", opened)
    }

    @Test
    fun detailSavesTheDocumentToTheGalleryAndSharesItAsAnImage() {
        ApiGraph().signIn()
        // Set before the ViewModel is obtained; the last test leaves it out and expects not found.
        rule.activity.intent.putExtra("id", "wb2")
        val vm = rule.activity.vm<WaybillDetailViewModel>()
        rule.activity.setContent { AppTheme { WaybillDetailScreen({}, {}, vm) } }
        awaitText("WB-0377-1001")
        // Robolectric draws no frames by itself: draw the window once, so the sheet is recorded into its layer.
        rule.runOnUiThread {
            val root = rule.activity.window.decorView
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        }
        // Opens the sheet drawn above, which the close button then dismisses before the save and
        // share actions are used.
        rule.onNodeWithText("WB-0377-1001").performClick()
        rule.onNodeWithContentDescription(text(R.string.action_close)).performClick()

        val png = ByteArrayOutputStream()
        val resolver = shadowOf(rule.activity.contentResolver)
        // The shadow resolver numbers inserted rows from 1, so the stream for the first image
        // inserted under this URI is captured in png.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        rule.onNodeWithText(text(R.string.waybill_save_image)).performScrollTo().performClick()
        // The toast comes after the save finishes, so its absence is polled rather than asserted
        // at once.
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(text(R.string.waybill_saved), ShadowToast.getTextOfLatestToast())
        // single() also fails if the save inserted more than one row.
        assertEquals("WB-0377-1001.png", resolver.insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertTrue(png.size() > 0)

        rule.onNodeWithText(text(R.string.waybill_share_image)).performScrollTo().performClick()
        // peek leaves the intent in place; the next line consumes it.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT, whose EXTRA_STREAM carries the shared
        // file's URI.
        val stream = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared file carries the same name as the gallery entry, under the files authority's
        // shared path.
        assertEquals("content://com.melsarel.cargo.files/shared/WB-0377-1001.png", stream.toString())
    }

    @Test
    fun detailWithoutAnIdShowsNotFound() {
        ApiGraph().signIn()
        val vm = rule.activity.vm<WaybillDetailViewModel>()
        rule.activity.setContent { AppTheme { WaybillDetailScreen({}, {}, vm) } }
        // Checked without waiting: with no id, the text must be present once the rule has idled.
        rule.onNodeWithText(text(R.string.error_not_found)).assertExists()
    }
}
