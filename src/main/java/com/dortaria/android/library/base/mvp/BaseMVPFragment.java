/*
 * Gives BaseFragment one presenter for each view lifetime. onCreateView inflates the layout,
 * creates a fresh presenter and attaches this fragment, and onDestroyView detaches it before the
 * base teardown. Because creation happens in onCreateView, the presenter exists by the time
 * onViewCreated calls initData and initView, but not during initArguments.
 */
package com.dortaria.android.library.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import com.dortaria.android.library.base.BaseFragment;

import java.util.HashMap;

public abstract class BaseMVPFragment<P extends Presenter<V>, V extends MvpView> extends BaseFragment implements MvpView {
    protected P presenter;

    public abstract P createPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Throws at once if a null inflater is passed.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new presenter is made each time the view is recreated, such as when the fragment comes
        // back from the back stack.
        this.presenter = this.createPresenter();
        P presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.attachView((V) this);
        return view;
    }

    @Override
    public void onDestroyView() {
        P presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.detachView();
        super.onDestroyView();
        // super.onDestroyView already called this override once; clearing an empty map again
        // changes nothing.
        this.clearViewCache();
    }

    /**
     * This private map is separate from BaseFragment's field, so the override below clears only
     * this one.
     */
    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
