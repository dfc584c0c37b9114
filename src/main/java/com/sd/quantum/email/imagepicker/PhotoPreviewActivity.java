/*
 * Shows every photo of one folder in a full-screen swipe pager, so the user can tick or untick the
 * photo on screen and then confirm. onDeferredInit reads the prior selection, folder name and
 * start path from the Intent, fetches the folder's photos from PhotoDataCache and binds them
 * through the inner adapter; it uses views that initView must already have found. Each tick change
 * is posted as a PhotoEntityEvent and mirrored in selectList, whose size decides whether the
 * confirm button shows. Tapping a photo slides the header and footer away or back, and going back
 * shrinks the pager toward the grid cell cached for the current page before finishing.
 */
package com.sd.quantum.email.imagepicker;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.PhotoConfirmEvent;
import com.sd.quantum.email.event.PhotoEntityEvent;
import com.sd.quantum.email.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoDataCache;
import unnamed.DensityUtil;
import unnamed.SimpleAnimationListener;
import unnamed.SimpleAnimatorListener;

public class PhotoPreviewActivity extends BaseActivity {
    private CheckBox cbCurFileSelect;
    private LinearLayout llCurFileSelect;
    private ViewPager2 viewPager2;
    private TextView tvIndex;
    private TextView tvAddToMail;
    private LinearLayout llHead;
    private RelativeLayout rlFoot;
    private int screenHeight;

    /**
     * Whether the header and footer sit in their normal place; headFootAnimating blocks a new
     * slide until the running one ends.
     */
    private boolean showHeadAndFoot = true;
    private boolean headFootAnimating = false;

    private List<PhotoEntity> photoList; //文件夹所有图片列表
    /**
     * Replaced by the Intent's list in onDeferredInit; membership is tested with contains, so it
     * relies on PhotoEntity equality.
     */
    private List<PhotoEntity> selectList = new ArrayList<>(); //选中图片列表
    /**
     * Page count shown in the counter, 0 when the cache holds no list for the folder.
     */
    private int total;
    public String previewPath = "";//预览文件路径
    public int currentIndex = 0;//当前页码
    public String folderName = "";//文件夹名称


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        Intent intent = getIntent();
        // The extra may be absent, in which case the null is replaced by an empty list below.
        selectList = (List<PhotoEntity>) intent.getSerializableExtra("PHOTO_LIST");
        folderName = intent.getStringExtra("PHOTO_FOLDER_NAME");
        photoList = PhotoDataCache.getPhotos(folderName);
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        previewPath = intent.getStringExtra("PREVIEW_MEDIA_PATH");

        total = photoList == null ? 0 : photoList.size();

        PhotoPagerAdapter previewAdapter = new PhotoPagerAdapter(this);
        viewPager2.setAdapter(previewAdapter);

        // The counter is 1-based: page index 0 of 12 photos reads "1  /  12".
        tvIndex.setText("1  /  " + total);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                tvIndex.setText(position + 1 + "  /  " + total);

                // The tick is worked out again on every page change from selectList, so it always
                // matches the selection rather than the last page's state.
                PhotoEntity entity = photoList.get(position);
                if (selectList != null && selectList.contains(entity)) {
                    cbCurFileSelect.setChecked(true);
                } else {
                    cbCurFileSelect.setChecked(false);
                }
            }
        });

        // Without a start path the pager stays on page 0.
        if (!TextUtils.isEmpty(previewPath)) {
            if (photoList != null && photoList.size() > 0) {
                // The loop has no break, so if two photos share the path, the last match becomes
                // the start page.
                for (int i = 0; i < photoList.size(); i++) {
                    if (previewPath.equals(photoList.get(i).getPath())) {
                        this.currentIndex = i;
                        // false jumps straight to the page without a scroll animation.
                        viewPager2.setCurrentItem(i, false);
                        tvIndex.setText(i + 1 + "  /  " + total);
                    }
                }
            }
        } else {
            tvIndex.setText("1  /  " + total);
        }

        // INVISIBLE rather than GONE keeps the button's layout space when nothing is selected.
        if (selectList.size() > 0) {
            tvAddToMail.setVisibility(View.VISIBLE);
        } else {
            tvAddToMail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_photo_preview);
        findViewById(R.id.btnBack).setOnClickListener(clickListener);

        tvAddToMail = findViewById(R.id.tvAddToMail);
        tvAddToMail.setOnClickListener(clickListener);

        cbCurFileSelect = findViewById(R.id.cbCurFileSelect);
        llCurFileSelect = findViewById(R.id.llCurFileSelect);

        viewPager2 = findViewById(R.id.viewPager2);
        tvIndex = findViewById(R.id.tvIndex);

        llHead = findViewById(R.id.llHead);
        rlFoot = findViewById(R.id.rlFoot);

        screenHeight = DensityUtil.getScreenHeight(this);

        llCurFileSelect.setOnClickListener(clickListener);
    }

    /**
     * Shared by the back button, the confirm text and the tick row, told apart by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btnBack) {
                onBackPressed();

            } else if (i == R.id.llCurFileSelect) {
                toggleCurrentSelection();

            } else if (i == R.id.tvAddToMail) {

                // The preview closes first, then PhotoConfirmEvent tells listeners that the
                // selection is confirmed.
                PhotoPreviewActivity.this.finish();
                EventDispatcher.post(new PhotoConfirmEvent());

            }


        }
    };

    /**
     * The checkbox is flipped first and its new state is then read back, so the posted event and
     * the list update both follow what the user sees. A currentIndex outside photoList does
     * nothing.
     */
    public void toggleCurrentSelection() {
        if(null == photoList) {return;}
        if (photoList.size() > currentIndex) {
            cbCurFileSelect.toggle();
            PhotoEntity currentMediaFile = photoList.get(currentIndex);
            boolean isChecked = cbCurFileSelect.isChecked();
            EventDispatcher.post(new PhotoEntityEvent(currentMediaFile,isChecked));
            if (isChecked) {
                // The contains checks keep selectList free of duplicates and skip removing an
                // absent entry.
                if (!selectList.contains(currentMediaFile)) {
                    selectList.add(currentMediaFile);
                }
            } else {
                if (selectList.contains(currentMediaFile)) {
                    selectList.remove(currentMediaFile);
                }
            }

            if (selectList.size() > 0) {
                tvAddToMail.setVisibility(View.VISIBLE);
            } else {
                tvAddToMail.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * One page per photo, read straight from the activity's photoList, so it must not change
     * without notifying the adapter.
     */
    public class PhotoPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater inflater;

        public PhotoPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(inflater.inflate(R.layout.item_photo_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            PhotoEntity file = photoList.get(position);
            // On a load failure Glide shows the default attachment icon instead.
            Glide.with(PhotoPreviewActivity.this)
                    .load(file.getPath())
                    .error(R.drawable.ic_default_attachment)
                    .into(holder.imageView);

            // Set on every bind because holders are recycled across pages.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewToggle();
                }
            });
        }


        @Override
        public int getItemCount() {
            return photoList.size();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView imageView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }

    }

    /**
     * Example with a header 100 px and footer 80 px high: hiding moves the header from 0 to -100
     * and the footer from 0 to 80, and showing reverses both. Fill-after keeps the views at the
     * end position, since a TranslateAnimation does not move the real layout.
     */
    private void previewToggle() {
        if (this.headFootAnimating) {
            return;
        }
        this.showHeadAndFoot = !this.showHeadAndFoot;
        this.headFootAnimating = true;
        int y1 = this.showHeadAndFoot ? -llHead.getHeight() : 0;
        int y2 = this.showHeadAndFoot ? 0 : -llHead.getHeight();

        int y3 = this.showHeadAndFoot ? rlFoot.getHeight() : 0;
        int y4 = !this.showHeadAndFoot ? rlFoot.getHeight() : 0;


        TranslateAnimation headTransAnim = new TranslateAnimation(0, 0, y1, y2);
        TranslateAnimation footTransAnim = new TranslateAnimation(0, 0, y3, y4);
        headTransAnim.setFillAfter(true);
        headTransAnim.setFillEnabled(true);
        footTransAnim.setFillAfter(true);
        footTransAnim.setFillEnabled(true);
        headTransAnim.setDuration(300);
        footTransAnim.setDuration(300);
        // Only the header clears the busy flag; both animations last 300 ms, so they end together.
        headTransAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                headFootAnimating = false;
            }
        });

        llHead.startAnimation(headTransAnim);
        rlFoot.startAnimation(footTransAnim);
    }

    @Override
    public void onBackPressed() {
        // itemRects is looked up by the current page index; without a rect the screen closes with
        // no shrink effect.
        Rect rect = PhotoDataCache.itemRects.get(currentIndex);

        if (rect == null) {
            PhotoPreviewActivity.this.finish();
            return;
        }
        // Scale makes the pager match the cell size, e.g. a 200 px wide cell against a 1080 px
        // pager gives about 0.185.
        float scaleX = (rect.width() / (float) viewPager2.getWidth());
        float scaleY = (rect.height() / (float) viewPager2.getHeight());
        // Translation is the offset between the cell's centre and the pager's centre, computed
        // with integer division. Example: cell left 100, right 300 gives centre 200; pager 0 to
        // 1080 gives 540; translateX is -340.
        float translateY = ((rect.top + rect.bottom) / 2) - ((viewPager2.getTop() + viewPager2.getBottom()) / 2);
        float translateX = ((rect.left + rect.right) / 2) - ((viewPager2.getLeft() + viewPager2.getRight()) / 2);
        viewPager2.animate()
                .translationX(translateX)
                .translationY(translateY)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        PhotoPreviewActivity.this.finish();
                        // No enter animation for the screen below, and popup_out for this one
                        // leaving.
                        PhotoPreviewActivity.this.overridePendingTransition(0, R.anim.popup_out);
                    }
                })
                .setDuration(300)
                .start();


    }

}
