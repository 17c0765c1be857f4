// Stand-in for Calligraphy's uk.co.chrisjenx.calligraphy.CalligraphyConfig (uk.co.chrisjenx:calligraphy, an .aar).
// It holds the default font path and the font attribute id (attr fontPath, declared in stubs/res/values/attrs.xml).
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig {
    private final String fontPath;
    private final int attrId;

    private CalligraphyConfig(Builder builder) {
        this.fontPath = builder.fontPath;
        this.attrId = builder.attrId;
    }

    public static class Builder {
        private String fontPath;
        /**
         * Starts at 0, not Calligraphy's default of R.attr.fontPath.
         */
        private int attrId;

        public Builder setDefaultFontPath(String defaultFontAssetPath) {
            this.fontPath = defaultFontAssetPath;
            return this;
        }

        public Builder setFontAttrId(int fontAssetAttrId) {
            this.attrId = fontAssetAttrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
