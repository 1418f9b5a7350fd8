/*
 * Every service accessor builds a new instance on each call with no caching, so two screens never
 * share a service object through it. The builders defer creating the per-screen components until
 * build is called. Each component keeps this root and asks it for its own services.
 */
package io.jalrivik.basic.di;

import android.content.Context;

import io.jalrivik.basic.component.MainComponent;
import io.jalrivik.basic.component.VerificationComponent;
import io.jalrivik.basic.data.BusinessDataRepository;
import io.jalrivik.basic.injection.ActivityInjector;
import io.jalrivik.basic.injection.SignOutInjector;
import io.jalrivik.basic.service.AccountService;
import io.jalrivik.basic.service.CheckoutApi;
import io.jalrivik.basic.service.VerificationService;
import io.jalrivik.basic.session.SessionManager;

/**
 * The root of the app's dependencies, created once by JalrivikApp: it makes the services and the
 * components that fill the screens' fields.
 */
public class ApplicationComponent {

    /**
     * A single-method interface, which lets the builders below be lambdas.
     */
    public interface Builder<T> {
        T build();
    }

    /**
     * Handed to every service built here, and kept for as long as this root lives.
     */
    private final Context context;

    public ApplicationComponent(Context context) {
        this.context = context;
    }

    public AccountService accountService() {
        return new AccountService(context);
    }

    public VerificationService verificationService() {
        return new VerificationService(context);
    }

    public SessionManager sessionManager() {
        return new SessionManager(context);
    }

    public BusinessDataRepository businessDataRepository() {
        return new BusinessDataRepository(context);
    }

    /**
     * ActivityComponent and CheckoutComponent both call this, and each gets its own instance.
     */
    public CheckoutApi checkoutApi() {
        return new CheckoutApi(context);
    }

    public Builder<AppComponent> appComponentBuilder() {
        // Each build call returns a new component bound to this root.
        return () -> new AppComponent(this);
    }

    public Builder<MainComponent> mainComponentBuilder() {
        return () -> new MainComponent(this);
    }

    public Builder<VerificationComponent> verificationComponentBuilder() {
        return () -> new VerificationComponent(this);
    }

    public Builder<ActivityInjector> activityInjectorBuilder() {
        return () -> new ActivityInjector(this);
    }

    public Builder<SignOutInjector> signOutInjectorBuilder() {
        return () -> new SignOutInjector(this);
    }

    public Builder<ActivityComponent> activityComponentBuilder() {
        return () -> new ActivityComponent(this);
    }

    public Builder<CheckoutComponent> checkoutComponentBuilder() {
        return () -> new CheckoutComponent(this);
    }
}
