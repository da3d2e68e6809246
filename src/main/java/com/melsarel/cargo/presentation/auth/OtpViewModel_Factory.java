/*
 * Supplies OtpViewModel objects: create wraps an AuthFlow provider, and get fetches an AuthFlow
 * from it and hands it to newInstance, which runs the constructor.
 */
package com.melsarel.cargo.presentation.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OtpViewModel_Factory implements Factory<OtpViewModel> {
  private final Provider<AuthFlow> flowProvider;

  /**
   * Private, so callers obtain a factory only through create.
   */
  private OtpViewModel_Factory(Provider<AuthFlow> flowProvider) {
    this.flowProvider = flowProvider;
  }

  @Override
  public OtpViewModel get() {
    return newInstance(flowProvider.get());
  }

  public static OtpViewModel_Factory create(Provider<AuthFlow> flowProvider) {
    return new OtpViewModel_Factory(flowProvider);
  }

  public static OtpViewModel newInstance(AuthFlow flow) {
    return new OtpViewModel(flow);
  }
}
