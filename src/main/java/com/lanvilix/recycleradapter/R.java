package com.lanvilix.recycleradapter;

public final class R {
    public static final class styleable {
        public static final int[] RecyclerView = new int[]{
                0x010100c4,
                0x010100f1,
                R.attr.layoutManager,
                R.attr.spanCount,
                R.attr.reverseLayout,
                R.attr.stackFromEnd
        };

        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131755013;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131492991;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131492992;
        public static final int item_touch_helper_swipe_escape_velocity = 2131492993;
    }

    public static final class attr {
        public static final int layoutManager = 2130772144;
        public static final int spanCount = 2130772145;
        public static final int reverseLayout = 2130772146;
        public static final int stackFromEnd = 2130772147;
    }
}
