/*
 * Shows a form for name, ID card, phone and verification code, but only the code button does real
 * work. It starts a 60-second countdown on a shared singleton timer. onStart hands that timer a
 * listener that updates the button the same way, so the button keeps reflecting the countdown
 * state whenever the screen starts again. The submit button only shows a notice and reads no
 * field, and the back button does nothing.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.usercenter.fragment.SoldaVioHelpCenterFragment;
import com.soldavio.okjoysdk.utils.mine.SoldaVioEditTextUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioGlobalCountDownTimer;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

public class SoldaVioRegisterRealNameFragment extends SoldaVioBaseFragment implements View.OnClickListener {

    /**
     * Inflated only once, so later onCreateView calls return the cached view without searching for
     * the widgets again.
     */
    private View mView;

    private Button backButton;
    private Button helpButton;
    SoldaVioCustomEditText nameEditText;
    SoldaVioCustomEditText idcardEditText;
    SoldaVioCustomEditText phoneEditText;
    SoldaVioCustomCodeEditText codeEditText;
    private Button sureButton;
    private Button exitAccountButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_realname_layout"), container, false);

            backButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "backButton"));
            helpButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "helpButton"));
            nameEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "nameEditText"));
            idcardEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "idcardEditText"));
            phoneEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "phoneEditText"));
            codeEditText = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "codeEditText"));
            sureButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "sureButton"));
            exitAccountButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "exitAccountButton"));

            // Every one of the four inner edit texts gets the same SoldaVioEditTextUtil
            // restriction.
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(nameEditText.getEditText());
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(idcardEditText.getEditText());
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(phoneEditText.getEditText());
            SoldaVioEditTextUtil.setEditTextInhibitInputSpaChat(codeEditText.getEditText());
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // The code field's right button is a public field of the custom widget, so its click goes
        // to this fragment's onClick.
        codeEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        exitAccountButton.setOnClickListener(this);

        // This listener matches the one in getCode, so the button looks the same whichever
        // listener the timer reports to.
        SoldaVioGlobalCountDownTimer.getInstance().continueTimer(new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
            @Override
            public void onTick(int second) {
                // Once the fragment is detached, getActivity is null and the button update is
                // skipped.
                if (getActivity() != null) {
                    int btnBackground = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(btnBackground);
                    codeEditText.rightButton.setEnabled(false);
                    // While counting, the button is disabled, uses the border background and shows
                    // the remaining seconds, for example "59".
                    codeEditText.rightButton.setText(second + "");
                }
            }
            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    int btnBackground = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(btnBackground);
                    // At the end, the button text is cleared, the normal background returns and
                    // the button is enabled again.
                    codeEditText.rightButton.setText("");
                    codeEditText.rightButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // The back button has no action on this screen.
        } else if (helpButton == v) {
            replaceFragmentToActivity(new SoldaVioHelpCenterFragment(), true);
        } else if (codeEditText.rightButton == v) {
            getCode();
        } else if (sureButton == v) {
            // Submit only shows an "in development" toast; none of the entered values are read or
            // sent.
            Toast.makeText(mActivity, "开发中...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a 60-second countdown on the shared timer; no code request is sent from here.
     */
    private void getCode() {
        SoldaVioGlobalCountDownTimer.getInstance().startTimer(60, new SoldaVioGlobalCountDownTimer.SoldaVioGlobalCountDownTimerListener() {
            @Override
            public void onTick(int second) {
                if (getActivity() != null) {
                    int btnBackground = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(btnBackground);
                    codeEditText.rightButton.setEnabled(false);
                    codeEditText.rightButton.setText(second + "");
                }
            }
            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    int btnBackground = SoldaVioResourcesUtil.getDrawableId(getActivity(), "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(btnBackground);
                    codeEditText.rightButton.setText("");
                    codeEditText.rightButton.setEnabled(true);
                }
            }
        });
    }

}
