/*
 * Dialog fragment that adds nothing to BaseDialogFragment and so behaves exactly like its base.
 */
package com.cytetor.dialog;

import com.cytetor.base.BaseDialogFragment;

public class ChooseDialog extends BaseDialogFragment {

}
