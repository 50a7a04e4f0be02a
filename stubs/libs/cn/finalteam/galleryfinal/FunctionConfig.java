// Stand-in for GalleryFinal (not served here): what one picker call allows (how many pictures, whether the camera is offered).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final int maxSize;
    final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        enableCamera = builder.enableCamera;
    }

    /** Edit, crop, rotate and preview have no effect: this picker has no editor. */
    public static class Builder {
        private int maxSize = 1;
        private boolean enableCamera;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            this.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
