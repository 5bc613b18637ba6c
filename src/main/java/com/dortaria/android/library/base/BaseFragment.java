/*
 * Base fragment that turns the fragment lifecycle into four hooks. onCreate passes the arguments
 * Bundle to initArguments. onCreateView inflates getLayoutId without attaching it. onViewCreated
 * calls initData and then initView, which is the reverse of the order in BaseActivity.
 * onDestroyView empties the view cache map when one exists.
 */
package com.dortaria.android.library.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * get last arguments
     */
    protected abstract void initArguments(Bundle bundle);

    /**
     * init content view
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * init views
     */
    protected abstract void initView();

    /**
     * set data
     */
    protected abstract void initData();

    /**
     * Empty default, so subclasses can register this fragment as a click listener and override it
     * only when they need to.
     */
    @Override
    public void onClick(View v) {

    }

    public BaseFragment() {
        LazyKt.lazy(new Function0<Dialog>() {
            @Override
            public final Dialog invoke() {
                FragmentActivity activity = BaseFragment.this.requireActivity();
                Dialog dialog = new Dialog(activity , R.style.loadingDialog);
                View loadingView = View.inflate(activity, R.layout.layout_loading, null);
                TextView tvLoading = loadingView.findViewById(R.id.tvLoading);
                tvLoading.setText(getString(R.string.common_str_loading));
                ProgressBar progressbar = loadingView.findViewById(R.id.pbLoading);
                progressbar.setIndeterminateDrawable(ContextCompat.getDrawable(activity, R.drawable.loading));
                dialog.setContentView(loadingView);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no Bundle was set, so initArguments must accept null.
        initArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is set before views are initialised here, unlike BaseActivity, so code moved
        // between the two kinds of screen must allow for the different order.
        initData();
        initView();
    }

    private HashMap viewCache;

    /**
     * Public so subclasses can override it; a null map means there is nothing to clear.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, once the view hierarchy is being destroyed.
        clearViewCache();
    }
}
