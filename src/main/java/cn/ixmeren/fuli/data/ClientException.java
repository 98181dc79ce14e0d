/*
 * Checked exception that can carry an ErrorCode, where each code pairs a fixed detail message with
 * a string resource for display; exceptions built from a plain message carry no code.
 */
package cn.ixmeren.fuli.data;

import android.support.annotation.StringRes;

import cn.ixmeren.fuli.R;

public class ClientException extends Exception {

	/**错误信息(内部使用)*/
	private ErrorCode mErrorCode;

    /**
     * The message string becomes the exception's detail message, while messageRes is the resource
     * a UI can show instead.
     */
    public enum ErrorCode {
        USER_NAME_TAKE("昵称已经被人抢走了", R.string.tips_error_user_name_take),
        EMAIL_TAKE("邮箱已经被占用", R.string.tips_error_email_take),
        LOGIN_MISMATCH("账号或密码不正确", R.string.tips_error_login_mismatch),
        USER_NAME_NOT_REGISTER("账户未注册", R.string.tips_error_user_name_not_register),
        USER_NOT_LOGIN("用户未登录", R.string.tips_error_user_not_login),
        EMAIL_NOT_VERIFIED("验证邮箱未验证", R.string.tips_error_email_not_verified),
        PARSE_ERROR("解析异常", R.string.tips_error_parse_error),
        STATUS_ERROR("请求失败",R.string.tips_error_status_error);

        public String message;
        @StringRes
        public int messageRes;

        ErrorCode(String message, @StringRes int messageRes) {
            this.message = message;
            this.messageRes = messageRes;
        }

        public ClientException newInstance() {
            return new ClientException(this);
        }
    }

	/**
	 * The code's message is passed up as the detail message, and the code is stored afterwards
	 * because the delegated constructors cannot set it.
	 */
	public ClientException(ErrorCode errorCode) {
		this(errorCode.message);
		mErrorCode = errorCode;
	}

	public ClientException(String detailMessage) {
		this(detailMessage, null);
	}

	public ClientException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Returns null when the exception was built from a detail message rather than an ErrorCode.
	 */
	public ErrorCode getErrorCode() {
		return mErrorCode;
	}
}
