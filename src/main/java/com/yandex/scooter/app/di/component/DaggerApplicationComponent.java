package com.yandex.scooter.app.di.component;

import com.yandex.scooter.app.BaseApp;
import com.yandex.scooter.app.di.module.ApplicationModule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(comments = "https://dagger.dev", value = "dagger.internal.codegen.ComponentProcessor")
public final class DaggerApplicationComponent implements ApplicationComponent {

  private DaggerApplicationComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BaseApp application) {
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op. For more, see https://dagger.dev/unused-modules.
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      return new DaggerApplicationComponent();
    }
  }
}
