/*
 * Shows a collection list that holds a single placeholder row, rendered by ProdutionAdapter under
 * a fixed label. When a pager was passed in, it also registers its root view with that pager. All
 * setup happens in initView: it registers with EventBus, rebuilds the one-entry list and creates
 * the adapter on the first call. onDestroy unregisters from EventBus, and onFirstVisible adds
 * nothing to the base behaviour.
 */
package com.alvono.yw.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.ProdutionEntity;
import com.alvono.yw.homepage.adapter.ProdutionAdapter;
import com.alvono.yw.widget.MyCustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Collect extends BaseLazyLoadFragment implements ProdutionAdapter.ProdutionItemClickListener {
    RecyclerView recyclerView;
    private Context context;
    private MyCustomViewPager viewPager;
    private List<String> list = new ArrayList<>();
    private ProdutionAdapter adapter;
    private List<ProdutionEntity> entities = new ArrayList<>();

    /**
     * Leaves viewPager null, so initView skips the page registration.
     */
    public Collect() {
    }

    /**
     * The pager is kept so initView can hand it this fragment's view.
     */
    public Collect(MyCustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick clickEvent) {
        // Only HomeClick events named "circle" produce a toast; any other name is ignored.
        if (clickEvent.getName().equals("circle"))
            App.showToast( getActivity(), "圈子event");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        App.showToast(context, "点击了第" + position + "个item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.produtor_recyclerview);
        if (viewPager != null)
            viewPager.setViewForPosition(view,2);
        context = getActivity();
        // The guard prevents a second registration if the view is rebuilt, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Cleared and refilled with one entry flagged as null, so repeated initView calls still
        // leave exactly one placeholder row.
        entities.clear();
        ProdutionEntity entity = new ProdutionEntity();
        entity.setNull(true);
        entities.add(entity);
        // The layout manager, background and adapter are only set up the first time; later calls
        // reuse the existing adapter.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setBackground(context.getResources().getDrawable(R.color.colorFRF));
            adapter = new ProdutionAdapter(context, entities, "收藏");
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);

        }
        // Reset on every initView call so item taps always reach this fragment's toast.
        adapter.setmOnItemClickListener(this);

    }

}
