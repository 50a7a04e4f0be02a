// Stand-in for VerticalTabLayout (not served here): what a tab can be given, and the title description with its builder.
package q.rorbin.verticaltablayout.widget;

/**
 * Only a title and a background can be set here; the library's ITabView also takes icons and
 * badges.
 */
public interface ITabView {
    ITabView setTitle(TabTitle title);

    ITabView setBackground(int resid);

    class TabTitle {
        final String content;
        final int colorSelected, colorNormal, textSize;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081, colorNormal = 0xFF757575, textSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            /** in sp */
            public Builder setTextSize(int sizeSp) {
                this.textSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
