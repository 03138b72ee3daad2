/*
 * Declares a list adapter over Object items that adds nothing to BaseListAdapter.
 */
package cc.inches.fl.ui.adapter;

import cc.inches.fl.base.BaseListAdapter;

public class QaUnresolvedAdapter extends BaseListAdapter<Object> {
}
