/*
 * Offers a newly released version, built from an UpdateInfo passed in through the fragment
 * arguments. The dialog shows the change log and gives three choices: open the update page in a
 * browser, download the package at once, or dismiss. Both update choices log an event first, and
 * opening the page falls back to downloading when no browser can be started.
 */
package cn.ixmeren.fuli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.UpdateInfo;
import cn.ixmeren.fuli.ui.base.BaseDialogFragment;
import cn.ixmeren.fuli.util.LauncherUtil;

public class UpdateDialog extends BaseDialogFragment {
    public static UpdateDialog newInstance(UpdateInfo updateInfo) {
        UpdateDialog f = new UpdateDialog();
        Bundle args = new Bundle();
        // The same "updateInfo" key is read back in onCreateDialog, so the two must match.
        args.putParcelable("updateInfo", updateInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UpdateInfo updateInfo = getArguments().getParcelable("updateInfo");
        // With no update info in the arguments there is nothing to show, and null is returned
        // instead of a dialog.
        if(updateInfo == null){
            return null;
        }
        final String url = updateInfo.updateUrl;
        String updateTips = updateInfo.changeLog;
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_new_version)
                .setMessage(updateTips)
                .setNegativeButton(R.string.action_update_open_main_page, (di, which) -> {
                    AppConfig.ThirdParty.markEvent(getActivity(), AppConfig.ThirdParty.EVENT_UPDATE_DIALOG_UPDATE_CLICK);
                    // startBrowser returns false when the page cannot be opened, and the package
                    // is then downloaded directly.
                    if (!LauncherUtil.startBrowser(getActivity(), url)) {
                        download(updateInfo);
                    }
                })
                .setNeutralButton(R.string.action_update_download_immediately, (di, which) -> {
                    AppConfig.ThirdParty.markEvent(getActivity(), AppConfig.ThirdParty.EVENT_UPDATE_DIALOG_DOWNLOAD_CLICK);
                    download(updateInfo);
                })
                .setPositiveButton(R.string.action_update_next_time, (di, which) -> di.cancel())
                .create();
    }

    /**
     * The download is named from title, version name and version code joined by dashes; for
     * example title "Fuli", version name "1.2" and version code 5 give "Fuli-1.2-5".
     */
    private void download(UpdateInfo updateInfo) {
        String fileName = updateInfo.title +
                "-" + updateInfo.versionName +
                "-" + updateInfo.versionCode;
        LauncherUtil.startDownload(getActivity(), fileName, updateInfo.downloadUrl);
    }
}
