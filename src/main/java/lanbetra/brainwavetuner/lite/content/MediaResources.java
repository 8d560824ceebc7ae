package lanbetra.brainwavetuner.lite.content;

import lanbetra.brainwavetuner.lite.R;

public class MediaResources {

    /**
     * Rows have three or four images, so bound each row by its own length.
     */
    public static final int[][] imageIds = new int[][]{new int[]{R.mipmap.images_0_0, R.mipmap.images_0_1, R.mipmap.images_0_2}, new int[]{R.mipmap.images_1_0, R.mipmap.images_1_1, R.mipmap.images_1_2, R.mipmap.images_1_3}, new int[]{R.mipmap.images_2_0, R.mipmap.images_2_1, R.mipmap.images_2_2}, new int[]{R.mipmap.images_3_0, R.mipmap.images_3_1, R.mipmap.images_3_2}, new int[]{R.mipmap.images_4_0, R.mipmap.images_4_1, R.mipmap.images_4_2}};
    public static final int[] timerOptions = new int[]{5, 10, 15};
    /**
     * Row 0 holds the unselected icons and row 1 the selected ones. The column is the play mode
     * index shared with modeNames and the five mode dialog views.
     */
    public static final int[][] modeIcons = new int[][]{new int[]{R.mipmap.single_false, R.mipmap.repeat_1, R.mipmap.repeat_2, R.mipmap.order, R.mipmap.random}, new int[]{R.mipmap.single_true, R.mipmap.repeat_1_true, R.mipmap.repea_2_true, R.mipmap.default_true, R.mipmap.random_true}};
    public static final int[] modeNames = new int[]{R.string.single, R.string.repeat_1, R.string.repeat_2, R.string.order, R.string.random};
    /**
     * Three categories with five, five and three raw tracks. The title and content rows below are
     * longer than these.
     */
    public static final int[][] musicRawIds = new int[][]{new int[]{R.raw.m1_headache_therapy, R.raw.m4_sleep_induction, R.raw.m7_edge_of_consciousness, R.raw.m8_earth_peace_night, R.raw.m22_hypnagogic_hologram}, new int[]{R.raw.m2_meditation, R.raw.m3_schumann_resonance, R.raw.m5_relaxation, R.raw.m6_self_hypnosis, R.raw.m23_earth_meditation_heavy_rain}, new int[]{R.raw.m9_attention_increase, R.raw.m10_intelligence_increase, R.raw.m26_kundalini_sight}};
    /**
     * Indexed like musicTitles and musicContents, with rows of nine, nine and six. Keep all three
     * lengths equal when adding a track.
     */
    public static final boolean[][] trackFlags = new boolean[][]{new boolean[]{false, false, false, false, false, true, true, true, true}, new boolean[]{false, false, false, false, false, true, true, true, true}, new boolean[]{false, false, true, true, true, true}};
    /**
     * musicContents uses the same row and column order, so the same index gives a track's title
     * and its content.
     */
    public static final int[][] musicTitles = new int[][]{new int[]{R.string.music_title_1, R.string.music_title_4, R.string.music_title_7, R.string.music_title_8, R.string.music_title_22, R.string.music_title_21, R.string.music_title_15, R.string.music_title_18, R.string.music_title_27}, new int[]{R.string.music_title_2, R.string.music_title_3, R.string.music_title_5, R.string.music_title_6, R.string.music_title_23, R.string.music_title_24, R.string.music_title_19, R.string.music_title_20, R.string.music_title_28}, new int[]{R.string.music_title_9, R.string.music_title_10, R.string.music_title_16, R.string.music_title_17, R.string.music_title_29, R.string.music_title_30}};
    public static final int[][] musicContents = new int[][]{new int[]{R.string.music_content_1, R.string.music_content_4, R.string.music_content_7, R.string.music_content_8, R.string.music_content_22, R.string.music_content_21, R.string.music_content_15, R.string.music_content_18, R.string.music_content_27}, new int[]{R.string.music_content_2, R.string.music_content_3, R.string.music_content_5, R.string.music_content_6, R.string.music_content_23, R.string.music_content_24, R.string.music_content_19, R.string.music_content_20, R.string.music_content_28}, new int[]{R.string.music_content_9, R.string.music_content_10, R.string.music_content_16, R.string.music_content_17, R.string.music_content_29, R.string.music_content_30}};
}
