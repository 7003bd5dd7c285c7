/*
 * Implements the checker with one flag that only checkUpdate sets, from e.f(), and every method
 * returns that flag negated. So all three methods agree after a check, and before any check they
 * all return true.
 */
package app.update.check;

import org.lzh.framework.updatepluginlib.model.c_2;
import org.lzh.framework.updatepluginlib.util.e;

public class UpdateCheckerImpl implements UpdateChecker{

	private boolean permitted;

	@Override
	public boolean isPending() {
		return !permitted;
	}

	@Override
	public boolean checkUpdate(c_2 checkEntity) {
		permitted = e.f();
		return !permitted;
	}

	@Override
	public boolean isReady() {
		return !permitted;
	}

}
