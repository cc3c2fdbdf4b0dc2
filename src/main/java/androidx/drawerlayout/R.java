package androidx.drawerlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int drawerLayoutStyle = 2130968995;
        public static final int elevation = 2130969004;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int def_drawer_elevation = 2131165279;

        private dimen() {
        }
    }

    public static final class styleable {
        public static final int[] DrawerLayout = {attr.elevation};
        public static final int DrawerLayout_elevation = 0;

        private styleable() {
        }
    }
}
