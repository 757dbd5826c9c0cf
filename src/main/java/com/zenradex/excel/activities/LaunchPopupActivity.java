/*
 * Shows a message popup whose text, button labels, actions and parameters come from a LaunchPopup
 * parcelled into the starting intent, and reports the chosen outcome to the caller as the activity
 * result. onCreate turns the popup's integer yes/no codes into LaunchPopupAction values and adds
 * one button per non-empty label. onClick tells the yes button from the no button by comparing the
 * clicked label with the stored yes text. Outcomes end as RESULT_OK, RESULT_CANCELED, or
 * RESULT_PAGE carrying a page parameter, while store and link actions first open an address with
 * ACTION_VIEW.
 */
package com.zenradex.excel.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.enums.LaunchPopupAction;
import com.zenradex.excel.models.LaunchPopup;
import com.zenradex.excel.views.CustomButtonFlat;

import java.util.ArrayList;
import java.util.List;

/**
 * class of activity for showing launch popups of different types.
 */
public class LaunchPopupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which a PAGE action returns its parameter to the caller.
     */
    public static final String LAUNCH_PAGE_PARAM = "com.zenradex.app.activities.LaunchPopupActivity.param";
    /**
     * Result code for a PAGE action, used beside the platform's RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_PAGE = 2;
    private LaunchPopup launchPopup;
    private TextView popupTextView;
    private LinearLayout buttonsLayout;
    private LaunchPopupAction yesAction, noAction;
    /**
     * Kept so onClick can tell the yes button from the no button by its label; stays null when the
     * popup has no yes label.
     */
    private String yesText;

    private enum PopupButton {
        YES, NO
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_popup);
        // Views are looked up before any button is added, since createLaunchPopup writes into
        // them.
        initialize();

        launchPopup = getIntent().getParcelableExtra(MainActivity.LAUNCH_RESULT_POPUP);
        if(launchPopup != null) {
            // Both actions are resolved even when a button is hidden, because openUri and
            // onBackPressed read both.
            yesAction = getAction(launchPopup.getYesAction());
            noAction = getAction(launchPopup.getNoAction());

            // An empty label leaves that button out; with both labels empty the popup shows no
            // buttons at all.
            if(!launchPopup.getYesText().equals(""))
                addButton(PopupButton.YES);
            if(!launchPopup.getNoText().equals(""))
                addButton(PopupButton.NO);
        }
    }

    /**
     * Maps the stored code to an action: 0 NONE, 1 EXIT, 2 STORE, 3 LINK, 4 PAGE; any other code
     * yields null.
     */
    private LaunchPopupAction getAction(int action){
        LaunchPopupAction launchPopupAction = null;
        switch (action) {
            case 0:
                launchPopupAction = LaunchPopupAction.NONE;
                break;
            case 1:
                launchPopupAction =  LaunchPopupAction.EXIT;
                break;
            case 2:
                launchPopupAction =  LaunchPopupAction.STORE;
                break;
            case 3:
                launchPopupAction =  LaunchPopupAction.LINK;
                break;
            case 4:
                launchPopupAction =  LaunchPopupAction.PAGE;
                break;
        }
        return launchPopupAction;
    }

    /**
     * Wraps one button's label in a single-item list, so calling it for YES and then NO appends
     * two buttons in that order.
     */
    private void addButton(PopupButton button){
        List<String> buttonsText = new ArrayList<>();
        switch (button){
            case YES:
                yesText = launchPopup.getYesText();
                buttonsText.add(yesText);
                break;
            case NO:
                String noText = launchPopup.getNoText();
                buttonsText.add(noText);
                break;
        }
        createLaunchPopup(buttonsText);
    }

    /**
     * Sets the message text again on every call, then inflates and appends one button per label
     * with this activity as its click listener.
     */
    private void createLaunchPopup(List<String> buttonsText){
        String popupText = launchPopup.getText();
        popupTextView.setText(popupText);

        CustomButtonFlat button;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (String buttonText : buttonsText) {
            button = (CustomButtonFlat) inflater.inflate(R.layout.launch_popup_button, buttonsLayout, false);
            if (button != null) {
                button.setText(buttonText);
                button.setTextColor(getResources().getColor(R.color.solo_blue));
                buttonsLayout.addView(button);
                button.setOnClickListener(this);
            }
        }
    }

    /**
     * Called when user clicks one of the popup buttons.
     *
     * @param v current view.
     */
    @Override
    public void onClick(View v) {
        String param;
        CustomButtonFlat button = (CustomButtonFlat) v;
        LaunchPopupAction action;
        String buttonText = button.getText().toString();

        // Matching ignores case, and any label that does not equal the yes text counts as the no
        // button.
        if(buttonText.equalsIgnoreCase(yesText)){
            param = launchPopup.getYesParam();
            action = yesAction;
        } else {
            param = launchPopup.getNoParam();
            action = noAction;
        }

        switch (action){
            case NONE:
                setResult(RESULT_OK);
                finish();
                break;
            case EXIT:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case STORE:
                // The parameter is taken as an app id and appended to a market details address for
                // the store app to open.
                String market = "market://details?id=" + param;
                openUri(market);
                break;
            case LINK:
                openUri(param);
                break;
            case PAGE:
                Intent intent = new Intent();
                intent.putExtra(LAUNCH_PAGE_PARAM, param);
                setResult(RESULT_PAGE, intent);
                finish();
                break;
        }
    }

    /**
     * Opens the address in whichever app handles ACTION_VIEW, then closes with RESULT_OK unless
     * either button has an EXIT action, in which case the popup stays open.
     */
    private void openUri(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app opens the address; the popup goes on as after any other action.
        }
        if (!noAction.equals(LaunchPopupAction.EXIT) && !yesAction.equals(LaunchPopupAction.EXIT)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * finds the popup views.
     */
    private void initialize() {
        popupTextView = findViewById(R.id.launch_popup_text);
        buttonsLayout = findViewById(R.id.launch_popup_button_layout);
    }

    /**
     * sets the result depending on whether the popup offers an exit action, then closes.
     */
    @Override
    public void onBackPressed() {
        // Back gives RESULT_CANCELED when either button has an EXIT action and RESULT_OK
        // otherwise; finish runs before the superclass handler.
        if (!noAction.equals(LaunchPopupAction.EXIT) && !yesAction.equals(LaunchPopupAction.EXIT))
            setResult(RESULT_OK);
        else
            setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
