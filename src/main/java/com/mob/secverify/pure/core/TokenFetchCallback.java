/*
 * Handles the operator's verify outcome. A non-null result starts a token fetch through PureImpl's
 * TokenFetcher, which hands off to TokenResultCallback, and submits the verify report. A null
 * result or a failure is converted and delivered to the caller on the UI thread, and the report
 * carries the exception.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.pure.OperationCallback;
import com.mob.secverify.pure.core.ope.InternalCallback;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;
import com.mob.secverify.pure.util.ErrorConverter;
import com.mob.secverify.report.VerifyReport;

class TokenFetchCallback implements InternalCallback<VerifyResult> {

	final PureImpl pureImpl;
	final OperationCallback callback;
	final VerifyReport report;

	TokenFetchCallback(PureImpl pureImpl, OperationCallback callback, VerifyReport report) {
		this.pureImpl = pureImpl;
		this.callback = callback;
		this.report = report;
	}

	@Override
	public void onSuccess(VerifyResult result) {
		onAccessTokenResult(result);
	}

	@SuppressWarnings("unchecked")
	public void onAccessTokenResult(VerifyResult result) {
		if (result != null) {
			// The report is submitted right after the fetch starts, so its outcome does not
			// reflect whether the token fetch succeeds.
			pureImpl.secCore.fetch(false, new TokenResultCallback(this, result));
			report.attachState().attachEnvironment().recordTime().submit();

		} else {
			// A null result is treated as an access-token failure rather than a success.
			VerifyException t = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR);
			pureImpl.failOnUiThread(callback, ErrorConverter.convertVerifyError(t));
			report.attachState().attachEnvironment().recordTime().setException(t).submit();
		}
	}

	@Override
	public void onFailure(VerifyException t) {
		pureImpl.failOnUiThread(callback, ErrorConverter.convertVerifyError(t));
		report.attachState().attachEnvironment().recordTime().setException(t).submit();

	}
}
