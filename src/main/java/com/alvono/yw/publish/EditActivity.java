/*
 * Hosts an article editor whose rows live in `editList`: a head row holding the title at index 0,
 * followed by body rows of text, image or vote types, shown in a `RecyclerView`. Taps on row
 * buttons open other screens and pass them a row position. Those screens report back through
 * EventBus events that carry the same position, and the handlers insert or update rows at that
 * index and then re-render. Preview walks the rows in order, uploading local images one after
 * another, and collects a text and photo pair for each body row. It then sends a single request
 * and opens `WebViewActivity` with the returned ID. The shared state is `editList`, the
 * `uploadIndex` cursor, `imagePaths`, the static `previewEntity` and the static
 * `ProfessionData.voteEntity`, which passes a vote to and from the vote screen.
 */
package com.alvono.yw.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.api.ArticleRequests;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.config.ProfessionData;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.ChangPhotoEntity;
import com.alvono.yw.entity.EditEntity;
import com.alvono.yw.entity.HeadImageEntity;
import com.alvono.yw.entity.PreviewEntity;
import com.alvono.yw.entity.SeniorTitleEntity;
import com.alvono.yw.entity.UploadArticleEntity;
import com.alvono.yw.entity.VoteEntity;
import com.alvono.yw.helper.OnRecyclerItemClickListener;
import com.alvono.yw.helper.RecyItemTouchHelperCallback;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.publish.adapter.EditAdapter;
import com.alvono.yw.tool.GlideImageLoader;
import com.alvono.yw.tool.StringUtils;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout when `x.view().inject(this)` runs in `onCreate`. Because the
 * activity registers itself as the adapter's listener, taps on buttons inside rows all arrive at
 * `onItemClick` along with the row position.
 */
@ContentView(R.layout.activity_edit)
public class EditActivity extends BaseActivity implements EditAdapter.OnItemClickListener {
    /**
     * Filled by `inject` in `onCreate`, so it is null until that call has run.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Hint that becomes visible when a delete leaves exactly two rows, and is hidden again after
     * images are picked.
     */
    @ViewInject(R.id.hintView)
    private TextView hintView;
    /**
     * Created once in `initList`. Later changes push the list back through `updateData` followed
     * by `notifyDataSetChanged`.
     */
    private EditAdapter adapter;
    /**
     * Index 0 is the head row created in `initList`. Positions sent out in intents index into this
     * list and come back in events, so an insert or removal made in between shifts the row they
     * refer to.
     */
    private List<EditEntity> editList = new ArrayList<>();
    private Context context;
    private PictureParameterStyle pictureStyle;//样式配置
    private PictureWindowAnimationStyle windowAnimationStyle;//动画
    /**
     * Scratch buffer for paths returned by the picker. It is filled in `onResult` and cleared at
     * the end of that same callback.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Cursor into the entity list while preview runs. It is reset to 0 on each preview tap and
     * advanced only after a row is fully handled, which keeps the image uploads one at a time and
     * in order.
     */
    private int uploadIndex = 0;
    /**
     * Taken from the head row while preview walks the list, and sent as the title of the preview
     * request.
     */
    private String articleTitle = "";
    /**
     * Maps a row position to an image path. The "check" branch rebuilds it from local images,
     * `onEvent(ChangPhotoEntity)` writes to it, and an upload success stores the server photo in
     * it. Its size sets the remaining picker quota of 100 minus size.
     */
    private Map<Integer, String> imagePaths = new HashMap<>();
    /**
     * One entry per body row, in list order, holding the text and the photo (an empty string when
     * the row has no image). Gson serializes it as the preview content.
     */
    private List<UploadArticleEntity> uploadedArticles = new ArrayList<>();
    /**
     * Public and static, and replaced by the parsed response after a successful preview. Because
     * it lives at class level it outlives this activity, which finishes right after.
     */
    public static PreviewEntity previewEntity = new PreviewEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before `initList`, which uses the injected `recyclerView`.
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        // Registering here, before any row screen is opened, makes sure their reply events reach
        // the handlers below.
        EventBus.getDefault().register(this);
        // Set before `initList` because the layout manager and the adapter are built from it.
        context = this;
        initList();
    }

    //每当有消息发送出来时就会执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeniorTitleEntity entity) {
        // Types other than 1, 2 and 3 are taken as an edit of the head row at index 0, replacing
        // its title and style map. Types 1 to 3 address a body row at `getPos()`.
        if (entity.getType() != 1 && entity.getType() != 2 && entity.getType() != 3) {
            editList.get(0).setTitle(entity.getContent());
            editList.get(0).setStringBooleanMap(entity.getStringBooleanMap());
        } else {
            // A new row is inserted at `pos`, which pushes the old occupant down. For example,
            // `pos` 2 on [head, a, b] gives [head, a, new, b].
            if (entity.isNew()) {
                EditEntity editEntity = new EditEntity();
                editEntity.setHead(false);
                editEntity.setMore(true);
                editEntity.setTitle(entity.getContent());
                editEntity.setType(entity.getType());
                editList.add(entity.getPos(), editEntity);
            } else {
                editList.get(entity.getPos()).setTitle(entity.getContent());
            }
        }
        // Every row's show flag is cleared, then only the last row is flagged. The same pattern is
        // repeated after each list change in this class.
        for (int i = 0; i < editList.size(); i++) {
            editList.get(i).setShow(false);
        }
        editList.get(editList.size() - 1).setShow(true);
        adapter.updateData(context, editList);
        adapter.notifyDataSetChanged();
    }

    //每当有消息发送出来时就会执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteEntity entity) {
        // The branch depends on the shared `ProfessionData.voteEntity`. `onItemClick` sets it to a
        // fresh `VoteEntity` when adding a vote, or to the row's own vote when editing one.
        if (ProfessionData.voteEntity.isNew()) {
            EditEntity editEntity = new EditEntity();
            editEntity.setHead(false);
            editEntity.setMore(true);
            // Vote rows use type 4, and other branches test for that type. The row label is the
            // first vote detail's title, so the event needs at least one detail.
            editEntity.setType(4);
            editEntity.setTitle(entity.getVoteDetailsEntities().get(0).getTitle());
            editEntity.setVoteEntity(entity);
            // Clearing the new flag means that reopening this row later updates it rather than
            // inserting another row.
            editEntity.getVoteEntity().setNew(false);
            editList.add(entity.getPos(), editEntity);
        } else {
            // Editing an existing vote replaces both the label and the vote object of the row at
            // `pos`.
            entity.setNew(false);
            editList.get(entity.getPos()).setTitle(entity.getVoteDetailsEntities().get(0).getTitle());
            editList.get(entity.getPos()).setVoteEntity(entity);
        }
        for (int i = 0; i < editList.size(); i++) {
            editList.get(i).setShow(false);
        }
        editList.get(editList.size() - 1).setShow(true);
        adapter.updateData(context, editList);
        adapter.notifyDataSetChanged();
    }

    //每当有消息发送出来时就会执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangPhotoEntity entity) {
        // An empty image from the picture screen turns the row back to type 1 with no image. Any
        // other value replaces the row's image and records it in `imagePaths` under that position.
        if (StringUtils.isEmpty(entity.getImage())) {
            editList.get(entity.getPos()).setImage("");
            editList.get(entity.getPos()).setType(1);
        } else {
            editList.get(entity.getPos()).setImage(entity.getImage());
            imagePaths.put(entity.getPos(), entity.getImage());
        }
        for (int i = 0; i < editList.size(); i++) {
            editList.get(i).setShow(false);
        }
        editList.get(editList.size() - 1).setShow(true);
        adapter.updateData(context, editList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the `register` call in `onCreate`. Without it the bus would keep delivering
        // events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Seeds the starting rows, a head row and one body row flagged as shown. It then either
     * creates the adapter or refreshes the one that already exists.
     */
    private void initList() {
        EditEntity titleEntity = new EditEntity();
        titleEntity.setHead(true);

        EditEntity paragraphEntity = new EditEntity();
        paragraphEntity.setHead(false);
        paragraphEntity.setShow(true);
        editList.add(titleEntity);
        editList.add(paragraphEntity);
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new EditAdapter(context, editList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(context, editList);
            adapter.notifyDataSetChanged();
        }
        // Dragging is started by hand from the long-press listener below, not by the helper on its
        // own.
        ItemTouchHelper.Callback callback = new RecyItemTouchHelperCallback(adapter, false, true);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                // A long press on the head row at index 0 or on the last row is ignored, so those
                // two rows keep their places. Any other row starts a drag.
                if (viewHolder.getLayoutPosition() == 0 || viewHolder.getLayoutPosition() == adapter.getItemCount() - 1) {
                    return;
                }
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        // Registered after the adapter exists, so that row button taps are routed to
        // `onItemClick`.
        adapter.setmOnItemClickListener(this);
    }

    /**
     * xUtils binds this click handler to the three view ids while `inject` runs.
     */
    @Event(value = {R.id.bt_close, R.id.preview, R.id.helpSetting})
    private void btEvent(View view) {
        switch (view.getId()) {
            //关闭界面
            case R.id.bt_close:
                finish();
                break;
            //预览界面
            case R.id.preview:
                // Loading stays on screen through the whole upload chain. It is dismissed on any
                // failure, or in `onFinished` of the final preview request.
                showLoading(context, false, "生成预览文章中");
                // 每次预览都从第一行重新上传
                uploadIndex = 0;
                // Clearing the list stops a repeated preview from appending the rows a second
                // time.
                uploadedArticles.clear();
                // Walks the adapter's entity list rather than `editList` directly.
                uploadImages(adapter.getEntities());
                break;
            case R.id.helpSetting:
                App.showToast(context, "教程");
                break;
        }
    }

    /**
     * Handles one row per call, then calls itself for the next row. For a local image, the next
     * call is made from the upload's success callback, so uploads never overlap. For [head "T",
     * row "a" with no image, row "b" with `/x.jpg`], it sets the title to T, adds {a, ""}, uploads
     * `x.jpg`, adds {b, server photo}, then sends a single request with 2 entries.
     */
    private void uploadImages(final List<EditEntity> editEntities) {
        if (uploadIndex < editEntities.size()) {
            if (editEntities.get(uploadIndex).isHead()) {
                articleTitle = editEntities.get(uploadIndex).getTitle();
                uploadIndex++;
                uploadImages(editEntities);
            } else {
                if (StringUtils.isNotBlank(editEntities.get(uploadIndex).getImage())) {
                    File file = new File(editEntities.get(uploadIndex).getImage());
                    String fileName = file.getName();
                    // The extension is whatever follows the last dot, so `photo.jpeg` gives
                    // `jpeg`. With no dot, `lastIndexOf` returns -1, the start becomes 0, and the
                    // whole name is used.
                    String imgType = fileName.substring(fileName.lastIndexOf(".") + 1);
                    //上传到我们的服务器
                    RequestParams params = ProfileRequests.uploadImage("", file, imgType);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            //如果你上传成功了，那么更上传文章
                            Log.e("getImgDo", result);
                            // An empty body is treated as a server failure. The chain stops,
                            // loading is hidden and no preview request is sent.
                            if (result.equals("")) {
                                App.showToast(context, "服务器异常，请重新再试");
                                dismissLoading();
                            } else {
                                JSONObject jsonObject = JSON.parseObject(result);
                                int code = jsonObject.getInteger("code");
                                // Posts the numeric result code on EventBus to any subscriber for
                                // `Integer`.
                                EventBus.getDefault().post(code);
                                String msg = jsonObject.getString("msg");
                                // Only code 1 continues the chain. Any other code shows the server
                                // message and aborts, leaving the entries collected so far unsent.
                                if (code == 1) {
                                    String data = jsonObject.getString("data");
                                    HeadImageEntity headImageEntity = JSON.parseObject(data, HeadImageEntity.class);
                                    // Records the server photo for this row position, overwriting
                                    // any local path stored under the same key.
                                    imagePaths.put(uploadIndex, headImageEntity.getPhoto());

                                    UploadArticleEntity articleEntity = new UploadArticleEntity();
                                    articleEntity.setText(editEntities.get(uploadIndex).getTitle());
                                    articleEntity.setPhoto(headImageEntity.getPhoto());
                                    uploadedArticles.add(articleEntity);

                                    // The cursor advances only here, after the server accepts the
                                    // image, and the walk then continues with the next row.
                                    uploadIndex += 1;
                                    uploadImages(editEntities);
                                } else {
                                    App.showToast(context, msg);
                                    dismissLoading();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // `String.valueOf` lets a null message be logged as "null" instead of
                            // throwing.
                            Log.e("Throwable", String.valueOf(ex.getMessage()));
                            // The timeout toast is shown only when the error did not come from
                            // inside this request's own callback.
                            if (!isOnCallback) {
                                App.showToast(context, "网络连接超时，请检查网络是否通畅");
                            }
                            // Loading is dismissed on every error. `onFinished` below is left
                            // empty so that loading stays up between successful uploads.
                            dismissLoading();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // A row with no image still produces an entry, with an empty photo, so the
                    // text keeps its place in order. The recursion here is synchronous.
                    UploadArticleEntity articleEntity = new UploadArticleEntity();
                    articleEntity.setText(editEntities.get(uploadIndex).getTitle());
                    articleEntity.setPhoto("");
                    uploadedArticles.add(articleEntity);

                    uploadIndex += 1;
                    uploadImages(editEntities);
                }
            }
        } else if (uploadIndex == editEntities.size()) {
            // 所有段落处理完后只请求一次预览
            requestPreview(0, articleTitle, new Gson().toJson(uploadedArticles));
        }
    }

    /**
     * Called with `artId` 0 once every row has been handled. On success it parses the data into
     * `previewEntity`, opens `WebViewActivity` with its `ArtID`, and closes the editor.
     */
    private void requestPreview(int artId, String title, String content) {
        x.http().post(ArticleRequests.updateArticle(artId, title, content), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("预览", result);
                // An empty body only shows a toast. The editor stays open with its rows intact.
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    // Code 1 means the article was built. Any other code shows the server message
                    // instead.
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        previewEntity = JSON.parseObject(data, PreviewEntity.class);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("ArtID", previewEntity.getArtID());
                        startActivity(intent);
                        // Finishing here discards the editor's rows held in memory.
                        // `previewEntity` still holds the result.
                        finish();
                    } else {
                        App.showToast(context, jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rule as the upload's error handling: the toast appears only for errors not
                // raised inside this request's callback.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so it ends the loading state
                // for the final request in every case.
                dismissLoading();
            }
        });
    }

    /**
     * Dispatches on the id of the tapped child view. `position` is the row's index in the list.
     * `voteIntent` is built up front because three branches use it.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent voteIntent = new Intent(context, SetVotedActivity.class);
        switch (view.getId()) {
            case R.id.image://插入图片
                // Asks for the storage and camera groups. The rationale callback continues
                // straight away without showing any explanation.
                PermissionRequest request = AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA);
                request.rationale((context, permissions, executor) -> executor.execute());
                request.onGranted(permissions -> {
                    // Rebuilds the picker style before each opening. Passing false to
                    // `openGallery` inserts the picked images as new rows starting at this
                    // position.
                    setupPictureStyle(context, 100);
                    openGallery(EditActivity.this, 100, position, false);
                });
                request.onDenied(permissions -> {
                    // Permanently denied permissions send the user to this app's details screen in
                    // system settings. A plain denial only shows a toast.
                    if (AndPermission.hasAlwaysDeniedPermission(EditActivity.this, permissions)) {
                        // 如果用户不允许，前往设置
                        Intent intentSetting = new Intent();
                        intentSetting.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intentSetting.setData(uri);
                        context.startActivity(intentSetting);
                    } else {
                        App.showToast(context, "用户拒绝权限");
                    }
                });
                request.start();
                break;
            case R.id.paste://拼图
                App.showToast(context, "获取拼图");
                break;
            case R.id.check://查看图片
                // Rebuilt from the rows' current images, so its size equals the number of image
                // rows.
                imagePaths.clear();
                for (int i = 0; i < adapter.getEntities().size(); i++) {
                    if (StringUtils.isNotEmpty(adapter.getEntities().get(i).getImage())) {
                        imagePaths.put(i, adapter.getEntities().get(i).getImage());
                    }
                }
                // A type 1 row opens the picker in replace mode with the remaining quota. With 3
                // images already present, the picker allows at most 97.
                if (editList.get(position).getType() == 1) {
                    setupPictureStyle(context, 100 - imagePaths.size());
                    openGallery(EditActivity.this, 100 - imagePaths.size(), position, true);
                } else if (editList.get(position).getType() == 4) {
                    voteIntent.putExtra("pos", position);
                    ProfessionData.voteEntity = adapter.getEntities().get(position).getVoteEntity();
                    startActivity(voteIntent);
                } else {
                    // Any other row type opens the picture viewer with the position, the image and
                    // the current image count.
                    Intent pictureIntent = new Intent(context, LookPictureActivity.class);
                    pictureIntent.putExtra("pos", position);
                    pictureIntent.putExtra("Image", adapter.getEntities().get(position).getImage());
                    pictureIntent.putExtra("num", imagePaths.size());
                    startActivity(pictureIntent);
                }
                break;
            case R.id.addText://添加更多行文字
                // Opens the text editor with type 1 and no existing text, targeting this position.
                Intent addTextIntent = new Intent(context, EditTextActivity.class);
                addTextIntent.putExtra("pos", position);
                addTextIntent.putExtra("type", 1);
                startActivity(addTextIntent);
                break;
            case R.id.delete://删除对应列
                // Deletion waits for confirmation, and the dialog cannot be dismissed by tapping
                // outside it.
                AlertDialog deleteDialog = new AlertDialog.Builder(context)
                        .setMessage("确定删除当前文章段落？")
                        .setCancelable(false)
                        .setPositiveButton("删除", (dialog, which) -> {
                            dialog.dismiss();
                            // Removing the vote row resets the shared vote, so the next vote
                            // starts from a blank entity.
                            if (editList.get(position).getType() == 4) {
                                ProfessionData.voteEntity = new VoteEntity();
                            }
                            editList.remove(position);
                            // When only two rows remain after a removal, the hint is shown again.
                            if (editList.size() == 2 && hintView.getVisibility() == View.GONE) {
                                hintView.setVisibility(View.VISIBLE);
                            }
                            // The last row is re-flagged as the single shown row, because the
                            // removal may have taken away the row that was flagged.
                            for (int i = 0; i < editList.size(); i++) {
                                if (i == editList.size() - 1) {
                                    editList.get(i).setShow(true);
                                } else {
                                    editList.get(i).setShow(false);
                                }
                            }
                            adapter.updateData(context, editList);
                            adapter.notifyDataSetChanged();
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .create();
                // `AlertDialog` creates its buttons when it is shown, so `show` must run before
                // `getButton` is called for recoloring.
                deleteDialog.show();
                //设置按钮颜色
                deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.delete_button_text));
                deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.tab_text_normal));
                break;
            case R.id.editText://修改文字
                // Vote rows open the vote screen. Other rows open the text editor with their
                // current text, position, type and style map.
                if (adapter.getEntities().get(position).getType() == 4) {
                    voteIntent.putExtra("pos", position);
                    ProfessionData.voteEntity = adapter.getEntities().get(position).getVoteEntity();
                    startActivity(voteIntent);
                } else {
                    Intent editTextIntent = new Intent(context, EditTextActivity.class);
                    editTextIntent.putExtra("change_the_words", editList.get(position).getTitle());
                    editTextIntent.putExtra("pos", position);
                    editTextIntent.putExtra("type", adapter.getEntities().get(position).getType());
                    // The cast only lets the map be put into the intent. The map instance must
                    // itself be serializable at runtime.
                    editTextIntent.putExtra("map", (Serializable) editList.get(position).getStringBooleanMap());
                    // The image extra is added only when the row has one, so the editor receives
                    // no `Image` extra for text-only rows.
                    if (StringUtils.isNotEmpty(adapter.getEntities().get(position).getImage())) {
                        editTextIntent.putExtra("Image", adapter.getEntities().get(position).getImage());
                    }
                    startActivity(editTextIntent);
                }
                break;
            case R.id.title://切换被选中的标题
                // Marks the tapped row as the single shown row and clears the flag on all the
                // others.
                for (int i = 0; i < adapter.getEntities().size(); i++) {
                    if (i == position) {
                        editList.get(i).setShow(true);
                    } else {
                        editList.get(i).setShow(false);
                    }
                }
                adapter.updateData(context, editList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.editTitle://修改标题
            // Both ids open the title editor with the row's title, position and style map.
            case R.id.title_setting:
                Intent titleIntent = new Intent(context, SeniorTitleActivity.class);
                titleIntent.putExtra("senior_title", editList.get(position).getTitle());
                titleIntent.putExtra("pos", position);
                titleIntent.putExtra("map", (Serializable) editList.get(position).getStringBooleanMap());
                startActivity(titleIntent);
                break;
            // Only one vote is allowed per article. Finding any type 4 row shows a toast and
            // returns without opening the vote screen.
            case R.id.voted://添加投票
                for (int i = 0; i < adapter.getEntities().size(); i++) {
                    if (adapter.getEntities().get(i).getType() == 4) {
                        App.showToast(context, "当前已经存在一个投票");
                        return;
                    }
                }
                voteIntent.putExtra("pos", position);
                // A fresh shared vote tells the vote screen to start a new one.
                // `onEvent(VoteEntity)` then inserts it as a row at `pos`.
                ProfessionData.voteEntity = new VoteEntity();
                startActivity(voteIntent);
                break;
        }
    }

    /**
     * In replace mode (`isChang` true), the first pick overwrites the row at `position` and the
     * others are inserted after it. Otherwise every pick is inserted starting at `position`. With
     * `position` 3 and 2 picks, insert mode puts new rows at 3 and 4 and the old row 3 moves to 5.
     * Replace mode turns row 3 into pick 1 and puts pick 2 at 4.
     */
    private void openGallery(final Activity activity, int maxNum, int position, final boolean isChang) {
        // 进入相册
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 相册 媒体类型 PictureMimeType.ofAll() || ofImage() || ofVideo() || ofAudio()
                .loadImageEngine(GlideImageLoader.getInstance())// 外部传入图片加载引擎
                .isAndroidQTransform(true)
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setPictureStyle(pictureStyle)// 动态自定义相册主题
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .maxSelectNum(maxNum)// 最大图片选择数量
                .minSelectNum(1)
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    //结果回调onResult(List<LocalMedia> result)
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // On Android 10 and later it uses the library's transformed path, which
                        // the builder requests with `isAndroidQTransform(true)`. Older versions
                        // use the plain path.
                        for (LocalMedia media : result) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                selectedPaths.add(media.getAndroidQToPath());
                            } else {
                                selectedPaths.add(media.getPath());
                            }
                        }
                        Log.e("hhhhhhhhhhhh", new Gson().toJson(selectedPaths));
                        EditEntity editEntity;
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            editEntity = new EditEntity();
                            // In replace mode only the first pick reuses the existing row. Later
                            // picks are added as new rows.
                            if (isChang) {
                                if (i == 0) {
                                    // Type 2 marks a row as holding an image, both for the
                                    // replaced row and for the inserted ones.
                                    editList.get(position).setType(2);
                                    editList.get(position).setImage(selectedPaths.get(0));
                                } else {
                                    editEntity.setHead(false);
                                    editEntity.setType(2);
                                    editEntity.setImage(selectedPaths.get(i));
                                    editList.add(position + i, editEntity);
                                }
                            } else {
                                // In insert mode, pick `i` goes to `position + i`, so the picks
                                // keep their selection order.
                                editEntity.setHead(false);
                                editEntity.setType(2);
                                editEntity.setImage(selectedPaths.get(i));
                                editList.add(position + i, editEntity);
                            }
                        }
                        // The last row is flagged as the single shown row after the inserts.
                        for (int i = 0; i < editList.size(); i++) {
                            if (i == editList.size() - 1) {
                                editList.get(i).setShow(true);
                            } else {
                                editList.get(i).setShow(false);
                            }
                        }
                        // The hint is hidden once any images have been added.
                        if (hintView.getVisibility() == View.VISIBLE) {
                            hintView.setVisibility(View.GONE);
                        }
                        // Clearing the buffer stops the next pick from adding these paths again.
                        selectedPaths.clear();
                        adapter.updateData(context, editList);
                        adapter.notifyDataSetChanged();
                    }

                    // Cancelling leaves the list and the buffer unchanged.
                    @Override
                    public void onCancel() {
                        // 取消
                        Log.e("onCancel", "PictureSelector Cancel");
                    }
                });
    }

    /**
     * 自定义样式
     *
     * @param mContext
     * @param maxNum
     */
    private void setupPictureStyle(Context mContext, int maxNum) {
        // Builds a new style on every call. `maxNum` only affects the label text; the real limit
        // is passed separately to `maxSelectNum`.
        pictureStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        pictureStyle.isChangeStatusBarFontColor = false;

        // 是否开启右下角已完成(0/9)风格
        pictureStyle.isOpenCompletedNumStyle = false;

        // 是否开启类似QQ 数字选择风格
        pictureStyle.isOpenCheckNumStyle = true;

        // 状态栏背景色
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");

        // 相册列表标题栏背景色
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(mContext, R.color.bg);

        // 相册列表标题栏右侧上拉箭头
        pictureStyle.pictureTitleUpResId = R.drawable.picture_arrow_up_icon;
        // 相册列表标题栏右侧下拉箭头
        pictureStyle.pictureTitleDownResId = R.drawable.picture_arrow_down_icon;
        // 相册文件夹列表选中图标
        pictureStyle.pictureFolderCheckedDotStyle = com.luck.picture.lib.R.drawable.picture_orange_oval;
        // 相册返回箭头
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_back;
        // 标题栏字体颜色
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 相册右侧取消按钮字体颜色
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // 相册右侧按钮字体默认颜色
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // 相册右侧按钮字体选中颜色 已选择
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 相册右侧按钮背景样式 选择数字样式
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // Background of the finish button once at least one item is selected. The line above sets
        // it for when nothing is selected.
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 图片对号判断样式
        pictureStyle.pictureCheckedStyle = com.luck.picture.lib.R.drawable.picture_wechat_num_selector;

        // 微信风格相册标题 已选中图片样式
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_wechat_title_bg;
        // 微信风格相册右侧对号判断样式
        pictureStyle.pictureWeChatChooseStyle = com.luck.picture.lib.R.drawable.picture_wechat_num_selector;
        // 微信风格相册返回箭头
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_back;
        // 微信相册底部背景色
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(mContext, R.color.clock);
        // 微信风格相册预览文字选中背景样式
        pictureStyle.pictureCheckNumBgStyle = com.luck.picture.lib.R.drawable.picture_num_oval;

        // ====预览样式====
        // 预览主题，标题栏字体颜色
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 预览界面非勾选按钮 ok按钮字体默认颜色
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(mContext, R.color.day);
        // 预览界面ok按钮选中字体颜色
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(mContext, R.color.white);
        // 预览界面ok按钮未选中字体默认颜色
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(mContext, R.color.ededed);
        // 预览界面底部背景色
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(mContext, R.color.color_half_grey);
        // Icon for deleting an image while previewing it outside the picker.
        pictureStyle.pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete;

        // ====原图按钮样式====
        // 原图按钮勾选样式
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 原图文字颜色
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(mContext, R.color.bg);
        // Hides that delete control in the external preview.
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置NavBar Color
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");// dark grey
        // 完成后是否替换数字
        pictureStyle.isCompleteReplaceNum = true;
        // Counter label shown before anything is selected. For `maxNum` 97 it reads "添加0/97".
        pictureStyle.pictureUnCompleteText = "添加0/" + maxNum;
        // Label shown once selection is complete. It comes from the app's string resources.
        pictureStyle.pictureCompleteText = mContext.getResources().getString(R.string.picture_completed);
    }
}
