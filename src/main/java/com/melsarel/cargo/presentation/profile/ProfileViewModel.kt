/*
 * Backs the profile screen by loading the user's profile and dashboard cargo totals into one UI
 * state, and by exposing the stored theme and language as state flows. load runs at construction
 * and can run again; each run sets Loading, then either Success or a mapped error. A language
 * change is saved locally, sent to the profile backend, and then applied as the app locale. Logout
 * reports navigation through a one-shot event channel rather than through state, so the event is
 * not replayed to new collectors.
 */
package com.melsarel.cargo.presentation.profile

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.auth.AuthRepository
import com.melsarel.cargo.core.preferences.AppPreferences
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.ThemePref
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.model.ProfileUpdate
import com.melsarel.cargo.domain.repository.DashboardRepository
import com.melsarel.cargo.domain.repository.ProfileRepository
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val dashboardRepository: DashboardRepository,
    private val authRepository: AuthRepository,
    private val preferences: AppPreferences,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<ProfileData>>(UiState.Loading)
    val state: StateFlow<UiState<ProfileData>> = _state.asStateFlow()

    /**
     * The buffer lets send return without waiting while no collector is active; receiveAsFlow
     * hands each event to only one collector.
     */
    private val _events = Channel<ProfileEvent>(Channel.BUFFERED)
    val events: Flow<ProfileEvent> = _events.receiveAsFlow()

    /** Saved theme preference. */
    val theme: StateFlow<ThemePref> = preferences.theme
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ThemePref.System)

    /** Saved language preference (falls back to active locale). */
    val language: StateFlow<String> = preferences.languageOrNull
        .map { it ?: activeLanguage() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), activeLanguage())

    /**
     * Starts the first fetch at construction, so the UI need not call load to leave Loading.
     */
    init { load() }

    /** Supported language of the app locale, else of the device locale, else "ru". */
    private fun activeLanguage(): String =
        AppCompatDelegate.getApplicationLocales().toLanguageTags()
            .split(",").firstOrNull()?.take(2)?.lowercase()?.takeIf { it in AppPreferences.SUPPORTED_LANGUAGES }
            ?: Locale.getDefault().language.lowercase().takeIf { it in AppPreferences.SUPPORTED_LANGUAGES }
            ?: AppPreferences.LANG_RU

    /** Re-fetches profile and stats. */
    fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading
            // The two fetches run one after the other, and each is wrapped separately so that a
            // dashboard failure cannot hide the profile.
            val profileResult   = runCatching { profileRepository.getMyProfile() }
            val dashboardResult = runCatching { dashboardRepository.getClientDashboard() }
            // If the dashboard fetch fails, this is null and the stats fall back to zero. For
            // example, a working profile with a failed dashboard gives Success with counts 0, 0, 0
            // and weight 0.0.
            val dashboard       = dashboardResult.getOrNull()
            // Only a profile failure produces an error state, which ErrorMapper converts.
            profileResult.fold(
                onSuccess = { profile ->
                    _state.value = UiState.Success(
                        ProfileData(
                            profile      = profile,
                            totalCargos  = dashboard?.totalCount   ?: 0,
                            activeCargos = dashboard?.activeCount  ?: 0,
                            doneCargos   = dashboard?.doneCount    ?: 0,
                            totalWeightKg = dashboard?.totalWeightKg ?: 0.0,
                        ),
                    )
                },
                onFailure = { _state.value = ErrorMapper.toUiState(it) },
            )
        }
    }

    fun setTheme(t: ThemePref) { viewModelScope.launch { preferences.setTheme(t) } }

    fun setLanguage(lang: String) {
        // Unsupported codes are dropped quietly, so nothing is stored, sent or applied.
        if (lang !in AppPreferences.SUPPORTED_LANGUAGES) return
        viewModelScope.launch {
            preferences.setLanguage(lang)
            // A failed server update is swallowed, and the local preference and locale still
            // change.
            runCatching { profileRepository.updateProfile(ProfileUpdate(preferredLanguage = lang)) }
            // This runs last, after the preference is stored. AppCompat may recreate activities to
            // apply the new locale.
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(lang)
            )
        }
    }

    /** Logs out and signals navigation to login. */
    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
            // This is only reached after logout returns. If logout throws, no navigation event is
            // sent.
            _events.send(ProfileEvent.NavigateToLogin)
        }
    }
}
