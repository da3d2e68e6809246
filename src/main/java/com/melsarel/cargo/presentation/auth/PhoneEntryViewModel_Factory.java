/*
 * Supplies PhoneEntryViewModel objects: create keeps an AuthFlow provider, and get pulls an
 * AuthFlow from it and passes it to newInstance, which calls the view model constructor.
 */
package com.melsarel.cargo.presentation.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhoneEntryViewModel_Factory implements Factory<PhoneEntryViewModel> {
  private final Provider<AuthFlow> flowProvider;

  private PhoneEntryViewModel_Factory(Provider<AuthFlow> flowProvider) {
    this.flowProvider = flowProvider;
  }

  @Override
  public PhoneEntryViewModel get() {
    // Each call yields a new PhoneEntryViewModel around whatever AuthFlow the provider returns.
    return newInstance(flowProvider.get());
  }

  public static PhoneEntryViewModel_Factory create(Provider<AuthFlow> flowProvider) {
    return new PhoneEntryViewModel_Factory(flowProvider);
  }

  public static PhoneEntryViewModel newInstance(AuthFlow flow) {
    return new PhoneEntryViewModel(flow);
  }
}
