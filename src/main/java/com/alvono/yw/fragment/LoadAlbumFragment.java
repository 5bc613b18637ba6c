/*
 * Shows backed-up photos in a three-column grid, grouped under date titles, with a head item
 * counting photos still waiting to be backed up. At most once per day it asks for storage
 * permission and scans the MediaStore, saving each new image path in a LitePal table with an empty
 * imgUrlSmall. A second after the page first shows, the handler builds the list from the rows
 * whose imgUrlSmall is filled and creates the adapter. EventBus events then start or stop
 * PhotoBackUpService and add each photo reported as backed up, lowering the head's count.
 */
package com.alvono.yw.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.EventBusEntity;
import com.alvono.yw.entity.ImageBean;
import com.alvono.yw.entity.PhotoBackupEntity;
import com.alvono.yw.fragment.adapter.PhotoAlbumAdapter;
import com.alvono.yw.service.PhotoBackUpService;
import com.alvono.yw.subsidiary.ImageManipulation;
import com.alvono.yw.tool.DateUtil;
import com.alvono.yw.tool.SortUtils;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.tool.UserPrefs;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class LoadAlbumFragment extends BaseLazyLoadFragment implements PhotoAlbumAdapter.PhotoItemClickListener{

    private RecyclerView recyclerView;
    private static final String TAG = LoadAlbumFragment.class.getSimpleName();
    /**
     * The list is static, so it outlives this fragment and is shared by every instance. That is
     * why handleMessage checks for an existing head and uses contains() before adding, and why
     * dateList, the dates that already have a title in it, is static too.
     */
    public static List<ImageBean> imageList = new ArrayList<>();

    /**
     * Created once by handleMessage; while it is null, onEvent(PhotoBackupEntity) knows the list
     * is not built yet and returns.
     */
    private PhotoAlbumAdapter adapter;

    /**
     * A new intent is built for each switch change; stopService finds the running service by its
     * component, so the intent that started it is not needed.
     */
    private Intent serviceIntent;

    /**
     * Nothing in this class clears it, so a date gets its title at most once while the process
     * lives, matching the static imageList.
     */
    static List<String> dateList = new ArrayList<>(); // 已添加日期标题的日期

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.load_album_layout;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // 注册当前的Fragment
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because a rebuilt view calls initView again, and EventBus rejects a second
            // registration of the same object.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 解除注销
    }

    /**
     * 同步开关状态改变时启动或停止备份服务
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity event) {
        // Only type -1, the sync switch, is handled here. Checked starts PhotoBackUpService and
        // unchecked stops it; starting it while it runs delivers the intent to it again rather
        // than starting a second one.
        if (event.getType() == -1){ // 如果开关选中状态改变
            if (event.isChecked()){
                serviceIntent = new Intent(getActivity(), PhotoBackUpService.class);    // 启动备份服务
                getContext().startService(serviceIntent);
            } else{
                serviceIntent = new Intent(getActivity(), PhotoBackUpService.class);
                getContext().stopService(serviceIntent);
            }
        }
    }

    /**
     * 接收备份完成的照片并加入列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoBackupEntity event){
        // Until handleMessage has built the list and the adapter, the photo is left to it: it
        // reads the saved row then.
        if (adapter == null) {
            return;
        }
        // A photo on a date not seen yet first gets a title item that holds only that date, with
        // empty file paths.
        if (!dateList.contains(event.getTime())) {
            ImageBean imageBean = new ImageBean();
            dateList.add(event.getTime());
            imageBean.setAbFilePath("");
            imageBean.setDate(event.getTime());
            imageBean.setUilFilePath("");
            imageList.add(imageBean);
        }
        ImageBean imageBean = new ImageBean();
        imageBean.setAbFilePath(event.getImgUrlSmall());
        imageBean.setDate(event.getTime());
        imageBean.setUilFilePath(event.getImgUrlBig());
        // contains() goes through ImageBean's equals, so a photo already in the list is not added
        // twice.
        if (!imageList.contains(imageBean)) {
            imageList.add(imageBean);
        }
        // Each backed-up photo lowers the pending count on the head, which handleMessage placed
        // at index 0, by one.
        imageList.get(0).setNum(imageList.get(0).getNum() - 1);
        // Sorted by date, descending (false in isAscArr), the same order handleMessage uses when
        // it builds the adapter.
        String[] sortNameArr = {"date"};
        boolean[] isAscArr = {false};
        SortUtils.sort(imageList, sortNameArr, isAscArr);
        // The adapter gets the same static list, now with the new item.
        adapter.updateData(getContext(), imageList); // 更新数据
        adapter.notifyDataSetChanged(); // 刷新页面
    }

    @Override
    public void onFirstVisible() {

        // 当天未扫描过时，申请权限并扫描相册
        if (StringUtils.isEmpty(UserPrefs.getToday()) || !DateUtil.isSameDay(UserPrefs.getToday(), DateUtil.currentDate())){
            showLoading(getContext(), false, "图片扫描中");
            // 读写权限
            PermissionRequest permissionRequest = AndPermission.with(this).runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // 再次申请权限把
            permissionRequest.rationale((context, permissions, executor) ->
            {
                // This dialog appears when storage access was denied before: 是 continues the
                // request through executor, while 否 only closes the dialog and the request goes no
                // further.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                normalDialog.setTitle("权限申请");
                normalDialog.setMessage("存储权限被你禁止了，可能误操作，可能会影响部分功能，是否去要去重新设置？");
                // 显示存储权限框
                normalDialog.setPositiveButton("是", (dialog, which) -> {
                    executor.execute(); // 再次申请
                });
                normalDialog.setNegativeButton("否", null);
                normalDialog.show();

            });
            // 用户回调
            permissionRequest.onGranted(permissions -> scanPhotos());
            // 用户设置回调
            permissionRequest.onDenied(permissions -> {
                // If the user chose not to be asked again, the app's page in system settings is
                // opened so access can be turned on there; any other denial only shows a message.
                if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    getContext().startActivity(intent);
                } else {
                    App.showMessage(getContext(), "权限开启失败");
                }
            });
            // 发起权限请求
            permissionRequest.start();
            // The day is saved as soon as the request starts, whatever the answer, so no scan is
            // requested again until the date changes.
            UserPrefs.saveToday(DateUtil.currentDate());
        }
        // The scan's loading view is swapped for the list's; handleMessage dismisses it when the
        // list is ready.
        dismissLoading();     // 隐藏加载
        showLoading(getContext(), false, "图片加载中");
        // After 1000 ms a message goes to the handler below; arg1 is set to 0 but handleMessage
        // does not read it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }, 1000);
    }

    /**
     * Builds the shared list from the table; the adapter and grid are made on the first call only,
     * and a later call adds only items the list lacks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A head is added only when the list is empty or does not start with one, so the
            // static list keeps a single head. Its count is the rows with an empty imgUrlSmall,
            // saved by scanPhotos but not yet backed up: for example, 40 rows with 12 backed up
            // give 28.
            if (imageList.size() == 0 || !imageList.get(0).isHead()) {
                // 添加头部，记录尚未同步的照片数量
                List<PhotoBackupEntity> backupEntities = LitePal.where("imgUrlSmall = ?", "").find(PhotoBackupEntity.class);
                ImageBean imageBean = new ImageBean();
                imageBean.setHead(true);
                imageBean.setNum(backupEntities.size());
                imageList.add(0, imageBean);
            }
            // 查找出所有的照片
            List<PhotoBackupEntity> photoBackupEntityList = LitePal.findAll(PhotoBackupEntity.class);
            // Rows with an empty imgUrlSmall are skipped here; they only count toward the head.
            for (int j = 0; j < photoBackupEntityList.size(); j++) {
                // 已同步的照片加入展示列表
                if (!StringUtils.isEmpty(photoBackupEntityList.get(j).getImgUrlSmall())) {
                    if (!dateList.contains(photoBackupEntityList.get(j).getTime())) {
                        // 该日期还没有日期标题，先添加一个
                        ImageBean imageBean = new ImageBean();
                        dateList.add(photoBackupEntityList.get(j).getTime());
                        imageBean.setAbFilePath("");
                        imageBean.setDate(photoBackupEntityList.get(j).getTime());
                        imageBean.setUilFilePath("");
                        imageList.add(imageBean);
                    }
                    // 获取照片详细
                    ImageBean imageBean = new ImageBean();   // 提交数据源
                    imageBean.setAbFilePath(photoBackupEntityList.get(j).getImgUrlSmall()); // 添加旁路缓存的小分辨率地址
                    imageBean.setDate(photoBackupEntityList.get(j).getTime());
                    imageBean.setUilFilePath(photoBackupEntityList.get(j).getImgUrlBig());  // 原图地址
                    if (!imageList.contains(imageBean)) {
                        imageList.add(imageBean);
                    }
                }
            }

            // Created on every call but used only when the adapter is made below.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);  //设置grid resview形式排列
            // 1,设置新的数据
            if (adapter == null) {
                // 对照片时间进行排序
                String[] sortNameArr = { "date" };
                boolean[] isAscArr = {false};
                SortUtils.sort(imageList, sortNameArr, isAscArr);
                // 2,设置布局管理者
                recyclerView.setLayoutManager(manager);
                // 3,设置适配器
                adapter = new PhotoAlbumAdapter(getActivity(), imageList);
                // 设置所占的位置个数
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View types 0 and 1 span all three columns and so fill a row alone; every
                        // other type takes one cell, three to a row.
                        int viewType = adapter.getItemViewType(position);
                        return (viewType == 0 || viewType == 1) ? 3 : 1;        // 0,1  不切割自占一行
                    }
                });
                recyclerView.setAdapter(adapter);
            }
            dismissLoading();
            adapter.setmOnItemClickListener(LoadAlbumFragment.this); // 点击事件
        }
    };

    /**
     * 扫描手机内存储的照片文件，并把新照片保存到旁路缓存中
     */
    public void scanPhotos() {
        //用于从内容提供器中获取图片
        //获取contentResolver对象
        ContentResolver contentResolver = getContext().getContentResolver();
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        String where = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        // The three MIME values are joined with or, image/jpg listed apart from image/jpeg. The
        // sort column in the query below is projection[0], the DATA path, so rows come in
        // descending path order, not by date.
        String[] whereArgs = {"image/jpeg", "image/png", "image/jpg"};
        //查询获得cursor游标
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs, projection[0] + " DESC");
        List<Object> mDatas = new ArrayList<>();
        //对每行进行遍历
        while (cursor.moveToNext()) {
            //获取图片绝对路径
            byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            // 去掉末尾的一个字节，得到文件路径
            String filePath = (new String(data, 0, data.length - 1));

            //创建path对象 : 把filepath封装成一个file对象
            File file = new File(filePath);
            // The date is the file's last-modified time as yyyy-MM-dd in the default time zone; a
            // file that cannot be read gives 0, the start of the epoch.
            long fileCreationDate = file.lastModified();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   // 转换为标准时间
            String date = formatter.format(fileCreationDate);

            // 保存在旁缓存中
            PhotoBackupEntity backupEntity = new PhotoBackupEntity();
            StringBuffer sb = new StringBuffer("file://").append(filePath);
            /**
             * 修改版本为AndroidQ 的情况下，修改本地存储源文件的访问方式
             */
            String path = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        .buildUpon()
                        .appendPath(String.valueOf(id)).build();
                path = uri.toString();
            } else {
                path = sb.toString();
            }

            // 判断旁路缓存中是否存在该图片
            List<PhotoBackupEntity> backupEntities = LitePal.where("fileurl = ?", path).find(PhotoBackupEntity.class);
            // A path already in the table is left alone, so rescans add no duplicates; new rows
            // get an empty imgUrlSmall, which the head count and the list filter read as not yet
            // backed up.
            if (backupEntities.size() == 0){
                backupEntity.setFileurl(path);
                backupEntity.setTime(date);
                backupEntity.setImgUrlSmall("");
                backupEntity.save(); // 保存到旁路缓存中
            }
        }
        cursor.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.e("position", " position = " + position);
        Intent intent = new Intent(getContext(), ImageManipulation.class);
        // position indexes the static imageList directly, so it must line up with the adapter's
        // items; the whole ImageBean is sent under the key UilFilePath.
        intent.putExtra("UilFilePath", imageList.get(position));
        getContext().startActivity(intent);
    }
}
