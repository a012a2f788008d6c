package com.yandex.scooter.app.ui.orders;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class OrderFragment_MembersInjector implements MembersInjector<OrderFragment> {
  private final Provider<OrderContract.Presenter> presenterProvider;

  public OrderFragment_MembersInjector(Provider<OrderContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderFragment> create(Provider<OrderContract.Presenter> presenterProvider) {
    return new OrderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
  
  @InjectedFieldSignature("com.yandex.scooter.app.ui.orders.OrderFragment.presenter")
  public static void injectPresenter(OrderFragment instance, OrderContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
