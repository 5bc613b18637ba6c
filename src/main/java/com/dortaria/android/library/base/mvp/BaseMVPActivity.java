/*
 * Adds a presenter to BaseActivity. createPresenter builds it, it is attached with this activity
 * as its view, and then initPresenterViews runs for setup that needs the presenter. onDestroy
 * detaches it before the base teardown.
 */
package com.dortaria.android.library.base.mvp;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.dortaria.android.library.base.BaseActivity;

/**
 * The presenter is created after BaseActivity.onCreate, so setContentView, initView and initData
 * all run before it exists.
 */
public abstract class BaseMVPActivity<P extends Presenter<V>, V extends MvpView> extends BaseActivity implements MvpView {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = createPresenter();
        P presenter = this.presenter;
        // createPresenter must not return null; a null here throws an uninitialized-property
        // exception that names presenter.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // The cast requires the concrete subclass to implement V.
        presenter.attachView((V) this);
        this.initPresenterViews();
    }

    @Override
    protected void onDestroy() {
        P presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Detaching comes before super.onDestroy, which dismisses the loading dialog and removes
        // the activity from ActivityStack.
        presenter.detachView();
        super.onDestroy();
    }

    public abstract P createPresenter();

    public abstract void initPresenterViews();

    public BaseMVPActivity() {
    }
}
