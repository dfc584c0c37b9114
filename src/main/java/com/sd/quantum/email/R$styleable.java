/*
 * Maps the XML attributes of each custom view to positions in an attribute-ID array, in Android's
 * styleable pattern. Each int[] lists attribute resource IDs, and the int constants that share its
 * name prefix give the position of each attribute within it. Such an array is the form Android's
 * obtainStyledAttributes accepts, and values in the returned TypedArray are read by these
 * positions. An index constant and its array slot must therefore stay in step. Every array here
 * has exactly as many entries as it has index constants, numbered from 0 upward.
 */
package com.sd.quantum.email;

/**
 * Final, with the private constructor at the end, so the class can be neither subclassed nor
 * instantiated and is used only through its static members.
 */
public final class R$styleable {
    /**
     * Index constants 0 through 5 match slots in the AVLoadingIndicatorView array below; for
     * example, indicatorColor at 0 reads the value for attribute ID 2130969054 from a TypedArray
     * obtained with that array.
     */
    public static final int AVLoadingIndicatorView_indicatorColor = 0;
    public static final int AVLoadingIndicatorView_indicatorName = 1;
    public static final int AVLoadingIndicatorView_maxHeight = 2;
    public static final int AVLoadingIndicatorView_maxWidth = 3;
    public static final int AVLoadingIndicatorView_minHeight = 4;
    public static final int AVLoadingIndicatorView_minWidth = 5;
    /**
     * Six IDs, one per index constant above; inserting an ID anywhere but the end would shift
     * every later slot and make those constants read the wrong attribute.
     */
    public static final int[] AVLoadingIndicatorView = {
           2130969054, 2130969058, 2130969223, 2130969227, 2130969232, 2130969236
    };
    /**
     * android_src at index 0 pairs with the framework attribute android.R.attr.src, while slots 1
     * to 5 hold numeric attribute IDs.
     */
    public static final int BGAImageView_android_src = 0;
    public static final int BGAImageView_bga_iv_borderColor = 1;
    public static final int BGAImageView_bga_iv_borderWidth = 2;
    public static final int BGAImageView_bga_iv_circle = 3;
    public static final int BGAImageView_bga_iv_cornerRadius = 4;
    public static final int BGAImageView_bga_iv_square = 5;
    /**
     * A framework reference and literals can share the array because both are plain int attribute
     * IDs; the array still needs exactly one entry per index, here six.
     */
    public static final int[] BGAImageView = {
           android.R.attr.src, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672
    };
    /**
     * Eleven indexes, 0 to 10; the last, bga_npm_maskTextColor at 10, reads slot 10, ID
     * 2130968683.
     */
    public static final int BGANinePhotoLayout_bga_npl_isExpand = 0;
    public static final int BGANinePhotoLayout_bga_npl_itemCornerRadius = 1;
    public static final int BGANinePhotoLayout_bga_npl_itemSpanCount = 2;
    public static final int BGANinePhotoLayout_bga_npl_itemWhiteSpacing = 3;
    public static final int BGANinePhotoLayout_bga_npl_itemWidth = 4;
    public static final int BGANinePhotoLayout_bga_npl_maskBackground = 5;
    public static final int BGANinePhotoLayout_bga_npl_maxItemDisplayBeforeExpand = 6;
    public static final int BGANinePhotoLayout_bga_npl_otherWhiteSpacing = 7;
    public static final int BGANinePhotoLayout_bga_npl_placeholderDrawable = 8;
    public static final int BGANinePhotoLayout_bga_npl_showAsLargeWhenOnlyOne = 9;
    public static final int BGANinePhotoLayout_bga_npm_maskTextColor = 10;
    /**
     * The IDs run consecutively from 2130968673 to 2130968683, so slot n holds 2130968673 + n; for
     * example itemWidth at 4 gives 2130968677.
     */
    public static final int[] BGANinePhotoLayout = {
           2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683
    };
    /**
     * Thirteen indexes, 0 to 12, kept apart from BGANinePhotoLayout's, so similar names resolve to
     * different IDs: itemSpanCount reads 2130968688 here (index 4) but 2130968675 there (index 2).
     */
    public static final int BGASortableNinePhotoLayout_bga_snpl_deleteDrawable = 0;
    public static final int BGASortableNinePhotoLayout_bga_snpl_deleteDrawableOverlapQuarter = 1;
    public static final int BGASortableNinePhotoLayout_bga_snpl_editable = 2;
    public static final int BGASortableNinePhotoLayout_bga_snpl_itemCornerRadius = 3;
    public static final int BGASortableNinePhotoLayout_bga_snpl_itemSpanCount = 4;
    public static final int BGASortableNinePhotoLayout_bga_snpl_itemWhiteSpacing = 5;
    public static final int BGASortableNinePhotoLayout_bga_snpl_itemWidth = 6;
    public static final int BGASortableNinePhotoLayout_bga_snpl_maxItemCount = 7;
    public static final int BGASortableNinePhotoLayout_bga_snpl_otherWhiteSpacing = 8;
    public static final int BGASortableNinePhotoLayout_bga_snpl_placeholderDrawable = 9;
    public static final int BGASortableNinePhotoLayout_bga_snpl_plusDrawable = 10;
    public static final int BGASortableNinePhotoLayout_bga_snpl_plusEnable = 11;
    public static final int BGASortableNinePhotoLayout_bga_snpl_sortable = 12;
    /**
     * Consecutive IDs 2130968684 to 2130968696, thirteen entries, one per index; sortable at 12 is
     * the last slot, 2130968696.
     */
    public static final int[] BGASortableNinePhotoLayout = {
           2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696
    };
    /**
     * Four indexes for BubbleScroller, each reading the matching slot of the array that follows.
     */
    public static final int BubbleScroller_bubbleScroller_highlightColor = 0;
    public static final int BubbleScroller_bubbleScroller_highlightSize = 1;
    public static final int BubbleScroller_bubbleScroller_textColor = 2;
    public static final int BubbleScroller_bubbleScroller_textSize = 3;
    /**
     * IDs 2130968719 to 2130968722 in order; textSize at 3 reads 2130968722.
     */
    public static final int[] BubbleScroller = {
           2130968719, 2130968720, 2130968721, 2130968722
    };
    /**
     * Six CheckBox indexes that belong to this styleable only; the NumberCheckBox and
     * ThemeCheckBox sets with similar suffixes point at other IDs.
     */
    public static final int CheckBox_cb_checked = 0;
    public static final int CheckBox_cb_corner_ratio = 1;
    public static final int CheckBox_cb_selectColor = 2;
    public static final int CheckBox_cb_text = 3;
    public static final int CheckBox_cb_text_color = 4;
    public static final int CheckBox_cb_unSelectColor = 5;
    /**
     * cb_checked at 0 maps to 2130968744 and cb_unSelectColor at 5 to 2130968749.
     */
    public static final int[] CheckBox = {
           2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749
    };
    public static final int CipherProgress_progress = 0;
    public static final int CipherProgress_progress_color = 1;
    /**
     * The two IDs are not consecutive (2130969342, 2130969349), so slot order, not numeric
     * closeness, ties each constant to its attribute.
     */
    public static final int[] CipherProgress = {
           2130969342, 2130969349
    };
    public static final int CircleImageView_circle_border_color = 0;
    public static final int CircleImageView_circle_border_overlay = 1;
    public static final int CircleImageView_circle_border_width = 2;
    public static final int CircleImageView_circle_fill_color = 3;
    /**
     * Four slots; circle_fill_color at 3 reads 2130968788.
     */
    public static final int[] CircleImageView = {
           2130968785, 2130968786, 2130968787, 2130968788
    };
    /**
     * Thirteen indexes, 0 to 12, for CircleProgressBar, matched to a run of consecutive IDs
     * starting at 2130969238.
     */
    public static final int CircleProgressBar_mlpb_arrow_height = 0;
    public static final int CircleProgressBar_mlpb_arrow_width = 1;
    public static final int CircleProgressBar_mlpb_background_color = 2;
    public static final int CircleProgressBar_mlpb_enable_circle_background = 3;
    public static final int CircleProgressBar_mlpb_inner_radius = 4;
    public static final int CircleProgressBar_mlpb_max = 5;
    public static final int CircleProgressBar_mlpb_progress = 6;
    public static final int CircleProgressBar_mlpb_progress_color = 7;
    public static final int CircleProgressBar_mlpb_progress_stoke_width = 8;
    public static final int CircleProgressBar_mlpb_progress_text_color = 9;
    public static final int CircleProgressBar_mlpb_progress_text_size = 10;
    public static final int CircleProgressBar_mlpb_progress_text_visibility = 11;
    public static final int CircleProgressBar_mlpb_show_arrow = 12;
    /**
     * mlpb_max at 5 reads 2130969238 + 5 = 2130969243; the array length of 13 must equal the count
     * of index constants.
     */
    public static final int[] CircleProgressBar = {
           2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250
    };
    /**
     * Twelve indexes, 0 to 11; CircleWaterWaveViewProgress at 0 maps to the first ID, 2130968576.
     */
    public static final int CircleWaterWaveView_CircleWaterWaveViewProgress = 0;
    public static final int CircleWaterWaveView_amplitude = 1;
    public static final int CircleWaterWaveView_backgroudColor = 2;
    public static final int CircleWaterWaveView_increase = 3;
    public static final int CircleWaterWaveView_max = 4;
    public static final int CircleWaterWaveView_strokeColor = 5;
    public static final int CircleWaterWaveView_strokeSize = 6;
    public static final int CircleWaterWaveView_textColor = 7;
    public static final int CircleWaterWaveView_textSize = 8;
    public static final int CircleWaterWaveView_upSpeed = 9;
    public static final int CircleWaterWaveView_waterColor = 10;
    public static final int CircleWaterWaveView_waterSpeed = 11;
    /**
     * IDs jump between slots, for example 2130968576 at 0 then 2130968621 at 1, so each constant's
     * position must be checked against this list rather than inferred from its neighbours.
     */
    public static final int[] CircleWaterWaveView = {
           2130968576, 2130968621, 2130968637, 2130969051, 2130969217, 2130969442, 2130969443, 2130969539, 2130969546, 2130969614, 2130969623, 2130969624
    };
    /**
     * Seventeen indexes, second only to MaterialRefreshLayout's eighteen; max1 at 7 and progress1
     * at 8 read IDs 2130969218 and 2130969343.
     */
    public static final int CircleWaveProgressView_bindingText = 0;
    public static final int CircleWaveProgressView_bottom_text = 1;
    public static final int CircleWaveProgressView_bottom_textColor = 2;
    public static final int CircleWaveProgressView_bottom_textSize = 3;
    public static final int CircleWaveProgressView_center_text = 4;
    public static final int CircleWaveProgressView_center_textColor = 5;
    public static final int CircleWaveProgressView_center_textSize = 6;
    public static final int CircleWaveProgressView_max1 = 7;
    public static final int CircleWaveProgressView_progress1 = 8;
    public static final int CircleWaveProgressView_stroke_color = 9;
    public static final int CircleWaveProgressView_stroke_width = 10;
    public static final int CircleWaveProgressView_submerged_textColor = 11;
    public static final int CircleWaveProgressView_top_text = 12;
    public static final int CircleWaveProgressView_top_textColor = 13;
    public static final int CircleWaveProgressView_top_textSize = 14;
    public static final int CircleWaveProgressView_wave_color1 = 15;
    public static final int CircleWaveProgressView_wave_height = 16;
    /**
     * Seventeen entries; wave_height at 16 is the last slot, 2130969632.
     */
    public static final int[] CircleWaveProgressView = {
           2130968697, 2130968704, 2130968705, 2130968706, 2130968750, 2130968751, 2130968752, 2130969218, 2130969343, 2130969445, 2130969446, 2130969448, 2130969590, 2130969591, 2130969592, 2130969631, 2130969632
    };
    public static final int ConstraintHeightListView_listMaxHeight = 0;
    /**
     * A single-attribute styleable: listMaxHeight at 0 reads the only entry, 2130969173.
     */
    public static final int[] ConstraintHeightListView = {
           2130969173
    };
    /**
     * Three indexes for ContentSmartSwitch; smart_un_select_color at 2 reads 2130969414.
     */
    public static final int ContentSmartSwitch_smart_theme_color = 0;
    public static final int ContentSmartSwitch_smart_theme_dark_color = 1;
    public static final int ContentSmartSwitch_smart_un_select_color = 2;
    public static final int[] ContentSmartSwitch = {
           2130969412, 2130969413, 2130969414
    };
    /**
     * ContentSwitch has two slots, and its theme_color and theme_dark_color IDs (2130969550,
     * 2130969551) differ from the smart_ ones above.
     */
    public static final int ContentSwitch_theme_color = 0;
    public static final int ContentSwitch_theme_dark_color = 1;
    public static final int[] ContentSwitch = {
           2130969550, 2130969551
    };
    /**
     * FlowLayout's four indexes; width_space at 3 reads 2130969637, the highest ID in that array.
     */
    public static final int FlowLayout_height_space = 0;
    public static final int FlowLayout_itemSpacing = 1;
    public static final int FlowLayout_lineSpacing = 2;
    public static final int FlowLayout_width_space = 3;
    public static final int[] FlowLayout = {
           2130969024, 2130969082, 2130969165, 2130969637
    };
    /**
     * Eighteen indexes, 0 to 17, the largest set in the class.
     */
    public static final int MaterialRefreshLayout_isLoadMore = 0;
    public static final int MaterialRefreshLayout_overlay = 1;
    public static final int MaterialRefreshLayout_progress_arrow_height = 2;
    public static final int MaterialRefreshLayout_progress_arrow_width = 3;
    public static final int MaterialRefreshLayout_progress_backgroud_color = 4;
    public static final int MaterialRefreshLayout_progress_colors = 5;
    public static final int MaterialRefreshLayout_progress_max_value = 6;
    public static final int MaterialRefreshLayout_progress_show_arrow = 7;
    public static final int MaterialRefreshLayout_progress_show_circle_backgroud = 8;
    public static final int MaterialRefreshLayout_progress_size_type = 9;
    public static final int MaterialRefreshLayout_progress_stoke_width = 10;
    public static final int MaterialRefreshLayout_progress_text_color = 11;
    public static final int MaterialRefreshLayout_progress_text_size = 12;
    public static final int MaterialRefreshLayout_progress_text_visibility = 13;
    public static final int MaterialRefreshLayout_progress_value = 14;
    public static final int MaterialRefreshLayout_wave_color = 15;
    public static final int MaterialRefreshLayout_wave_height_type = 16;
    public static final int MaterialRefreshLayout_wave_show = 17;
    /**
     * progress_colors at 5 reads 2130969350, while wave_color at 15 jumps to 2130969630, so the
     * IDs are not one contiguous run.
     */
    public static final int[] MaterialRefreshLayout = {
           2130969063, 2130969303, 2130969346, 2130969347, 2130969348, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969630, 2130969633, 2130969634
    };
    /**
     * NumberCheckBox uses the same six suffixes as CheckBox at the same positions 0 to 5, but with
     * its own IDs starting at 2130969285.
     */
    public static final int NumberCheckBox_ncb_checked = 0;
    public static final int NumberCheckBox_ncb_corner_ratio = 1;
    public static final int NumberCheckBox_ncb_selectColor = 2;
    public static final int NumberCheckBox_ncb_text = 3;
    public static final int NumberCheckBox_ncb_text_color = 4;
    public static final int NumberCheckBox_ncb_unSelectColor = 5;
    public static final int[] NumberCheckBox = {
           2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290
    };
    /**
     * PatternLocker's four indexes over consecutive IDs 2130969183 to 2130969186.
     */
    public static final int PatternLocker_locker_default_color = 0;
    public static final int PatternLocker_locker_fill_color = 1;
    public static final int PatternLocker_locker_is_indicator = 2;
    public static final int PatternLocker_locker_select_color = 3;
    public static final int[] PatternLocker = {
           2130969183, 2130969184, 2130969185, 2130969186
    };
    /**
     * Six PointBar indexes; cur_value at 1 reads 2130968886 and show_axis at 5 reads 2130969403.
     */
    public static final int PointBar_bar_color = 0;
    public static final int PointBar_cur_value = 1;
    public static final int PointBar_max_value = 2;
    public static final int PointBar_min_value = 3;
    public static final int PointBar_point_color = 4;
    public static final int PointBar_show_axis = 5;
    public static final int[] PointBar = {
           2130968653, 2130968886, 2130969228, 2130969237, 2130969332, 2130969403
    };
    /**
     * Two indexes for SignKeyWordTextView; signTextColor at 1 reads 2130969406.
     */
    public static final int SignKeyWordTextView_signText = 0;
    public static final int SignKeyWordTextView_signTextColor = 1;
    public static final int[] SignKeyWordTextView = {
           2130969405, 2130969406
    };
    public static final int Star_star_color = 0;
    public static final int Star_star_flag = 1;
    public static final int[] Star = {
           2130969426, 2130969427
    };
    /**
     * Switch has the same six-slot layout as the check boxes, but index 3 is sw_style rather than
     * a text entry.
     */
    public static final int Switch_sw_checked = 0;
    public static final int Switch_sw_corner_ratio = 1;
    public static final int Switch_sw_selectColor = 2;
    public static final int Switch_sw_style = 3;
    public static final int Switch_sw_text = 4;
    public static final int Switch_sw_unSelectColor = 5;
    public static final int[] Switch = {
           2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464
    };
    /**
     * Eleven TagsEditText indexes; allowSpaceInTag at 0 reads 2130968616, after which slots 1 to
     * 10 run consecutively from 2130969496 to 2130969505.
     */
    public static final int TagsEditText_allowSpaceInTag = 0;
    public static final int TagsEditText_tagsBackground = 1;
    public static final int TagsEditText_tagsCloseImageLeft = 2;
    public static final int TagsEditText_tagsCloseImagePadding = 3;
    public static final int TagsEditText_tagsCloseImageRight = 4;
    public static final int TagsEditText_tagsPaddingBottom = 5;
    public static final int TagsEditText_tagsPaddingLeft = 6;
    public static final int TagsEditText_tagsPaddingRight = 7;
    public static final int TagsEditText_tagsPaddingTop = 8;
    public static final int TagsEditText_tagsTextColor = 9;
    public static final int TagsEditText_tagsTextSize = 10;
    public static final int[] TagsEditText = {
           2130968616, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505
    };
    /**
     * ThemeCheckBox repeats the six check-box suffixes at positions 0 to 5 with IDs 2130969507 to
     * 2130969512.
     */
    public static final int ThemeCheckBox_tcb_checked = 0;
    public static final int ThemeCheckBox_tcb_corner_ratio = 1;
    public static final int ThemeCheckBox_tcb_selectColor = 2;
    public static final int ThemeCheckBox_tcb_text = 3;
    public static final int ThemeCheckBox_tcb_text_color = 4;
    public static final int ThemeCheckBox_tcb_unSelectColor = 5;
    public static final int[] ThemeCheckBox = {
           2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512
    };
    /**
     * Two slots each for WaveCountDownView and WaveProgressView, with the dark color at 0 and the
     * light color at 1 in both.
     */
    public static final int WaveCountDownView_wcd_dark_color = 0;
    public static final int WaveCountDownView_wcd_light_color = 1;
    public static final int[] WaveCountDownView = {
           2130969635, 2130969636
    };
    public static final int WaveProgressView_wpv_dark_color = 0;
    public static final int WaveProgressView_wpv_light_color = 1;
    public static final int[] WaveProgressView = {
           2130969648, 2130969649
    };

    /**
     * Private, so no instance can be created and all access goes through the static fields.
     */
    private R$styleable() {
    }
}
