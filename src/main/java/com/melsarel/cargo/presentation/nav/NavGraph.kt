/*
 * Defines the app's whole navigation graph inside one NavHost, with an authentication flow and a
 * main flow registered side by side, so a screen in either flow can reach a route from the other.
 * Each screen gets only callbacks, and those callbacks decide the next route and how the back
 * stack changes. Leaving or finishing authentication clears the entire back stack. Ordinary detail
 * screens are pushed with launchSingleTop, and bottom tabs switch through navigateBottomTab, which
 * saves and restores each tab's state. A single SnackbarHostState is passed down to the screens
 * that need to show messages.
 */
package com.melsarel.cargo.presentation.nav

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.melsarel.cargo.core.ui.components.BottomNavItems
import com.melsarel.cargo.core.ui.components.ClipboardOffer
import com.melsarel.cargo.presentation.auth.OtpPurpose
import com.melsarel.cargo.presentation.auth.OtpScreen
import com.melsarel.cargo.presentation.auth.PhoneEntryScreen
import com.melsarel.cargo.presentation.auth.ResetPasswordScreen
import com.melsarel.cargo.presentation.auth.login.LoginScreen
import com.melsarel.cargo.presentation.auth.register.RegisterScreen
import com.melsarel.cargo.presentation.cargo_detail.CargoDetailScreen
import com.melsarel.cargo.presentation.cargos.CargoListScreen
import com.melsarel.cargo.presentation.home.HomeScreen
import com.melsarel.cargo.presentation.notifications.NotificationsScreen
import com.melsarel.cargo.presentation.profile.ChangePasswordScreen
import com.melsarel.cargo.presentation.profile.EditProfileScreen
import com.melsarel.cargo.presentation.profile.ProfileScreen
import com.melsarel.cargo.presentation.shipment.ShipmentScreen
import com.melsarel.cargo.presentation.warehouses.WarehouseDetailScreen
import com.melsarel.cargo.presentation.warehouses.WarehousesScreen
import com.melsarel.cargo.presentation.waybills.WaybillDetailScreen
import com.melsarel.cargo.presentation.waybills.WaybillsScreen

/**
 * The caller chooses startDestination, typically Home or Login, and that choice also sets
 * graph.startDestinationId, which navigateBottomTab later pops back to.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    startDestination: String,
    snackbarHostState: SnackbarHostState,
) {
    NavHost(navController = navController, startDestination = startDestination) {
        authGraph(navController, snackbarHostState)
        mainGraph(navController, snackbarHostState)
    }
}

/**
 * Pushes a route but leaves the stack unchanged when that destination is already on top, so a
 * double tap on a link does not stack two copies of the same screen.
 */
private fun NavHostController.navTo(route: String) {
    navigate(route) { launchSingleTop = true }
}

private fun NavGraphBuilder.authGraph(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
) {
    // popUpTo(0) with inclusive removes every entry from the back stack, so pressing Back after
    // arriving here exits the app instead of returning to an authentication screen.
    val toHome = {
        navController.navigate(Routes.Home) {
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
    }
    val toLogin = {
        navController.navigate(Routes.Login) {
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
    }

    composable(Routes.Login) {
        LoginScreen(
            onLoginSuccess = toHome,
            onNeedPhoneConfirmation = {
                navController.navigate(Routes.PhoneConfirm) {
                    popUpTo(0) { inclusive = true }
                    launchSingleTop = true
                }
            },
            onLoginWithSms = { navController.navTo(Routes.SmsLogin) },
            onForgotPassword = { navController.navTo(Routes.Forgot) },
            onRegister = { navController.navTo(Routes.Register) },
        )
    }
    // Register, SMS login, recovery and phone confirmation all go to the same Otp route, and
    // OtpScreen later reports which purpose it handled.
    composable(Routes.Register) {
        RegisterScreen(
            onBack = { navController.popBackStack() },
            onCodeSent = { navController.navTo(Routes.Otp) },
            onNavigateToLogin = toLogin,
        )
    }
    composable(Routes.SmsLogin) {
        PhoneEntryScreen(
            purpose = OtpPurpose.SmsLogin,
            onBack = { navController.popBackStack() },
            onNext = { navController.navTo(Routes.Otp) },
        )
    }
    composable(Routes.Forgot) {
        PhoneEntryScreen(
            purpose = OtpPurpose.Recover,
            onBack = { navController.popBackStack() },
            onNext = { navController.navTo(Routes.Otp) },
            onLogin = toLogin,
        )
    }
    // No back action is offered because this screen is reached with an empty back stack and the
    // phone must be confirmed before the user can continue.
    composable(Routes.PhoneConfirm) {
        PhoneEntryScreen(
            purpose = OtpPurpose.ConfirmPhone,
            onBack = null,
            onNext = { navController.navTo(Routes.Otp) },
        )
    }
    // The second argument of onVerified is ignored. Only OtpPurpose.Recover leads to Reset, and
    // every other purpose, including a phone change started from EditProfile, goes to Home with
    // the stack cleared.
    composable(Routes.Otp) {
        OtpScreen(
            onBack = { navController.popBackStack() },
            onVerified = { purpose, _ ->
                if (purpose == OtpPurpose.Recover) {
                    // Clearing the stack before Reset means Back cannot return to the OTP or phone
                    // entry screens once the code has been used.
                    navController.navigate(Routes.Reset) {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                } else {
                    toHome()
                }
            },
        )
    }
    composable(Routes.Reset) {
        ResetPasswordScreen(onSaved = toHome, onToLogin = toHome)
    }
}

private fun NavGraphBuilder.mainGraph(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
) {
    // onOpenSearch writes the query to ClipboardOffer.pendingSearch before switching to the cargos
    // tab, so the value is already set when that tab's destination is composed.
    composable(Routes.Home) {
        HomeScreen(
            onCargoClick = { id -> navController.navTo(Routes.cargoDetail(id)) },
            onOpenNotifications = { navController.navTo(Routes.Notifications) },
            onOpenShipment = { no -> navController.navTo(Routes.shipment(no)) },
            onOpenSearch = { query ->
                ClipboardOffer.pendingSearch.value = query
                navController.navigateBottomTab(BottomNavItems.cargos.route)
            },
        )
    }
    // Each navArgument name must match a placeholder in the route pattern. If the names differ,
    // the value from the path is not extracted under that name.
    composable(
        Routes.Shipment,
        arguments = listOf(navArgument("number") { type = NavType.StringType }),
    ) {
        ShipmentScreen(
            onBack = { navController.popBackStack() },
            onOpenCargo = { id -> navController.navTo(Routes.cargoDetail(id)) },
            onOpenWaybill = { id -> navController.navTo(Routes.waybillDetail(id)) },
        )
    }
    composable(Routes.CargoList) {
        CargoListScreen(
            onCargoClick = { id -> navController.navTo(Routes.cargoDetail(id)) },
            onOpenNotifications = { navController.navTo(Routes.Notifications) },
        )
    }
    composable(Routes.Warehouses) {
        WarehousesScreen(
            onWarehouseClick = { id -> navController.navTo(Routes.warehouseDetail(id)) },
            onOpenNotifications = { navController.navTo(Routes.Notifications) },
            snackbarHostState = snackbarHostState,
        )
    }
    composable(Routes.Notifications) {
        NotificationsScreen(
            onBack = { navController.popBackStack() },
            onCargoClick = { id -> navController.navTo(Routes.cargoDetail(id)) },
        )
    }
    // Logout clears the whole stack, including any tab state saved by navigateBottomTab, so Back
    // after reaching Login does not return to the profile.
    composable(Routes.Profile) {
        ProfileScreen(
            onLogout = {
                navController.navigate(Routes.Login) {
                    popUpTo(0) { inclusive = true }
                    launchSingleTop = true
                }
            },
            onEditProfile = { navController.navTo(Routes.EditProfile) },
            onChangePassword = { navController.navTo(Routes.ChangePassword) },
            onOpenNotifications = { navController.navTo(Routes.Notifications) },
            onOpenWaybills = { navController.navTo(Routes.Waybills) },
            snackbarHostState = snackbarHostState,
        )
    }
    composable(Routes.EditProfile) {
        EditProfileScreen(
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() },
            onChangePhone = { navController.navTo(Routes.ChangePhone) },
            snackbarHostState = snackbarHostState,
        )
    }
    // This reuses the phone entry screen with the ConfirmPhone purpose. Unlike PhoneConfirm, a
    // Back action is available here because the screen sits on top of EditProfile.
    composable(Routes.ChangePhone) {
        PhoneEntryScreen(
            purpose = OtpPurpose.ConfirmPhone,
            onBack = { navController.popBackStack() },
            onNext = { navController.navTo(Routes.Otp) },
        )
    }
    composable(Routes.ChangePassword) {
        ChangePasswordScreen(
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() },
            snackbarHostState = snackbarHostState,
        )
    }
    // CargoDetail can be reached from Home, CargoList, Notifications, Shipment and WaybillDetail.
    // Because launchSingleTop only checks the top entry, following cargo and waybill links back
    // and forth keeps adding new entries.
    composable(
        Routes.CargoDetail,
        arguments = listOf(navArgument("id") { type = NavType.StringType }),
    ) {
        CargoDetailScreen(
            onBack = { navController.popBackStack() },
            snackbarHostState = snackbarHostState,
            onOpenWaybill = { id -> navController.navTo(Routes.waybillDetail(id)) },
            onOpenShipment = { no -> navController.navTo(Routes.shipment(no)) },
        )
    }
    composable(Routes.Waybills) {
        WaybillsScreen(
            onBack = { navController.popBackStack() },
            onWaybillClick = { id -> navController.navTo(Routes.waybillDetail(id)) },
        )
    }
    composable(
        Routes.WaybillDetail,
        arguments = listOf(navArgument("id") { type = NavType.StringType }),
    ) {
        WaybillDetailScreen(
            onBack = { navController.popBackStack() },
            onOpenCargo = { id -> navController.navTo(Routes.cargoDetail(id)) },
        )
    }
    composable(
        Routes.WarehouseDetail,
        arguments = listOf(navArgument("id") { type = NavType.StringType }),
    ) {
        WarehouseDetailScreen(
            onBack = { navController.popBackStack() },
            snackbarHostState = snackbarHostState,
        )
    }
}

/**
 * Reading the back stack as Compose state makes the caller recompose on every navigation. For
 * routes with arguments it returns the registered pattern, not the filled-in path, and it returns
 * null before any destination is shown.
 */
@Composable
fun currentRoute(navController: NavHostController): String? =
    navController.currentBackStackEntryAsState().value?.destination?.route

/**
 * Switches bottom tabs so that each tab keeps its own history instead of stacking tabs on top of
 * each other.
 */
fun NavHostController.navigateBottomTab(route: String) {
    // A bottom item route is converted to its Routes equivalent, and any other string is navigated
    // to unchanged. For example, BottomNavItems.cargos.route becomes Routes.CargoList.
    val target = when (route) {
        BottomNavItems.home.route -> Routes.Home
        BottomNavItems.cargos.route -> Routes.CargoList
        BottomNavItems.warehouses.route -> Routes.Warehouses
        BottomNavItems.profile.route -> Routes.Profile
        else -> route
    }
    navigate(target) {
        // Popping to the graph's start destination while saving state keeps the stack shallow.
        // Together with restoreState, returning to a tab brings back the entries and screen state
        // it had when it was left.
        popUpTo(graph.startDestinationId) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}
