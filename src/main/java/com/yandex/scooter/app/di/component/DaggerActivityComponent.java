package com.yandex.scooter.app.di.component;

import com.yandex.scooter.app.di.module.ActivityModule;
import com.yandex.scooter.app.di.module.ActivityModule_ProvidePresenterFactory;
import com.yandex.scooter.app.ui.main.MainActivity;
import com.yandex.scooter.app.ui.main.MainActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class DaggerActivityComponent implements ActivityComponent {
  private final ActivityModule activityModule;

  private DaggerActivityComponent(ActivityModule activityModuleParam) {
    this.activityModule = activityModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectPresenter(instance, ActivityModule_ProvidePresenterFactory.providePresenter(activityModule));
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      return new DaggerActivityComponent(activityModule);
    }
  }
}
