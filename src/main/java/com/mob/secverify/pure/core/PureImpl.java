/*
 * Runs pre-verification and one-key verification for the SIM's mobile operator. Each public call
 * first checks the forbidden flag and the policy state. It then picks an operator implementation
 * from the SIM state and the loaded operator configuration, and hands that implementation a
 * callback. The callback delivers the outcome on the UI thread and submits a VerifyReport. A
 * verify success goes through TokenFetchCallback and TokenResultCallback, which fetch a token
 * through secCore before the caller is completed. operationImpl is replaced on every call.
 */
package com.mob.secverify.pure.core;

import android.os.Handler;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.commons.ForbThrowable;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.core.ConfigLoader;
import com.mob.secverify.core.TokenFetcher;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.pure.OperationCallback;
import com.mob.secverify.pure.core.ope.BaseOperator;
import com.mob.secverify.pure.core.ope.InternalCallback;
import com.mob.secverify.pure.core.ope.cm.CmOperator;
import com.mob.secverify.pure.core.ope.ctcc.CtccOperator;
import com.mob.secverify.pure.core.ope.cucc.CuccOperator;
import com.mob.secverify.pure.core.ope.cucc.support.CuccClient;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;
import com.mob.secverify.pure.util.DeviceUtil;
import com.mob.secverify.pure.util.ErrorConverter;
import com.mob.secverify.pure.util.OperatorRecorder;
import com.mob.secverify.pure.util.PolicyUtil;
import com.mob.secverify.report.VerifyReport;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class PureImpl {

	/**
	 * Token source used by TokenFetchCallback once the operator has returned a non-null
	 * VerifyResult; created in the constructor after initConfig.
	 */
	TokenFetcher secCore;
	/**
	 * Operator chosen by the latest prepareOperator call, or null when selection failed; each
	 * preVerify or verify overwrites it before using it.
	 */
	private BaseOperator operationImpl;
	/**
	 * Starts as true and is overwritten by MobSDK.isMob() on a background thread, so readers
	 * before that thread finishes, or after it throws, see true.
	 */
	public static boolean isMob = true;

	/**
	 * Setup runs in a fixed order: logging first, then the config load (skipped when the policy is
	 * denied), then the token fetcher, the isMob lookup and the CuccClient init.
	 */
	public PureImpl() {
		VerifyLog.prepare();
		initConfig();
		secCore = new TokenFetcher();
		// The isMob lookup runs on its own thread so the constructor does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					isMob = MobSDK.isMob();
				} catch (Throwable t) {
					VerifyLog.getInstance().w(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "isMob", "isMob exception" + t.getMessage());

				}

			}
		}).start();
		CuccClient.getInstance(MobSDK.getContext()).init();

	}

	/**
	 * Pre-verification through the operator of the current SIM card
	 */
	public void preVerify(final OperationCallback<PreVerifyResult> callback) {
		// A null callback returns at once, with no checks and no report.
		if (callback == null) {
			return;
		}
		if (!checkAvailable(callback)) {
			return;
		}
		// The report starts only after checkAvailable passes, so forbidden or policy-denied calls
		// never submit this report.
		final VerifyReport report = new VerifyReport();
		report.startPreVerify();
		// When prepareOperator fails, selectOperatorImpl has already sent the specific failure to
		// the callback, so only the report is submitted in the else branch.
		if (prepareOperator(callback)) {
			operationImpl.preVerify(new InternalCallback<PreVerifyResult>() {
				@Override
				public void onSuccess(PreVerifyResult result) {
					completeOnUiThread(callback, result);
					if (report != null) {
						report.attachEnvironment().attachState().recordTime().submit();
					}

				}

				@Override
				public void onFailure(VerifyException t) {
					// Operator errors are mapped through convertPreVerifyError before they reach
					// the caller, while the report keeps the unconverted exception.
					failOnUiThread(callback, ErrorConverter.convertPreVerifyError(t));
					if (report != null) {
						report.attachEnvironment().attachState().recordTime().setException(t).submit();
					}

				}
			});
		} else {
			// The report gets this fixed code and the network_exception text for every selection
			// failure, including no SIM, an unsupported operator or a config error.
			report.attachEnvironment().attachState().recordTime().setError(6119125, DeviceUtil.getText("network_exception", " network exception")).submit();
		}
	}

	/**
	 * 一键登录
	 */
	public void verify(final OperationCallback<VerifyResult> callback) {
		if (callback == null) {
			return;
		}
		if (!checkAvailable(callback)) {
			return;
		}
		VerifyReport report = new VerifyReport();
		report.startVerify();
		if (prepareOperator(callback)) {
			// TokenFetchCallback takes over both the callback and the report, so this method
			// submits nothing on the success path.
			operationImpl.verify(new TokenFetchCallback(this, callback, report));
		} else {
			// Same selection-failure report as in preVerify, but with the verify code.
			report.attachEnvironment().attachState().recordTime().setError(6119145, DeviceUtil.getText("network_exception", " network exception")).submit();
		}
	}

	/**
	 * Returns true only when the SDK is not forbidden and the policy state is 0. A forbidden SDK
	 * fails the callback with no report. A denied policy fails the callback and submits a
	 * policy-denied report, which is started as a pre-verify report even when verify called this.
	 */
	private boolean checkAvailable(OperationCallback callback) {
		if (MobSDK.isForb()) {
			failOnUiThread(callback, new VerifyException(new ForbThrowable()));
		} else {
			int policyState = PolicyUtil.getPolicyState();
			if (policyState != 0) {
				failOnUiThread(callback, new VerifyException(new PolicyThrowable()));
				VerifyReport report = new VerifyReport();
				report.startPreVerify();
				report.markPolicyDenied().recordTime().submit();
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * The report's time is recorded before the policy check, so a denied policy submits at once.
	 * Otherwise the config loads asynchronously and the report is submitted from whichever
	 * callback answers; a failure carries code 6119101 with its cause.
	 */
	private void initConfig() {
		final VerifyReport report = new VerifyReport();
		report.startInit();
		report.recordTime();
		int policyState = PolicyUtil.getPolicyState();
		if (policyState != 0) {
			report.markPolicyDenied().submit();
			return;
		}

		ConfigLoader.getInstance().load(new com.mob.secverify.core.InternalCallback<HashMap<String, Object>>() {
			@Override
			public void onSuccess(HashMap<String, Object> configMap) {
				if (report != null) {
					report.attachState().attachEnvironment().submit();
				}
			}

			@Override
			public void onFailure(com.mob.secverify.exception.VerifyException t) {
				if (report != null) {
					report.attachEnvironment().attachState().setErrorWithCause(6119101, t).submit();
				}
			}
		});
	}

	/**
	 * Select the corresponding implementation class according to the operator
	 */
	private boolean prepareOperator(OperationCallback callback) {
		// Locking on the class serializes operator selection across all instances, including the
		// blocking config wait in selectOperatorImpl.
		synchronized (PureImpl.class) {
			operationImpl = selectOperatorImpl(callback);
		}
		return operationImpl != null;
	}

	/*
	 * Blocks until the operator configuration has been loaded. An operator
	 * whose switch in the configuration is 1 is treated as unknown.
	 */
	private BaseOperator selectOperatorImpl(OperationCallback callback) {
		VerifyLog.getInstance().d("[SecVerify][%s][%s] ==>%s", "PureImpl", "getOpeImpl", "Start check sim");
		// -1 and -2 fail at once. 1, 2 and 3 map to an operator, and any other value becomes
		// UNKNOWN.
		int simState = DeviceUtil.getSimOperator();
		int[] config = DeviceUtil.getOperatorSwitches();

		if (simState == -1) {
			failOnUiThread(callback, new VerifyException(VerifyErr.C_NO_SIM));
			return null;
		} else if (simState == -2) {
			failOnUiThread(callback, new VerifyException(VerifyErr.C_CELLULAR_DISABLED));
			return null;
		}

		String operator;
		// Each SIM state checks its own switch slot. For example, simState 2 with switches {0, 1,
		// 0} reads config[1] == 1, so the operator becomes UNKNOWN and the call fails with
		// C_UNSUPPORTED_OPERATOR.
		switch (simState) {
			case 1:
				operator = config[2] != 1 ? "CMCC" : "UNKNOWN";
				break;
			case 2:
				operator = config[1] != 1 ? "CUCC" : "UNKNOWN";
				break;
			case 3:
				operator = config[0] != 1 ? "CTCC" : "UNKNOWN";
				break;
			default:
				operator = "UNKNOWN";
				break;
		}

		VerifyLog.getInstance().i("[SecVerify][%s][%s] ==>%s", "PureImpl", "getOpeImpl", ">>> Operator: " + simState + " " + operator);
		// The label is recorded even when it is UNKNOWN.
		OperatorRecorder.getInstance().setOperator(operator);

		if ("UNKNOWN".equals(operator)) {
			failOnUiThread(callback, new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR));
			return null;
		} else {
			// One-element arrays let the anonymous callbacks write results that the waiting thread
			// reads after wait returns.
			final BaseOperator[] operatorHolder = new BaseOperator[1];
			// Set under the holder's lock by either config callback, so a config answered before the
			// caller waits is not missed.
			final boolean[] configAnswered = new boolean[1];
			// The config is fetched on a separate thread while the calling thread blocks on
			// operatorHolder below.
			new Thread(new Runnable() {
				@Override
				public void run() {
						ConfigLoader.getInstance().loadWith(null, new com.mob.secverify.core.InternalCallback<HashMap<String, Object>>() {
							@Override
							public void onSuccess(HashMap<String, Object> configMap) {
								synchronized (operatorHolder) {
									try {
										// A null map fails with C_RESPONSE_DATA_ABNORMAL and
										// leaves the holder null.
										if (configMap == null) {
											failOnUiThread(callback, new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
										} else {
											hashMapObtained(configMap, simState, callback, operatorHolder);
										}
									} finally {
										configAnswered[0] = true;
										operatorHolder.notifyAll();
									}
								}
							}

							// Only SIM states 1, 2 and 3 reach here. Each reads its own sub-map
							// (cmccLogin, cuccLogin or ctccLogin) and builds the matching
							// operator. A missing sub-map or any throwable fails the callback with
							// the config error and leaves the holder null.
							private void hashMapObtained(HashMap<String, Object> ops, int simState, OperationCallback callback, BaseOperator[] operatorHolder) {
								try {
									switch (simState) {
										case 1:
											@SuppressWarnings("unchecked") HashMap<String, Object> cmcc = (HashMap<String, Object>) ops.get("cmccLogin");
											if (cmcc != null) {
												operatorHolder[0] = new CmOperator(cmcc);
											} else {
												Throwable t = new Throwable("Can not get operator config" + ", " + "problem encountered during sdk initializing");
												failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
											}
											break;
										case 2:
											@SuppressWarnings("unchecked") HashMap<String, Object> cucc = (HashMap<String, Object>) ops.get("cuccLogin");
											if (cucc != null) {
												operatorHolder[0] = new CuccOperator(cucc);
											} else {
												Throwable t = new Throwable("Can not get operator config" + ", " + "problem encountered during sdk initializing");
												failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
											}
											break;
										case 3:
											@SuppressWarnings("unchecked") HashMap<String, Object> ctcc = (HashMap<String, Object>) ops.get("ctccLogin");
											if (ctcc != null) {
												operatorHolder[0] = new CtccOperator(ctcc);
											} else {
												Throwable t = new Throwable("Can not get operator config" + ", " + "problem encountered during sdk initializing");
												failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
											}
											break;
									}
								} catch (Throwable t) {
									failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
								}
							}

							@Override
							public void onFailure(com.mob.secverify.exception.VerifyException t) {
								synchronized (operatorHolder) {
									// Only the cause of the loader's exception is wrapped, not the
									// exception itself.
									failOnUiThread(callback, new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t.getCause()));
									configAnswered[0] = true;
									operatorHolder.notifyAll();
								}
							}
						});

				}
			}).start();

			synchronized (operatorHolder) {
				try {
					// Waits until either config callback has answered. An interrupt is only logged,
					// and the holder is returned as it stands in both cases.
					while (!configAnswered[0]) {
						operatorHolder.wait();
					}
				} catch (Throwable t) {
					VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "Lock error");
				}
			}

			// Null whenever config loading failed, which sends the caller into its
			// selection-failure report.
			return operatorHolder[0];
		}
	}

	/**
	 * Posts message 0 through UIHandler so onComplete runs on the UI thread. If posting throws,
	 * the error is only logged and the callback is never invoked.
	 */
	void completeOnUiThread(final OperationCallback callback, final Object res) {
		if (callback != null) {
			try {
				UIHandler.sendEmptyMessage(0, new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						callback.onComplete(res);
						return false;
					}
				});
			} catch (Throwable t) {
				VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "doCompleteOnUiThread", "Callback on UI thread error.");
			}
		}
	}

	/**
	 * Shared failure path for the checks, operator selection and both token callbacks; posting
	 * errors are only logged, as in completeOnUiThread.
	 */
	void failOnUiThread(final OperationCallback callback, final VerifyException throwable) {
		if (callback != null) {
			try {
				UIHandler.sendEmptyMessage(0, new Handler.Callback() {
					public boolean handleMessage(Message msg) {
						callback.onFailure(throwable);
						return false;
					}
				});
			} catch (Throwable t) {
				VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "doCompleteOnUiThread", "Callback on UI thread error.");
			}
		}
	}
}
