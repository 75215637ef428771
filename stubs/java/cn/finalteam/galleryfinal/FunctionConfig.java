/* Stand-in for GalleryFinal's options; the stand-in picker keeps them but needs none. */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    /**
     * Every setter here ignores its flag and build returns an empty config, while GalleryFinal's
     * Builder records each option.
     */
    public static class Builder {
        public Builder setEnableCamera(boolean b) {
            return this;
        }

        public Builder setEnableEdit(boolean b) {
            return this;
        }

        public Builder setEnableCrop(boolean b) {
            return this;
        }

        public Builder setEnableRotate(boolean b) {
            return this;
        }

        public Builder setCropSquare(boolean b) {
            return this;
        }

        public Builder setEnablePreview(boolean b) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
