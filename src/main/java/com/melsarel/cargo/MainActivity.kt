/*
 * Sets up the app's Compose UI and its top-level navigation. The activity copies a cargo id from
 * each incoming intent into PendingCargo.id, both when it is created and when a later intent
 * arrives, then sets AppRoot as its content. AppRoot reads the theme, online flag, start route and
 * unread count from RootViewModel, and shows an empty scaffold until the start route is known.
 * AppContent owns the nav controller and the snackbar host. It sends a forced logout to Login,
 * opens a waiting cargo only once a bottom-nav tab is showing, asks for notification permission on
 * Android 13+, and passes the online flag and unread count down through composition locals.
 */
package com.melsarel.cargo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.melsarel.cargo.core.ui.components.BottomNav
import com.melsarel.cargo.core.ui.components.BottomNavItems
import com.melsarel.cargo.core.ui.components.LocalOnline
import com.melsarel.cargo.core.ui.components.LocalUnreadNotifications
import com.melsarel.cargo.core.ui.components.OfflineBanner
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.presentation.nav.AppNavHost
import com.melsarel.cargo.presentation.nav.Routes
import com.melsarel.cargo.presentation.nav.currentRoute
import com.melsarel.cargo.presentation.nav.navigateBottomTab

/**
 * Launcher activity; [Hilt_MainActivity] joins it to the Dagger component so hiltViewModel()
 * resolves through it. A cargo id that arrives with its intent (a tapped status notification) is
 * handed to [PendingCargo], which [AppRoot] opens.
 */
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is stored before setContent runs, so a launch from a notification already has it
        // waiting when AppContent first collects PendingCargo.id.
        takePendingCargo(intent)
        setContent { AppRoot() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onCreate does not run again for an intent delivered to the running activity, so the
        // extra is read here from the new intent parameter.
        takePendingCargo(intent)
    }

    private fun takePendingCargo(intent: Intent?) {
        // An intent without the extra leaves the stored value as it was, so an unopened id is
        // kept, while a new id replaces an older one still waiting.
        intent?.getStringExtra(PendingCargo.EXTRA_CARGO_ID)?.let { PendingCargo.id.value = it }
    }
}

/**
 * Tema seçimini, çevrimdışı durumunu, açılış rotasını ve kimlik doğrulama
 * olayını topluca bağlar; ekran gövdesini [AppNavHost] üstlenir.
 */
@Composable
fun AppRoot(model: RootViewModel = hiltViewModel()) {
    val theme by model.theme.collectAsStateWithLifecycle()
    val online by model.online.collectAsStateWithLifecycle()
    val startDestination by model.startDestination.collectAsStateWithLifecycle()
    val unreadNotifications by model.unreadNotifications.collectAsStateWithLifecycle()

    AppTheme(pref = theme) {
        // Copied into a local val so the null check smart-casts, since a delegated property cannot
        // be smart-cast.
        val start = startDestination
        if (start == null) {
            // Açılış kararı verilene kadar boş ana yüzey — kısa, sessiz bir bekleyiş
            Scaffold(containerColor = MaterialTheme.colorScheme.background) {}
        } else {
            AppContent(
                startDestination = start,
                online = online,
                unreadNotifications = unreadNotifications,
                forceLogout = model.forceLogout
            )
        }
    }
}

@Composable
private fun AppContent(
    startDestination: String,
    online: Boolean,
    unreadNotifications: Int,
    forceLogout: kotlinx.coroutines.flow.Flow<Unit>
) {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    val currentRoute = currentRoute(navController)
    // True only while the current route is in Routes.bottomNavRoutes; this flag gates the bottom
    // bar, the pending-cargo navigation and the permission prompt.
    val isMainTab = currentRoute in Routes.bottomNavRoutes

    // "Oturum bitti" olayı: bütün geri yığını kapatıp giriş ekranına düşürüyoruz.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the collection lasts as long as AppContent is composed, and every
        // emission navigates to Login again.
        forceLogout.collect {
            navController.navigate(Routes.Login) {
                // popUpTo(0) with inclusive removes every back stack entry, so pressing back on
                // Login cannot return to a signed-in screen.
                popUpTo(0) { inclusive = true }
            }
        }
    }

    // Bildirimden gelen kargo kimliği beklemede kalır; bir ana sekme gösterildiğinde kargo
    // detayı buradan açılır.
    val pendingCargo by PendingCargo.id.collectAsStateWithLifecycle()
    // Keyed on both values, the effect reruns when an id arrives while a tab is showing, and when
    // a tab appears with an id waiting. For example, an id that arrives during Login waits until
    // Home shows, and then opens.
    LaunchedEffect(pendingCargo, isMainTab) {
        val id = pendingCargo ?: return@LaunchedEffect
        if (isMainTab) {
            // Cleared before navigating: the detail route is not a main tab, so the effect reruns
            // and returns early, and coming back to a tab does not open the same cargo again.
            PendingCargo.id.value = null
            navController.navigate(Routes.cargoDetail(id))
        }
    }

    // Bildirim izni Android 13+'ta çalışma zamanında isteniyor; ana sekmelerden
    // birine geçildiğinde izin verilmemişse sorulur.
    val askNotifications = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { /* sonuç kullanılmıyor */ }
    val context = LocalContext.current
    LaunchedEffect(isMainTab) {
        // Rerun on each change of isMainTab, so a refused permission is asked for again the next
        // time a tab shows; below Android 13 nothing is requested.
        if (isMainTab && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            askNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Any composable under this scaffold, including screens in AppNavHost, can read the online
    // flag and unread count without parameters.
    CompositionLocalProvider(
        LocalOnline provides online,
        LocalUnreadNotifications provides unreadNotifications
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { OfflineBanner(visible = !online) },
            bottomBar = {
                if (isMainTab) {
                    BottomNav(
                        currentRoute = when (currentRoute) {
                            Routes.Home -> BottomNavItems.home.route
                            Routes.CargoList -> BottomNavItems.cargos.route
                            Routes.Warehouses -> BottomNavItems.warehouses.route
                            Routes.Profile -> BottomNavItems.profile.route
                            else -> null
                        },
                        onSelect = { route -> navController.navigateBottomTab(route) }
                    )
                }
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.background
        ) { innerPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                // The shared snackbarHostState lets screens show messages in this scaffold's
                // snackbar host.
                AppNavHost(
                    navController = navController,
                    startDestination = startDestination,
                    snackbarHostState = snackbarHostState
                )
            }
        }
    }
}
