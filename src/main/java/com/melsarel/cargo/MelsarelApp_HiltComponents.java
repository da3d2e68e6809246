/*
 * Defines the Dagger/Hilt component tree for the app: one root component, SingletonC, and seven
 * nested subcomponents, each tied to one scope. Parent and child are linked by small builder
 * modules whose subcomponents attribute names the child. Installing such a module in a component
 * makes the child's builder injectable there. This gives SingletonC to ActivityRetainedC and
 * ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and
 * FragmentC to ViewWithFragmentC. A child can use all of its ancestors' bindings. ViewModel
 * registration is split across two components: key modules sit in ActivityRetainedC and the
 * matching binds modules in ViewModelC.
 */
package com.melsarel.cargo;

import com.melsarel.cargo.core.datastore.PreferencesModule;
import com.melsarel.cargo.core.network.ConnectivityModule;
import com.melsarel.cargo.core.network.NetworkModule;
import com.melsarel.cargo.core.notifications.StatusPollingEntryPoint;
import com.melsarel.cargo.data.repository.RepositoryModule;
import com.melsarel.cargo.presentation.auth.OtpViewModel_HiltModules;
import com.melsarel.cargo.presentation.auth.PhoneEntryViewModel_HiltModules;
import com.melsarel.cargo.presentation.auth.ResetPasswordViewModel_HiltModules;
import com.melsarel.cargo.presentation.auth.login.LoginViewModel_HiltModules;
import com.melsarel.cargo.presentation.auth.register.RegisterViewModel_HiltModules;
import com.melsarel.cargo.presentation.cargo_detail.CargoDetailViewModel_HiltModules;
import com.melsarel.cargo.presentation.cargos.CargoListViewModel_HiltModules;
import com.melsarel.cargo.presentation.home.HomeViewModel_HiltModules;
import com.melsarel.cargo.presentation.notifications.NotificationsViewModel_HiltModules;
import com.melsarel.cargo.presentation.profile.ChangePasswordViewModel_HiltModules;
import com.melsarel.cargo.presentation.profile.EditProfileViewModel_HiltModules;
import com.melsarel.cargo.presentation.profile.ProfileViewModel_HiltModules;
import com.melsarel.cargo.presentation.shipment.ShipmentViewModel_HiltModules;
import com.melsarel.cargo.presentation.warehouses.WarehouseDetailViewModel_HiltModules;
import com.melsarel.cargo.presentation.warehouses.WarehousesViewModel_HiltModules;
import com.melsarel.cargo.presentation.waybills.WaybillDetailViewModel_HiltModules;
import com.melsarel.cargo.presentation.waybills.WaybillsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a holder: every component and builder module is a nested type, and nothing here
 * runs code itself.
 */
public final class MelsarelApp_HiltComponents {
  /**
   * Private, so the holder is never instantiated and only its nested types are used.
   */
  private MelsarelApp_HiltComponents() {
  }

  /**
   * Outlives configuration changes of one activity, as ActivityRetainedScoped means in Hilt. It
   * installs the KeyModule of every Hilt ViewModel, and each KeyModule adds a flag for its class
   * to the HiltViewModelMap key set. That tells Hilt which classes it must create without building
   * a ViewModelC first. The KeyModule list here and the BindsModule list in ViewModelC must name
   * the same ViewModels.
   */
  @Subcomponent(
      modules = {
          CargoDetailViewModel_HiltModules.KeyModule.class,
          CargoListViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          EditProfileViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          OtpViewModel_HiltModules.KeyModule.class,
          PhoneEntryViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          RootViewModel_HiltModules.KeyModule.class,
          ShipmentViewModel_HiltModules.KeyModule.class,
          WarehouseDetailViewModel_HiltModules.KeyModule.class,
          WarehousesViewModel_HiltModules.KeyModule.class,
          WaybillDetailViewModel_HiltModules.KeyModule.class,
          WaybillsViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Exposed as the generic ActivityRetainedComponentBuilder by the @Binds in
    // ActivityRetainedCBuilderModule, which SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component for one service. It lists no modules, so a service injects from SingletonC, its
   * parent through ServiceCBuilderModule, and from service-scoped types.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Component for one activity, a child of ActivityRetainedC. It implements
   * MainActivity_GeneratedInjector, so MainActivity is injected here and can receive activity,
   * retained and singleton bindings. It installs the builder modules for FragmentC and ViewC, and
   * the default ViewModel factory modules that activities use.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound to ActivityComponentBuilder in ActivityCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the dependencies of one ViewModel, as a child of ActivityRetainedC, so ViewModelScoped
   * bindings are shared only within that ViewModel. Each BindsModule puts its ViewModel into the
   * HiltViewModelMap keyed by class, and HiltViewModelFactory builds instances from that map.
   */
  @Subcomponent(
      modules = {
          CargoDetailViewModel_HiltModules.BindsModule.class,
          CargoListViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          EditProfileViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          OtpViewModel_HiltModules.BindsModule.class,
          PhoneEntryViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          RootViewModel_HiltModules.BindsModule.class,
          ShipmentViewModel_HiltModules.BindsModule.class,
          WarehouseDetailViewModel_HiltModules.BindsModule.class,
          WarehousesViewModel_HiltModules.BindsModule.class,
          WaybillDetailViewModel_HiltModules.BindsModule.class,
          WaybillsViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule. The Hilt factory builds a
    // fresh ViewModelC for each ViewModel it creates.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for one fragment, a child of ActivityC. It installs only the builder for
   * ViewWithFragmentC, so views inside a fragment get their own child component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder in FragmentCBuilderModule, which ActivityC installs.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View component whose parent is ActivityC. It sees activity bindings but none that are scoped
   * to a fragment.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Also ViewScoped, but its parent is FragmentC, so its views can reach fragment bindings as
   * well. This component and ViewC are separate and share no view-scoped instances.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Root component, which lives for the whole application. It installs the app's connectivity,
   * network, preferences and repository modules, so their singleton bindings are shared by every
   * child. Implementing MelsarelApp_GeneratedInjector makes it inject MelsarelApp. Implementing
   * StatusPollingEntryPoint lets code outside injection pull dependencies from here. It carries
   * both the jakarta and javax Singleton annotations, so bindings scoped with either one can live
   * here.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ConnectivityModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          PreferencesModule.class,
          RepositoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MelsarelApp_GeneratedInjector, StatusPollingEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Each builder module follows one pattern: subcomponents names the child, and the component that
   * installs the module becomes that child's parent.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets callers that request the generic ViewWithFragmentComponentBuilder receive FragmentC's
     * child builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps the generic fragment builder type to FragmentC.Builder inside ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps the generic view builder type to ViewC.Builder, so views under an activity get ViewC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps ViewModelComponentBuilder to ViewModelC.Builder for the ViewModel factory inside
     * ActivityRetainedC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps ActivityComponentBuilder to ActivityC.Builder inside ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Installed in SingletonC, so every retained component is a child of the root.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Installed in SingletonC, so service components have the root as their direct parent.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
