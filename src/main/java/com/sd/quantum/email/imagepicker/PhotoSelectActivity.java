/*
 * Lets the user pick images from device folders in a three-column grid, or take a new one with the
 * camera, and returns the chosen PhotoEntity list to the caller under the PHOTO_LIST extra.
 * initView binds the views, onCreate registers the camera result handler, and onDeferredInit
 * builds both adapters and checks storage access before loadData fills them. Folder data lives in
 * the shared PhotoDataCache: once a scan succeeds it is marked loaded, and later openings reuse it
 * instead of scanning again. Permission prompts come back through onResume (all-files access) or
 * onRequestPermissionsResult (camera and storage), and on a grant lead on to loadData or
 * activateCamera.
 */
package com.sd.quantum.email.imagepicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.PhotoConfirmEvent;
import com.sd.quantum.email.manager.PermissionManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PhotoFolder;
import unnamed.PhotoDataCache;
import unnamed.PermissionCallback;
import unnamed.DensityUtil;
import unnamed.ToastUtil3;
import unnamed.StoragePermissionList;
import unnamed.StartActivityForResultContract;
import unnamed.PermissionDialog;
import unnamed.DrawerStateListener;
import unnamed.PhotoFolderAdapter;

public class PhotoSelectActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private PhotoPickerAdapter mAdapter;
    private String imageFolderName;
    // camera
    private String photoPath;
    /**
     * The same temp file, turned into a content URI by FileProvider so the camera app can write to
     * it.
     */
    private File image;
    private TextView tvPhotoConfirm, tvFolderName, tvPhotoCancel;
    private GridView mContentRv;
    private ListView lvPhotoFolderList;
    private PhotoFolderAdapter photoFolderAdapter;
    /**
     * Latest folder scan; it is cancelled before a new one starts and again in onDestroy.
     */
    private LoadPhotoTask mLoadTask;
    /**
     * Side length in pixels of one grid cell, one third of the screen width; the scroll listener
     * treats cells as square. For example, a 1080 px wide screen gives 360.
     */
    private int imgItemWidth;
    /**
     * Set just before opening the all-files-access settings page, so onResume reloads only after
     * returning from there and not on every resume.
     */
    private boolean awaitingAllFilesAccess;

    /**
     * Registered in onCreate because the Activity Result API needs registration before the
     * activity starts; activateCamera launches it.
     */
    public ActivityResultLauncher<Intent> resultLauncher;


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_photo_select);

        drawerLayout = findViewById(R.id.drawer_layout);
        mContentRv = findViewById(R.id.rcv_content);
        lvPhotoFolderList = findViewById(R.id.lv_photo_folder);
        findViewById(R.id.tv_photo_close).setOnClickListener(clickListener);
        tvPhotoConfirm = findViewById(R.id.tv_photo_confirm);
        tvFolderName = findViewById(R.id.tv_photo_folder);
        tvPhotoConfirm.setOnClickListener(clickListener);
        tvPhotoCancel = findViewById(R.id.tv_photo_cancel);
        tvPhotoCancel.setOnClickListener(clickListener);
        findViewById(R.id.tv_photo_preview).setOnClickListener(clickListener);
        findViewById(R.id.tv_photo_camera).setOnClickListener(clickListener);

        // Hides the cancel button while the folder drawer is open and shows it again once the
        // drawer closes.
        drawerLayout.addDrawerListener(new DrawerStateListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                super.onDrawerOpened(drawerView);
                if (tvPhotoCancel != null)
                    tvPhotoCancel.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                super.onDrawerClosed(drawerView);
                if (tvPhotoCancel != null)
                    tvPhotoCancel.setVisibility(View.VISIBLE);
            }
        });

        //获取Gridview每个Item得宽高
        imgItemWidth = DensityUtil.getScreenWidth(this) / 3;

        /**
         * 复用机制的GridView
         */
        mContentRv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On each scroll callback, rebuilds the on-screen rectangle of every visible cell,
                // keyed by adapter position, in the shared PhotoDataCache.itemRects. Each cell's
                // slot comes from its offset from the first visible item, with three columns and
                // square cells of imgItemWidth.
                if (visibleItemCount > 0) {
                    PhotoDataCache.itemRects.clear();
                    int top = view.getTop();
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    // Vertical origin of the first visible row: the grid's own top plus the first
                    // child's top, which is negative while that row is partly scrolled off.
                    int paddingTop = top + view.getChildAt(0).getTop();
                    for (int position = firstVisibleItem; position < lastVisibleItem; position++) {
                        // Example with imgItemWidth 360 and firstVisibleItem 6: position 10 gives
                        // scrollPosition 4, column 4 % 3 = 1, row 4 / 3 = 1, so the rect runs from
                        // left 360, top paddingTop + 360 to right 720, bottom paddingTop + 720.
                        int scrollPosition = position - firstVisibleItem;
                        int left = scrollPosition % 3 * imgItemWidth;
                        int top1 = paddingTop + scrollPosition / 3 * imgItemWidth;
                        int right = left + imgItemWidth;
                        int bottom = top1 + imgItemWidth;
                        Rect rect = new Rect(left, top1, right, bottom);
                        PhotoDataCache.itemRects.put(position, rect);
                        rect.toString();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultLauncher = registerForActivityResult(new StartActivityForResultContract(), result -> {
            if (result == null) {
                return;
            }
            // Any result other than OK, such as the user backing out of the camera, deletes the
            // temp file made by createPhotoPath so it does not stay in the pictures folder.
            if (result.getResultCode() != RESULT_OK) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
            // Because && binds tighter than ||, Android 10 and later pass straight through, while
            // older versions need both read and write storage permission. If neither holds, the
            // callback does nothing and the activity stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    || ContextCompat.checkSelfPermission(this, Manifest.permission
                    .READ_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED)
                    && ContextCompat.checkSelfPermission(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // After an 800 ms delay, wraps the captured file in a one-item PHOTO_LIST and
                // finishes with RESULT_OK. If the file is missing, the list is empty but RESULT_OK
                // is still set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<PhotoEntity> photoEntityList = new ArrayList<PhotoEntity>();
                        File file = new File(photoPath);
                        if (file.exists()) {
                            PhotoEntity entity = new PhotoEntity();
                            entity.setPath(photoPath);
                            entity.setName(file.getName());
                            entity.setSize(file.length());
                            photoEntityList.add(entity);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("PHOTO_LIST", (Serializable) photoEntityList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 800);

            }
        });
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Photos the caller had already chosen, passed in under PHOTO_LIST. This may be null, and
        // the initial count below treats null as zero.
        List<PhotoEntity> photoEntityList = (List<PhotoEntity>) getIntent()
                .getSerializableExtra("PHOTO_LIST");
        // The grid starts empty; the real photos arrive through setData once loadData finds a
        // folder.
        mAdapter = new PhotoPickerAdapter(new ArrayList<>(), photoEntityList, this);
        mAdapter.setOnPhotoSelectListener(selectionListener);
        mContentRv.setAdapter(mAdapter);
        mAdapter.setOnSelectCountListener(new PhotoPickerAdapter.OnSelectCountListener() {
            @Override
            public void onSelectCount(int position) {
                if (tvPhotoConfirm != null)
                    tvPhotoConfirm.setText(getResources().getString(R.string
                            .photo_picker_finish) + "（" + position + ")");
            }
        });
        // The first label uses the preselected count, so reopening with 3 photos already chosen
        // shows (3) before any tap.
        int finalSelectedPhotosSize = photoEntityList == null ? 0 : photoEntityList.size();
        tvPhotoConfirm.setText(getResources().getString(R.string
                .photo_picker_finish) + "（" + finalSelectedPhotosSize + ")");

        photoFolderAdapter = new PhotoFolderAdapter(this, new ArrayList<>());
        lvPhotoFolderList.setAdapter(photoFolderAdapter);
        lvPhotoFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer without animation, then switches the grid to the tapped
                // folder's photos and shows that folder's name in the header.
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                PhotoFolder folder = (PhotoFolder) photoFolderAdapter.getItem(position);
                imageFolderName = folder.name;
                tvFolderName.setText(imageFolderName);
                mAdapter.setData(folder.getPhotos(), imageFolderName);
            }
        });
        // 30+版本判断所有文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // 已经获取到权限了 就正常操作
                loadData();
            } else {
                // Without all-files access, a dialog explains why, and confirming opens the system
                // settings page for this package; loading then continues in onResume. Cancelling
                // leaves the grid empty.
                PermissionDialog.show(this, getResources().getString(R.string
                                .permission_hint3), getResources().getString(R.string.permission_hint2),
                        new PermissionDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                awaitingAllFilesAccess = true;
                                startActivity(intent);
                            }
                        }, new PermissionDialog.CancelCallback() {
                            @Override
                            public void cancel() {
                            }
                        });
            }
        } else {
            // Below Android 11 the runtime storage grant is enough. A request made from the dialog
            // is answered in onRequestPermissionsResult with code 200.
            if (PermissionManager.checkStorage(this)) loadData();
            else
                PermissionDialog.show(this, getResources().getString(R.string
                                .permission_hint3), getResources().getString(R.string.permission_hint2),
                        new PermissionDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                PermissionManager.requestStorage(PhotoSelectActivity.this);
                            }
                        }, new PermissionDialog.CancelCallback() {
                            @Override
                            public void cancel() {
                            }
                        });
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no
                // list.
                case R.id.tv_photo_cancel:
                    finish();
                    break;
                case R.id.tv_photo_confirm:
                    // Returns the adapter's current selection. If the adapter was never created,
                    // the activity still closes, but no result is set.
                    if (mAdapter != null) {
                        Intent intent = new Intent();
                        intent.putExtra("PHOTO_LIST", (Serializable) mAdapter.getSelectedPhotos());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    break;
                case R.id.tv_photo_close:
                    // The header button toggles the folder drawer open or closed.
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawers();
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                    break;
                case R.id.tv_photo_preview:
                    // Opens the preview screen with the current folder name and selection, using
                    // startActivity rather than asking for a result.
                    if (mAdapter != null) {
                        Intent intent = new Intent(PhotoSelectActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("PHOTO_FOLDER_NAME", imageFolderName);
                        intent.putExtra("PHOTO_LIST", (Serializable) mAdapter.getSelectedPhotos());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_photo_camera:
                    openCamera();
                    break;
            }
        }
    };

    @SuppressLint("WrongConstant")
    private void loadData() {

        // Reuses the folders from an earlier successful scan and shows the first folder by
        // default; if the cached list is empty or null, nothing is shown.
        if (PhotoDataCache.loaded) {
            if (PhotoDataCache.folders != null && PhotoDataCache.folders.size() > 0) {
                PhotoFolder folder = PhotoDataCache.folders.get(0);
                imageFolderName = folder.name;
                tvFolderName.setText(imageFolderName);
                mAdapter.setData(folder.getPhotos(), imageFolderName);
                photoFolderAdapter.setData(PhotoDataCache.folders);
            }
        } else {
            // Covers the first use, or a previous scan that found nothing: storage is scanned
            // afresh.
            queryAndSync();
        }
    }

    public PhotoPickerAdapter.OnPhotoSelectListener selectionListener = new PhotoPickerAdapter.OnPhotoSelectListener() {
        @Override
        public void onPhotoSelect(List<PhotoEntity> selectedPhotos) {
            // Folder counts are recomputed only once folder data exists.
            if (!PhotoDataCache.loaded) return;
            // An empty selection is handled directly: every folder's count is zeroed and the
            // folder list is refreshed on the calling thread.
            if (selectedPhotos == null || selectedPhotos.size() == 0) {
                if (PhotoDataCache.folders != null && PhotoDataCache.folders.size() > 0) {
                    for (PhotoFolder photoFolder : PhotoDataCache.folders) {
                        photoFolder.selectedCount = 0;
                    }
                }
                photoFolderAdapter
                        .setData(PhotoDataCache.folders);
                return;
            }
            // Otherwise the counts are rebuilt on a background executor, checking each folder's
            // photos against the selection. The folder list is then refreshed on the UI thread.
            resetExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int selectedPhotosSize = selectedPhotos.size();
                    if (PhotoDataCache
                            .loaded) {
                        if (PhotoDataCache.folders != null && PhotoDataCache.folders.size() > 0) {
                            for (PhotoFolder photoFolder : PhotoDataCache.folders) {
                                photoFolder.selectedCount = 0;
                                if (selectedPhotosSize > 0) {
                                    List<PhotoEntity> photos = photoFolder.getPhotos();
                                    if (photos != null && photos.size() > 0) {
                                        for (PhotoEntity photo : photos) {
                                            // Matching uses List.contains, so it follows
                                            // PhotoEntity's equals.
                                            if (selectedPhotos != null && selectedPhotos.contains(photo)) {
                                                // The remaining count lets folders after the last
                                                // match skip their scan. For example, with 3
                                                // selected, folder A holding 2 and folder B holding
                                                // 1: after A, 1 remains; after B, 0 remain, so later
                                                // folders are only zeroed.
                                                selectedPhotosSize--;
                                                photoFolder.selectedCount++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoFolderAdapter
                                    .setData(PhotoDataCache.folders);
                        }
                    });
                }

            });
        }
    };

    @SuppressLint("WrongConstant")
    private void queryAndSync() {
        // Asks for the storage permission group at runtime through AndPermission. A grant starts
        // the folder scan; a denial only shows a long toast.
        AndPermission.with(this).runtime().permission(StoragePermissionList.STORAGE
        ).onGranted(new PermissionCallback<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // The progress dialog stays up until the scan reports success or failure.
                showProgressDialog2(PhotoSelectActivity.this, getResources().getString(R.string
                        .photo_picker_progress_hint), false, false);
                try {
                    // Cancels any earlier scan before the new one starts; an exception from
                    // cancelling is only logged.
                    if (mLoadTask != null) mLoadTask.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mLoadTask = new LoadPhotoTask<>(new LoadPhotoTask.Callback<ArrayList<PhotoFolder>>() {

                    @Override
                    public void onFailure() {
                        dismissProgressDialog(false);
                    }

                    @Override
                    public void onSuccess(@Nullable ArrayList<PhotoFolder> data) {
                        // Only a non-empty result fills the views and marks the cache loaded. A
                        // null or empty result leaves loaded false, so the next loadData scans
                        // again.
                        if (data != null && data.size() > 0) {
                            PhotoFolder folder = data.get(0);
                            imageFolderName = folder.name;
                            tvFolderName.setText(imageFolderName);
                            mAdapter.setData(folder.getPhotos(), imageFolderName);
                            photoFolderAdapter.setData(data);
                            PhotoDataCache.loaded = true;
                            PhotoDataCache.folders = data;
                        }
                        dismissProgressDialog(true);
                    }

                }, PhotoSelectActivity.this, false).start();

            }
        }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                Toast.makeText(PhotoSelectActivity.this, getResources().getString(R.string
                        .photo_picker_permission_hint), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * A PhotoConfirmEvent delivered on the main thread acts like a tap on confirm: the selection
     * is returned and the activity finishes.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhotoConfirmEvent s) {
        try {
            tvPhotoConfirm.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void openCamera() {
        PackageManager pm = getPackageManager();
        // Gives up with a toast only when the device reports neither a rear nor a front camera.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            ToastUtil3
                    .show(this, getResources().getString(R.string
                            .photo_select_hint));
            return;
        }
        // Without the camera grant, a dialog explains why, and confirming requests the permission;
        // the answer arrives in onRequestPermissionsResult.
        if (PermissionManager.checkCamera(this)) {
            activateCamera();
        } else {
            PermissionDialog.show(this, getResources().getString(R.string
                            .permission_hint0), getResources().getString(R.string.permission_hint1),
                    new PermissionDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            PermissionManager.requestCamera(
                                    PhotoSelectActivity.this);
                        }
                    }, new PermissionDialog.CancelCallback() {
                        @Override
                        public void cancel() {
                        }
                    });
        }

    }

    private void activateCamera() {
        // The temp file has to exist before the intent is built, because its URI is where the
        // camera writes the picture.
        createPhotoPath();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI comes from a FileProvider whose authority is the package name plus ".provider";
        // FileProvider resolves it only if a provider with that authority is declared for the app.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, this
                .getPackageName() + ".provider", image));

        // The outcome is handled by the callback registered in onCreate.
        resultLauncher.launch(takePictureIntent);
    }

    private void createPhotoPath() {
        try {
            // The timestamp prefix is 15 characters, above the three that createTempFile requires.
            // createTempFile adds a unique number and the .jpg suffix and places the file in the
            // app-specific Pictures directory.
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            image = File.createTempFile(timeStamp, ".jpg",
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            photoPath = image.getAbsolutePath();
        } catch (IOException e) {
            e.getMessage().toString();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but only acts after the settings trip flagged in onConfirm. The
        // flag is cleared first, so a later resume does not reload again.
        if (awaitingAllFilesAccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager()) {
            awaitingAllFilesAccess = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Cancels an unfinished folder scan before teardown; an exception from cancelling is
            // only logged.
            if (mLoadTask != null) mLoadTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 201: camera, 200: storage
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked, so a request counts as granted when its
            // first permission is.
            if (requestCode == 201) {
                activateCamera();
            }
            else if (requestCode == 200) {
                // After a storage grant, starts ImageLoadService, waits two seconds on a Timer
                // thread, then switches back to the UI thread for loadData, because loadData
                // updates views.
                startService(new Intent(this, ImageLoadService.class));
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        });
                    }
                }, 2 * 1000);
            }
        } else {
            // A refusal only shows the message for its request code; nothing is requested again.
            if (requestCode == 201) {
                showMessage(getResources().getString(R.string
                        .permission_foreverdenied_hint), true);
            }
            else if (requestCode == 200) {
                showMessage(getResources().getString(R.string
                        .permission_foreverdenied_hint2), true);
            }
        }
    }
}
