/*
 * Renders AuthMark inside AppTheme and checks that the logo is shown with the localized app name
 * as its content description. It does this for the default Russian resources and for the tk
 * qualifier. Before rendering, it confirms that R.string.app_name and R.drawable.ic_logo_mark
 * resolve in the built resources.
 */
package com.melsarel.cargo.presentation.auth

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ApplicationProvider
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The auth header's mark inside AppTheme, resolved through R.java's ids from the aapt-built resources. */
@RunWith(RobolectricTestRunner::class)
class AuthBrandTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun markShowsLogoNamedInRussianByDefault() = assertMark("Мелсарел Карго")

    @Test
    @Config(qualifiers = "tk")
    fun markShowsLogoNamedInTurkmen() = assertMark("Melsarel Kargo")

    private fun assertMark(appName: String) {
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        assertEquals(appName, res.getString(R.string.app_name))
        // Reading the entry name back checks that the id in R names the ic_logo_mark drawable.
        assertEquals("ic_logo_mark", res.getResourceEntryName(R.drawable.ic_logo_mark))

        compose.setContent { AppTheme { AuthMark() } }
        // The node is found by the same string the resources return, so its description follows
        // the locale.
        compose.onNodeWithContentDescription(appName).assertIsDisplayed()
    }
}
