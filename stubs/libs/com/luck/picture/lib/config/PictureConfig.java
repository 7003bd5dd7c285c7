// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector, JitPack only): PictureConfig.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
}
