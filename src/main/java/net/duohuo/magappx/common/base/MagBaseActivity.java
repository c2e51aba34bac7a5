/*
 * Base page that registers itself in Ioc as the current activity every time it resumes, and shows
 * a given code as the message of a plain alert dialog.
 */
package net.duohuo.magappx.common.base;

import android.app.Activity;
import android.app.AlertDialog;

import net.duohuo.core.ioc.Ioc;

public class MagBaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Ioc.setCurrentActivity(this);
    }

    public MagBaseActivity getActivity() {
        return this;
    }

    public void openPopwindow(String code) {
        new AlertDialog.Builder(this).setMessage(code).show();
    }
}
