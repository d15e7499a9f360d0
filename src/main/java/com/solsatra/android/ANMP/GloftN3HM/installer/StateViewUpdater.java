/*
 * Runnable that rebuilds the installer screen for one state code. It cleans up the view tree on
 * screen, inflates the new layout and records the transition in the installer's currentState and
 * previousState fields. A switch then sets buttons, texts, progress bars and, in state 5, a web
 * view, reading networkMode, sizeMessageMode, updateStatus, autoContinue and the size fields from
 * the installer, so those must hold their values before it runs. Each button meant to be tappable
 * is gathered into installer.getButtons() and gets installer.buttonClickListener after the switch,
 * and any exception sends the installer to state 21. It calls setContentView and touches views, so
 * Android requires it to run on the UI thread.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftN3HM.R;
import com.solsatra.android.ANMP.GloftN3HM.installer.utils.Tracker;

import java.util.Locale;

// Switches the installer to the given layout and sets up its buttons and texts for the given state.
final class StateViewUpdater implements Runnable {
    /**
     * Activity whose views, state fields and button list each run() call reads and changes.
     */
    final GameInstaller installer;
    /**
     * Layout resource id passed to setContentView and stored in installer.currentLayout.
     */
    final int layout;
    /**
     * State code that picks the switch branch; compared with installer.currentState to tell a real
     * transition from a redraw.
     */
    final int state;
    /**
     * Passed to installer.getString for most texts; a few calls use the one-argument getString or
     * formatString without it.
     */
    final Context context;

    /**
     * Only stores its arguments; all work waits until run() is called.
     */
    StateViewUpdater(GameInstaller installer, int layout, int state, Context context) {
        super();
        this.installer = installer;
        this.layout = layout;
        this.state = state;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // Cleanup runs on the tree still on screen before setContentView replaces it; after
            // the switch, findViewById would search the new layout instead.
            GameInstaller.cleanUpView(installer, installer.findViewById(R.id.LinearLayout01));
            // currentLayout is set before inflation, so it already names the new layout even if
            // setContentView throws.
            installer.currentLayout = layout;
            installer.setContentView(layout);
            // Computed before currentState changes. It is true only when moving to a different
            // state, so showing the same state again redraws the screen without repeating one-time
            // actions and without overwriting previousState.
            boolean entered = state != installer.currentState;
            if (entered) {
                // previousState keeps the last different state; e.g. going from 9 to 20 sets it to
                // 9, and a second redraw of 20 leaves it at 9.
                installer.previousState = installer.currentState;
                installer.currentState = state;
            }
            // Each branch looks up ids in the layout just inflated, so that layout must contain
            // them; a missing id makes findViewById return null, the cast call throws, and the
            // state 21 fallback runs.
            switch (state) {
                // States without a branch, such as 6 or 11, get the new layout and state
                // bookkeeping but no button or text setup here.
                default:
                    break;
                // All three buttons are hidden and none is registered, so this screen takes no
                // input while it shows the checking text.
                case 0:
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.CHECKING_REQUIRED_FILES, context));
                    break;
                // Yes and no become the tappable pair; networkMode 2 shows its own single
                // question, and any other mode joins the question and extra text with a newline.
                case 1:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    if (installer.networkMode == 2) {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION_3G_ORANGE_IL, context));
                    }
                    else {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText((new StringBuilder()).append(installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION, context)).append("\n").append(installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_EXTRA, context)).toString());
                    }
                    break;
                case 2:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_CONFIRM_UPDATE, context));
                    break;
                // The only branch that registers all three buttons and relabels each one; in
                // networkMode 2 the no label and the main text are replaced with that mode's
                // strings, overwriting the carrier label set just before.
                case 3:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.RETRY_WIFI, context));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    ((Button) installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.CARRIER, context));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_cancel));
                    ((Button) installer.findViewById(R.id.data_downloader_cancel)).setText(installer.getString(R.string.CANCEL, context));
                    if (installer.networkMode == 2) {
                        ((Button) installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.USE_3G_ORANGE_IL, context));
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_3G_ORANGE_IL, context));
                    }
                    else {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED, context));
                    }
                    break;
                // Single OK button; the message is one of three texts chosen by networkMode 1,
                // networkMode 2 or any other value.
                case 4:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    if (installer.networkMode == 1) {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_MINIMAL, context));
                    }
                    else if (installer.networkMode == 2) {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_3G_ORANGE_IL, context));
                    }
                    else {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE, context));
                    }
                    // onDownloadPostponed runs only on entry into this state, not on a redraw of
                    // it.
                    if (entered) {
                        installer.onDownloadPostponed();
                        break;
                    }
                    break;
                // Only cancel is tappable; the main text is set and then hidden, so progress_text
                // carries the visible message, and an ads page starts loading in the web view.
                case 5:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_cancel));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    ((ProgressBar) installer.findViewById(R.id.data_downloader_linear_progress_bar)).setMax((int) (installer.totalDataSize / 1024L + 1L));
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DONT_TURN_OFF_YOUR_PHONE, context));
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setVisibility(View.INVISIBLE);
                    if (installer.networkMode == 1) {
                        ((TextView) installer.findViewById(R.id.data_downloader_progress_text)).setText(installer.getString(R.string.DONT_TURN_OFF_YOUR_PHONE_WIFI, context));
                    }
                    else if (installer.sizeMessageMode == 1) {
                        ((TextView) installer.findViewById(R.id.data_downloader_progress_text)).setText(installer.formatString(R.string.DONT_TURN_OFF_YOUR_PHONE_WIFI, null, (new StringBuilder()).append((int) ((GameInstaller.m_iRealRequiredSize >> 20) + 1L)).toString()));
                    }
                    else {
                        installer.findViewById(R.id.data_downloader_main_text);
                    }
                    ((WebView) installer.findViewById(R.id.data_downloader_webview)).setWebViewClient(new InGameWebViewClient(installer));
                    ((WebView) installer.findViewById(R.id.data_downloader_webview)).getSettings().setJavaScriptEnabled(true);
                    String deviceID = Device.getDeviceId();
                    // ko becomes kr; de, es, fr, it, ja, pt and zh pass through unchanged through
                    // the empty branch; every other language code falls back to en.
                    String Lang = Locale.getDefault().getLanguage().toLowerCase();
                    if (Lang.equals("ko")) {
                        Lang = "kr";
                    }
                    else if (Lang.equals("de") || Lang.equals("es") || Lang.equals("fr") || Lang.equals("it") || Lang.equals("ja") || Lang.equals("pt") || Lang.equals("zh")) {
                    }
                    else {
                        Lang = "en";
                    }
                    deviceID = Encrypter.crypt(deviceID);
                    // String.replace swaps every occurrence of #GAME#, #LANG# and #ID#, and the id
                    // inserted is the result of Encrypter.crypt, not the raw device id.
                    String adsLink = GameInstaller.INSTALLER_ADS_URL.replace("#GAME#", "N3HM").replace("#LANG#", Lang).replace("#ID#", deviceID);
                    // &enc=1 is appended after the replacements, so none of them can alter it.
                    adsLink = (new StringBuilder()).append(adsLink).append("&enc=1").toString();
                    Log.d("KBT", (new StringBuilder()).append("GameInstaller.jpp: 6464 : INIT ADS URL: ").append(adsLink).toString());
                    ((WebView) installer.findViewById(R.id.data_downloader_webview)).loadUrl(adsLink);
                    ((WebView) installer.findViewById(R.id.data_downloader_webview)).setVisibility(View.INVISIBLE);
                    break;
                // States 7, 8, 17 and 16 share one pattern: yes and no are registered, cancel is
                // hidden, and only the main text differs.
                case 7:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILE_CANCEL_QUESTION, context));
                    break;
                case 8:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FAIL, context));
                    break;

                // The progress bar is hidden first. Modes 0 and 2 show it again and hide no,
                // leaving only yes, relabelled USE_WIFI, visible; mode 1 relabels no as LATER and
                // uses the minimal no-wifi text; any other mode keeps the generic question.
                case 9:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_NO_WIFI_QUESTION, context));
                    GameInstaller.setViewVisibility(installer, R.id.data_downloader_progress_bar, false);
                    if (installer.networkMode == 1) {
                        ((Button) installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.LATER, context));
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_MINIMAL, context));
                    }
                    else if (installer.networkMode == 0) {
                        ((Button) installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.USE_3G, context));
                        GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                        GameInstaller.setViewVisibility(installer, R.id.data_downloader_progress_bar, true);
                        ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.USE_WIFI, context));
                    }
                    else if (installer.networkMode == 2) {
                        ((Button) installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.USE_3G_ORANGE_IL, context));
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_NO_WIFI_QUESTION_3G_ORANGE_IL, context));
                        GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                        GameInstaller.setViewVisibility(installer, R.id.data_downloader_progress_bar, true);
                        ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.USE_WIFI, context));
                    }
                    break;
                // The size uses the same shift-by-20-plus-one rule as state 5; e.g. an
                // m_iRealRequiredSize of 0 still shows 1.
                case 10:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.formatString(R.string.DOWNLOAD_FILES_QUESTION, null, (new StringBuilder()).append((int) ((GameInstaller.m_iRealRequiredSize >> 20) + 1L)).toString()));
                    break;
                // Only cancel is tappable while the wifi activation text shows.
                case 20:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_cancel));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.WAIT_WHILE_ACTIVATING_WIFI, context));
                    break;
                // OK is the only registered button. When updateStatus equals 29 the no-new-version
                // text shows, otherwise the success text; with autoContinue set, OK is hidden and
                // the progress bar shown, leaving nothing to tap.
                case 21:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    GameInstaller.setViewVisibility(installer, R.id.data_downloader_progress_bar, false);
                    if (installer.updateStatus == 29) {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_NO_NEW_VERSION, context));
                    }
                    else {
                        if (installer.autoContinue) {
                            GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                            GameInstaller.setViewVisibility(installer, R.id.data_downloader_progress_bar, true);
                        }
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_SUCCESSFULLY, context));
                    }
                    break;
                // No buttons are registered, so this screen takes no input. Unlike state 5, the
                // bar max is the raw totalDataSize cast to int, not divided by 1024; e.g.
                // 2,048,000 stays 2,048,000.
                case 22:
                    ((ProgressBar) installer.findViewById(R.id.data_downloader_linear_progress_bar)).setMax((int) installer.totalDataSize);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.VERIFYING, context));
                    break;
                // OK and CANCEL labels go on yes and no; networkMode 2 shows its own no-wifi text,
                // other modes the second generic variant.
                case 23:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    ((Button) installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.CANCEL, context));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    if (installer.networkMode == 2) {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_3G_ORANGE_IL, context));
                    }
                    else {
                        ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_2, context));
                    }
                    break;
                case 27:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_cancel));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((ProgressBar) installer.findViewById(R.id.data_downloader_linear_progress_bar)).setMax((int) installer.totalDataSize);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(R.string.EXTRACTING);
                    ((TextView) installer.findViewById(R.id.data_downloader_progress_text)).setVisibility(View.INVISIBLE);
                    break;
                case 15:
                    // Tracker.UnsupportedDeviceTracker is called only on entry, so a redraw of
                    // this state does not call it again.
                    if (entered) {
                        Tracker.UnsupportedDeviceTracker();
                    }
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.MKP_DEVICE_NOT_SUPPORTED_CODE_DOWNLOAD));
                    break;
                case 17:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_CONNECT_FAIL, context));
                    break;
                case 16:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_no));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_CARRIER_DATA_DETECTED, context));
                    break;
                case 18:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    // A zero requiredSpace or availableSpace falls back to its default. E.g.
                    // requiredSpace 0 and defaultRequiredSpace 500 give 500 + 822 = 1322; with
                    // availableSpace 1000, missingSize is 322.
                    long neededSize = (installer.requiredSpace != 0L ? installer.requiredSpace : installer.defaultRequiredSpace) + 822L;
                    long availableSize = installer.availableSpace != 0L ? installer.availableSpace : installer.defaultAvailableSpace;
                    // When isStorageUnavailable(0) is true, no available space is subtracted and
                    // the whole needed size is reported as missing; the same check picks the
                    // no-storage message over the not-enough-space one.
                    long missingSize = installer.isStorageUnavailable(0) ? neededSize : neededSize - availableSize;

                    int errorId = (installer.isStorageUnavailable(0) ? R.string.NO_EXTERNAL_STORAGE_FOUND : R.string.NO_ENOUGH_SPACE_AVAILABLE);
                    String message = installer.formatString(errorId, null, (new StringBuilder()).append(missingSize).toString());
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(message);
                    break;
                case 19:
                    // No buttons at all; the screen only shows the request text.
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_yes, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_SEND_REQUEST, context));
                    break;
                case 13:
                    installer.getButtons().add((Button) installer.findViewById(R.id.data_downloader_yes));
                    ((Button) installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_cancel, false);
                    GameInstaller.setButtonVisibility(installer, R.id.data_downloader_no, false);
                    ((TextView) installer.findViewById(R.id.data_downloader_main_text)).setText(installer.formatString(installer.messageResId, "{GAME_NAME}", installer.getString(R.string.app_name)));
                    break;
            }
            // Each button gathered above gets the same buttonClickListener; a failure here is
            // printed and swallowed, so it does not trigger the state 21 fallback.
            try {
                for (Button button : installer.getButtons()) {
                    button.setOnClickListener(installer.buttonClickListener);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            // Any exception in the cleanup, the layout or a branch lands here and sends the
            // installer to state 21 through GameInstaller.setState.
            exception.printStackTrace();
            GameInstaller.setState(installer, 21);
        }
    }
}
