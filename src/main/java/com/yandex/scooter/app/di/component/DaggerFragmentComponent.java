package com.yandex.scooter.app.di.component;

import com.yandex.scooter.app.di.module.FragmentModule;
import com.yandex.scooter.app.di.module.FragmentModule_ProvideAuthPresenterFactory;
import com.yandex.scooter.app.di.module.FragmentModule_ProvideOrderPresenterFactory;
import com.yandex.scooter.app.ui.auth.AuthFragment;
import com.yandex.scooter.app.ui.auth.AuthFragment_MembersInjector;
import com.yandex.scooter.app.ui.base.BaseFragment;
import com.yandex.scooter.app.ui.orders.OrderFragment;
import com.yandex.scooter.app.ui.orders.OrderFragment_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class DaggerFragmentComponent implements FragmentComponent {
  private final FragmentModule fragmentModule;

  private DaggerFragmentComponent(FragmentModule fragmentModuleParam) {
    this.fragmentModule = fragmentModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static FragmentComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(BaseFragment baseFragment) {
  }

  @Override
  public void inject(OrderFragment orderFragment) {
    injectOrderFragment(orderFragment);
  }

  @Override
  public void inject(AuthFragment authFragment) {
    injectAuthFragment(authFragment);
  }

  private OrderFragment injectOrderFragment(OrderFragment instance) {
    OrderFragment_MembersInjector.injectPresenter(instance, FragmentModule_ProvideOrderPresenterFactory.provideOrderPresenter(fragmentModule));
    return instance;
  }

  private AuthFragment injectAuthFragment(AuthFragment instance) {
    AuthFragment_MembersInjector.injectPresenter(instance, FragmentModule_ProvideAuthPresenterFactory.provideAuthPresenter(fragmentModule));
    return instance;
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private Builder() {
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public FragmentComponent build() {
      if (fragmentModule == null) {
        this.fragmentModule = new FragmentModule();
      }
      return new DaggerFragmentComponent(fragmentModule);
    }
  }
}
