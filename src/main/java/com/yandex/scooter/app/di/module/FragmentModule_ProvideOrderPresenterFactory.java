package com.yandex.scooter.app.di.module;

import com.yandex.scooter.app.ui.orders.OrderContract;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class FragmentModule_ProvideOrderPresenterFactory implements Factory<OrderContract.Presenter> {
  private final FragmentModule module;

  public FragmentModule_ProvideOrderPresenterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public OrderContract.Presenter get() {
    return provideOrderPresenter(module);
  }

  public static FragmentModule_ProvideOrderPresenterFactory create(FragmentModule module) {
    return new FragmentModule_ProvideOrderPresenterFactory(module);
  }
  
  public static OrderContract.Presenter provideOrderPresenter(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrderPresenter());
  }
}
