// Stand-in for GalleryFinal (not served here): the picker's look; only the default one exists.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig DEFAULT = new ThemeConfig();

    private ThemeConfig() {
    }
}
