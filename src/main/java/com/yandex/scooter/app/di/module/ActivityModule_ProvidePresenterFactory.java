package com.yandex.scooter.app.di.module;

import com.yandex.scooter.app.ui.main.MainContract;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class ActivityModule_ProvidePresenterFactory implements Factory<MainContract.Presenter> {
  private final ActivityModule module;

  public ActivityModule_ProvidePresenterFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public MainContract.Presenter get() {
    return providePresenter(module);
  }

  public static ActivityModule_ProvidePresenterFactory create(ActivityModule module) {
    return new ActivityModule_ProvidePresenterFactory(module);
  }
  
  public static MainContract.Presenter providePresenter(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePresenter());
  }
}
