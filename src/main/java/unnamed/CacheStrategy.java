package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 加载附件图标、图片时的磁盘缓存方式
 */
public class CacheStrategy {

    /**
     * 不缓存（预览的图片随时可能被替换）
     */
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;

    /**
     * 加载中的类型图标：缓存解码后的图
     */
    public static final DiskCacheStrategy LOADING = DiskCacheStrategy.RESOURCE;

    /**
     * Glide 的默认方式
     */
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
}
