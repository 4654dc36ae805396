/*
 * Every click, even a repeated one, sets DOWNLOADING; the label is refreshed at construction, on
 * setting a watcher and on each click.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.openalliance.ad.download.app.AppStatus;

/**
 * Stand-in for the Huawei ad SDK: the advertised app's download button. A click starts the
 * download; each label passes through the watcher.
 */
public class AppDownloadButton extends Button {
    private ButtonTextWatcher watcher;
    private AppStatus status = AppStatus.DOWNLOAD;

    public interface ButtonTextWatcher {
        CharSequence beforeTextChanged(CharSequence text, AppStatus status);
    }

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showStatus();
    }

    public void setButtonTextWatcher(ButtonTextWatcher watcher) {
        this.watcher = watcher;
        showStatus();
    }

    @Override
    public boolean performClick() {
        status = AppStatus.DOWNLOADING;
        showStatus();
        return super.performClick();
    }

    private void showStatus() {
        setText(watcher == null ? status.label : watcher.beforeTextChanged(status.label, status));
    }
}
