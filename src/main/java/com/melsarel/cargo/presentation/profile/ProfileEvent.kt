/*
 * One-off profile events; the only one asks to navigate to login.
 */
package com.melsarel.cargo.presentation.profile

sealed interface ProfileEvent {
    data object NavigateToLogin : ProfileEvent
}
