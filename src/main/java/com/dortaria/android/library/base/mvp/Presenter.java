/*
 * Contract that binds a presenter to a view between attachView and detachView.
 */
package com.dortaria.android.library.base.mvp;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
