/*
 * Base for fragments that load lazily. It decides whether the fragment is really visible from the
 * ViewPager hint, onStart, onResume, onPause, its hidden flag and a lazy parent's state. Each
 * change of that state calls onVisible or onInvisible, with onFirstVisible before onVisible once
 * per created view, and passes the new state to lazy child fragments. The view is inflated once
 * and cached; subclasses supply the layout id and find their widgets in initView.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvono.yw.view.LoadingDialog;

import java.util.List;

public abstract class BaseLazyLoadFragment extends Fragment {

    private boolean isFirstLoad = true;
    private boolean isViewCreated = false;
    private boolean isVisibleState = false;
    /**
     * Kept after the view is destroyed, so later onCreateView calls reuse it and initView runs
     * only on the first inflation.
     */
    View rootView;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(getClass().getSimpleName(), "-----> onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

    /**
     * @param isVisibleToUser Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored; onStart sets the state once the
        // view is up.
        if (isViewCreated) {
            if (isVisibleToUser && !isVisibleState) {
                setVisibleState(true);
            } else if (!isVisibleToUser && isVisibleState) {
                setVisibleState(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden() && getUserVisibleHint()) {
            setVisibleState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart covers the first showing and any restart. This catches a resume after a pause
        // without a stop, and the isVisibleState check avoids a second call.
        if (!isFirstLoad && !isHidden() && getUserVisibleHint() && !isVisibleState) {
            setVisibleState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && getUserVisibleHint()) {
            setVisibleState(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // 将isFirstLoad置为true,以便重新调用可见方法onFirstVisible()
        isFirstLoad = true;
    }

    private boolean isVisibleState() {
        return isVisibleState;
    }

    public void setVisibleState(boolean isVisibleState) {
        // A fragment cannot become visible while its lazy parent is invisible, but it can always
        // become invisible.
        if (isVisibleState && isParentHidden()) {
            return;
        }
        // Repeated reports of the same state are dropped, so onVisible and onInvisible alternate.
        if (isVisibleState == isVisibleState()) {
            return;
        }
        // Stored before the callbacks and the dispatch to children, because each child checks this
        // value through isParentHidden.
        this.isVisibleState = isVisibleState;
        if (isVisibleState) {
            if (isFirstLoad) {
                // Cleared before onFirstVisible runs, so a nested visibility change during that
                // call cannot trigger it twice.
                isFirstLoad = false;
                onFirstVisible();
            }
            onVisible();
            //将可见状态分发给子Fragment
            notifyChildrenVisible(true);
        } else {
            onInvisible();
            notifyChildrenVisible(false);
        }
    }

    private void notifyChildrenVisible(boolean isVisibleState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Only lazy children that are shown and hinted visible follow the parent; the others
            // keep their own state.
            if (fragment instanceof BaseLazyLoadFragment && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                ((BaseLazyLoadFragment) fragment).setVisibleState(isVisibleState);
            }
        }
    }

    /**
     * 首次可见时回调
     */
    public void onFirstVisible() {
        Log.e(getClass().getSimpleName(), "首次可见");
    }

    public void onVisible() {
        Log.e(getClass().getSimpleName(), "可见");
    }

    public void onInvisible() {
        Log.e(getClass().getSimpleName(), "不可见");
    }

    private boolean isParentHidden() {
        Fragment fragment = getParentFragment();
        // A parent that is not a lazy fragment never blocks visibility.
        return fragment instanceof BaseLazyLoadFragment && !((BaseLazyLoadFragment) fragment).isVisibleState();
    }

    /**
     * 初始化视图控件
     *
     * @param rootView 根视图
     */
    public abstract void initView(View rootView);

    /**
     * 获取xml视图Id
     *
     * @return 返回xml视图Id
     */
    public abstract int getLayoutId();

    public void showLoading(Context context, boolean isCancelable, String message) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setCancelable(isCancelable);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        // Each call builds a new dialog and stores it in the field that dismissLoading cancels.
        loadingDialog = builder.create();
        loadingDialog.show();
    }


    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            // Nulled after cancelling, so a second dismiss does nothing.
            loadingDialog = null;
        }
    }


}
