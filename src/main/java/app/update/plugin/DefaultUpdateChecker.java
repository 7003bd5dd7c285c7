/*
 * Answers each of the interface's three checks with a constant: a returns false, while b and c
 * return true whatever the update.
 */
package app.update.plugin;

public class DefaultUpdateChecker implements c.a.a.a.h.a_2 {
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b(org.lzh.framework.updatepluginlib.model.c_2 update) {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }
}
