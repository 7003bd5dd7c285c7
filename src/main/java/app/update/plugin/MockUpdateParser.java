/*
 * Returns the fixed text "mock data" for any check entity, without fetching anything.
 */
package app.update.plugin;

public class MockUpdateParser extends org.lzh.framework.updatepluginlib.business.g {
    @Override
    protected String d(org.lzh.framework.updatepluginlib.model.a_2 checkEntity) throws Exception {
        return "mock data";
    }
}
