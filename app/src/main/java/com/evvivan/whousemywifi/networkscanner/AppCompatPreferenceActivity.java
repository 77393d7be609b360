/*
 * Gives a framework PreferenceActivity AppCompat features, such as a support action bar, by
 * routing its lifecycle, menu, title and content-view calls to an AppCompatDelegate. The delegate
 * is built on first use through DelegateInitializer and reached only via getDelegate, so every
 * override shares one instance. onCreate feeds the delegate before the superclass, while the other
 * lifecycle hooks run the superclass first and then the delegate. The content-view methods go only
 * to the delegate, which then owns the window's content.
 */
package com.evvivan.whousemywifi.networkscanner;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * PreferenceActivity that forwards its lifecycle and content calls to an AppCompat delegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity
{
    /**
     * Kotlin's lazy() defaults to synchronized initialization, so the delegate is created once per
     * activity, on the first getDelegate call, even if several threads ask at the same time.
     */
    private final Lazy delegateLazy = LazyKt.lazy(new DelegateInitializer());

    /**
     * Holds one reflective reference to the "delegate" property, set up in the static block below.
     */
    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl delegateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCompatPreferenceActivity.class), "delegate", "getDelegate()Landroidx/appcompat/app/AppCompatDelegate;");
        Reflection.property1(delegateProperty);
        delegatedProperties = new KProperty[] { delegateProperty };
    }

    /**
     * Every override reaches the delegate here, so the first call of any of them creates it.
     */
    private final AppCompatDelegate getDelegate() {
        Lazy lazy = this.delegateLazy;
        KProperty property = delegatedProperties[0];
        return (AppCompatDelegate)lazy.getValue();
    }

    /**
     * Get support action bar {@link ActionBar}.
     *
     * @return support action bar {@link ActionBar}.
     */
    public final ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // These checks throw at once on a null argument rather than passing null on to the
        // delegate.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        getDelegate().addContentView(view, params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = getDelegate().getMenuInflater();
        Intrinsics.checkExpressionValueIsNotNull(inflater, "delegate.menuInflater");
        return inflater;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory and the delegate's onCreate run before super.onCreate, so AppCompat is
        // in place before the superclass sets anything up.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Teardown keeps the same order as the other hooks: the superclass first, then the
        // delegate.
        super.onDestroy();
        getDelegate().onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        super.onTitleChanged(title, color);
        // Mirrors each title change onto the delegate, so the support action bar shows the same
        // title.
        getDelegate().setTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(int layoutResID) {
        // super is not called, so PreferenceActivity's own content handling is skipped and the
        // delegate alone builds the content view.
        getDelegate().setContentView(layoutResID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        getDelegate().setContentView(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        getDelegate().setContentView(view, params);
    }

    final class DelegateInitializer extends Lambda<AppCompatDelegate> implements Function0<AppCompatDelegate> {
        @Override
        public final AppCompatDelegate invoke() {
            // Passes a null callback, so the delegate reports no events back to any extra
            // listener.
            return AppCompatDelegate.create(AppCompatPreferenceActivity.this, null);
        }

        DelegateInitializer() {
            // The 0 is the lambda's arity: invoke takes no arguments.
            super(0);
        }
    }
}
