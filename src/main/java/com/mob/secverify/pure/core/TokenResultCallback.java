/*
 * Last step of verify: stores the fetched token in the operator's VerifyResult and completes the
 * caller's callback on the UI thread. A token failure wraps the core exception in the pure-package
 * VerifyException. This class submits no report.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.core.InternalCallback;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.pure.entity.VerifyResult;

class TokenResultCallback implements InternalCallback<String> {

	final VerifyResult result;
	final TokenFetchCallback tokenFetchCallback;

	TokenResultCallback(TokenFetchCallback tokenFetchCallback, VerifyResult result) {
		this.tokenFetchCallback = tokenFetchCallback;
		this.result = result;
	}

	@Override
	public void onSuccess(String token) {
		onTokenResult(token);
	}

	@SuppressWarnings("unchecked")
	public void onTokenResult(String token) {
		// The same VerifyResult instance received from the operator is changed and then delivered.
		result.setToken(token);
		tokenFetchCallback.pureImpl.completeOnUiThread(tokenFetchCallback.callback, result);
	}

	@Override
	public void onFailure(VerifyException t) {
		tokenFetchCallback.pureImpl.failOnUiThread(tokenFetchCallback.callback, new com.mob.secverify.pure.exception.VerifyException(t));
	}
}
