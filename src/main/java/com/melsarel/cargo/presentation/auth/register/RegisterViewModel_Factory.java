/*
 * Supplies RegisterViewModel objects for the graph: create holds an AuthFlow provider, and get
 * obtains an AuthFlow from it and passes it to newInstance, which constructs the view model.
 */
package com.melsarel.cargo.presentation.auth.register;

import com.melsarel.cargo.presentation.auth.AuthFlow;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AuthFlow> flowProvider;

  /**
   * Kept private, so a factory can be made only through create.
   */
  private RegisterViewModel_Factory(Provider<AuthFlow> flowProvider) {
    this.flowProvider = flowProvider;
  }

  @Override
  public RegisterViewModel get() {
    // A new RegisterViewModel is built on every call.
    return newInstance(flowProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<AuthFlow> flowProvider) {
    return new RegisterViewModel_Factory(flowProvider);
  }

  public static RegisterViewModel newInstance(AuthFlow flow) {
    return new RegisterViewModel(flow);
  }
}
