/*
 * Hosts one fragment that switches among log-in, sign-up and password-reset forms on a single
 * screen. The current mode is stored as the tag of the action button; every change of mode
 * rewrites that tag and then calls updateUi to show the matching fields. Taps on the action button
 * check the input and pass it to a SignUpPresenter, and the presenter answers through the
 * SignUpMvpView callbacks, which re-enable the button and may change the mode or close the
 * activity.
 */
package cn.ixmeren.fuli.ui;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.databinding.SignUpBinding;
import cn.ixmeren.fuli.ui.base.BaseFragment;
import cn.ixmeren.fuli.ui.mvpview.SignUpMvpView;
import cn.ixmeren.fuli.ui.simple.ToolbarActivity;
import cn.ixmeren.fuli.util.StringUtil;
import cn.ixmeren.fuli.widget.Toast;

public class SignUpActivity extends ToolbarActivity {

    @Override
    protected Fragment onCreateFragment() {
        return SignUpFragment.newInstance();
    }

    /**
     * Takes its input from the data-bound layout and acts as the view for the presenter, which is
     * attached in onActivityCreated and detached in onDestroyView.
     */
    public static class SignUpFragment extends BaseFragment implements SignUpMvpView {
        private SignUpBinding mBinding;
        private SignUpPresenter mPresenter;

        /**
         * No arguments are put into the bundle; it is set so the fragment still has an arguments
         * bundle.
         */
        public static SignUpFragment newInstance() {
            Bundle args = new Bundle();

            SignUpFragment fragment = new SignUpFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.sign_up, container, false);
            return mBinding.getRoot();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mPresenter = new SignUpPresenter(getActivity());
            mPresenter.attachView(this);
            // The tag must be set before updateUi and before any click, because both cast it
            // straight to State; every session starts in log-in mode.
            mBinding.actionButton.setTag(State.LOGIN);
            updateUi();
            // All three text fields are read on every click, even those hidden in the current
            // mode.
            mBinding.actionButton.setOnClickListener(v -> {
                AppConfig.ThirdParty.markEvent(getActivity(), AppConfig.ThirdParty.EVENT_SIGN_UP_ACTION_BUTTON_CLICK);
                String userName = mBinding.nicknameView.getText().toString();
                String password = mBinding.passwordView.getText().toString();
                String email = mBinding.emailView.getText().toString();
                State state = (State) mBinding.actionButton.getTag();
                switch (state) {
                    case LOGIN:
                        // The button stays disabled until onLoginDone or onUserNameNotRegister
                        // enables it again, so a second tap cannot send a duplicate request.
                        mBinding.actionButton.setClickable(false);
                        mPresenter.login(userName, password);
                        break;
                    case REGISTER:
                        // Checked in order, and only the first failing rule gives a toast: name of
                        // 1 to 32 characters, a valid email, then a password of 6 to 18 characters
                        // inclusive, so 5 or 19 characters is rejected while 6 or 18 is accepted.
                        if (userName.length() == 0) {
                            Toast.show(getActivity(), R.string.tips_input_name);
                        } else if (userName.length() > 32) {
                            Toast.show(getActivity(), R.string.tips_name_too_long);
                        } else if (!StringUtil.isEmail(email)) {
                            Toast.show(getActivity(), R.string.tips_input_right_email);
                        } else if (password.length() < 6 || password.length() > 18) {
                            Toast.show(getActivity(), R.string.tips_input_password_6_12);
                        } else {
                            mBinding.actionButton.setClickable(false);
                            mPresenter.signUp(userName, password, email);
                        }
                        break;
                    case RESET_PASSWORD:
                        if (!StringUtil.isEmail(email)) {
                            Toast.show(getActivity(), R.string.tips_input_right_email);
                        } else {
                            // The button is not disabled here, unlike log-in and sign-up, so the
                            // reset can be requested again while one is pending.
                            mPresenter.resetPassword(email);
                        }
                        break;
                }
            });
            // Moves to reset mode; only the email field and the way back to log-in stay visible.
            mBinding.forgetPasswordButton.setOnClickListener(v -> {
                mBinding.actionButton.setTag(State.RESET_PASSWORD);
                updateUi();
            });
            mBinding.returnLoginButton.setOnClickListener(v -> {
                mBinding.actionButton.setTag(State.LOGIN);
                updateUi();
            });
        }

        /**
         * Sets field visibility for the mode held in the button tag and moves focus to the first
         * field the user must fill, which is the name in log-in mode and the email otherwise.
         */
        private void updateUi() {
            State state = (State) mBinding.actionButton.getTag();
            switch (state) {
                case LOGIN:
                    mBinding.nicknameView.setVisibility(View.VISIBLE);
                    mBinding.passwordView.setVisibility(View.VISIBLE);
                    mBinding.emailView.setVisibility(View.GONE);
                    mBinding.returnLoginButton.setVisibility(View.GONE);
                    mBinding.forgetPasswordButton.setVisibility(View.VISIBLE);
                    mBinding.emailView.clearFocus();
                    mBinding.passwordView.clearFocus();
                    mBinding.nicknameView.requestFocus();
                    break;
                case REGISTER:
                    mBinding.nicknameView.setVisibility(View.VISIBLE);
                    mBinding.passwordView.setVisibility(View.VISIBLE);
                    mBinding.emailView.setVisibility(View.VISIBLE);
                    mBinding.returnLoginButton.setVisibility(View.VISIBLE);
                    mBinding.forgetPasswordButton.setVisibility(View.GONE);
                    mBinding.passwordView.clearFocus();
                    mBinding.nicknameView.clearFocus();
                    mBinding.emailView.requestFocus();
                    break;
                case RESET_PASSWORD:
                    mBinding.nicknameView.setVisibility(View.GONE);
                    mBinding.passwordView.setVisibility(View.GONE);
                    mBinding.emailView.setVisibility(View.VISIBLE);
                    mBinding.returnLoginButton.setVisibility(View.VISIBLE);
                    mBinding.forgetPasswordButton.setVisibility(View.GONE);
                    mBinding.passwordView.clearFocus();
                    mBinding.nicknameView.clearFocus();
                    mBinding.emailView.requestFocus();
                    break;
            }
        }

        @Override
        public void onDestroyView() {
            // The view is detached before the base teardown so later presenter callbacks do not
            // reach this fragment once its views are gone.
            mPresenter.detachView();
            super.onDestroyView();
        }

        @Override
        public void onUserNameNotRegister() {
            Toast.show(getActivity(), R.string.tips_input_email_to_sign_up);
            mBinding.actionButton.setClickable(true);
            mBinding.actionButton.setTag(State.REGISTER);
            updateUi();
        }

        @Override
        public void onLoginDone(Throwable e) {
            mBinding.actionButton.setClickable(true);
            if (e == null) {
                Toast.show(getActivity(), R.string.tips_login_success);
                // A successful log-in closes the activity.
                getActivity().finish();
            } else {
                Toast.error(getActivity(), e);
            }
        }

        @Override
        public void onSignUpDone(Throwable e) {
            mBinding.actionButton.setClickable(true);
            if (e == null) {
                Toast.show(getActivity(), R.string.tips_sign_up_success);
                // Mode is reset to log-in before the activity is closed.
                mBinding.actionButton.setTag(State.LOGIN);
                updateUi();
                getActivity().finish();
            } else {
                Toast.error(getActivity(), e);
            }
        }

        @Override
        public void onResetPasswordDone(Throwable e) {
            mBinding.actionButton.setClickable(true);
            if (e == null) {
                Toast.show(getActivity(), R.string.tips_reset_password_send_email);
            } else {
                Toast.error(getActivity(), e);
            }
        }

        /**
         * Kept only in the action button's tag; the tag is the single source of the current mode.
         */
        private enum State {
            LOGIN, REGISTER, RESET_PASSWORD
        }
    }


}
