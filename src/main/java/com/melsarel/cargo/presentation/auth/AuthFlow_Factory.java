/*
 * Supplies AuthFlow objects to the dependency graph: create stores an AuthRepository provider, and
 * get asks that provider for a repository and passes it to newInstance.
 */
package com.melsarel.cargo.presentation.auth;

import com.melsarel.cargo.core.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthFlow_Factory implements Factory<AuthFlow> {
  private final Provider<AuthRepository> authProvider;

  private AuthFlow_Factory(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public AuthFlow get() {
    // Every call constructs a new AuthFlow, so any sharing of one instance has to come from
    // whoever caches the result.
    return newInstance(authProvider.get());
  }

  public static AuthFlow_Factory create(Provider<AuthRepository> authProvider) {
    return new AuthFlow_Factory(authProvider);
  }

  public static AuthFlow newInstance(AuthRepository auth) {
    return new AuthFlow(auth);
  }
}
