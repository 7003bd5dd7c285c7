package com.cytetor.crash;

/** The app's own storage folders: crash logs and downloaded update apks. */
public enum Enum_Dir {
    DIR_crash("crash"),
    DIR_apk("apk");

    final String folder;

    Enum_Dir(String folder) {
        this.folder = folder;
    }
}
