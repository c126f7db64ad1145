package com.norlatra.dialog;

public final class R {
    private R() {}

    public static final class attr {
        public static final int arrow_color = 2130903088;
        public static final int direction = 2130903277;

        private attr() {}
    }

    public static final class id {
        public static final int ll_content = 2131231074;
        public static final int triangle_view = 2131231408;

        private id() {}
    }

    public static final class layout {
        public static final int popup_base = 2131427482;
        public static final int popup_bubble = 2131427483;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131755035;

        private string() {}
    }

    public static final class styleable {
        public static final int[] TriangleView = new int[]{
                2130903088, 2130903277
        };
        public static final int TriangleView_arrow_color = 0;
        public static final int TriangleView_direction = 1;

        private styleable() {}
    }
}
