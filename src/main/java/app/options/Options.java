package app.options;

/**
 * 广告设置选项, 未设置的选项为 -1
 */
public class Options {
    /**
     * Every field is final and copied from the builder once, so an instance cannot change after
     * build; unset sizes stay at -1.
     */
    public final int type;
    public final int width;
    public final int height;
    public final int padding;
    public final int margin;
    public final int cornerRadius;
    public final int borderWidth;

    private Options(Builder builder) {
        type = builder.type;
        width = builder.width;
        height = builder.height;
        padding = builder.padding;
        margin = builder.margin;
        cornerRadius = builder.cornerRadius;
        borderWidth = builder.borderWidth;
    }

    public static final class Builder {
        /**
         * The type is the only required value and is fixed by the constructor; all other fields
         * default to -1 meaning not set.
         */
        private final int type;
        private int width = -1;
        private int height = -1;
        private int padding = -1;
        private int margin = -1;
        private int cornerRadius = -1;
        private int borderWidth = -1;

        public Builder(int type) {
            this.type = type;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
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
