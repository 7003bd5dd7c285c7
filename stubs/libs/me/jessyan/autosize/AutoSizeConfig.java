// Stand-in for AutoSize (me.jessyan:autosize, not on Maven Central): the global settings, of which
// the app sets only the private font scale. Nothing here rescales; screens keep the system density.
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setPrivateFontScale(float scale) {
        return this;
    }
}
