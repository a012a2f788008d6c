package com.yandex.scooter.app.di.module;

import com.yandex.scooter.app.ui.auth.AuthContract;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class FragmentModule_ProvideAuthPresenterFactory implements Factory<AuthContract.Presenter> {
  private final FragmentModule module;

  public FragmentModule_ProvideAuthPresenterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public AuthContract.Presenter get() {
    return provideAuthPresenter(module);
  }

  public static FragmentModule_ProvideAuthPresenterFactory create(FragmentModule module) {
    return new FragmentModule_ProvideAuthPresenterFactory(module);
  }
  
  public static AuthContract.Presenter provideAuthPresenter(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthPresenter());
  }
}
