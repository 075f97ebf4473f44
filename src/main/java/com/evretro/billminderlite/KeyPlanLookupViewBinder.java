/*
 * Binds key-plan lookup rows for SimpleAdapter: the code TextView receives the column's text
 * directly, and any other view is left for the adapter to bind.
 */
package com.evretro.billminderlite;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class KeyPlanLookupViewBinder implements SimpleAdapter.ViewBinder {
  private final ActivityDecodeKeyPlanLookup activity;

  KeyPlanLookupViewBinder(ActivityDecodeKeyPlanLookup activity) {
    this.activity = activity;
  }

  @Override
  public boolean setViewValue(View view, Object data, String textRepresentation) {
    boolean result = true;

    switch (view.getId()) {

      case R.id.tv_code:
        ((TextView)view).setText(textRepresentation);
        break;

      default:
        // SimpleAdapter falls back to its own binding whenever this method returns false.
        result = false;
    }

    return result;
  }
}
