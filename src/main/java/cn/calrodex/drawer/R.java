package cn.calrodex.drawer;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int autoClose = 2130903106;
        public static final int autoLayout = 2130903109;
        public static final int bottomDragOpen = 2130903179;
        public static final int bottomLayout = 2130903181;
        public static final int bottomMode = 2130903182;
        public static final int bottomScroll = 2130903184;
        public static final int bottomType = 2130903187;
        public static final int dragClose = 2130903496;
        public static final int dragDamping = 2130903497;
        public static final int dragRange = 2130903499;
        public static final int dragSlop = 2130903501;
        public static final int duration = 2130903540;
        public static final int interpolator = 2130903701;
        public static final int leftDragOpen = 2130903840;
        public static final int leftLayout = 2130903841;
        public static final int leftMode = 2130903842;
        public static final int leftScroll = 2130903843;
        public static final int leftType = 2130903844;
        public static final int mainLayout = 2130903889;
        public static final int mainOpen = 2130903890;
        public static final int mainScroll = 2130903891;
        public static final int mainType = 2130903892;
        public static final int mask = 2130903894;
        public static final int maskClose = 2130903895;
        public static final int maskColor = 2130903896;
        public static final int maxDragSize = 2130903938;
        public static final int mode = 2130903970;
        public static final int open = 2130904021;
        public static final int parentDrawer = 2130904036;
        public static final int rightDragOpen = 2130904136;
        public static final int rightLayout = 2130904137;
        public static final int rightMode = 2130904138;
        public static final int rightScroll = 2130904139;
        public static final int rightType = 2130904140;
        public static final int scrollOuterDrag = 2130904180;
        public static final int showLayout = 2130904203;
        public static final int shrinkRange = 2130904210;
        public static final int topDragOpen = 2130904480;
        public static final int topLayout = 2130904482;
        public static final int topMode = 2130904483;
        public static final int topScroll = 2130904484;
        public static final int topType = 2130904485;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131230887;
        public static final int click = 2131231007;
        public static final int cover = 2131231046;
        public static final int drawer = 2131231138;
        public static final int fixed = 2131231203;
        public static final int general = 2131231238;
        public static final int gradual = 2131231244;
        public static final int intercept = 2131231504;
        public static final int left = 2131231652;
        public static final int none = 2131231881;
        public static final int right = 2131232048;
        public static final int scrollX = 2131232276;
        public static final int scrollY = 2131232277;
        public static final int top = 2131232466;
        public static final int view = 2131232979;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755108;

        private string() {
        }
    }

    public static final class styleable {
        public static final int SwipeDrawer_autoClose = 0;
        public static final int SwipeDrawer_autoLayout = 1;
        public static final int SwipeDrawer_bottomDragOpen = 2;
        public static final int SwipeDrawer_bottomLayout = 3;
        public static final int SwipeDrawer_bottomMode = 4;
        public static final int SwipeDrawer_bottomScroll = 5;
        public static final int SwipeDrawer_bottomType = 6;
        public static final int SwipeDrawer_dragClose = 7;
        public static final int SwipeDrawer_dragDamping = 8;
        public static final int SwipeDrawer_dragRange = 9;
        public static final int SwipeDrawer_dragSlop = 10;
        public static final int SwipeDrawer_duration = 11;
        public static final int SwipeDrawer_interpolator = 12;
        public static final int SwipeDrawer_leftDragOpen = 13;
        public static final int SwipeDrawer_leftLayout = 14;
        public static final int SwipeDrawer_leftMode = 15;
        public static final int SwipeDrawer_leftScroll = 16;
        public static final int SwipeDrawer_leftType = 17;
        public static final int SwipeDrawer_mainLayout = 18;
        public static final int SwipeDrawer_mainOpen = 19;
        public static final int SwipeDrawer_mainScroll = 20;
        public static final int SwipeDrawer_mainType = 21;
        public static final int SwipeDrawer_mask = 22;
        public static final int SwipeDrawer_maskClose = 23;
        public static final int SwipeDrawer_maskColor = 24;
        public static final int SwipeDrawer_maxDragSize = 25;
        public static final int SwipeDrawer_mode = 26;
        public static final int SwipeDrawer_open = 27;
        public static final int SwipeDrawer_parentDrawer = 28;
        public static final int SwipeDrawer_rightDragOpen = 29;
        public static final int SwipeDrawer_rightLayout = 30;
        public static final int SwipeDrawer_rightMode = 31;
        public static final int SwipeDrawer_rightScroll = 32;
        public static final int SwipeDrawer_rightType = 33;
        public static final int SwipeDrawer_scrollOuterDrag = 34;
        public static final int SwipeDrawer_showLayout = 35;
        public static final int SwipeDrawer_shrinkRange = 36;
        public static final int SwipeDrawer_topDragOpen = 37;
        public static final int SwipeDrawer_topLayout = 38;
        public static final int SwipeDrawer_topMode = 39;
        public static final int SwipeDrawer_topScroll = 40;
        public static final int SwipeDrawer_topType = 41;
        public static final int[] SwipeDrawer = {R.attr.autoClose, R.attr.autoLayout, R.attr.bottomDragOpen, R.attr.bottomLayout, R.attr.bottomMode, R.attr.bottomScroll, R.attr.bottomType, R.attr.dragClose, R.attr.dragDamping, R.attr.dragRange, R.attr.dragSlop, R.attr.duration, R.attr.interpolator, R.attr.leftDragOpen, R.attr.leftLayout, R.attr.leftMode, R.attr.leftScroll, R.attr.leftType, R.attr.mainLayout, R.attr.mainOpen, R.attr.mainScroll, R.attr.mainType, R.attr.mask, R.attr.maskClose, R.attr.maskColor, R.attr.maxDragSize, R.attr.mode, R.attr.open, R.attr.parentDrawer, R.attr.rightDragOpen, R.attr.rightLayout, R.attr.rightMode, R.attr.rightScroll, R.attr.rightType, R.attr.scrollOuterDrag, R.attr.showLayout, R.attr.shrinkRange, R.attr.topDragOpen, R.attr.topLayout, R.attr.topMode, R.attr.topScroll, R.attr.topType};

        private styleable() {
        }
    }
}
