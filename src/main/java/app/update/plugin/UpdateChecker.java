/*
 * Delegates the decision to a new b_2 instance's a(update); if that throws, it prints the stack
 * trace and answers false.
 */
package app.update.plugin;

public class UpdateChecker implements org.lzh.framework.updatepluginlib.model.d_2 {
    @Override
    public boolean a(org.lzh.framework.updatepluginlib.model.c_2 update) {
        try {
            org.lzh.framework.updatepluginlib.model.b_2 versionChecker = new org.lzh.framework.updatepluginlib.model.b_2();
            return versionChecker.a(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
