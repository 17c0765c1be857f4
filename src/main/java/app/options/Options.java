package app.options;

/**
 * 广告设置选项, 未设置的选项为 -1
 */
public class Options {
    /**
     * Every field is final and copied from the builder once, so an instance cannot change after
     * build; unset view ids stay at -1.
     */
    public final int layoutId;
    public final int titleViewId;
    public final int bodyViewId;
    public final int callToActionViewId;
    public final int coverViewId;
    public final int iconViewId;
    public final int adChoicesViewId;

    private Options(Builder builder) {
        layoutId = builder.layoutId;
        titleViewId = builder.titleViewId;
        bodyViewId = builder.bodyViewId;
        callToActionViewId = builder.callToActionViewId;
        coverViewId = builder.coverViewId;
        iconViewId = builder.iconViewId;
        adChoicesViewId = builder.adChoicesViewId;
    }

    public static final class Builder {
        /**
         * The layout id is the only required value and is fixed by the constructor; all other fields
         * default to -1 meaning not set.
         */
        private final int layoutId;
        private int titleViewId = -1;
        private int bodyViewId = -1;
        private int callToActionViewId = -1;
        private int coverViewId = -1;
        private int iconViewId = -1;
        private int adChoicesViewId = -1;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setTitleViewId(int titleViewId) {
            this.titleViewId = titleViewId;
            return this;
        }

        public Builder setBodyViewId(int bodyViewId) {
            this.bodyViewId = bodyViewId;
            return this;
        }

        public Builder setCallToActionViewId(int callToActionViewId) {
            this.callToActionViewId = callToActionViewId;
            return this;
        }

        public Builder setCoverViewId(int coverViewId) {
            this.coverViewId = coverViewId;
            return this;
        }

        public Builder setIconViewId(int iconViewId) {
            this.iconViewId = iconViewId;
            return this;
        }

        public Builder setAdChoicesViewId(int adChoicesViewId) {
            this.adChoicesViewId = adChoicesViewId;
            return this;
        }

        /**
         * Each call makes a new Options, so one builder can produce several snapshots.
         */
        public Options build() {
            return new Options(this);
        }
    }
}
