package com.yandex.scooter.app.ui.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  private final Provider<AuthContract.Presenter> presenterProvider;

  public AuthFragment_MembersInjector(Provider<AuthContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AuthFragment> create(Provider<AuthContract.Presenter> presenterProvider) {
    return new AuthFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
  
  @InjectedFieldSignature("com.yandex.scooter.app.ui.auth.AuthFragment.presenter")
  public static void injectPresenter(AuthFragment instance, AuthContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
