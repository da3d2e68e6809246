/*
 * Builds ProfileViewModel instances for Dagger from four providers: profile, dashboard, auth and
 * preferences. create stores the providers, and each get pulls one value from each provider and
 * passes the four to newInstance, which calls the constructor. Whether repeated calls share
 * dependencies depends on how each provider is scoped, not on this class.
 */
package com.melsarel.cargo.presentation.profile;

import com.melsarel.cargo.core.auth.AuthRepository;
import com.melsarel.cargo.core.preferences.AppPreferences;
import com.melsarel.cargo.domain.repository.DashboardRepository;
import com.melsarel.cargo.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds no ProfileViewModel itself, only the providers needed to build one on request.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Private, so instances only come from create.
   */
  private ProfileViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call asks every provider again and builds a new ProfileViewModel, so two calls give two
    // separate view models.
    return newInstance(profileRepositoryProvider.get(), dashboardRepositoryProvider.get(), authRepositoryProvider.get(), preferencesProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new ProfileViewModel_Factory(profileRepositoryProvider, dashboardRepositoryProvider, authRepositoryProvider, preferencesProvider);
  }

  /**
   * The arguments go to the constructor in this exact order (profile, dashboard, auth,
   * preferences). Reordering either list without the other would pass the wrong dependency.
   */
  public static ProfileViewModel newInstance(ProfileRepository profileRepository,
      DashboardRepository dashboardRepository, AuthRepository authRepository,
      AppPreferences preferences) {
    return new ProfileViewModel(profileRepository, dashboardRepository, authRepository, preferences);
  }
}
